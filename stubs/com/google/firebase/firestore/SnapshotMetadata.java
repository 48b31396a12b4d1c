package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's snapshot metadata (com.google.firebase:firebase-firestore, not
 * served): whether the snapshot holds local writes (every write of the stand-in store is local).
 */
public final class SnapshotMetadata {
    private final boolean hasPendingWrites;

    SnapshotMetadata(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
