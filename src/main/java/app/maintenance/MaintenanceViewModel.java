/*
 * Backs a maintenance screen that toggles three persisted flags and builds text reports about the
 * build, the device, the stored global preferences and the bundled libraries. Each toggle writes a
 * boolean to GlobalPrefs, then reports the new state through the listener's showMessage and logs
 * it; a failed write shows an error message and returns false. Each report fills an
 * insertion-ordered map, joins it into "key: value" lines and hands a title and the text to
 * showInfoDialog. The view listener is the only channel back to the screen, so every result the
 * user sees passes through it.
 */
package app.maintenance;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.talvovik.topislamicquiz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.base.BaseViewModel;
import app.core.DeviceInfo;
import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.error.AppException;
import app.error.AppUtils;
import app.error.ErrorCode;

public final class MaintenanceViewModel extends BaseViewModel {
  /**
   * Receives short messages and info dialogs; it is set once in the constructor, which rejects
   * null.
   */
  private final ViewListener viewListener;

  public MaintenanceViewModel(Application application, ViewListener viewListener) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(viewListener, "viewListener");
    this.viewListener = viewListener;
  }

  /**
   * Debug mode is switched in AppUtils before the flag is saved, so the in-memory mode stays
   * changed even when the save fails and false is returned. On success, a message matching the new
   * state is shown and logged.
   */
  public final boolean setForceDebugMode(boolean active) {
    AppUtils.INSTANCE.setDebugMode(active);

    try {
      GlobalPrefs.instance.putBoolean(this.getApplication().getApplicationContext(), "PREF_KEY_FORCE_DEBUG_MODE", active);
    } catch (AppException e) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.error_message_pref_force_debug_mode));
      return false;
    }

    if(active) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_force_debug_mode_activated));
      FileLogger.instance.info("Force debug mode activated");
    } else {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_force_debug_mode_deactivated));
      FileLogger.instance.info("Force debug mode disabled");
    }

    return true;
  }

  /**
   * Only persists the flag and changes no in-memory state here. When the write throws, it shows an
   * error message and returns false.
   */
  public final boolean setForcePremium(boolean active) {
    try {
      GlobalPrefs.instance.putBoolean(this.getApplication().getApplicationContext(), "PREF_KEY_FORCE_PREMIUM", active);
    } catch (AppException e) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.error_message_pref_force_premium));
      return false;
    }

    if(active) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_force_premium_activated));
      FileLogger.instance.info("Force premium activated");
    } else {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_force_premium_deactivated));
      FileLogger.instance.info("Force premium disabled");
    }

    return true;
  }

  /**
   * Returns false in every case, whatever the stored preferences hold.
   */
  public final boolean isForceDebugAvailable() {
    return false;
  }

  /**
   * Persists whether old log files should be removed; this method deletes nothing itself. The
   * message and log line follow the same pattern as the other toggles.
   */
  public final boolean setRemoveOldLogsFiles(boolean remove) {
    try {
      GlobalPrefs.instance.putBoolean(this.getApplication().getApplicationContext(), "PREF_KEY_REMOVE_OLD_LOGS_FILES", remove);
    } catch (AppException e) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.error_message_pref_remove_old_logs_files));
      return false;
    }

    if(remove) {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_remove_old_logs_files_activated));
      FileLogger.instance.info("Remove old logs files activated");
    } else {
      this.viewListener.showMessage(this.getApplication().getString(R.string.message_remove_old_logs_files_deactivated));
      FileLogger.instance.info("Remove old logs files disabled");
    }

    return true;
  }

  public final boolean showApplicationInfo() {
    // A LinkedHashMap keeps insertion order, so the dialog lists entries in the order they are put
    // here.
    Map appMap = new LinkedHashMap();
    appMap.put("Identifier", "com.example.quizapp");
    appMap.put("Debug", "false");
    appMap.put("Build type", "release");
    appMap.put("Version code", "53");
    appMap.put("Version name", "2.4.1.1276");
    appMap.put("Compile SDK version", "android-33");
    appMap.put("Build tools version", "33.0.1");

    String buildTimestampStr;
    try {
      // The stamp is parsed from the compact yyyyMMddHHmmss form and reformatted as month/day/year
      // with a 12-hour clock and an AM/PM marker. The English locale keeps the marker and digits
      // independent of the device locale.
      SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
      Date buildDate = stampFormat.parse("20230124210232");
      SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy hh:mm:ss a", Locale.ENGLISH);
      // A null parse result becomes "unknown", while a parse failure is logged and leaves an empty
      // value, so the two cases look different in the dialog.
      buildTimestampStr = buildDate == null ? "unknown" : dateFormat.format(buildDate);
    } catch (ParseException e) {
      FileLogger.instance.error(ErrorCode.ERROR_MAINTENANCE_PARSE_BUILD_DATE, "Error parsing build date/time \"" + "20230124210232" + "\"", e);
      buildTimestampStr = "";
    }
    appMap.put("Build date/time", buildTimestampStr);
    appMap.put("Minimum SDK version", "21");
    appMap.put("Target SDK version", "33");
    appMap.put("Gradle version", "7.5.1");
    appMap.put("Gradle plugin version", "7.3.1");
    appMap.put("Kotlin version", "1.7.20");
    StringBuilder appInfo = new StringBuilder();
    Set entries = appMap.entrySet();
    Iterator entryIterator = entries.iterator();

    // Each entry becomes one "key: value" line ending in a newline.
    while(entryIterator.hasNext()) {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      String key = (String)entry.getKey();
      String value = (String)entry.getValue();
      appInfo.append(key).append(": ").append(value).append("\n");
    }

    ViewListener listener = this.viewListener;
    String title = this.getApplication().getString(R.string.maintenance_application_information);
    Intrinsics.checkNotNullExpressionValue(title, "getApplication<Applicati…_application_information)");
    // Drops the final newline, so "A: 1\nB: 2\n" becomes "A: 1\nB: 2". The map always has entries
    // here, so the length is at least one.
    String info = appInfo.substring(0, appInfo.length() - 1);
    Intrinsics.checkNotNullExpressionValue(info, "appInfo.substring(0, appInfo.length - 1)");
    listener.showInfoDialog(title, info);
    return true;
  }

  public final boolean showDeviceInfo() {
    Map deviceMap = new LinkedHashMap();
    // Values come from DeviceInfo. Only the SDK level needs converting to text, which lets the
    // loop below cast every value to String.
    deviceMap.put("Device", DeviceInfo.instance.getDevice());
    deviceMap.put("Manufacturer", DeviceInfo.instance.getManufacturer());
    deviceMap.put("Model", DeviceInfo.instance.getModel());
    deviceMap.put("Product", DeviceInfo.instance.getProduct());
    deviceMap.put("Android SDK", String.valueOf(DeviceInfo.instance.getSdkVersion()));
    deviceMap.put("Version code name", DeviceInfo.instance.getCodename());
    deviceMap.put("Version release", DeviceInfo.instance.getRelease());
    deviceMap.put("Hardware", DeviceInfo.instance.getHardware());
    StringBuilder deviceInfo = new StringBuilder();
    Set entries = deviceMap.entrySet();
    Iterator entryIterator = entries.iterator();

    while(entryIterator.hasNext()) {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      String key = (String)entry.getKey();
      String value = (String)entry.getValue();
      deviceInfo.append(key).append(": ").append(value).append("\n");
    }

    ViewListener listener = this.viewListener;
    String title = this.getApplication().getString(R.string.maintenance_device_information);
    Intrinsics.checkNotNullExpressionValue(title, "getApplication<Applicati…nance_device_information)");
    // Same trailing-newline trim as the application report; eight entries are always present, so
    // the builder is never empty.
    String info = deviceInfo.substring(0, deviceInfo.length() - 1);
    Intrinsics.checkNotNullExpressionValue(info, "deviceInfo.substring(0, deviceInfo.length - 1)");
    listener.showInfoDialog(title, info);
    return true;
  }

  public final boolean showSharedPreferences() {
    Map globalPrefsMap;
    try {
      // A read failure returns false with no message or dialog, unlike the toggle methods.
      globalPrefsMap = GlobalPrefs.instance.getAll(this.getApplication().getApplicationContext());
    } catch (AppException e) {
      return false;
    }

    StringBuilder globalSharedPrefStr = new StringBuilder();
    Set entries = globalPrefsMap.entrySet();
    Iterator entryIterator = entries.iterator();

    while(entryIterator.hasNext()) {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      String key = (String)entry.getKey();
      Object value = entry.getValue();
      // Stored values can be of any type, so String.valueOf renders them and prints "null" for a
      // null value.
      globalSharedPrefStr.append(key).append(": ").append(String.valueOf(value)).append("\n");
    }

    String prefsText;
    boolean isEmpty;
    // With no preferences the builder is empty and trimming would pass -1 to substring, so a
    // localized placeholder text is shown instead.
    if(globalSharedPrefStr.length() == 0) {
      isEmpty = true;
    } else {
      isEmpty = false;
    }

    if(isEmpty) {
      prefsText = this.getApplication().getString(R.string.no_one);
    } else {
      prefsText = globalSharedPrefStr.substring(0, globalSharedPrefStr.length() - 1);
    }

    ViewListener listener = this.viewListener;
    String title = this.getApplication().getString(R.string.maintenance_global_shared_preferences);
    Intrinsics.checkNotNullExpressionValue(title, "getApplication<Applicati…lobal_shared_preferences)");
    Intrinsics.checkNotNullExpressionValue(prefsText, "globalSharedPrefStr");
    listener.showInfoDialog(title, prefsText);
    return true;
  }

  public final boolean showLibrariesInfo() {
    Map libraryMap = new LinkedHashMap();
    // Fixed name and version pairs listed in insertion order; they are literals, not read from the
    // running libraries.
    libraryMap.put("Navigation", "2.5.3");
    libraryMap.put("Google services", "4.3.13");
    libraryMap.put("Firebase Crashlytics Gradle", "2.9.1");
    libraryMap.put("Material", "1.7.0");
    libraryMap.put("Support", "1.5.1");
    libraryMap.put("ConstraintLayout", "2.1.4");
    libraryMap.put("RecyclerView", "1.2.1");
    libraryMap.put("CardView", "1.0.0");
    libraryMap.put("Preference", "1.2.0");
    libraryMap.put("Lifecycle", "2.2.0");
    libraryMap.put("Fragment", "1.5.5");
    libraryMap.put("Rx Java", "2.2.21");
    libraryMap.put("Rx Kotlin", "2.4.0");
    libraryMap.put("Rx Android", "2.1.1");
    libraryMap.put("Billing", "5.1.0");
    libraryMap.put("Google Account Login", "20.4.0");
    libraryMap.put("Google Play Game services", "23.1.0");
    libraryMap.put("Firebase Analytics", "21.2.0");
    libraryMap.put("Firebase Auth", "21.1.0");
    libraryMap.put("Firebase Firestore", "24.4.1");
    libraryMap.put("Firebase Crashlytics", "18.3.2");
    libraryMap.put("Firebase UI Auth", "8.0.1");
    libraryMap.put("Play Core", "1.10.3");
    libraryMap.put("App Intro", "6.2.0");
    libraryMap.put("WorkManager", "2.7.1");
    StringBuilder libInfo = new StringBuilder();
    Set entries = libraryMap.entrySet();
    Iterator entryIterator = entries.iterator();

    while(entryIterator.hasNext()) {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      String key = (String)entry.getKey();
      String value = (String)entry.getValue();
      libInfo.append(key).append(": ").append(value).append("\n");
    }

    ViewListener listener = this.viewListener;
    String title = this.getApplication().getString(R.string.maintenance_libraries_information);
    Intrinsics.checkNotNullExpressionValue(title, "getApplication<Applicati…ce_libraries_information)");
    // Same trailing-newline trim as the other reports.
    String info = libInfo.substring(0, libInfo.length() - 1);
    Intrinsics.checkNotNullExpressionValue(info, "libInfo.substring(0, libInfo.length - 1)");
    listener.showInfoDialog(title, info);
    return true;
  }

  /**
   * Implemented by the screen: showMessage gets a short localized text, and showInfoDialog gets a
   * title plus a multi-line body.
   */
  public interface ViewListener {
    void showMessage(String message);

    void showInfoDialog(String title, String info);
  }
}
