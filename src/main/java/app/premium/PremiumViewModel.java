/*
 * Backs the premium purchase screen with three bindable properties: the buy button label, whether
 * buying is available, and whether an upgrade is launched. The constructor picks the starting
 * state from premium status and the billing SKU details, then logs a display event. onBuyClicked
 * logs the click and, when billing is ready, only disables buying and raises upgradeLaunched; no
 * purchase call is made here. onPurchasesUpdated then clears that flag and sets availability from
 * the outcome.
 */
package app.premium;

import android.app.Application;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.android.billingclient.api.SkuDetails;
import com.talvovik.topislamicquiz.R;

import app.core.BillingManager;
import app.core.FileLogger;
import app.core.LanguageHelper;

import app.auth.sync.AnalyticsEvent;
import app.auth.sync.AnalyticsParam;
import app.auth.sync.FirebaseUserManager;

import app.error.AppUtils;
import app.error.ErrorCode;

import app.base.BaseViewModel;

import kotlin.TuplesKt;

public final class PremiumViewModel extends BaseViewModel {
    /**
     * Supplied by the view; it answers billing readiness and shows error dialogs.
     */
    private final PremiumViewListener viewListener;

    private String buyButtonText;
    private boolean buyAvailable;
    private boolean upgradeLaunched;

    private final void setButtonText(String buttonText) {
        this.buyButtonText = buttonText;
        // Each setter notifies with its own fixed id (1 label, 2 availability, 3 launched), so
        // bound views refresh only that property.
        notifyPropertyChanged(1);
    }

    private final void setBuyAvailable(boolean isAvailable) {
        this.buyAvailable = isAvailable;
        notifyPropertyChanged(2);
    }

    private final void setUpgradeLaunched(boolean isLaunched) {
        this.upgradeLaunched = isLaunched;
        notifyPropertyChanged(3);
    }

    public final String getButtonText() {
        return this.buyButtonText;
    }

    public final boolean getBuyAvailable() {
        return this.buyAvailable;
    }

    public final boolean getUpgradeLaunched() {
        return this.upgradeLaunched;
    }

    public PremiumViewModel(Application application, PremiumViewListener viewListener) {
        super(application);
        this.viewListener = viewListener;
        // Direct field writes skip notification; they set defaults (enabled, plain "buy" label)
        // that the branches below may override through the setters.
        this.buyAvailable = true;

        String string = this.getApplication().getString(R.string.buy);
        this.buyButtonText = string;
        FileLogger.instance.debug(PremiumViewModel.class.getName());

        // Premium status is checked first, so premium users never get the SKU-details error.
        if (AppUtils.INSTANCE.isPremium(this.getApplication())) {
            this.setBuyAvailable(false);
        } else if (BillingManager.instance.getPremiumSkuDetails() == null) {
            // Missing SKU details disable buying and keep the label without a price.
            this.setBuyAvailable(false);
            viewListener.showError(
                    this.getApplication().getString(R.string.premium),
                    this.getApplication().getString(R.string.get_premium_error));
        } else {
            String buttonText = this.getApplication().getString(R.string.buy);
            String priceText = "";
            SkuDetails skuDetails = BillingManager.instance.getPremiumSkuDetails();
            // If the details turn null between the two calls, priceText stays empty and the label
            // is just the buy text. Otherwise a buy text of "Buy" and a price of "2.99" give "Buy
            // 2.99".
            if (skuDetails != null) {
                priceText = " " + skuDetails.getPrice();
            }
            buttonText += priceText;
            this.setButtonText(buttonText);
        }

        // log display event
        String language = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication().getApplicationContext());
        // A one-entry bundle keyed by the language parameter's value.
        Bundle params = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), language));
        // Logged on every construction, whichever branch ran above.
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.PREMIUM_DISPLAYED, params);
    }

    /**
     * Three outcomes: true keeps buying disabled; false re-enables it without an error; null
     * re-enables it and shows an error.
     */
    public final void onPurchasesUpdated(Boolean premiumUpgraded) {
        FileLogger.instance.debug("(IAB) Billing purchases updated");
        this.setUpgradeLaunched(false);
        this.setBuyAvailable(premiumUpgraded == null || !premiumUpgraded);
        if (premiumUpgraded == null) {
            this.viewListener.showError(
                this.getApplication().getString(R.string.premium_upgrade),
                this.getApplication().getString(R.string.get_premium_error));
        }
    }

    public final void onBuyClicked() {
        // log buy clicked event
        String language = LanguageHelper.INSTANCE.getCurrentLanguage(getApplication().getApplicationContext());
        Bundle params = BundleKt.bundleOf(TuplesKt.to(AnalyticsParam.LANGUAGE.getValue(), language));
        // Logged before the premium check, so clicks from users who already have premium are
        // counted too.
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.PREMIUM_BUY_CLICKED, params);

        // handle buy clicked event
        if (AppUtils.INSTANCE.isPremium(this.getApplication())) {
            this.viewListener.showError(
                this.getApplication().getString(R.string.premium),
                this.getApplication().getString(R.string.premium_version_access));
            // Buying is disabled here too, since premium is already held.
            this.setBuyAvailable(false);
        } else {
            FileLogger.instance.debug("(IAB) Upgrade button clicked, launching purchase flow for upgrade");
            boolean ready = this.viewListener.isBillingReady();
            if (ready) {
                // Both stay set until onPurchasesUpdated resets them.
                this.setBuyAvailable(false);
                this.setUpgradeLaunched(true);
            } else {
                String msg = "(IAB) Error launching premium billing: premium SKU details null";
                FileLogger.instance.error(ErrorCode.ERROR_BILLING_PURCHASE_PREMIUM, msg, null);
                this.viewListener.showError(
                    this.getApplication().getString(R.string.premium),
                    this.getApplication().getString(R.string.get_premium_error));
            }
        }
    }

    /**
     * Implemented by the view hosting this model.
     */
    public interface PremiumViewListener {
        boolean isBillingReady();
        void showError(String title, String error);
    }
}
