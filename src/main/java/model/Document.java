package model;

/**
 * A document as mutations see it (Firestore's MutableDocument): a key, its fields once it exists,
 * and whether its latest write is still local or committed by the server.
 */
public final class Document {
    private enum State { SYNCED, HAS_LOCAL_MUTATIONS, HAS_COMMITTED_MUTATIONS }

    private DocumentKey key;
    private ObjectValue value;
    private State state = State.SYNCED;

    /** A document that does not exist yet. */
    public Document(DocumentKey key) {
        this.key = key;
    }

    public DocumentKey getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value of a field, or null when the document or the field is missing. */
    public values.Document getField(Path path) {
        return value == null ? null : value.get(path);
    }

    /** Makes this the existing document at the key with the given fields. */
    public Document withValue(DocumentKey key, ObjectValue value) {
        this.key = key;
        this.value = value;
        this.state = State.SYNCED;
        return this;
    }

    public Document commitLocal() {
        state = State.HAS_LOCAL_MUTATIONS;
        return this;
    }

    public Document commitRemote() {
        state = State.HAS_COMMITTED_MUTATIONS;
        return this;
    }

    public boolean hasLocalMutations() {
        return state == State.HAS_LOCAL_MUTATIONS;
    }

    public boolean hasCommittedMutations() {
        return state == State.HAS_COMMITTED_MUTATIONS;
    }
}
