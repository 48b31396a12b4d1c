package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's snapshot listener (com.google.firebase:firebase-firestore, not
 * served).
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
