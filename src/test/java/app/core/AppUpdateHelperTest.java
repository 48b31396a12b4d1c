package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Play in-app updates, on a device without the Play Store. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHelperTest {
    @Test
    public void withoutPlayStoreACheckOffersNothingAndTheFlowResultsAreHandled() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FileLogger.instance.init(activity);

        // the Play Store answers nothing (its update info fails), so even a manual check shows nothing
        AppUpdateHelper.INSTANCE.startUpdateCheck(activity, true);
        AppUpdateHelper.INSTANCE.checkForCompletedUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // an update flow that failed is reported with its result code
        AppUpdateHelper.INSTANCE.onActivityResult(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The update failed (error 1).", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // a declined update is remembered for the day
        AppUpdateHelper.setVersionCode(53);
        AppUpdateHelper.INSTANCE.onActivityResult(activity, 0);
        assertEquals(53, GlobalPrefs.instance.getInt(activity, "IN_APP_VERSION_CODE", 0));
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        assertEquals(today, GlobalPrefs.instance.getString(activity, "IN_APP_CHECKING_DATE", ""));
    }
}
