package model;

import java.util.Arrays;
import java.util.List;

/** The path of a field inside a document, one segment per nesting level (Firestore's FieldPath). */
public final class Path {
    private final List<String> segments;

    public Path(String... segments) {
        this.segments = Arrays.asList(segments.clone());
    }

    List<String> getSegments() {
        return segments;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && segments.equals(((Path) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
