/*
 * Drives MainActivity under Robolectric to the premium screen and checks how it behaves when
 * buying is impossible, then after a purchase update arrives. openPremium clears FIRST_RUN,
 * initializes the app object, builds the activity and navigates to the premium destination, idling
 * the main looper after each step so posted work and fragment transactions run. The single test
 * reads the buy button, the fragment's PremiumViewModel, the latest dialog's message and AppUtils'
 * premium flag. It then feeds an OK purchase into MainActivity's private onPurchasesUpdated
 * through reflection.
 */
package com.talvovik.topislamicquiz.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.MainActivity;
import com.talvovik.topislamicquiz.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.core.GlobalPrefs;
import app.error.AppUtils;
import app.premium.PremiumViewModel;

/** The premium offer on a device where Google Play can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {
    /**
     * Robolectric's application, used to write preferences and to look up the strings each
     * assertion expects.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity activity;

    /**
     * Runs everything that falls due on the main looper within the next 500 ms of its clock;
     * callers idle after every step whose effects they assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The preference and app initialization are done before the activity is built, so both are in
     * place when MainActivity is created.
     */
    private PremiumFragment openPremium() throws Exception {
        GlobalPrefs.instance.putBoolean(app, "FIRST_RUN", false);
        FitrahQuizApp.getInstance().initialize();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Uses the activity's own NavController, so the premium screen lands in the
        // NavHostFragment that the lookup below reads.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.premiumFragment);
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The host's child manager marks the current destination's fragment as primary navigation
        // fragment; the cast throws ClassCastException if navigation did not reach
        // PremiumFragment.
        return (PremiumFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The latest dialog is cast to AlertDialog, so this throws if it is another kind;
     * String.valueOf turns a null message into "null", which then fails the comparison instead of
     * throwing.
     */
    private static String latestMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void unavailableWithoutGooglePlayThenPremiumWhenAPurchaseUpdateGrantsIt() throws Exception {
        PremiumFragment premium = openPremium();
        Button buy = premium.getView().findViewById(R.id.buy_button);
        // Scoped to the fragment, this returns the PremiumViewModel held in the fragment's
        // ViewModelStore, creating one if none is there yet.
        PremiumViewModel viewModel = new ViewModelProvider(premium).get(PremiumViewModel.class);

        // no price to show, nothing to buy, and the user is told so
        assertEquals(app.getString(R.string.buy), buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals(app.getString(R.string.get_premium_error), latestMessage());
        assertFalse(AppUtils.INSTANCE.isPremium(app));

        // a buy request can't launch Google Play's purchase screen: the error again, nothing launched
        int shown = ShadowDialog.getShownDialogs().size();
        viewModel.onBuyClicked();
        idle();
        // Comparing with the count taken before the click proves that one new dialog opened; the
        // message check alone would also pass on the error dialog shown at startup.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.get_premium_error), latestMessage());
        assertFalse(viewModel.getUpgradeLaunched());
        assertFalse(AppUtils.INSTANCE.isPremium(app));

        // Google Play reports the upgrade bought (this test's own call to MainActivity's listener)
        Purchase bought = new Purchase("{\"productId\":\"premium_upgrade\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "");
        // A modifiable copy, since a singletonList would throw on any add or remove the listener
        // makes.
        List<Purchase> purchases = new ArrayList<>(Collections.singletonList(bought));
        // onPurchasesUpdated is found by name, with its parameter types given explicitly as
        // BillingResult and List, and is called with an OK result.
        ReflectionHelpers.callInstanceMethod(activity, "onPurchasesUpdated",
            ClassParameter.from(BillingResult.class, BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()),
            ClassParameter.from(List.class, purchases));
        idle();
        assertTrue(AppUtils.INSTANCE.isPremium(app));
        // The button stays disabled after the upgrade too, so a premium user still has nothing to
        // press.
        assertFalse(buy.isEnabled());
        assertEquals(app.getString(R.string.thanks_upgrade_premium), latestMessage());

        // a premium user is told so when asking to buy
        viewModel.onBuyClicked();
        idle();
        // The premium notice is now the latest message, and getUpgradeLaunched stays false, so no
        // purchase flow starts.
        assertEquals(app.getString(R.string.premium_version_access), latestMessage());
        assertFalse(viewModel.getUpgradeLaunched());
    }
}
