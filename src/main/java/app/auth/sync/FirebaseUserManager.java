package app.auth.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.common.services.firebase.FirestoreUser;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.GoogleSignInHelper;
import app.core.LanguageHelper;
import app.core.ProgressManager;

import app.error.AppException;
import app.error.AppUtils;
import app.error.ErrorCode;

import app.quiz.ThemeLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quiz.QuizQuestions;

import com.google.android.gms.tasks.Task;

import kotlin.collections.CollectionsKt;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;

public final class FirebaseUserManager {

    /**
     * Single shared instance; all state below is static, so every caller sees the same signed-in
     * user.
     */
    public static final FirebaseUserManager instance = new FirebaseUserManager();

    /**
     * Read once at class load; handleSignInResult fetches it again after a successful sign-in.
     */
    private static FirebaseAuth auth = FirebaseAuth.getInstance();
    private static FirebaseUser currentUser;
    /**
     * Stays null until initialize runs, which is why every analytics call below checks for null
     * first.
     */
    private static FirebaseAnalytics analytics;

    private FirebaseUserManager() {}

    /**
     * Initialize Firebase
     */
    public final void initialize(Context context) {
        // User
        currentUser = auth.getCurrentUser();
        // Both the one-time fetch and the snapshot listener started here can end in
        // mergeExistingUser. Merging must therefore give the same result when it runs more than
        // once.
        if (isSignedIn()) {
            loadUserFromFirestore(context);
        }

        // Crashlytics
        FirebaseUser user = currentUser;
        if (user != null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(user.getUid());
        }

        // Analytics
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Is user sign in
     */
    public final boolean isSignedIn() {
        return currentUser != null;
    }

    /**
     * Sign in user with FirebaseUI
     */
    public final void startSignIn(AppCompatActivity activity) {
        ArrayList<AuthUI.IdpConfig> providers = CollectionsKt.arrayListOf(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build());

        Intent intent = AuthUI.getInstance().createSignInIntentBuilder()
                .setTheme(R.style.LoginTheme)
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false, true)
                .setLogo(R.mipmap.ic_launcher)
                .build();

        // The caller's activity result handling must use the same request code, 1078, to send the
        // result to handleSignInResult.
        activity.startActivityForResult(intent, 1078);
    }

    /**
     * On sign in user with FirebaseUI result
     *
     * @param resultCode the result code of the sign in
     * @param data the data of the sign in
     *
     * @return the sign in result
     */
    public final SignInResult handleSignInResult(AppCompatActivity activity, int resultCode, Intent data) {
        SignInResult result = SignInResult.SUCCESS;

        FileLogger logger = FileLogger.instance;

        if (resultCode != Activity.RESULT_OK) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // No response at all means the user left the sign-in screen, so this is reported as
            // CANCELED rather than as an error.
            if (response == null) {
                logger.info("User canceled FirebaseUI sign in");
                return SignInResult.CANCELED;
            }

            FirebaseUiException error = response.getError();
            // Only ErrorCodes.NO_NETWORK becomes NO_NETWORK. Any other code, and a null error, fall through
            // to ERROR.
            boolean isNoNetwork = error != null && error.getErrorCode() == ErrorCodes.NO_NETWORK;

            if (isNoNetwork) {
                logger.warn(ErrorCode.ERROR_FIREBASE_SIGN_IN, "Error on FirebaseUI sign in: no network", error);
                return SignInResult.NO_NETWORK;
            }

            logger.error(ErrorCode.ERROR_FIREBASE_SIGN_IN, "Error on FirebaseUI sign in: " + (error != null ? error.getErrorCode() : null), error);
            result = SignInResult.ERROR;
        } else {
            logger.info("FirebaseUI sign in connected");
        }

        // Still SUCCESS only when the result code was RESULT_OK.
        if (result == SignInResult.SUCCESS) {
            auth = FirebaseAuth.getInstance();
            currentUser = auth.getCurrentUser();

            // Get sign in e-mail
            String userEmail = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userEmailTemp = user.getEmail();
                if (userEmailTemp != null) {
                    userEmail = userEmailTemp;
                }
            }

            // If user is first sign, SIGN_IN_EMAIL is empty
            String signInEmail = "";
            try {
                signInEmail = GlobalPrefs.instance.getString(activity, "SIGN_IN_EMAIL", signInEmail);
            } catch (AppException e) {
                // Nothing to do
            }
            // A missing key, an empty stored value, or a failed prefs read all leave signInEmail
            // empty, so each of these counts as a first sign-in.
            boolean isFirstSignIn = !(signInEmail.length() > 0);

            // If email is different as previous sign in, sign out
            if (!isFirstSignIn && !Intrinsics.areEqual(userEmail, signInEmail)) {
                signOut(activity);
                return SignInResult.DIFFERENT_EMAIL;
            }
            // else save the e-mail and log the sign up
            else {
                // Save current user email in shared preferences
                try {
                    // If this write fails, the next sign-in is treated as a first sign-in again
                    // and accepts any account.
                    GlobalPrefs.instance.putString(activity, "SIGN_IN_EMAIL", userEmail);
                } catch (AppException e) {
                    // Nothing to do
                }

                // Log analytics event
                Bundle bundle = new Bundle();
                if (analytics != null) {
                    // Logged on every accepted sign-in, not only on the first one.
                    analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                }
            }
        }

        return result;
    }

    /**
     * Signs a Google user in to Play Games silently, if needed
     */
    public final void showSignInIfNeeded(AppCompatActivity activity) {
        // Check user's sign in providers
        FirebaseUser user = currentUser;
        if (user != null) {
            Iterable<? extends UserInfo> profiles = user.getProviderData();
            if (profiles != null) {
                // Runs once for each provider entry whose id is google.com. Other providers do
                // nothing here.
                for (UserInfo profile : profiles) {
                    // Only for Google
                    if (Intrinsics.areEqual(profile.getProviderId(), "google.com")) {
                        GoogleSignInHelper.INSTANCE.signInSilently(activity);
                    }
                }
            }
        }
    }

    /**
     * Sign out with FirebaseUI
     */
    public final void signOut(AppCompatActivity activity) {
        // Logout from FirebaseAuth
        auth.signOut();

        // Check user's sign in providers
        FirebaseUser user = currentUser;
        // currentUser is still set at this point, even though FirebaseAuth is already signed out.
        // Its provider data decides whether the Google sign-out is also needed.
        if (user != null) {
            Iterable<? extends UserInfo> profiles = user.getProviderData();
            if (profiles != null) {
                for (UserInfo profile : profiles) {
                    // Logout if is Google
                    if (Intrinsics.areEqual(profile.getProviderId(), "google.com")) {
                        GoogleSignInHelper.INSTANCE.signOut(activity, FirebaseUserManager::ignoreResult);
                    }
                }
            }
        }

        // Cleared last. From here on isSignedIn is false and the Firestore setters below do
        // nothing.
        currentUser = null;
    }

    /**
     * Initialize new user if doesn't exists or update if exists
     *
     * @param context the android context
     */
    private void loadUserFromFirestore(Context context) {
        // Check if user is connected
        FirebaseUser user = currentUser;
        String userId = null;
        if (user != null) {
            userId = user.getUid();
        }

        // Without a UID, nothing is fetched and no listener is registered. Only the error is
        // logged.
        if (userId != null) {
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;

            // Fetch user
            Function1 callback = new UserSnapshotCallback(context, userId);
            repo.fetchUser(userId)
                    .addOnFailureListener(it -> onFetchFailed(it))
                    .addOnSuccessListener(result -> onFetchSuccess(callback, result));

            // Start listening to user snapshots
            String listenerUserId = userId;
            // The listener keeps merging remote changes into local progress after the first fetch.
            repo.getUserDocumentReference(userId).addSnapshotListener((DocumentSnapshot snapshot, FirebaseFirestoreException error) -> {
                if (error != null) {
                    FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_USER_LISTENER, "Error on User Firestore Snapshot", error);
                    return;
                }

                // A missing document is only logged here. Creating the document is left to the
                // one-time fetch callback.
                if (snapshot == null || !snapshot.exists()) {
                    FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_USER_LISTENER, "User Firestore Snapshot null", error);
                    return;
                }

                FileLogger logger = FileLogger.instance;

                // User already exists, merge with local data
                logger.debug("User Firestore data: " + snapshot.getData());
                if (snapshot.getMetadata().hasPendingWrites()) {
                    return;
                }

                // A document that cannot be parsed into FirestoreUser is logged and skipped, so
                // local data stays as it is.
                FirestoreUser firestoreUser = snapshot.toObject(FirestoreUser.class);
                if (firestoreUser == null) {
                    logger.error(ErrorCode.ERROR_FIREBASE_GET_USER, "Error parsing user in Firestore", null);
                    return;
                }

                mergeExistingUser(context, listenerUserId, firestoreUser);
            });
        } else {
            FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_INIT_USER, "Firabse user UID null", null);
        }
    }

    /**
     * Create new user if doesn't exists
     *
     * @param context the android context
     * @param userId the Firebase user UID
     */
    private void createUserDocument(Context context, String userId) {
        FileLogger.instance.info("Create User on Firestore");

        // Get user e-mail
        String userEmail = "";
        FirebaseUser user = currentUser;
        if (user != null) {
            String userEmailTemp = user.getEmail();
            if (userEmailTemp != null) {
                userEmail = userEmailTemp;
            }
        }

        // New documents are seeded from local state, so progress made before signing in is
        // uploaded.
        String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(context);
        boolean appPremium = AppUtils.INSTANCE.isPremium(context);
        ProgressManager pm = ProgressManager.INSTANCE;
        int appPlayScore = pm.getScore(context);
        Map<ThemeLevel, Integer> appThemesScores = pm.getThemesScores(context);

        // Serialize scores
        Map<String, List<Integer>> serializedThemesScores = new LinkedHashMap<>();
        // Same layout as toThemeScoreMap. Each theme maps to one score per level, in getLevels
        // order, and missing scores become 0. For example, with three levels and only the second
        // one scored 7, the list is [0, 7, 0].
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            List<Integer> themeScores = new ArrayList<>();
            for (Level level : QuizQuestions.companion.getLevels()) {
                int score = 0;
                Integer appScore = appThemesScores.get(new ThemeLevel(theme, level));
                if (appScore != null) {
                    score = appScore;
                }
                themeScores.add(score);
            }
            // Keyed by the theme enum constant name. Renaming a constant would detach its stored
            // scores.
            serializedThemesScores.put(theme.getThemeEnum().name(), themeScores);
        }

        UserFirestoreRepository.INSTANCE.createUser(userId, userEmail, currentLanguage, appPremium, appPlayScore, serializedThemesScores);
    }

    /**
     * Merge user data from Firestore and local data
     *
     * @param context the android context
     * @param userId the Firebase user UID
     * @param firestoreUser the Firebase document data
     */
    private void mergeExistingUser(
            Context context,
            String userId,
            FirestoreUser firestoreUser) {
        FileLogger.instance.info("User already exists on Firestore");

        // Repository
        UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;

        // Current language must be saved in Firestore
        String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(context);
        // The local language always overwrites the remote value.
        repo.updateLanguage(userId, currentLanguage);

        // Upgrade premium
        boolean appPremium = AppUtils.INSTANCE.isPremium(context);
        boolean firestorePremium = firestoreUser.getPremium();
        // Premium only ever moves from false to true. The remote flag is stored locally under
        // PREMIUM_UPGRADE rather than applied directly. When both sides already agree, nothing is
        // written.
        if (!appPremium && firestorePremium) {
            // Global prefs
            try {
                GlobalPrefs.instance.putBoolean(context, "PREMIUM_UPGRADE", firestorePremium);
            } catch (AppException e) {
                // Nothing to do
            }
        } else if (appPremium && !firestorePremium) {
            // Synchronise premium to Firestore
            repo.updatePremium(userId, appPremium);
        }

        // Always keep the best score
        ProgressManager pm = ProgressManager.INSTANCE;
        int appPlayScore = pm.getScore(context);
        int firestorePlayScore = firestoreUser.getPlayScore();
        // The higher play score wins. For example, app 200 and Firestore 150 pushes 200 to
        // Firestore, while app 120 and Firestore 150 sets the local score to 150. A tie rewrites
        // the same value locally.
        if (appPlayScore > firestorePlayScore) {
            repo.updatePlayScore(userId, appPlayScore);
        } else {
            pm.setScore(context, firestorePlayScore);
        }

        // Always keep the best score
        Map<ThemeLevel, Integer> appThemesScores = pm.getThemesScores(context);
        Map<String, List<Integer>> firestoreThemesScores = firestoreUser.getThemesScores();

        QuizQuestions.Companion questions = QuizQuestions.companion;

        for (Theme theme : questions.getThemes()) {
            // Get score by theme from Firestore
            List<Integer> scoresByTheme = CollectionsKt.emptyList();
            List<Integer> firestoreScores = firestoreThemesScores.get(theme.getThemeEnum().name());
            if (firestoreScores != null) {
                scoresByTheme = firestoreScores;
            }

            // Compare with app score by level
            for (Level level : questions.getLevels()) {
                int appLevelScore = 0;
                Integer appScore = appThemesScores.get(new ThemeLevel(theme, level));
                if (appScore != null) {
                    appLevelScore = appScore;
                }

                // Always keep the best score
                int firestoreScore = CollectionsKt.getOrNull(scoresByTheme, questions.getLevels().indexOf(level)) != null
                        ? scoresByTheme.get(questions.getLevels().indexOf(level)) : 0;
                // Only raises local scores. Local scores that are higher or equal stay and are
                // pushed back to Firestore below.
                if (firestoreScore > appLevelScore) {
                    try {
                        pm.saveThemeScore(context, theme, level, firestoreScore);
                    } catch (AppException e) {
                        // Already logged by AppException
                    }
                }
            }
        }

        // Synchronize scores to Firestore
        Map<ThemeLevel, Integer> updatedAppThemesScores = pm.getThemesScores(context);
        Map<String, List<Integer>> serializedThemesScores = toThemeScoreMap(updatedAppThemesScores);
        repo.updateThemesScores(userId, serializedThemesScores);
    }

    /**
     * Unlock achievement
     *
     * @param achievementId the achievement ID
     */
    public final void logAchievementUnlocked(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievementId);
        if (analytics != null) {
            analytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
        }
    }

    /**
     * Example of code that can force a runtime crash
     */
    public final void throwTestCrash() {
        // Always throws. Use it to check that crashes reach Crashlytics.
        throw new RuntimeException("Test Crash");
    }

    /**
     * Delete user data
     */
    public final void deleteUserData() {
        // Deletes the signed-in user's Firestore document through the repository. Does nothing
        // when signed out.
        if (isSignedIn()) {
            // Check if user is connected
            String userId = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userTemp = user.getUid();
                if (userTemp != null) {
                    userId = userTemp;
                }
            }

            // Delete user data on Firestore
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;
            repo.deleteUser(userId);
        }
    }

    /**
     * Update user language in Firestore
     *
     * @param language the language code to change
     */
    public final void setLanguage(String language) {
        // Does nothing when signed out. The same guard applies to setPlayScore, setPremium and
        // setThemesScores.
        if (isSignedIn()) {
            // Check if user is connected
            String userId = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userTemp = user.getUid();
                if (userTemp != null) {
                    userId = userTemp;
                }
            }

            // Update language in Firestore
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;
            repo.updateLanguage(userId, language);
        }
    }

    /**
     * Update user play score in Firestore
     *
     * @param playScore the score to save
     */
    public final void setPlayScore(int playScore) {
        if (isSignedIn()) {
            // Check if user is connected
            String userId = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userTemp = user.getUid();
                if (userTemp != null) {
                    userId = userTemp;
                }
            }

            // Update play score in Firestore
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;
            repo.updatePlayScore(userId, playScore);
        }
    }

    /**
     * Update user premium in Firestore
     *
     * @param premium new premium value
     */
    public final void setPremium(boolean premium) {
        if (isSignedIn()) {
            // Check if user is connected
            String userId = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userTemp = user.getUid();
                if (userTemp != null) {
                    userId = userTemp;
                }
            }

            // Update premium in Firestore
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;
            repo.updatePremium(userId, premium);
        }
    }

    /**
     * Update user theme scores in Firestore
     *
     * @param themesScores the themes scores to save
     */
    public final void setThemesScores(Map<ThemeLevel, Integer> themesScores) {
        if (isSignedIn()) {
            // Check if user is connected
            String userId = "";
            FirebaseUser user = currentUser;
            if (user != null) {
                String userTemp = user.getUid();
                if (userTemp != null) {
                    userId = userTemp;
                }
            }

            // Serialize scores
            Map<String, List<Integer>> serializedThemesScores = toThemeScoreMap(themesScores);

            // Update theme scores in Firestore
            UserFirestoreRepository repo = UserFirestoreRepository.INSTANCE;
            repo.updateThemesScores(userId, serializedThemesScores);
        }
    }

    /**
     * A log event
     *
     * @param event analytic event
     * @param bundle the bundle
     */
    public final void logEvent(AnalyticsEvent event, Bundle bundle) {
        // The event is written to the file log even when analytics has not been initialized.
        FileLogger.instance.info("Log event \"" + event.getValue() + "\" with Bundle \"" + bundle + "\"");

        // Analytics
        if (analytics != null) {
            analytics.logEvent(event.getValue(), bundle);
        }
    }

    /**
     * Record an application exception to Firebase Crashlytics
     *
     * @param exception the application exception
     */
    public final void recordException(Exception exception) {
        // Record the exception to Crashlytics
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Does not depend on initialize having run.
        crashlytics.recordException(exception);
    }

    /**
     * Get FirebaseAuth user e-mail
     *
     * @return the user email, or null
     */
    public final String getUserEmail() {
        String result = null;

        if (isSignedIn()) {
            FirebaseUser user = currentUser;
            if (user != null) {
                result = user.getEmail();
            }
        }

        return result;
    }

    /**
     * Get FirebaseAuth user name
     *
     * @return the user name, or null
     */
    public final String getUserName() {
        String result = null;

        if (isSignedIn()) {
            FirebaseUser user = currentUser;
            if (user != null) {
                result = user.getDisplayName();
            }
        }

        return result;
    }

    /**
     * Get Firestore instance
     *
     * @return the Firestore instance
     */
    public final FirebaseFirestore getFirestore() {
        return FirebaseFirestore.getInstance();
    }

    /**
     * Serialize themes scores
     *
     * @param themesScores the score map to serialize
     */
    private Map<String, List<Integer>> toThemeScoreMap(Map<ThemeLevel, Integer> themesScores) {
        // Serialize scores
        Map<String, List<Integer>> serializedThemesScores = new LinkedHashMap<>();

        for (Theme theme : QuizQuestions.companion.getThemes()) {
            // Get theme scores
            List<Integer> themeScores = new ArrayList<>();
            for (Level level : QuizQuestions.companion.getLevels()) {
                // Add score
                int score = 0;
                Integer appScore = themesScores.get(new ThemeLevel(theme, level));
                if (appScore != null) {
                    score = appScore;
                }
                themeScores.add(score);
            }

            // Put scores in map
            serializedThemesScores.put(theme.getThemeEnum().name(), themeScores);
        }

        // Every theme from getThemes is always present, with one entry per level. This keeps
        // the list positions aligned with the index lookup in mergeExistingUser.
        return serializedThemesScores;
    }

    /**
     * Passed to the Google sign-out, whose result is not used.
     */
    private static void ignoreResult(Task<?> task) {
        // The Google sign out result is not used
    }

    private static void onFetchFailed(Exception it) {
        FileLogger.instance.error(ErrorCode.ERROR_FIREBASE_GET_USER, "Error getting user in Firestore", it);
    }

    /**
     * The result is passed on untyped. UserSnapshotCallback casts it to DocumentSnapshot.
     */
    private static void onFetchSuccess(Function1 callback, Object result) {
        callback.invoke(result);
    }

    /**
     * Static bridge so UserSnapshotCallback can reach the private merge.
     */
    public static final void mergeUser(FirebaseUserManager receiver, Context context, String userId, FirestoreUser firestoreUser) {
        receiver.mergeExistingUser(context, userId, firestoreUser);
    }

    /**
     * Static bridge so UserSnapshotCallback can reach the private document creation.
     */
    public static final void createUser(FirebaseUserManager receiver, Context context, String userId) {
        receiver.createUserDocument(context, userId);
    }

    /**
     * FirebaseUI sign in result states
     */
    public enum SignInResult {
        /**
         * Only SUCCESS saves the sign-in email and logs the sign-up event.
         */
        SUCCESS,
        CANCELED,
        NO_NETWORK,
        ERROR,
        DIFFERENT_EMAIL
    }
}
