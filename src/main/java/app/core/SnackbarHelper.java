package app.core;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the app's snackbars: a plain message, a message with an action, and the update snackbar
 * that offers a restart.
 */
public final class SnackbarHelper
{
    public static final SnackbarHelper INSTANCE = new SnackbarHelper();

    private SnackbarHelper()
    {
    }

    /**
     * What a snackbar with an action reports: its action, the update snackbar's restart, or that it
     * went away without its action.
     */
    public interface SnackbarCallback {
        default void onAction() {
        }

        default void onRestartClicked() {
        }

        default void onDismissed() {
        }
    }

    public static void show(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public static void show(View view, String text, String actionText, SnackbarCallback callback) {
        make(view, text, Snackbar.LENGTH_LONG, callback)
            .setAction(actionText, v -> callback.onAction())
            .show();
    }

    /**
     * Stays until the user restarts the app to finish the downloaded update, or swipes it away.
     */
    public static void showUpdateSnackbar(View view, String text, String restartText, SnackbarCallback callback) {
        make(view, text, Snackbar.LENGTH_INDEFINITE, callback)
            .setAction(restartText, v -> callback.onRestartClicked())
            .show();
    }

    private static Snackbar make(View view, String text, int duration, SnackbarCallback callback) {
        return Snackbar.make(view, text, duration).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event != DISMISS_EVENT_ACTION) {
                    callback.onDismissed();
                }
            }
        });
    }
}
