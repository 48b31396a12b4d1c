package app.settings;

import android.app.Application;
import android.view.View;

import app.base.BaseViewModel;
import app.core.GlobalPrefs;
import app.error.AppException;

/**
 * A row with a switch that turns one boolean preference on and off.
 */
public final class SwitchItemViewModel extends BaseViewModel {
    private final String prefKey;
    private boolean toggled;

    public SwitchItemViewModel(Application application, String prefKey) {
        super(application);
        this.prefKey = prefKey;
        try {
            toggled = GlobalPrefs.instance.getBoolean(application, prefKey, false);
        } catch (AppException e) {
            // An unreadable preference shows as off
        }
    }

    public boolean isToggled() {
        return toggled;
    }

    // A failed save keeps the stored state, and the switch is set back to it.
    public void onToggleClick(View view) {
        try {
            GlobalPrefs.instance.putBoolean(getApplication(), prefKey, !toggled);
            toggled = !toggled;
        } catch (AppException e) {
            // The switch shows the stored state again below
        }
        notifyPropertyChanged(14);
    }
}
