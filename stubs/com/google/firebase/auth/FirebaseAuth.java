package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import standin.ApplicationContext;

/**
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by Maven
 * Central). Nobody is signed in at first. The stand-in sign-in screen of FirebaseUI
 * (com.firebase.ui.auth.KickoffActivity) signs an e-mail address in; the account stays signed in on
 * this device (a private preferences file) until signOut, as the real client keeps its user.
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String PREFS_NAME = "firebase_auth_stand_in";
    private static final String KEY_EMAIL = "signed_in_email";

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        String email = prefs().getString(KEY_EMAIL, null);
        return email == null ? null : new FirebaseUser(email);
    }

    public void signOut() {
        prefs().edit().remove(KEY_EMAIL).commit();
    }

    /**
     * Stand-in only: how the stand-in sign-in screen signs an address in (the real client signs in
     * through FirebaseUI's identity providers). Returns false when the device could not store it.
     */
    public boolean signIn(String email) {
        return prefs().edit().putString(KEY_EMAIL, email).commit();
    }

    private static SharedPreferences prefs() {
        return ApplicationContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
