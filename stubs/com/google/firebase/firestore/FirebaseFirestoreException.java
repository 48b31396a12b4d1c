package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's failure (com.google.firebase:firebase-firestore, not served); the
 * message starts with the real status code name.
 */
public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
