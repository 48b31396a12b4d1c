package model;

/** The key of a document: its slash-separated path, e.g. "users/uid" (Firestore's DocumentKey). */
public final class DocumentKey {
    private final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && path.equals(((DocumentKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
