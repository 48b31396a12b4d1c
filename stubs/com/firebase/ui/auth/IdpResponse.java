package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Stand-in for FirebaseUI Auth's sign-in response (com.firebaseui:firebase-ui-auth, not served): the
 * result data of the sign-in screen, either a success or the error that ended it. A sign-in left
 * with Back returns no response.
 */
public final class IdpResponse {
    private static final String EXTRA_IDP_RESPONSE = "extra_idp_response";
    private static final int NO_ERROR = -1;

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_IDP_RESPONSE)) {
            return null;
        }
        int errorCode = resultIntent.getIntExtra(EXTRA_IDP_RESPONSE, NO_ERROR);
        return new IdpResponse(errorCode == NO_ERROR ? null : new FirebaseUiException(errorCode));
    }

    public static IdpResponse from(FirebaseUiException error) {
        return new IdpResponse(error);
    }

    static IdpResponse success() {
        return new IdpResponse(null);
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, error == null ? NO_ERROR : error.getErrorCode());
    }

    public FirebaseUiException getError() {
        return error;
    }
}
