/*
 * Binds the purchase screen to a PremiumViewModel, covering the buy button's enabled state, text
 * and click action and a progress bar shown while an upgrade runs. Property changes from the
 * observed model reach onFieldChange, which sets one bit per property id. executeBindings then
 * takes and clears the bits under the lock and updates only the views whose masks match, with bit
 * 16 standing for a full rebind. The single click listener forwards taps to onBuyClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvovik.topislamicquiz.R;

import app.callback.BindingClickListener;
import app.premium.PremiumViewModel;

public class PurchaseBinding extends PurchaseBaseBinding implements BindingClickListener.ClickListener {
    /**
     * Maps ids of views without expressions to slots 3 to 7; the buy button (slot 1) and the
     * progress bar (slot 2) are found through layout tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback29;
    private long mDirtyFlags;
    private final ProgressBar mboundView2;
    private final ConstraintLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.additional_access_linear_layout, 4);
        sViewsWithIds.put(R.id.additional_access_text_view, 5);
        sViewsWithIds.put(R.id.support_us_linear_layout, 6);
        sViewsWithIds.put(R.id.buy_relative_layout, 7);
    }

    public PurchaseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives the single observable slot that setViewModel fills as slot 0.
        super(bindingComponent, root, 1, (LinearLayout) bindings[4],
                (TextView) bindings[5], (Button) bindings[1],
                (ConstraintLayout) bindings[7], (LinearLayout) bindings[3], (LinearLayout) bindings[6]);
        this.mDirtyFlags = -1;
        this.buyButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // onClick does not check the id 1 given here and treats any click as a buy.
        this.mCallback29 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Bit 16 is the full rebind, because every mask tested in executeBindings() includes it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PremiumViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Property ids map to bits: 0 to 1, 2 to 2, 3 to 4 and 1 to 8. Any other id returns false and
     * requests no rebind.
     */
    private boolean onChangeViewModel(PremiumViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 1) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int progressVisibility = 0;
        boolean upgradeLaunched = false;
        String buyButtonText = null;
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and causes another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PremiumViewModel viewModel = this.viewModel;
        boolean buyAvailable = false;
        // 31 covers bits 1 to 16, so nothing is read when no flag is set.
        if ((31 & dirtyFlags) != 0) {
            // Mask 19 = 16 + 2 + 1 refreshes buy availability, held in buyAvailable, on rebind,
            // on a new view model or on property 2. With no view model the button is disabled.
            if ((dirtyFlags & 19) != 0) {
                if (viewModel != null) {
                    buyAvailable = viewModel.getBuyAvailable();
                }
            }
            // 29 = 16 + 8 + 4 + 1, so property 3 or property 1 makes the code re-read
            // upgradeLaunched; with no view model it stays false.
            if ((dirtyFlags & 29) != 0) {
                if (viewModel != null) {
                    upgradeLaunched = viewModel.getUpgradeLaunched();
                }
                if ((dirtyFlags & 21) != 0) {
                    if (upgradeLaunched) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                // When no upgrade is running, this sets bit 128, which the later block needs
                // before it fetches the button text.
                if ((dirtyFlags & 29) != 0) {
                    if (upgradeLaunched) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                // The progress bar is gone unless an upgrade is launched.
                if ((dirtyFlags & 21) != 0) {
                    progressVisibility = View.GONE;
                    if (upgradeLaunched) {
                        progressVisibility = View.VISIBLE;
                    }
                }
            }
        }
        // The button text is only read while no upgrade is running
        if ((dirtyFlags & 128) != 0) {
            if (viewModel != null) {
                buyButtonText = viewModel.getButtonText();
            }
        }
        // A running upgrade blanks the text. For example, if property 1 changes while
        // upgradeLaunched is false, bit 8 matches 29, bit 128 is set and getButtonText() supplies
        // the text.
        if ((dirtyFlags & 29) != 0) {
            if (upgradeLaunched) {
                buyButtonText = "";
            }
        }
        if ((dirtyFlags & 19) != 0) {
            this.buyButton.setEnabled(buyAvailable);
        }
        // Attached only on a full rebind; property changes leave the listener in place.
        if ((dirtyFlags & 16) != 0) {
            this.buyButton.setOnClickListener(this.mCallback29);
        }
        if ((dirtyFlags & 29) != 0) {
            TextViewBindingAdapter.setText(this.buyButton, buyButtonText);
        }
        // 21 = 16 + 4 + 1, so a change to property 1 alone updates the button text but leaves the
        // progress bar untouched.
        if (!((dirtyFlags & 21) == 0)) {
            this.mboundView2.setVisibility(progressVisibility);
        }
    }

    @Override
    public void setViewModel(PremiumViewModel ViewModel) {
        // Registering slot 0 drops the observer on the previous model, so only the new model's
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 32 is the variable id that setVariable accepts.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // With no view model the click is dropped.
        PremiumViewModel androidxDatabindingViewDataBindingSafeUnboxObservable = this.viewModel;
        if (androidxDatabindingViewDataBindingSafeUnboxObservable != null) {
            androidxDatabindingViewDataBindingSafeUnboxObservable.onBuyClicked();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (32 == variableId) {
            setViewModel((PremiumViewModel) variable);
            return true;
        }
        return false;
    }
}
