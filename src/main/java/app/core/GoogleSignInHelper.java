/*
 * Keeps the Google account used for Play Games in a static field, filled from the last signed-in
 * account or by a silent sign-in, and reports whether that account holds the games-lite scope;
 * AchievementManager reads it before each Play Games call. Silent sign-in and sign-out build the
 * same options: games sign-in defaults plus a server auth code for the client ID in resources, the
 * games-lite scope and email.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.error.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.talvovik.topislamicquiz.R;

import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInHelper {
    public static final GoogleSignInHelper INSTANCE = new GoogleSignInHelper();
    /**
     * Null until refreshLastAccount or a successful silent sign-in; refreshLastAccount can set it
     * back to null.
     */
    private static GoogleSignInAccount signedInAccount;

    private GoogleSignInHelper() {
    }

    private final GoogleSignInOptions buildSignInOptions(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestServerAuthCode(context.getString(R.string.firebase_play_games_client_id)).requestScopes(Games.SCOPE_GAMES_LITE).requestEmail().build();
        Intrinsics.checkNotNullExpressionValue(options, "Builder(GoogleSignInOpti\u2026\n                .build()");
        return options;
    }

    private static final void onSilentSignInComplete(AppCompatActivity activity, Task<GoogleSignInAccount> task) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed attempt is only logged, and any account cached earlier stays in place.
        if (task.isSuccessful()) {
            signedInAccount = task.getResult();
            FileLogger.instance.debug("Google Sign-in connected silently");
            // Runs after the account is stored because attachGamesPopups reads the cached account
            // and does nothing while it is null.
            AchievementManager.INSTANCE.attachGamesPopups(activity);
            return;
        }
        FileLogger.instance.warn(ErrorCode.ERROR_COMMON_GOOGLE_SIGN_IN, "Sign in silently failed", task.getException());
    }

    public final GoogleSignInAccount getSignedInAccount() {
        return signedInAccount;
    }

    public final boolean isSignedIn() {
        return GoogleSignIn.hasPermissions(signedInAccount, Games.SCOPE_GAMES_LITE);
    }

    public final void refreshLastAccount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        signedInAccount = GoogleSignIn.getLastSignedInAccount(context);
    }

    public final void signInSilently(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        GoogleSignInClient client = GoogleSignIn.getClient(activity, buildSignInOptions(activity));
        Intrinsics.checkNotNullExpressionValue(client, "getClient(activity, getG\u2026eSignInOptions(activity))");
        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // sign-in completes.
        client.silentSignIn().addOnCompleteListener(activity, task -> onSilentSignInComplete(activity, task));
    }

    public final void signOut(AppCompatActivity activity, OnCompleteListener<Void> listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        GoogleSignInClient client = GoogleSignIn.getClient(activity, buildSignInOptions(activity));
        Intrinsics.checkNotNullExpressionValue(client, "getClient(activity, getG\u2026eSignInOptions(activity))");
        client.signOut().addOnCompleteListener(activity, listener);
    }
}
