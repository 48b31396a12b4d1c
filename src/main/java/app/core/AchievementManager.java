/*
 * Resolves each Achievement to its Play Games ID from string resources, then reports unlocks and
 * step increments through the achievements client, and attaches the games client's popups to an
 * activity. All three public methods read the account cached by GoogleSignInHelper, so a silent
 * sign-in or refreshLastAccount must have stored one first, or the Play Games calls are skipped.
 * Unlocks are also logged to FirebaseUserManager whether or not the Play Games call ran.
 */
package app.core;

import android.app.Activity;
import android.view.Gravity;

import app.auth.sync.FirebaseUserManager;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.talvovik.topislamicquiz.R;

import kotlin.NoWhenBranchMatchedException;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;

/**
 * Singleton that maps each Achievement to its achievement ID held in string resources, and reports
 * progress to Play Games only while an account is cached and holds the games permission.
 */
public final class AchievementManager {
    /**
     * The one shared instance; the private constructor below keeps any other from being made.
     */
    public static final AchievementManager INSTANCE = new AchievementManager();

    private AchievementManager() {
    }

    /**
     * Each listed Achievement has its own resource. A value with no case throws
     * NoWhenBranchMatchedException, so a new theme needs both a case here and a matching string
     * resource.
     */
    private final String getAchievementId(Activity activity, Achievement achievement) {
        // string receives the resolved ID; string2 is only the message used by the null check
        // after the switch.
        String string;
        String string2;
        switch (achievement) {
            case VERY_EASY_THEME:
                string = activity.getString(R.string.achievement_very_easy_theme);
                string2 = "activity.getString(R.str\u2026ievement_very_easy_theme)";
                break;
            case EASY_THEME:
                string = activity.getString(R.string.achievement_easy_theme);
                string2 = "activity.getString(R.str\u2026g.achievement_easy_theme)";
                break;
            case MEDIUM_THEME:
                string = activity.getString(R.string.achievement_medium_theme);
                string2 = "activity.getString(R.str\u2026achievement_medium_theme)";
                break;
            case HARD_THEME:
                string = activity.getString(R.string.achievement_hard_theme);
                string2 = "activity.getString(R.str\u2026g.achievement_hard_theme)";
                break;
            case VERY_HARD_THEME:
                string = activity.getString(R.string.achievement_very_hard_theme);
                string2 = "activity.getString(R.str\u2026ievement_very_hard_theme)";
                break;
            case VERY_EASY_THEMES:
                string = activity.getString(R.string.achievement_very_easy_themes);
                string2 = "activity.getString(R.str\u2026evement_very_easy_themes)";
                break;
            case EASY_THEMES:
                string = activity.getString(R.string.achievement_easy_themes);
                string2 = "activity.getString(R.str\u2026.achievement_easy_themes)";
                break;
            case MEDIUM_THEMES:
                string = activity.getString(R.string.achievement_medium_themes);
                string2 = "activity.getString(R.str\u2026chievement_medium_themes)";
                break;
            case HARD_THEMES:
                string = activity.getString(R.string.achievement_hard_themes);
                string2 = "activity.getString(R.str\u2026.achievement_hard_themes)";
                break;
            case VERY_HARD_THEMES:
                string = activity.getString(R.string.achievement_very_hard_themes);
                string2 = "activity.getString(R.str\u2026evement_very_hard_themes)";
                break;
            case COMPANIONS_THEME:
                string = activity.getString(R.string.achievement_companions_theme);
                string2 = "activity.getString(R.str\u2026evement_companions_theme)";
                break;
            case CREED_THEME:
                string = activity.getString(R.string.achievement_creed_theme);
                string2 = "activity.getString(R.str\u2026.achievement_creed_theme)";
                break;
            case FIQH_THEME:
                string = activity.getString(R.string.achievement_fiqh_theme);
                string2 = "activity.getString(R.str\u2026g.achievement_fiqh_theme)";
                break;
            case HADITH_THEME:
                string = activity.getString(R.string.achievement_hadith_theme);
                string2 = "activity.getString(R.str\u2026achievement_hadith_theme)";
                break;
            case QURAN_THEME:
                string = activity.getString(R.string.achievement_quran_theme);
                string2 = "activity.getString(R.str\u2026.achievement_quran_theme)";
                break;
            case PROPHETS_THEME:
                string = activity.getString(R.string.achievement_prophets_theme);
                string2 = "activity.getString(R.str\u2026hievement_prophets_theme)";
                break;
            case SCHOLARS_THEME:
                string = activity.getString(R.string.achievement_scholars_theme);
                string2 = "activity.getString(R.str\u2026hievement_scholars_theme)";
                break;
            case SIRA_THEME:
                string = activity.getString(R.string.achievement_sira_theme);
                string2 = "activity.getString(R.str\u2026g.achievement_sira_theme)";
                break;
            case ALL_THEMES:
                string = activity.getString(R.string.achievement_all_themes);
                string2 = "activity.getString(R.str\u2026g.achievement_all_themes)";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Throws NullPointerException with string2 as its message if getString gave null, so
        // callers can rely on a non-null ID.
        Intrinsics.checkNotNullExpressionValue(string, string2);
        return string;
    }

    /**
     * The ID is resolved before the sign-in check, so an Achievement with no case throws even when
     * nobody is signed in. steps goes to Play Games unchanged, and unlike unlockAchievement
     * nothing is logged to Firebase.
     */
    public final void incrementAchievement(Activity activity, Achievement achievement, int steps) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(achievement, "achievement");
        String achievementId = getAchievementId(activity, achievement);
        GoogleSignInHelper signInHelper = GoogleSignInHelper.INSTANCE;
        GoogleSignInAccount signedInAccount = signInHelper.getSignedInAccount();
        // Both conditions read the same cached account: it must exist and, through isSignedIn,
        // hold the games-lite scope. increment returns nothing, so success or failure isn't seen
        // here.
        if (signedInAccount != null && signInHelper.isSignedIn()) {
            Games.getAchievementsClient(activity, signedInAccount).increment(achievementId, steps);
        }
    }

    /**
     * This opens no achievements screen; it only attaches the games client's
     * popups to this activity. It needs a cached account but skips the permission check.
     */
    public final void attachGamesPopups(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        GoogleSignInAccount signedInAccount = GoogleSignInHelper.INSTANCE.getSignedInAccount();
        if (signedInAccount != null) {
            GamesClient gamesClient = Games.getGamesClient(activity, signedInAccount);
            Intrinsics.checkNotNullExpressionValue(gamesClient, "getGamesClient(activity, googleSignInAccount)");
            // Popups are drawn over the activity's root content view, centred horizontally at the
            // top of the screen.
            gamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Resolves the ID first for the same reason as incrementAchievement, then unlocks only when
     * the cached account holds the games scope.
     */
    public final void unlockAchievement(Activity activity, Achievement achievement) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(achievement, "achievement");
        String achievementId = getAchievementId(activity, achievement);
        GoogleSignInHelper signInHelper = GoogleSignInHelper.INSTANCE;
        GoogleSignInAccount signedInAccount = signInHelper.getSignedInAccount();
        if (signedInAccount != null && signInHelper.isSignedIn()) {
            Games.getAchievementsClient(activity, signedInAccount).unlock(achievementId);
        }
        // Sits outside the sign-in check, so the unlock reaches Firebase even when the Play Games
        // call was skipped, and again on every repeated call.
        FirebaseUserManager.instance.logAchievementUnlocked(achievementId);
    }
}
