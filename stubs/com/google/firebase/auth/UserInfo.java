package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's provider profile (com.google.firebase:firebase-auth, not
 * served): which identity provider an account signed in with.
 */
public interface UserInfo {
    String getProviderId();
}
