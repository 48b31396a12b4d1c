/*
 * Resolves the app's language code. A stored preference wins; otherwise the first system locale is
 * cut to two letters, and English is used when the locale list is empty or the code isn't one of
 * AppUtils.Language. setLanguage stores a new code and passes it to FirebaseUserManager, and skips
 * both when the code equals the current one.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import app.auth.sync.FirebaseUserManager;
import app.error.AppException;
import app.error.AppUtils;
import app.error.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class LanguageHelper {
    public static final LanguageHelper INSTANCE;

    private LanguageHelper() {
    }

    public final boolean setLanguage(Context context, String language) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(language, "language");
        String currentLanguage = getCurrentLanguage(context);
        // Compared with the resolved language, so choosing the system-derived language writes
        // nothing: with system locale fr_FR, setLanguage("fr") returns true at once.
        if (Intrinsics.areEqual(language, currentLanguage)) {
            return true;
        }
        try {
            GlobalPrefs.instance.putString(context, "PREF_KEY_LANGUAGE", language);
            FileLogger.instance.info("Language changed from \"" + currentLanguage + "\" to \"" + language + "\"");
        } catch (AppException e) {
            // A failed write returns false before Firebase is told; the log line is skipped too,
            // because putString threw first.
            return false;
        }
        FirebaseUserManager.instance.setLanguage(language);
        return true;
    }

    public final String getCurrentLanguage(Context context) {
        String currentLanguageCode = "";
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            currentLanguageCode = GlobalPrefs.instance.getString(context, "PREF_KEY_LANGUAGE", "");
        } catch (AppException e) {
            // An unreadable preference falls back to the system language below
        }
        // Only an empty preference falls back to the system; a stored code is returned as it is,
        // without the supported-language check.
        if (currentLanguageCode.length() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                Intrinsics.checkNotNullExpressionValue(localeList, "context.resources.configuration.locales");
                if (localeList.isEmpty()) {
                    FileLogger.instance.warn(ErrorCode.ERROR_COMMON_LANGUAGE_UNKNOWN, "Context resources configuration locales list empty", null);
                    currentLanguageCode = AppUtils.Language.ENGLISH.getCode();
                } else {
                    String localeName = context.getResources().getConfiguration().getLocales().get(0).toString();
                    Intrinsics.checkNotNullExpressionValue(localeName, "context.resources.config\u2026locales.get(0).toString()");
                    // Keeps the language part, for example en_US gives en; a locale string shorter
                    // than two characters makes substring throw.
                    currentLanguageCode = localeName.substring(0, 2);
                    Intrinsics.checkNotNullExpressionValue(currentLanguageCode, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
            } else {
                // Before Android N only the single configuration locale exists, so there is no
                // empty-list case.
                String localeName = context.getResources().getConfiguration().locale.toString();
                Intrinsics.checkNotNullExpressionValue(localeName, "context.resources.configuration.locale.toString()");
                currentLanguageCode = localeName.substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(currentLanguageCode, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            }
            List languages = new ArrayList();
            for (AppUtils.Language language : AppUtils.Language.values()) {
                languages.add(language.getCode());
            }
            // For example, an unlisted code xx is logged and replaced by English; it isn't stored,
            // so the same fallback runs on every call.
            if (!languages.contains(currentLanguageCode)) {
                FileLogger.instance.warn(ErrorCode.ERROR_COMMON_LANGUAGE_UNKNOWN, "The current language \"" + currentLanguageCode + "\" isn't in languages values list", null);
                currentLanguageCode = AppUtils.Language.ENGLISH.getCode();
            }
        }
        return currentLanguageCode;
    }

    static {
        INSTANCE = new LanguageHelper();
    }
}
