package app.intro.language;

import android.app.Application;

import app.base.BaseViewModel;
import app.core.LanguageHelper;
import app.error.AppUtils;

/**
 * The intro's language choice: one label and one selected state per language. Choosing another
 * language saves it and restarts the app, so every screen is shown in it.
 */
public final class IntroLanguageViewModel extends BaseViewModel {
    private final Listener listener;

    public IntroLanguageViewModel(Application application, Listener listener) {
        super(application);
        this.listener = listener;
    }

    public String getEnglishLabel() {
        return AppUtils.Language.ENGLISH.getDisplayName();
    }

    public String getFrenchLabel() {
        return AppUtils.Language.FRENCH.getDisplayName();
    }

    public String getArabicLabel() {
        return AppUtils.Language.ARABIC.getDisplayName();
    }

    public boolean isEnglishSelected() {
        return isSelected(AppUtils.Language.ENGLISH);
    }

    public boolean isFrenchSelected() {
        return isSelected(AppUtils.Language.FRENCH);
    }

    public boolean isArabicSelected() {
        return isSelected(AppUtils.Language.ARABIC);
    }

    private boolean isSelected(AppUtils.Language language) {
        String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication());
        return language.getCode().equals(currentLanguage);
    }

    // The current language changes nothing; a failed save keeps the current one.
    public void selectLanguage(AppUtils.Language language) {
        if (isSelected(language)
                || !LanguageHelper.INSTANCE.setLanguage(getApplication(), language.getCode())) {
            return;
        }
        notifyPropertyChanged(16);
        notifyPropertyChanged(17);
        notifyPropertyChanged(15);
        listener.restartApp();
    }

    public interface Listener {
        void restartApp();
    }
}
