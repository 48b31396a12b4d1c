package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's signed-in user (com.google.firebase:firebase-auth, not
 * served). An account is an e-mail address signed in through the stand-in e-mail provider
 * ("password"); the same address always has the same uid.
 */
public final class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getEmail() {
        return email;
    }

    /**
     * The stand-in sign-in screen asks for no name, so there is none (as for an e-mail account
     * that never set one).
     */
    public String getDisplayName() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(() -> "password");
    }
}
