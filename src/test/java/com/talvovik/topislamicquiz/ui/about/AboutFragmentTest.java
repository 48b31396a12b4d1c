/*
 * Checks the about screen inside MainActivity under Robolectric. The test prepares the app state
 * and builds the activity, then moves its navigation host to the about destination. It then
 * asserts two things: the verse text appears somewhere in the host's view tree, and the contact
 * menu item starts an activity that carries a mail intent. After each step the main looper is run
 * forward, so navigation and fragment work finish before any view is read.
 */
package com.talvovik.topislamicquiz.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.GlobalPrefs;

/** The about screen: the app's information, the verse and the contact item. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Runs the main looper's tasks that fall due within the next 500 ms of its clock, so posted
     * and slightly delayed work such as fragment transactions settles.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Collects text depth first, each view's own text before its children's. For a layout holding
     * TextView "a" and a group with TextView "b", it returns [a, b].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void showsTheVerseAndContactSendsMail() throws Exception {
        // Marks the first run done before MainActivity starts, as MaintenanceScreens.launch does.
        GlobalPrefs.instance.putBoolean(app, "FIRST_RUN", false);
        FitrahQuizApp.getInstance().initialize();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.aboutFragment);
        idle();
        // Searches the whole nav host subtree, so the test does not depend on which view of the
        // about layout holds the verse.
        assertTrue(texts(activity.findViewById(R.id.nav_host_fragment)).contains(app.getString(R.string.about_ayah_text)));

        shadowOf(activity).clickMenuItem(R.id.contact_menu_item);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
    }
}
