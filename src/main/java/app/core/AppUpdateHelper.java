/*
 * Drives Play in-app updates. startUpdateCheck creates the AppUpdateManager, registers an
 * install-state listener and fetches update info; UpdateCheckListener then shows a restart
 * snackbar for an update that is already downloaded, starts a flexible update flow, or reports
 * that none is available. onActivityResult takes the flow's result code; on cancel it stores the
 * offered version code and today's date, so that version isn't offered again the same day unless
 * the check was asked for explicitly. When a download finishes, the install listener or
 * checkForCompletedUpdate shows the restart snackbar, and its action completes the update and
 * unregisters the listener. The state sits in static fields shared by the nested classes, so
 * startUpdateCheck must run before checkForCompletedUpdate or the restart action.
 */
package app.core;

import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.error.AppUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.talvovik.topislamicquiz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import kotlin.Unit;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateHelper {
    public static final AppUpdateHelper INSTANCE;
    /**
     * Available version code from the latest update info; UpdateCheckListener writes it and
     * onActivityResult stores it when the user cancels.
     */
    private static int versionCode;
    /**
     * Null until startUpdateCheck; every reader checks it and throws
     * UninitializedPropertyAccessException when it is still null.
     */
    private static AppUpdateManager appUpdateManager = null;
    /**
     * Replaced on each startUpdateCheck with a listener bound to that call's activity, then
     * unregistered by the restart action.
     */
    private static InstallStateUpdatedListener installStateUpdatedListener = null;

    // Handles the update info fetched when the update check starts
    static final class UpdateCheckListener extends Lambda implements Function1 {
        final AppCompatActivity activity;
        /**
         * True for a check the user asked for: it skips the once-a-day denial check and shows an
         * alert when no update exists.
         */
        final boolean showNoUpdateMessage;

        UpdateCheckListener(AppCompatActivity activity, boolean showNoUpdateMessage) {
            super(1);
            this.activity = activity;
            this.showNoUpdateMessage = showNoUpdateMessage;
        }

        @Override
        public Object invoke(Object o) {
            onInfoReceived((AppUpdateInfo) o);
            return Unit.INSTANCE;
        }

        /**
         * Order matters: a finished download wins over offering a new one, which wins over the
         * no-update alert. Example: stored code 57 with today's date and an offered code of 57
         * means no prompt; an offered code of 58 is prompted despite the earlier denial.
         */
        public final void onInfoReceived(AppUpdateInfo info) {
            try {
                int installStatus = info.installStatus();
                int updateAvailability = info.updateAvailability();
                // Recorded on every result, before any branch, so onActivityResult later stores
                // the version that was just offered.
                AppUpdateHelper.setVersionCode(info.availableVersionCode());
                boolean updateFlexibleAllowed = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
                boolean updateImmediateAllowed = info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                if (installStatus == InstallStatus.DOWNLOADED) {
                    AppUpdateHelper.showDownloadedSnackbar(AppUpdateHelper.INSTANCE, this.activity);
                    return;
                } else if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
                    FileLogger logger = FileLogger.instance;
                    logger.debug("Update available: version code " + AppUpdateHelper.getVersionCode() + " ;update flexible allowed " + updateFlexibleAllowed + " ;update immediate allowed " + updateImmediateAllowed);
                    if (!this.showNoUpdateMessage) {
                        GlobalPrefs prefs = GlobalPrefs.instance;
                        int lastApplicationVersionCode = prefs.getInt(this.activity, "IN_APP_VERSION_CODE", 0);
                        String lastApplicationVersionCheckingDate = prefs.getString(this.activity, "IN_APP_CHECKING_DATE", "");
                        // Same pattern and locale as the value onActivityResult stores, so the two
                        // date strings compare equal on the same day.
                        String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                        if (AppUpdateHelper.getVersionCode() == lastApplicationVersionCode && Intrinsics.areEqual(lastApplicationVersionCheckingDate, currentDate)) {
                            logger.debug("User already denied application version " + AppUpdateHelper.getVersionCode() + " update today");
                            return;
                        }
                    }
                    // Only the flexible flow is started; when only IMMEDIATE is allowed the method
                    // returns after the log line.
                    if (updateFlexibleAllowed) {
                        AppUpdateManager appUpdateManager = AppUpdateHelper.getAppUpdateManager();
                        if (appUpdateManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                        }
                        // 4820: request code of the update flow
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this.activity, 4820);
                        return;
                    }
                    return;
                } else if (this.showNoUpdateMessage) {
                    AppUtils utils = AppUtils.INSTANCE;
                    AppCompatActivity it = this.activity;
                    String string = it.getString(R.string.app_update);
                    Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.app_update)");
                    String string2 = this.activity.getString(R.string.app_update_no_update_available);
                    Intrinsics.checkNotNullExpressionValue(string2, "activity.getString(R.str\u2026date_no_update_available)");
                    utils.showAlert(it, string, string2);
                    return;
                } else {
                    return;
                }
            } catch (Throwable throwable) {
                // Any failure, including one from the preference reads, leaves the success
                // listener unchanged rather than wrapped.
                throw sneakyThrow(throwable);
            }
        }
    }

    // Shows the restart snackbar when a downloaded update is pending
    static final class UpdateInfoListener extends Lambda implements Function1 {
        final AppCompatActivity activity;

        UpdateInfoListener(AppCompatActivity activity) {
            super(1);
            this.activity = activity;
        }

        /**
         * Other statuses are ignored, so this listener only surfaces a download that already
         * finished.
         */
        public final void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                AppUpdateHelper.showDownloadedSnackbar(AppUpdateHelper.INSTANCE, this.activity);
            }
        }

        @Override
        public Object invoke(Object o) {
            onUpdateInfo((AppUpdateInfo) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * onDismissed does nothing, so a dismissed snackbar leaves the download pending and a later
     * check shows it again.
     */
    public static final class UpdateSnackbarCallback implements SnackbarHelper.SnackbarCallback {
        UpdateSnackbarCallback() {
        }

        @Override
        public void onDismissed() {
        }

        @Override
        public void onRestartClicked() {
            AppUpdateManager appUpdateManager = AppUpdateHelper.getAppUpdateManager();
            if (appUpdateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
            }
            // Completion is requested first; the listener is removed afterwards so no further
            // DOWNLOADED events show the snackbar again.
            appUpdateManager.completeUpdate();
            AppUpdateManager appUpdateManager2 = AppUpdateHelper.getAppUpdateManager();
            if (appUpdateManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
            }
            InstallStateUpdatedListener installStateListener = AppUpdateHelper.getInstallStateUpdatedListener();
            if (installStateListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("installStateUpdatedListener");
            }
            appUpdateManager2.unregisterListener(installStateListener);
        }
    }

    private AppUpdateHelper() {
    }

    public static final AppUpdateManager getAppUpdateManager() {
        return appUpdateManager;
    }

    public static final int getVersionCode() {
        return versionCode;
    }

    public static final InstallStateUpdatedListener getInstallStateUpdatedListener() {
        return installStateUpdatedListener;
    }

    /**
     * Static bridge that lets the nested listener classes reach the private showRestartSnackbar.
     */
    public static final void showDownloadedSnackbar(AppUpdateHelper appUpdateHelper, AppCompatActivity activity) {
        appUpdateHelper.showRestartSnackbar(activity);
    }

    public static final void setVersionCode(int i) {
        versionCode = i;
    }

    /**
     * Adapts the Task success callback to the Kotlin function object; the lambda in
     * checkForCompletedUpdate calls it.
     */
    private static final void invokeCompletedUpdateListener(Function1 function, Object p0) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(p0);
    }

    /**
     * Called on every install-state change. Only the downloaded status shows the restart
     * snackbar, so progress states do nothing.
     */
    private static final void onInstallStateUpdated(AppCompatActivity activity, InstallState state) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(state, "state");
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            INSTANCE.showRestartSnackbar(activity);
        }
    }

    private static final void invokeUpdateCheckListener(Function1 function, Object p0) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(p0);
    }

    /**
     * Builds a new callback for each snackbar, anchored to the activity's root content view.
     */
    private final void showRestartSnackbar(AppCompatActivity activity) {
        SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
        View findViewById = activity.findViewById(android.R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById, "activity.findViewById(android.R.id.content)");
        String string = activity.getString(R.string.app_update_download);
        Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.app_update_download)");
        String string2 = activity.getString(R.string.app_update_restart);
        Intrinsics.checkNotNullExpressionValue(string2, "activity.getString(R.string.app_update_restart)");
        snackbarHelper.showUpdateSnackbar(findViewById, string, string2, new UpdateSnackbarCallback());
    }

    /**
     * Re-queries update info so a finished download is surfaced even without an install-state
     * event; it throws when startUpdateCheck has not run first.
     */
    public final void checkForCompletedUpdate(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppUpdateManager appUpdateManager2 = appUpdateManager;
        if (appUpdateManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
        }
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager2.getAppUpdateInfo();
        final Function1 updateInfoListener = new UpdateInfoListener(activity);
        appUpdateInfoTask.addOnSuccessListener(info -> invokeCompletedUpdateListener(updateInfoListener, info));
    }

    /**
     * Each call creates a new manager and replaces both static fields, and the install listener
     * captures this call's activity.
     */
    public final void startUpdateCheck(final AppCompatActivity activity, final boolean showNoUpdateMessage) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppUpdateManager created = AppUpdateManagerFactory.create(activity);
        Intrinsics.checkNotNullExpressionValue(created, "create(activity)");
        appUpdateManager = created;
        installStateUpdatedListener = state -> onInstallStateUpdated(activity, state);
        AppUpdateManager appUpdateManager2 = appUpdateManager;
        if (appUpdateManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
        }
        InstallStateUpdatedListener installStateListener = installStateUpdatedListener;
        if (installStateListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("installStateUpdatedListener");
        }
        // Registered before the info request, so a DOWNLOADED event during the flow reaches the
        // snackbar.
        appUpdateManager2.registerListener(installStateListener);
        AppUpdateManager appUpdateManager3 = appUpdateManager;
        if (appUpdateManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
        }
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager3.getAppUpdateInfo();
        final Function1 updateCheckListener = new UpdateCheckListener(activity, showNoUpdateMessage);
        appUpdateInfoTask.addOnSuccessListener(info -> invokeUpdateCheckListener(updateCheckListener, info));
    }

    /**
     * Any code other than Activity.RESULT_OK and RESULT_CANCELED is a failure of the update flow
     * and is shown to the user with its number.
     */
    public final void onActivityResult(AppCompatActivity activity, int resultCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            // The flexible download goes on in the background; the snackbar only tells the user
            // so.
            if (resultCode == Activity.RESULT_OK) {
                FileLogger.instance.debug("User approve in-app update");
                SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                View findViewById = activity.findViewById(android.R.id.content);
                Intrinsics.checkNotNullExpressionValue(findViewById, "activity.findViewById(android.R.id.content)");
                String string = activity.getString(R.string.app_update_download_background);
                Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.str\u2026date_download_background)");
                snackbarHelper.show(findViewById, string);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                FileLogger.instance.debug("Update fails: " + resultCode);
                AppUtils utils = AppUtils.INSTANCE;
                String string2 = activity.getString(R.string.app_update);
                Intrinsics.checkNotNullExpressionValue(string2, "activity.getString(R.string.app_update)");
                String string3 = activity.getString(R.string.app_update_error, new Object[]{Integer.valueOf(resultCode)});
                Intrinsics.checkNotNullExpressionValue(string3, "activity.getString(R.str\u2026update_error, resultCode)");
                utils.showAlert(activity, string2, string3);
            } else {
                FileLogger.instance.debug("User has denied or cancelled the update");
                GlobalPrefs prefs = GlobalPrefs.instance;
                prefs.putInt(activity, "IN_APP_VERSION_CODE", versionCode);
                String currentDateStr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                Intrinsics.checkNotNullExpressionValue(currentDateStr, "currentDateStr");
                prefs.putString(activity, "IN_APP_CHECKING_DATE", currentDateStr);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions of the preference store without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same object is rethrown as it is and no RuntimeException
        // is ever returned.
        throw (T) thrown;
    }

    static {
        INSTANCE = new AppUpdateHelper();
    }
}
