package model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a document, nested objects included (Firestore's ObjectValue). setFields builds
 * new maps along each path, so a clone never shares a change with the object it came from.
 */
public final class ObjectValue implements Cloneable {
    private Map<String, values.Document> fields;

    public ObjectValue(Map<String, values.Document> fields) {
        this.fields = new HashMap<>(fields);
    }

    /** The value at the path, or null when there is none. */
    public values.Document get(Path path) {
        values.Document value = null;
        Map<String, values.Document> level = fields;
        for (String segment : path.getSegments()) {
            value = level.get(segment);
            if (value == null) {
                return null;
            }
            level = value.getFields();
        }
        return value;
    }

    /** Writes each value at its path, creating nested objects on the way; a null value deletes. */
    public void setFields(Map<Path, values.Document> data) {
        for (Map.Entry<Path, values.Document> entry : data.entrySet()) {
            fields = with(fields, entry.getKey().getSegments(), 0, entry.getValue());
        }
    }

    private static Map<String, values.Document> with(
            Map<String, values.Document> level, List<String> segments, int i, values.Document value) {
        Map<String, values.Document> copy = new HashMap<>(level);
        String name = segments.get(i);
        if (i < segments.size() - 1) {
            values.Document child = level.get(name);
            Map<String, values.Document> childFields =
                    child == null ? new HashMap<>() : child.getFields();
            copy.put(name, new values.Document(with(childFields, segments, i + 1, value)));
        } else if (value == null) {
            copy.remove(name);
        } else {
            copy.put(name, value);
        }
        return copy;
    }

    @Override
    public ObjectValue clone() {
        return new ObjectValue(fields);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectValue && fields.equals(((ObjectValue) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
