package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth's sign-in failure (com.firebaseui:firebase-ui-auth, not served):
 * carries one of ErrorCodes.
 */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        super("FirebaseUI sign-in failed with error code " + errorCode);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
