package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the served client
 * needs an initialised FirebaseApp, which needs a Firebase project's settings ("Default FirebaseApp
 * is not initialized" here). This one keeps the user id and every recorded exception in memory and
 * writes them to the app log; from its start (FirebaseInitProvider) it also writes a crash, an
 * uncaught exception, there before handing it on to the handler that was there.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recordedExceptions = new ArrayList<>();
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
        synchronized (recordedExceptions) {
            recordedExceptions.add(throwable);
        }
        Log.w(TAG, "Non-fatal exception recorded for user " + userId, throwable);
    }

    /**
     * Stand-in only: the user id set last, or null.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Stand-in only: the exceptions recorded so far, oldest first.
     */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recordedExceptions) {
            return Collections.unmodifiableList(new ArrayList<>(recordedExceptions));
        }
    }
}
