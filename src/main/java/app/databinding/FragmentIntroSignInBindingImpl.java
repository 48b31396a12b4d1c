/*
 * Keeps the sign-in slide's button and tertiary text in step with an IntroSignInViewModel.
 * setViewModel, or setVariable with id 32, registers the model as observed local field 0 and marks
 * it dirty. onFieldChange turns reported property changes into dirty bits. A later rebind runs
 * executeBindings, which takes and clears the bits under the lock and then writes both views. Any
 * set bit rereads both values, so the two views are always written together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvovik.topislamicquiz.R;

import app.intro.signin.IntroSignInViewModel;

/**
 * Binds the sign-in slide to an IntroSignInViewModel: once signed in, the action button is hidden and
 * the tertiary text shows the user's name.
 */
public class FragmentIntroSignInBindingImpl extends FragmentIntroSignInBinding {
    /**
     * Views with ids but no bound expressions go to slots 3 to 6 of the bindings array. The
     * constructor reads the root from slot 0, signInButton from 1 and tertiaryText from 2.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    // bit 0: view model, bit 1: signed-in state, bit 2: initial binding
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_image_view, 3);
        sViewsWithIds.put(R.id.title_text_view, 4);
        sViewsWithIds.put(R.id.description_text_view, 5);
        sViewsWithIds.put(R.id.secondary_text_view, 6);
    }

    public FragmentIntroSignInBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the bindings array size, one slot for each index from 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentIntroSignInBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 1 means one observed object: the view model at local id 0.
        super(bindingComponent, root, 1, (ImageView) bindings[3], (TextView) bindings[4],
                (Button) bindings[1], (TextView) bindings[5], (TextView) bindings[6],
                (TextView) bindings[2]);
        this.signInButton.setTag(null);
        this.tertiaryText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the initial -1 with bit 2 alone. With no view model set yet, the
        // first pass leaves signedIn false and userName null, so the button shows and the text is
        // null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned, not ORed, because bit 2 alone already makes executeBindings
            // read and write everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (32 == variableId) {
            setViewModel((IntroSignInViewModel) variable);
            return true;
        }
        // Any id other than 32 is rejected, and false tells the caller the variable was not
        // handled here.
        return false;
    }

    @Override
    public void setViewModel(IntroSignInViewModel viewModel) {
        // Registering at local id 0 routes the model's property changes to onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is a change of the whole view model and 29 the signed-in state.
        if (localFieldId != 0 || (fieldId != 0 && fieldId != 29)) {
            // Returning false reports the change as unhandled, so it sets no bit and asks for no
            // rebind.
            return false;
        }
        synchronized (this) {
            // For example, fieldId 29 sets 0x2 and fieldId 0 sets 0x1. Either bit passes the 0x7
            // mask in executeBindings.
            mDirtyFlags |= fieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change reported while the views are being written
            // lands in mDirtyFlags for the next pass.
            mDirtyFlags = 0L;
        }
        IntroSignInViewModel viewModel = this.viewModel;
        boolean signedIn = false;
        String userName = null;
        // A null view model keeps the defaults: false and null.
        if ((dirtyFlags & 0x7L) != 0L && viewModel != null) {
            signedIn = viewModel.isSignedIn();
            userName = viewModel.getUserName();
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // GONE also removes the button's space from the layout.
            this.signInButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(this.tertiaryText, userName);
        }
    }
}
