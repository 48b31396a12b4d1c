/*
 * Tests the premium upgrade's billing code under Robolectric. One test opens a billing connection
 * on a real activity and lets the main looper run the setup callback. It then expects code 3 in
 * the file log, no product details, a refused purchase flow, no update callbacks and a non-premium
 * app. The other test feeds responses straight to onPurchasesUpdated and reads the map it returns
 * under premium_upgrade. It then drains the main looper to show that no local upgrade broadcast
 * went out and the stored premium flag stayed false.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.error.AppUtils;

/** Play Billing for the premium upgrade, on a device without Google Play. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // startConnection and launchPurchaseFlow are given an activity, so a fully set-up one is
        // built rather than the bare application context.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The logger must point at this context's logs directory before log() reads it for the
        // setup failure.
        FileLogger.instance.init(activity);
    }

    /**
     * Builds the BillingResult that onPurchasesUpdated receives, carrying just the response code
     * under test.
     */
    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage("").build();
    }

    @Test
    public void withoutGooglePlayNothingIsForSaleAndTheAppStaysUnpaid() throws Exception {
        List<BillingResult> updates = new ArrayList<>();
        // The listener records every purchase update, so the test can show that none arrives when
        // setup fails.
        BillingManager.startConnection(activity, (billingResult, purchases) -> updates.add(billingResult));
        // Runs the queued main-thread work, including the setup callback that writes its failure
        // to the log.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(log().contains("(IAB) Billing setup failed: 3"));
        assertNull(BillingManager.getPremiumSkuDetails());
        assertFalse(BillingManager.launchPurchaseFlow(activity));
        assertTrue(updates.isEmpty());
        assertFalse(AppUtils.INSTANCE.isPremium(activity));
        BillingManager.endConnection();
    }

    /**
     * Joins every file in the logger's directory, so the check passes whichever daily file
     * received the line.
     */
    private static String log() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File file : new File(FileLogger.instance.logsDir()).listFiles()) {
            text.append(new String(Files.readAllBytes(file.toPath())));
        }
        return text.toString();
    }

    @Test
    public void purchaseUpdatesAnswerUnderPremiumUpgrade() throws Exception {
        List<Intent> upgrades = new ArrayList<>();
        // Registers for the local premium-upgrade broadcast so the test can prove none of these
        // updates sends one.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                upgrades.add(intent);
            }
        }, new IntentFilter("EVENT_PREMIUM_UPGRADE"));

        // the user closed Google Play's purchase screen: no error, buying stays possible
        assertEquals(false, BillingManager.onPurchasesUpdated(activity, result(BillingResponseCode.USER_CANCELED), null).get("premium_upgrade"));
        // a failure has no answer
        assertNull(BillingManager.onPurchasesUpdated(activity, result(BillingResponseCode.ERROR), null));
        // a purchase still pending (paid in cash later) isn't premium yet
        Purchase pending = new Purchase("{\"productId\":\"premium_upgrade\",\"purchaseState\":4,\"purchaseToken\":\"t\"}", "");
        // The answer maps premium_upgrade to false here, while the other product below gives null:
        // false means the upgrade is known not to be bought, and null means the update said
        // nothing about it.
        Map<String, Object> answer = BillingManager.onPurchasesUpdated(activity, result(BillingResponseCode.OK), Collections.singletonList(pending));
        assertEquals(false, answer.get("premium_upgrade"));
        // a purchase of something else says nothing about the upgrade
        Purchase other = new Purchase("{\"productId\":\"other\",\"purchaseToken\":\"u\"}", "");
        assertNull(BillingManager.onPurchasesUpdated(activity, result(BillingResponseCode.OK), Collections.singletonList(other)).get("premium_upgrade"));

        // Local broadcasts are delivered through the main looper, so it is drained before checking
        // that none was received.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upgrades.isEmpty());
        // After a cancel, an error, a pending purchase and another product, the stored
        // PREMIUM_UPGRADE flag is still unset.
        assertFalse(GlobalPrefs.instance.getBoolean(activity, "PREMIUM_UPGRADE", false));
    }
}
