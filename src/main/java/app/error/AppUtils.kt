/*
 * Gathers app-wide helpers on one object whose only state is a debug flag. The helpers cover unit
 * conversion, version and install-id lookup, color arrays loaded from resources, preference-driven
 * flags, launchers for rating, feedback mail and sharing, and alerts and vibration. Preference
 * reads go through GlobalPrefs. Most failures are logged with an ErrorCode through FileLogger or
 * turned into a default, but color failures are rethrown as AppException after passing through
 * getStringArray, getColors and getColor. The three launchers share one shape: start the intent;
 * on ActivityNotFoundException show a snackbar, log and return false; otherwise apply a fade
 * transition and return true.
 */
package app.error

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Html
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import app.core.DeviceInfo
import app.core.FileLogger
import app.core.GlobalPrefs
import app.core.SnackbarHelper
import app.error.ErrorCode.*
import com.talvovik.topislamicquiz.R
import java.util.UUID

object AppUtils {

    /**
     * Held in memory only, so it starts false in each process until loadDebugMode reads it from
     * preferences or setDebugMode sets it.
     */
    private var debugEnabled = false

    enum class Language(val displayName: String, val code: String) {
        ENGLISH("English", "en"),
        FRENCH("Français", "fr"),
        ARABIC("العربية", "ar")
    }

    fun dpToPx(dp: Float, context: Context): Int {
        // applyDimension scales by display density and toInt truncates, so 10dp at density 2.625
        // gives 26.25, returned as 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    fun getAppVersion(context: Context): String {
        // Returned unchanged when the package lookup fails, so callers always get a string.
        var version = "unknown"
        try {
            val packageName: String = context.packageName
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // Joins the version name and the long version code, e.g. "1.4.2 (42)".
            version = packageInfo.versionName + " (" + PackageInfoCompat.getLongVersionCode(packageInfo) + ")"
        } catch (e: PackageManager.NameNotFoundException) {
            FileLogger.instance.error(ERROR_GLOBAL_GET_APP_VERSION, "Error on getting application version name", e)
        }

        return version
    }

    /**
     * Returns a random UUID kept under PREF_KEY_UNIQUE_ID, so later calls get the same id once it
     * has been saved. A failed read is treated as an absent id. A failed save is logged and the
     * fresh id is still returned, so the next call would generate another one.
     */
    fun getUniqueId(context: Context): String {
        var uniqueId = ""

        // Retrieving device unique id
        try {
            uniqueId = GlobalPrefs.instance.getString(context, "PREF_KEY_UNIQUE_ID", "")
        } catch (e: AppException) { }

        // Unique id not yet available, generating and saving it
        if (uniqueId.isEmpty()) {
            uniqueId = UUID.randomUUID().toString()

            try {
                GlobalPrefs.instance.putString(context, "PREF_KEY_UNIQUE_ID", uniqueId)
            } catch (e: AppException) {
                FileLogger.instance.error(ERROR_GLOBAL_SAVE_UNIQUE_ID, "Error on saving device unique id $uniqueId", e)
            }
        }

        return uniqueId
    }

    /**
     * Loads player_background_colors and parses every entry. Throws AppException if the resource
     * is missing, any entry fails to parse, or the array is empty.
     */
    @Throws(AppException::class)
    fun getPlayerBackgroundColors(context: Context): IntArray {
        // Getting resources
        val playerBackgrounds: Array<String> = getStringArray(context,
            R.array.player_background_colors, "Player background colors resource not found")

        // Converting resources into color values
        val colorBackgrounds = getColors(playerBackgrounds, "Error getting player background colors",
            "Error on parsing background color")

        // No color defined in resources
        if (colorBackgrounds.isEmpty()) {
            throw AppException(ERROR_QUIZ_PLAYER_BACKGROUND_COLORS_EMPTY, "Player background colors empty", null)
        } else {
            return colorBackgrounds
        }
    }

    /**
     * Same pipeline as getPlayerBackgroundColors, applied to player_colors with its own messages
     * and empty-array error code.
     */
    @Throws(AppException::class)
    fun getPlayerColors(context: Context): IntArray {
        // Getting resources
        val playersColors: Array<String> = getStringArray(context,
            R.array.player_colors, "Players colors resource not found")

        // Converting resources into color values
        val colors = getColors(playersColors, "Error getting player colors", "Error on parsing color")

        // No color defined in resources
        return if (colors.isEmpty()) {
            throw AppException(ERROR_QUIZ_PLAYERS_COLORS_EMPTY, "Players colors empty", null)
        } else {
            colors
        }
    }

    /**
     * A failed preference read leaves the current flag value unchanged.
     */
    fun loadDebugMode(context: Context) {
        try {
            debugEnabled = GlobalPrefs.instance.getBoolean(context, "PREF_KEY_FORCE_DEBUG_MODE", false)
        } catch (e: AppException) { }
    }

    /**
     * True when either the purchase flag or the forced flag is stored as true; a preference read
     * error yields false.
     */
    fun isPremium(context: Context): Boolean {
        return try {
            if (GlobalPrefs.instance.getBoolean(context, "PREMIUM_UPGRADE", false)
                || GlobalPrefs.instance.getBoolean(context, "PREF_KEY_FORCE_PREMIUM", false)) true else false
        } catch (e: AppException) { false }
    }

    fun isDebugOrEnabled(): Boolean {
        // On an emulator this is true whatever the stored flag says.
        return if (DeviceInfo.isEmulator()) true else debugEnabled
    }

    fun rateApp(activity: AppCompatActivity): Boolean {
        // No installed app may handle the market scheme URI, in which case startActivity throws
        // ActivityNotFoundException, caught below.
        val googlePlayUri = "market://details?id=" + activity.packageName
        val googlePlayIntent = Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUri))
        try {
            activity.startActivity(googlePlayIntent)
        } catch (e: ActivityNotFoundException) {
            // Snack bar built in order to show error on opening the rate us screen
            SnackbarHelper.show(activity.findViewById(android.R.id.content),
                activity.getString(R.string.error_rate_us))

            // Logging exception
            FileLogger.instance.error(ERROR_GLOBAL_OPEN_PLAY_STORE, "Error on opening application in market", e)
            return false
        }

        // Apply transition
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        return true
    }

    /**
     * Builds an ACTION_SEND intent of type message/rfc822. It is prefilled with a recipient, a
     * subject, and a body that ends with version and device details.
     */
    fun sendFeedbackEmail(activity: AppCompatActivity): Boolean {
        val sendEmailIntent = Intent(Intent.ACTION_SEND)

        sendEmailIntent.type = "message/rfc822"
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_mail_subject))

        // Retrieving application information
        val applicationContext = activity.applicationContext
        // Yields "unknown" if the package lookup fails, so the body is always built.
        val appVersion = getAppVersion(applicationContext)
        val deviceInfo = "Version: " + appVersion + "\n" +
                "Device: " + DeviceInfo.getManufacturer() + " " + DeviceInfo.getModel() +
                " (" + DeviceInfo.getDevice() + " / " + DeviceInfo.getProduct() + ")" + "\n" +
                "Android: " + DeviceInfo.getRelease() + " (" + DeviceInfo.getCodename() + ")"

        // Adding application information to intent text
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n------------\n" +
                activity.getString(R.string.send_mail_Text, activity.getString(R.string.app_name)) +
                "\n\n" + deviceInfo)

        try {
            // createChooser wraps the intent in a picker; the case where no app can handle it is
            // caught as ActivityNotFoundException, as in rateApp.
            activity.startActivity(Intent.createChooser(sendEmailIntent, activity.getString(R.string.send_mail_intent)))
        } catch (e: ActivityNotFoundException) {
            // Snack bar built in order to show error on send email
            SnackbarHelper.show(activity.findViewById(android.R.id.content),
                activity.getString(R.string.send_mail_intent_error, "feedback@mail.example"))

            // Logging exception
            FileLogger.instance.error(ERROR_GLOBAL_SEND_EMAIL_INTENT, "Error on starting send email intent", e)
            return false
        }

        // Apply transition
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        return true
    }

    fun setDebugMode(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * Returns false after a snackbar and a log entry that includes the subject and text when no
     * activity accepts the share.
     */
    fun shareText(activity: AppCompatActivity, subject: String, text: String): Boolean {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)

        try {
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)))
        } catch (e: ActivityNotFoundException) {
            // Snackbar build in order to show error on sharing
            SnackbarHelper.show(activity.findViewById(android.R.id.content),
                activity.getString(R.string.share_error))

            // Logging error
            FileLogger.instance.error(ErrorCode.ERROR_GLOBAL_SHARE_INTENT, "Error on starting share intent \"" +
                    subject + "\" \"" + text + "\"", e)
            return false
        }

        // Apply transition
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        return true
    }

    fun showAlert(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok), null)
            .show()
    }

    fun showHtmlAlert(context: Context, title: String, message: String) {
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
        // releases use the deprecated one-argument form.
        val spannedMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION") Html.fromHtml(message)
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(spannedMessage)
            .setPositiveButton(context.getString(R.string.ok), null)
            .show()
    }

    /**
     * Vibrates for 200 ms unless PREF_KEY_VIBRATOR is stored as false; a preference read error
     * counts as enabled.
     */
    fun vibrate(context: Context) {
        val vibrationDuration: Long = 200

        val vibratorEnabled = try {
            GlobalPrefs.instance.getBoolean(context, "PREF_KEY_VIBRATOR", true)
        } catch (e: AppException) {
            true
        }

        // Vibrations are disabled
        if (!vibratorEnabled) {
            return
        }

        // Retrieving vibrator service and creating vibration effect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION") vibrator.vibrate(vibrationDuration)
            }
        }
    }

    /**
     * Maps each string to a color int in the same order. The first failing entry aborts the whole
     * conversion with AppException, and an empty input gives an empty array.
     */
    @Throws(AppException::class)
    private fun getColors(colors: Array<String>, missingMessage: String, parseMessage: String): IntArray {
        // Converting colors into their color value
        val colorValues: IntArray = IntArray(colors.size)
        for (index in colors.indices) {
            colorValues[index] = getColor(colors.getOrNull(index), ERROR_COMMON_PARSE_COLOR, missingMessage, parseMessage)
        }

        return colorValues
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and named colors, so "#FF0000" gives 0xFFFF0000.
     * Any other string raises IllegalArgumentException, which is rethrown with the offending value
     * in the message.
     */
    @Throws(AppException::class)
    private fun getColor(colorString: String?, errorCode: ErrorCode, missingMessage: String, parseMessage: String): Int {
        if (colorString == null) {
            throw AppException(errorCode, missingMessage, null)
        }

        try {
            return Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            throw AppException(errorCode, "$parseMessage \"$colorString\"", e)
        }
    }

    /**
     * Wraps Resources.NotFoundException as AppException with ERROR_COMMON_RESOURCE_NOT_FOUND; the
     * original exception is not attached as the cause.
     */
    @Throws(AppException::class)
    private fun getStringArray(context: Context, resource: Int, notFoundMessage: String): Array<String> {
        return try {
            context.resources.getStringArray(resource)
        } catch (e: Resources.NotFoundException ) {
            throw AppException(ERROR_COMMON_RESOURCE_NOT_FOUND, notFoundMessage, null)
        }
    }

    interface BackHandler {
        fun handleBack(): Boolean
    }
}
