/*
 * Holds the sign-in intro screen's image, title, button and three text views, assigned once by the
 * constructor after the ViewDataBinding base is built; the constructor takes them in a different
 * order from the field declarations.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.intro.signin.IntroSignInViewModel;

/**
 * Base binding that holds the content screen views and an IntroSignInViewModel. The view model is only
 * stored here; setting it is left to the subclass.
 */
public abstract class FragmentIntroSignInBinding extends ViewDataBinding {
    public final Button signInButton;
    public final ImageView appImage;
    public final TextView descriptionText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    public final TextView titleText;
    protected IntroSignInViewModel viewModel;

    public abstract void setViewModel(IntroSignInViewModel introSignInViewModel);

    /**
     * Four TextViews are passed by position, so two swapped ones still compile but land in the
     * wrong field; appImage comes first, before titleText.
     */
    protected FragmentIntroSignInBinding(Object bindingComponent, View root, int localFieldCount, ImageView appImage, TextView titleText, Button signInButton, TextView descriptionText, TextView secondaryText, TextView tertiaryText) {
        super(bindingComponent, root, localFieldCount);
        this.appImage = appImage;
        this.titleText = titleText;
        this.signInButton = signInButton;
        this.descriptionText = descriptionText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }
}
