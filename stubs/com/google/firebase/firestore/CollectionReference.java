package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's collection reference (com.google.firebase:firebase-firestore, not
 * served): names the documents "collection/id" of the stand-in store.
 */
public final class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
