package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the served client
 * needs an initialised FirebaseApp, which needs a Firebase project's settings ("Default FirebaseApp
 * is not initialized" here). This one writes every recorded exception, with the user id, to the
 * app log; from its start (FirebaseInitProvider) it also writes a crash, an uncaught exception,
 * there before handing it on to the handler that was there.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId;

    private FirebaseCrashlytics() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "Fatal exception (crash) for user " + userId, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.i(TAG, "User id " + identifier);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception recorded for user " + userId, throwable);
    }
}
