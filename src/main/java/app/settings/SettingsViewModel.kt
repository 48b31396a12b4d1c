package app.settings

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import app.auth.sync.AnalyticsEvent
import app.auth.sync.AnalyticsParam
import app.auth.sync.FirebaseUserManager
import app.core.FileLogger
import app.core.GlobalPrefs
import app.core.LanguageHelper
import app.error.AppException
import com.talvovik.topislamicquiz.R

/**
 * Settings that go through the app rather than a preference alone: the language (the app restarts
 * to show it), kid mode and vibrations (stored in the global preferences the app reads), and the
 * reset of the app. Each setter's result tells the preference whether to keep the new value.
 */
class SettingsViewModel(application: Application, private val messageView: MessageView) :
    AndroidViewModel(application) {

    /** How the view model speaks to the settings screen. */
    interface MessageView {
        fun showMessageDialog(dialogText: String)
        fun showSnackBar(snackBarText: String)
    }

    init {
        FileLogger.instance.debug(SettingsViewModel::class.java.name)
        val language = LanguageHelper.INSTANCE.getCurrentLanguage(application)
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.SETTINGS_DISPLAYED, bundleOf(AnalyticsParam.LANGUAGE.value to language))
    }

    /** Saves the language; a new language shows the dialog that relaunches the app in it. */
    fun setLanguage(language: String): Boolean {
        val context = getApplication<Application>()
        val changed = language != LanguageHelper.INSTANCE.getCurrentLanguage(context)
        val saved = LanguageHelper.INSTANCE.setLanguage(context, language)
        if (saved && changed) {
            messageView.showMessageDialog(context.getString(R.string.settings_language_changed))
        }
        return saved
    }

    fun isKidMode(): Boolean {
        return try {
            GlobalPrefs.instance.getBoolean(getApplication(), "PREF_KEY_KID_MODE", false)
        } catch (e: AppException) {
            false
        }
    }

    fun setKidMode(kidMode: Boolean): Boolean {
        return try {
            GlobalPrefs.instance.putBoolean(getApplication(), "PREF_KEY_KID_MODE", kidMode)
            true
        } catch (e: AppException) {
            messageView.showSnackBar(getApplication<Application>().getString(R.string.settings_error_saving))
            false
        }
    }

    fun setVibrator(vibrator: Boolean): Boolean {
        return try {
            GlobalPrefs.instance.putBoolean(getApplication(), "PREF_KEY_VIBRATOR", vibrator)
            true
        } catch (e: AppException) {
            messageView.showSnackBar(getApplication<Application>().getString(R.string.settings_error_saving))
            false
        }
    }

    /**
     * Clears the progress and every setting (GlobalPrefs.clear keeps the premium upgrade), removes
     * the signed-in user's data from the server when asked, then shows the dialog that relaunches
     * the app.
     */
    fun resetApp(removeServerData: Boolean) {
        val context = getApplication<Application>()
        try {
            GlobalPrefs.instance.clear(context)
        } catch (e: AppException) {
            messageView.showSnackBar(context.getString(R.string.settings_reset_error))
            return
        }
        if (removeServerData) {
            FirebaseUserManager.instance.deleteUserData()
        }
        messageView.showMessageDialog(context.getString(R.string.settings_reset_done))
    }
}
