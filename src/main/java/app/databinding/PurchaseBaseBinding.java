/*
 * Holds the purchase screen's view references and its PremiumViewModel for a subclass that binds
 * them. The constructor only stores the views it is given, so the subclass decides which view
 * fills each field, and localFieldCount tells ViewDataBinding how many observables it may
 * register.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.premium.PremiumViewModel;

public abstract class PurchaseBaseBinding extends ViewDataBinding {
    public final LinearLayout additionalAccessLayout;
    public final TextView additionalAccessText;
    public final Button buyButton;
    public final ConstraintLayout buyLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout supportUsLayout;
    /**
     * Assigned by the subclass's setViewModel and read during its binding passes.
     */
    protected PremiumViewModel viewModel;

    public abstract void setViewModel(PremiumViewModel viewModel);

    protected PurchaseBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout additionalAccessLayout, TextView additionalAccessText, Button buyButton, ConstraintLayout buyLayout, LinearLayout contentLayout, LinearLayout supportUsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.additionalAccessLayout = additionalAccessLayout;
        this.additionalAccessText = additionalAccessText;
        this.buyButton = buyButton;
        this.buyLayout = buyLayout;
        this.contentLayout = contentLayout;
        this.supportUsLayout = supportUsLayout;
    }
}
