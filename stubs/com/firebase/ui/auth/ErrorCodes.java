package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth's error codes (com.firebaseui:firebase-ui-auth, not served), with
 * the real values of the codes the stand-in sign-in screen reports.
 */
public final class ErrorCodes {
    public static final int NO_NETWORK = 1;
    public static final int PROVIDER_ERROR = 4;

    private ErrorCodes() {
    }
}
