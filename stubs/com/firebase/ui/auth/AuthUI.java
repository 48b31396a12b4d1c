package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

import standin.ApplicationContext;

/**
 * Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, whose Firebase clients are not
 * served). The sign-in intent opens the stand-in sign-in screen, KickoffActivity, which offers the
 * e-mail provider: OK signs the address in, Back cancels.
 */
public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_LOGO = "extra_logo";

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * An identity provider offered on the sign-in screen.
     */
    public static final class IdpConfig {
        private IdpConfig() {
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public final class SignInIntentBuilder {
        private int theme;
        private int logo;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        /**
         * The stand-in sign-in screen offers the e-mail sign-in whichever providers are listed.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        /**
         * Smart Lock keeps credentials and offers hints through Google Play services, which this
         * device does not have: there is nothing to turn on or off.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public Intent build() {
            return new Intent(ApplicationContext.get(), KickoffActivity.class)
                    .putExtra(EXTRA_THEME, theme)
                    .putExtra(EXTRA_LOGO, logo);
        }
    }
}
