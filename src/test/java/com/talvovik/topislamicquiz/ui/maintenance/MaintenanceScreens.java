package com.talvovik.topislamicquiz.ui.maintenance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import app.core.GlobalPrefs;
import app.maintenance.MaintenanceContentFragment;
import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as the maintenance tests use it: MainActivity, the gate destination, and the content
 * put behind it the way the gate does after a right code (no code is computed).
 */
public final class MaintenanceScreens {
    private MaintenanceScreens() {
    }

    public static MainActivity launch() throws Exception {
        // What the splash screen does before it starts MainActivity
        FitrahQuizApp.getInstance().initialize();
        GlobalPrefs.instance.putBoolean(ApplicationProvider.getApplicationContext(), "FIRST_RUN", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gate destination; outside an emulator it shows the code dialog. */
    public static Dialog openGate(MainActivity activity) {
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.maintenanceFragment);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    public static PreferenceFragmentCompat openContent(MainActivity activity) {
        openGate(activity).dismiss();
        PreferenceFragmentCompat content = new MaintenanceContentFragment();
        activity.getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_constraint_layout, content).commitNow();
        return content;
    }

    /** Clicks the content's preference and returns the screen shown then. */
    public static Fragment click(MainActivity activity, PreferenceFragmentCompat content, String key) {
        content.findPreference(key).performClick();
        idle();
        return current(activity);
    }

    public static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lays the view out on a phone-sized screen, so that a list binds its rows. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Every view of the given type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
