package model;

/** The key of a document: its slash-separated path, e.g. "users/uid" (Firestore's DocumentKey). */
public final class Scope {
    private final String path;

    public Scope(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && path.equals(((Scope) o).path);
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
