package values;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One field value of a Firestore document (what Firestore's wire Value holds): null, a boolean, a
 * number, a string, a time.Timestamp, or a map of named values for a nested object. Immutable.
 */
public final class Document {
    private final Object value;

    public Document(Object value) {
        this.value = value instanceof Map
                ? Collections.unmodifiableMap(new HashMap<>((Map<?, ?>) value))
                : value;
    }

    public Object getValue() {
        return value;
    }

    /** The named values of a map value; an empty map for any other value. */
    @SuppressWarnings("unchecked")
    public Map<String, Document> getFields() {
        return value instanceof Map ? (Map<String, Document>) value : Collections.emptyMap();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Document && Objects.equals(value, ((Document) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
