/*
 * Builds a Context whose resources use the language chosen through LanguageHelper.
 * LocaleHelper.wrapContext reads the current locale from the resources configuration. It uses the
 * locale list on API 24 (N) and later and the single locale field before that. It replaces the
 * locale when the chosen language differs and wraps the resulting configuration context in a
 * LocaleContextWrapper.
 */
package app.error;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import app.core.LanguageHelper;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocaleContextWrapper extends ContextWrapper {
    /**
     * Shared helper with no state; the marker constructor only delegates to the private one.
     */
    public static final LocaleHelper helper = new LocaleHelper(null);

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static final class LocaleHelper {
        private LocaleHelper() {
        }

        public LocaleHelper(DefaultConstructorMarker marker) {
            this();
        }

        private final Locale getConfigLocale(Configuration config) {
            return config.locale;
        }

        private final void setConfigLocale(Configuration config, Locale locale) {
            config.locale = locale;
        }

        public final Locale getPrimaryLocale(Configuration config) {
            return config.getLocales().get(0);
        }

        public final void applyLocale(Configuration config, Locale locale) {
            config.setLocale(locale);
        }

        public final ContextWrapper wrapContext(Context context) {
            String language = LanguageHelper.INSTANCE.getCurrentLanguage(context);
            Configuration config = context.getResources().getConfiguration();
            int sdkInt = Build.VERSION.SDK_INT;
            Locale currentLocale = sdkInt >= Build.VERSION_CODES.N ? this.getPrimaryLocale(config) : this.getConfigLocale(config);
            // An empty language leaves the configuration as it is. Only the language part is
            // compared, so a current en_US with a chosen "en" also changes nothing.
            if (language.length() > 0 && !language.equals(currentLocale.getLanguage())) {
                Locale newLocale = new Locale(language);
                // This also sets the JVM-wide default locale, which later Locale.getDefault()
                // calls pick up, such as the star-count formatting in ThemesAdapter.
                Locale.setDefault(newLocale);
                if (sdkInt >= Build.VERSION_CODES.N) {
                    this.applyLocale(config, newLocale);
                } else {
                    this.setConfigLocale(config, newLocale);
                }
            }

            Context localizedContext = context.createConfigurationContext(config);
            return new LocaleContextWrapper(localizedContext);
        }
    }
}
