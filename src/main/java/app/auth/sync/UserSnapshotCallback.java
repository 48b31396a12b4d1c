/*
 * Handles the single result of the initial user fetch that FirebaseUserManager starts while
 * loading a signed-in user, creating or merging that user's Firestore document. It carries the
 * context and UID captured when the fetch began, and it reaches the manager's private create and
 * merge logic through the manager's static bridge methods.
 */
package app.auth.sync;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.google.firebase.firestore.DocumentSnapshot;
import com.talvovik.topislamicquiz.common.services.firebase.FirestoreUser;

import app.core.FileLogger;

import app.error.ErrorCode;

import kotlin.Unit;

final class UserSnapshotCallback extends Lambda implements Function1 {
    final Context context;
    final String userId;

    UserSnapshotCallback(Context context, String userId) {
        super(1);
        this.context = context;
        this.userId = userId;
    }

    public final void handleUserSnapshot(DocumentSnapshot snapshot) {
        FileLogger.instance.debug("User get in Firestore");

        // A missing document means first sync, so local progress seeds a new document instead of
        // merging.
        if (!snapshot.exists()) {
            FirebaseUserManager.createUser(FirebaseUserManager.instance, context, userId);
            return;
        }

        FirestoreUser firestoreUser = snapshot.toObject(FirestoreUser.class);
        if (firestoreUser == null) {
            FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_GET_USER, "Error parsing user in Firestore", null);
            return;
        }
        FirebaseUserManager.mergeUser(FirebaseUserManager.instance, context, userId, firestoreUser);
    }

    @Override
    public Object invoke(Object snapshot) {
        // The cast throws ClassCastException for any argument that is not a DocumentSnapshot;
        // Unit.INSTANCE is returned because Function1 must yield a value.
        handleUserSnapshot((DocumentSnapshot) snapshot);
        return Unit.INSTANCE;
    }
}
