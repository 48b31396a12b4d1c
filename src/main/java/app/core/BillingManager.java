package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.sync.FirebaseUserManager;
import app.error.AppException;
import app.error.ErrorCode;

/**
 * Google Play Billing for the one in-app product, the premium upgrade "premium_upgrade". The
 * connection lives from the host activity's start to its stop. A purchased upgrade is stored in
 * PREMIUM_UPGRADE, sent to Firestore and announced with the local broadcast EVENT_PREMIUM_UPGRADE.
 * Without Google Play the connection fails and nothing is for sale, so the app stays unpaid.
 */
public final class BillingManager
{
    public static final BillingManager instance = new BillingManager();

    private static final String SKU_PREMIUM_UPGRADE = "premium_upgrade";

    private static BillingClient billingClient;
    private static SkuDetails premiumSkuDetails;

    private BillingManager()
    {
    }

    /**
     * Connects to Google Play; once connected, reads the upgrade's details and restores an upgrade
     * bought before. Purchases made later reach the listener.
     */
    public static void startConnection(Activity activity, PurchasesUpdatedListener listener) {
        Context context = activity.getApplicationContext();
        BillingClient client = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
        billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FileLogger.instance.error(ErrorCode.ERROR_BILLING_SETUP, "(IAB) Billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), null);
                    return;
                }
                FileLogger.instance.debug("(IAB) Billing setup finished");
                querySkuDetails(client);
                queryPurchases(context, client);
            }

            @Override
            public void onBillingServiceDisconnected() {
                FileLogger.instance.debug("(IAB) Billing service disconnected");
            }
        });
    }

    public static void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The details of the premium upgrade (its price among them), or null while Google Play has not
     * given them.
     */
    public static SkuDetails getPremiumSkuDetails() {
        return premiumSkuDetails;
    }

    /**
     * Opens Google Play's purchase screen for the premium upgrade; false when billing isn't ready or
     * the screen could not open.
     */
    public static boolean launchPurchaseFlow(Activity activity) {
        if (billingClient == null || !billingClient.isReady() || premiumSkuDetails == null) {
            FileLogger.instance.warn(ErrorCode.ERROR_BILLING_PURCHASE_PREMIUM, "(IAB) Billing not ready for the premium upgrade", null);
            return false;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(premiumSkuDetails).build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            FileLogger.instance.error(ErrorCode.ERROR_BILLING_PURCHASE_PREMIUM, "(IAB) Purchase flow failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), null);
            return false;
        }
        return true;
    }

    /**
     * What the purchase update means for the premium upgrade, under the key "premium_upgrade": true
     * when it is bought, false when the purchase is pending or the user cancelled. Null on a
     * failure.
     */
    public static Map<String, Object> onPurchasesUpdated(Activity activity, BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Map<String, Object> result = new HashMap<>();
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(SKU_PREMIUM_UPGRADE)) {
                    result.put(SKU_PREMIUM_UPGRADE, handlePurchase(activity, purchase));
                }
            }
            return result;
        }
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            FileLogger.instance.debug("(IAB) Purchase cancelled by the user");
            return Collections.singletonMap(SKU_PREMIUM_UPGRADE, false);
        }
        FileLogger.instance.error(ErrorCode.ERROR_BILLING_PURCHASES, "(IAB) Purchase failed: " + responseCode + " " + billingResult.getDebugMessage(), null);
        return null;
    }

    private static void querySkuDetails(BillingClient client) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
            .setSkusList(Collections.singletonList(SKU_PREMIUM_UPGRADE))
            .setType(BillingClient.SkuType.INAPP)
            .build();
        client.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                FileLogger.instance.error(ErrorCode.ERROR_BILLING_QUERY_AVAILABLE_PRODUCTS, "(IAB) Query of the premium upgrade failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), null);
                return;
            }
            for (SkuDetails skuDetails : skuDetailsList) {
                if (SKU_PREMIUM_UPGRADE.equals(skuDetails.getSku())) {
                    premiumSkuDetails = skuDetails;
                }
            }
        });
    }

    private static void queryPurchases(Context context, BillingClient client) {
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                FileLogger.instance.error(ErrorCode.ERROR_BILLING_QUERY_PURCHASES, "(IAB) Query of purchases failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), null);
                return;
            }
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(SKU_PREMIUM_UPGRADE)) {
                    handlePurchase(context, purchase);
                }
            }
        });
    }

    /**
     * Grants a purchased upgrade once and acknowledges it to Google Play (an unacknowledged purchase
     * is refunded). A pending purchase grants nothing yet.
     */
    private static boolean handlePurchase(Context context, Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            FileLogger.instance.debug("(IAB) Premium upgrade purchase pending");
            return false;
        }
        try {
            if (!GlobalPrefs.instance.getBoolean(context, "PREMIUM_UPGRADE", false)) {
                GlobalPrefs.instance.putBoolean(context, "PREMIUM_UPGRADE", true);
                FirebaseUserManager.instance.setPremium(true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_PREMIUM_UPGRADE"));
            }
        } catch (AppException e) {
            // Already logged by AppException
        }
        if (!purchase.isAcknowledged() && billingClient != null) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, billingResult -> {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FileLogger.instance.error(ErrorCode.ERROR_BILLING_PURCHASE_PREMIUM, "(IAB) Acknowledging the premium upgrade failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), null);
                }
            });
        }
        return true;
    }
}
