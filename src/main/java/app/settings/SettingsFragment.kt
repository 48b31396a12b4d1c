/*
 * Builds the settings screen from an XML preference resource and connects each preference either
 * to SettingsViewModel or to actions on the hosting activity. onCreatePreferences first points the
 * preference manager at the app's shared-preferences file, then inflates the XML, then gets the
 * view model through ViewModelFactory. The fragment passes itself to that factory as the
 * MessageView, so the view model can call back into showMessageDialog and showSnackBar. Click
 * handlers cast the context to AppCompatActivity or MainActivity, so the fragment expects to be
 * hosted by such an activity. The sign-out and reset flows end in restartApp, which reinitializes
 * the application object and relaunches the app in a fresh task.
 */
package app.settings

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.auth.sync.FirebaseUserManager
import app.core.FileLogger
import app.core.GlobalPrefs
import app.core.LanguageHelper
import app.core.SnackbarHelper
import app.error.AppException
import app.error.AppUtils
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.FitrahQuizApp
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R

/**
 * Acts as the view model's MessageView, so dialogs and snackbars the view model asks for are shown
 * through this fragment's context.
 */
class SettingsFragment : PreferenceFragmentCompat(), SettingsViewModel.MessageView {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        FileLogger.instance.debug(SettingsFragment::class.java.name)
        // The switches are stored in the file the app reads them from
        preferenceManager.sharedPreferencesName = "GLOBAL_SHARED_PREF"
        // Inflation must come after the file name is set, or the switches would read and persist
        // their values in the default preferences file.
        setPreferencesFromResource(R.xml.fragment_settings, rootKey)
        // Create the viewModel
        val settingsViewModel = ViewModelProvider(
            this,
            ViewModelFactory(this.context?.applicationContext as Application, this)
        )[SettingsViewModel::class.java]

        // Display names and codes come from the same loop over the enum, so position n in both
        // arrays describes the same language.
        findPreference<ListPreference>("PREF_KEY_LANGUAGE")?.let { languagePreference ->
            val languageList = arrayListOf<String>()
            val languageKeyList = arrayListOf<String>()
            AppUtils.Language.entries.forEach { language ->
                languageList.add(language.displayName)
                languageKeyList.add(language.code)
            }
            // English is the fallback only when the fragment has no context; otherwise
            // LanguageHelper supplies the active code.
            var currentLanguage = AppUtils.Language.ENGLISH.code
            context?.let {
                currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(it)
            }
            languagePreference.entries = languageList.toTypedArray()
            languagePreference.entryValues = languageKeyList.toTypedArray()
            // The selected row is found by the code's position, so a current code of
            // entries[2].code selects the third display name.
            languagePreference.setValueIndex(languageKeyList.indexOf(currentLanguage))
            // The Boolean returned by setLanguage is the listener's result; false makes the
            // preference reject the change and keep its old stored value.
            languagePreference.setOnPreferenceChangeListener { preference: Preference, newValue: Any ->
                settingsViewModel.setLanguage(newValue.toString())
            }
        }

        // The checked state comes from the view model at creation rather than only from the stored
        // preference value.
        findPreference<SwitchPreference>("PREF_KEY_KID_MODE")?.let { kidModePreference ->
            kidModePreference.isChecked = settingsViewModel.isKidMode()
            kidModePreference.setOnPreferenceChangeListener { preference: Preference, newValue: Any ->
                settingsViewModel.setKidMode(newValue.toString().toBoolean())
            }
        }

        // newValue arrives as a Boolean for a switch; toString().toBoolean() maps "true" to true
        // and any other text to false.
        findPreference<Preference>("PREF_KEY_VIBRATOR")?.let { vibratorPreference ->
            vibratorPreference.setOnPreferenceChangeListener { preference: Preference, newValue: Any ->
                settingsViewModel.setVibrator(newValue.toString().toBoolean())
            }
        }

        findPreference<Preference>("PREF_KEY_APP_UPDATE")?.let { updatePreference ->
            updatePreference.setOnPreferenceClickListener {
                // Returning true marks the click as handled, even when there is no context and
                // nothing happens.
                context?.let { ctx ->
                    (ctx as MainActivity).startUpdateCheck(true)
                }
                true
            }
        }

        findPreference<Preference>("PREF_KEY_RATE_US")?.let { ratePreference ->
            ratePreference.setOnPreferenceClickListener {
                // The handled flag is whatever rateApp returns, and true when the fragment has no
                // context.
                context?.let { ctx ->
                    AppUtils.rateApp(ctx as AppCompatActivity)
                } ?: true
            }
        }

        findPreference<Preference>("PREF_KEY_FEEDBACK")?.let { feedbackPreference ->
            feedbackPreference.setOnPreferenceClickListener {
                // Same pattern as rating: the feedback helper's result is the handled flag, and
                // true without a context.
                context?.let { ctx ->
                    AppUtils.sendFeedbackEmail(ctx as AppCompatActivity)
                } ?: true
            }
        }

        findPreference<Preference>("PREF_KEY_SHARE_APP")?.let { sharePreference ->
            sharePreference.setOnPreferenceClickListener {
                context?.let { ctx ->
                    val activity = ctx as AppCompatActivity
                    val title = ctx.getString(R.string.share_app)
                    // The package name is put into the share text, so the message names this
                    // installed app.
                    val message = ctx.getString(R.string.share_app_text, activity.packageName)
                    AppUtils.shareText(activity, title, message)
                }
                true
            }
        }

        findPreference<Preference>("PREF_KEY_SIGN_IN")?.let { signInPreference ->
            signInPreference.setOnPreferenceClickListener {
                // Signed-out users start the sign-in flow; signed-in users only get an alert that
                // shows their current email.
                if (!FirebaseUserManager.instance.isSignedIn()) {
                    context?.let { ctx ->
                        (ctx as AppCompatActivity).also { activity -> FirebaseUserManager.instance.startSignIn(activity) }
                    }
                } else {
                    context?.let { ctx ->
                        AppUtils.showAlert(
                            ctx,
                            getString(R.string.firebase_sign_in),
                            getString(
                                R.string.firebase_sign_in_already,
                                FirebaseUserManager.instance.getUserEmail()
                            )
                        )
                    }
                }
                true
            }
        }

        findPreference<Preference>("PREF_KEY_SIGN_OUT")?.let { signOutPreference ->
            signOutPreference.setOnPreferenceClickListener {
                if (FirebaseUserManager.instance.isSignedIn()) {
                    // Signing out is confirmed first; the restart dialog is shown only after
                    // signOut has been called from the positive button.
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.firebase_sign_out))
                        .setMessage(getString(R.string.firebase_sign_out_confirm_reset))
                        .setPositiveButton(getString(R.string.firebase_sign_out)) { _, _ ->
                            context?.let { ctx ->
                                FirebaseUserManager.instance.signOut(ctx as AppCompatActivity)
                            }
                            showSignOutRestartDialog()
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
                } else {
                    context?.let { ctx ->
                        AppUtils.showAlert(
                            ctx,
                            getString(R.string.firebase_sign_out),
                            getString(R.string.firebase_sign_out_not_signed_in)
                        )
                    }
                }
                true
            }
        }

        findPreference<Preference>("PREF_KEY_INTRO")?.let { introPreference ->
            introPreference.setOnPreferenceClickListener {
                context?.let { ctx ->
                    (ctx as MainActivity).showIntroduction()
                }
                true
            }
        }

        // The icon is checked only once, when preferences are created, so a premium purchase made
        // later shows up only after the screen is rebuilt.
        findPreference<Preference>("PREF_KEY_PREMIUM_UPGRADE")?.let { premiumPreference ->
            context?.let { ctx ->
                if (AppUtils.isPremium(ctx)) {
                    ContextCompat.getDrawable(ctx, R.drawable.ic_lock_open_black_24dp)
                        ?.also { premiumPreference.icon = it }
                }
            }
            premiumPreference.setOnPreferenceClickListener {
                // Navigation needs the fragment's view; if the view is gone, the navigate call is
                // skipped but the click still counts as handled.
                view?.let { Navigation.findNavController(it) }?.navigate(
                    SettingsDirections.toPremium()
                )
                true
            }
        }

        findPreference<Preference>("PREF_KEY_RESET_APP")?.let { resetPreference ->
            resetPreference.setOnPreferenceClickListener {
                // A signed-in user is asked a second question: "remove" resets with server data
                // (true), before signing out so the data can still be reached, and "no" signs out
                // and resets without it (false). A signed-out user resets locally only.
                AlertDialog.Builder(context)
                    .setTitle(getString(R.string.message_reset_app_confirm_reset))
                    .setPositiveButton(getString(R.string.reset)) { _, _ ->
                        if (FirebaseUserManager.instance.isSignedIn())
                            AlertDialog.Builder(context)
                                .setTitle(getString(R.string.message_reset_app_remove_server_data))
                                .setPositiveButton(getString(R.string.remove)) { _, _ ->
                                    settingsViewModel.resetApp(true)
                                    context?.let { ctx ->
                                        FirebaseUserManager.instance.signOut(ctx as AppCompatActivity)
                                    }
                                }
                                .setNegativeButton(getString(R.string.no)) { _, _ ->
                                    context?.let { ctx ->
                                        FirebaseUserManager.instance.signOut(ctx as AppCompatActivity)
                                    }
                                    settingsViewModel.resetApp(false)
                                }
                                .show()
                        else settingsViewModel.resetApp(false)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
                true
            }
        }

        // The entry is hidden unless the maintenance flag in GlobalPrefs is true; a missing
        // context or an AppException both give false.
        findPreference<Preference>("PREF_KEY_MAINTENANCE")?.let { maintenancePreference ->
            val isMaintenanceVisible = context?.let { ctx ->
                try {
                    GlobalPrefs.instance.getBoolean(
                        ctx,
                        "PREF_KEY_MAINTENANCE_VISIBLE",
                        false
                    )
                } catch (_: AppException) {
                    false
                }
            } ?: false

            maintenancePreference.isVisible = isMaintenanceVisible
            maintenancePreference.setOnPreferenceClickListener {
                view?.let { Navigation.findNavController(it) }?.navigate(
                    SettingsDirections.toMaintenance()
                )
                true
            }
        }
    }

    /**
     * Only calls the superclass; the fragment keeps no view references of its own that need
     * releasing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reinitializes the application object before relaunching, so the new activity starts with
     * state rebuilt after a sign-out or reset.
     */
    private fun restartApp() {
        FitrahQuizApp.getInstance().initialize()
        context?.let { ctx ->
            ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.apply {
                // CLEAR_TASK together with NEW_TASK drops the whole existing back stack, so the
                // relaunched launch activity is the only one left.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.also { restartIntent ->
                ctx.startActivity(restartIntent)
            }
        }
    }

    /**
     * Both the OK button and cancelling restart the app, so after sign-out the user can't stay in
     * a session whose state belongs to the old account.
     */
    private fun showSignOutRestartDialog() {
        context?.let { ctx ->
            val alertDialog = AlertDialog.Builder(ctx as AppCompatActivity)
                .setTitle(getString(R.string.firebase_sign_out))
                .setMessage(
                    getString(R.string.firebase_sign_out_confirm)
                )
                .setPositiveButton(activity?.getString(R.string.ok)) { _, _ ->
                    restartApp()
                }.create()
            // Back press or a touch outside the dialog cancels it, and this listener makes that
            // path restart too.
            alertDialog.setOnCancelListener {
                restartApp()
            }
            alertDialog.show()
        }
    }

    /**
     * Shown for view model messages after a reset; as with sign-out, confirming or cancelling both
     * lead to restartApp.
     */
    private fun showRelaunchDialog(context: Context, settingsFragment: SettingsFragment, dialogText: String) {
        AlertDialog.Builder(context)
            .setTitle(settingsFragment.getString(R.string.reset_app))
            .setMessage(dialogText)
            .setPositiveButton(settingsFragment.getString(R.string.relaunch)) { _, _ ->
                restartApp()
            }
            .setOnCancelListener {
                restartApp()
            }
            .show()
    }

    /**
     * The text is posted to the activity's UI thread, so the view model may call this from a
     * background thread and the dialog is still built on the main thread.
     */
    override fun showMessageDialog(dialogText: String) {
        context?.let {
            (it as AppCompatActivity).runOnUiThread {
                showRelaunchDialog(it, this, dialogText)
            }
        }
    }

    /**
     * The snackbar is anchored to the activity's content root, not to the preference list, so it
     * appears over the whole screen.
     */
    override fun showSnackBar(snackBarText: String) {
        context?.let { ctx ->
            val parentView = (ctx as AppCompatActivity).findViewById<View>(android.R.id.content)
            SnackbarHelper.show(parentView, snackBarText)
        }
    }
}
