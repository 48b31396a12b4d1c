/*
 * Reads and writes user documents in the Firestore collection "users", each keyed by the user's
 * uid. Every write method starts a Task and attaches two listeners: a failure listener that logs
 * an error with an ErrorCode, and a success listener that hands the task result to one of the
 * logger callbacks. The method then returns without waiting, so callers get no result or error
 * back. fetchUser and getUserDocumentReference instead return the Task or reference for the caller
 * to use. The class holds no state of its own: the collection is looked up through
 * FirebaseUserManager on each call, and INSTANCE is the only instance.
 */
package app.auth.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.talvovik.topislamicquiz.common.services.firebase.FirestoreUser;

import java.util.List;
import java.util.Map;

import app.core.FileLogger;

import app.error.ErrorCode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserFirestoreRepository {
    /**
     * Sole instance; the private constructor prevents any other.
     */
    public static final UserFirestoreRepository INSTANCE = new UserFirestoreRepository();

    private UserFirestoreRepository() {
    }

    /**
     * Looks the collection up again on every call, so each operation uses whatever Firestore
     * instance FirebaseUserManager returns at that moment.
     */
    private final CollectionReference getUsersCollection() {
        CollectionReference collection = FirebaseUserManager.instance.getFirestore().collection("users");
        // Throws at once if the collection came back null, before any document lookup.
        Intrinsics.checkNotNullExpressionValue(collection, "FirebaseService.firebase…llection(COLLECTION_NAME)");
        return collection;
    }

    /**
     * Starts an asynchronous read and returns the pending Task; a missing document still completes
     * successfully, with a snapshot whose exists() is false, so callers must check it.
     */
    public final Task<DocumentSnapshot> fetchUser(String uid) {
        // A null uid throws here, before anything is sent to Firestore; the other public methods
        // check their parameters the same way.
        Intrinsics.checkNotNullParameter(uid, "uid");
        Task<DocumentSnapshot> task = getUsersCollection().document(uid).get();
        Intrinsics.checkNotNullExpressionValue(task, "usersCollection.document(uid).get()");
        return task;
    }

    /**
     * Returns the reference without any network call; reads, writes and listeners on it are left
     * to the caller.
     */
    public final DocumentReference getUserDocumentReference(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        DocumentReference document = getUsersCollection().document(uid);
        Intrinsics.checkNotNullExpressionValue(document, "usersCollection.document(uid)");
        return document;
    }

    /**
     * Writes only the language field. update fails for a document that does not exist, and that
     * failure reaches the failure listener and is logged, not thrown.
     */
    public final void updateLanguage(String uid, String language) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(language, "language");
        // addOnFailureListener returns the same task, so the success listener below is attached to
        // this very write.
        Task task = getUsersCollection().document(uid).update("language", language).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.languageFailureListener(language, exc);
            }
        });
        // Built before the write completes and holding the language sent, so the success line
        // reports that value.
        Function1 callback = new LanguageUpdateLogger(language);
        // Task listeners added without an executor run on the main thread, so this logging happens
        // there.
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokeLanguageCallback(callback, obj);
            }
        });
    }

    /**
     * Stores the score, boxed as an Integer, in playScore and replaces whatever was there; there
     * is no retry, so a failed write is only logged.
     */
    public final void updatePlayScore(String uid, int playScore) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Task task = getUsersCollection().document(uid).update("playScore", Integer.valueOf(playScore)).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.playScoreFailureListener(playScore, exc);
            }
        });
        Function1 callback = new PlayScoreUpdateLogger(playScore);
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokePlayScoreCallback(callback, obj);
            }
        });
    }

    /**
     * Sets premium to the boxed flag; as with the other updates, the call returns before the write
     * is confirmed.
     */
    public final void updatePremium(String uid, boolean premium) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Task task = getUsersCollection().document(uid).update("premium", Boolean.valueOf(premium)).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.premiumFailureListener(premium, exc);
            }
        });
        Function1 callback = new PremiumUpdateLogger(premium);
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokePremiumCallback(callback, obj);
            }
        });
    }

    /**
     * Replaces the whole themesScores field with the map as passed instead of merging per theme.
     * The same map object goes to both loggers, so they print its contents as they stand when the
     * listener runs.
     */
    public final void updateThemesScores(String uid, Map<String, ? extends List<Integer>> themesScores) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(themesScores, "themesScores");
        Task task = getUsersCollection().document(uid).update("themesScores", themesScores).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.themesScoreFailureListener(themesScores, exc);
            }
        });
        Function1 callback = new ThemesScoreUpdateLogger(themesScores);
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokeThemesScoreCallback(callback, obj);
            }
        });
    }

    /**
     * Builds a complete user document from the given fields and writes it with set, which creates
     * the document or overwrites every field of an existing one. Calling it for a known uid
     * therefore resets scores and premium to the values passed.
     */
    public final void createUser(String uid, String email, String language, boolean premium, int playScore, Map<String, ? extends List<Integer>> themesScores) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(themesScores, "themesScores");
        // The uid is not among these fields; it appears only as the document id.
        FirestoreUser user = new FirestoreUser(email, language, premium, playScore, themesScores);
        Task task = getUsersCollection().document(uid).set(user).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.createUserFailureListener(exc);
            }
        });
        // A shared stateless logger suffices here because the success message names no field.
        CreateUserLogger callback = CreateUserLogger.INSTANCE;
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokeCreateUserCallback(callback, obj);
            }
        });
    }

    /**
     * Deletes the user document; Firestore reports success even when no document exists for the
     * uid, so an unknown uid still logs as deleted.
     */
    public final void deleteUser(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Task task = getUsersCollection().document(uid).delete().addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.deleteUserFailureListener(uid, exc);
            }
        });
        Function1 callback = new DeleteUserLogger(uid);
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                UserFirestoreRepository.invokeDeleteUserCallback(callback, obj);
            }
        });
    }

    /**
     * Failure handler for updateLanguage: it wraps the language in a new listener and calls it
     * straight away with the received exception, so the error is logged within this same call.
     */
    private static final void languageFailureListener(final String language, Exception it) {
        Intrinsics.checkNotNullParameter(language, "$language");
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logLanguageUpdateError(language, exc);
            }
        };
        listener.onFailure(it);
    }

    /**
     * Logs under ERROR_FIREBASE_UPDATE_USER, a code shared by all four field updates; only the
     * message text tells which field failed.
     */
    private static final void logLanguageUpdateError(String language, Exception exception) {
        Intrinsics.checkNotNullParameter(language, "$language");
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_UPDATE_USER, "Error updating user language \"" + language + "\" in Firebase", exception);
    }

    /**
     * Forwards the task result, null for a void write, to the callback, which ignores it and logs
     * its captured value.
     */
    private static final void invokeLanguageCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    /**
     * Same pattern as languageFailureListener; the int cannot be null, so only the exception is
     * checked.
     */
    private static final void playScoreFailureListener(final int playScore, Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logPlayScoreUpdateError(playScore, exc);
            }
        };
        listener.onFailure(it);
    }

    /**
     * A failed write of 7 logs Error updating user Play score "7" in Firebase, with the exception
     * attached.
     */
    private static final void logPlayScoreUpdateError(int playScore, Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_UPDATE_USER, "Error updating user Play score \"" + playScore + "\" in Firebase", exception);
    }

    /**
     * Same forwarding as invokeLanguageCallback, here into a PlayScoreUpdateLogger.
     */
    private static final void invokePlayScoreCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    /**
     * Premium failure path; the boolean is captured by value, so the logged flag is the one the
     * failed write tried to set.
     */
    private static final void premiumFailureListener(final boolean premium, Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logPremiumUpdateError(premium, exc);
            }
        };
        listener.onFailure(it);
    }

    private static final void logPremiumUpdateError(boolean premium, Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_UPDATE_USER, "Error updating user premium \"" + premium + "\" in Firebase", exception);
    }

    /**
     * Forwards the result to the PremiumUpdateLogger built in updatePremium.
     */
    private static final void invokePremiumCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    /**
     * Takes the raw Map type; the null check covers the map captured when updateThemesScores
     * registered the listener.
     */
    private static final void themesScoreFailureListener(final Map themesScores, Exception it) {
        Intrinsics.checkNotNullParameter(themesScores, "$themesScores");
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logThemesScoreUpdateError(themesScores, exc);
            }
        };
        listener.onFailure(it);
    }

    /**
     * Prints the map's contents as they are at the time of failure, through string concatenation.
     */
    private static final void logThemesScoreUpdateError(Map themesScores, Exception exception) {
        Intrinsics.checkNotNullParameter(themesScores, "$themesScores");
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_UPDATE_USER, "Error updating user themes score \"" + themesScores + "\" in Firebase", exception);
    }

    private static final void invokeThemesScoreCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    /**
     * The create failure path captures nothing, since its log message holds no field values.
     */
    private static final void createUserFailureListener(Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logCreateUserError(exc);
            }
        };
        listener.onFailure(it);
    }

    /**
     * Uses ERROR_FIREBASE_CREATE_USER, a code separate from the update one, so creation failures
     * are logged under their own code.
     */
    private static final void logCreateUserError(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_CREATE_USER, "Error creating user in Firestore", exception);
    }

    /**
     * Forwards to the shared CreateUserLogger instance.
     */
    private static final void invokeCreateUserCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    /**
     * The delete failure path keeps the uid so the log names the document that could not be
     * removed.
     */
    private static final void deleteUserFailureListener(final String uid, Exception it) {
        Intrinsics.checkNotNullParameter(uid, "$uid");
        Intrinsics.checkNotNullParameter(it, "it");
        OnFailureListener listener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                UserFirestoreRepository.logDeleteUserError(uid, exc);
            }
        };
        listener.onFailure(it);
    }

    /**
     * Logs under ERROR_FIREBASE_DELETE_USER, with the uid in quotes.
     */
    private static final void logDeleteUserError(String uid, Exception exception) {
        Intrinsics.checkNotNullParameter(uid, "$uid");
        Intrinsics.checkNotNullParameter(exception, "exception");
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_DELETE_USER, "Error deleting user \"" + uid + "\" in Firebase", exception);
    }

    /**
     * Like the other forwarding helpers, it checks the callback and passes the result through
     * unchanged.
     */
    private static final void invokeDeleteUserCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }
}
