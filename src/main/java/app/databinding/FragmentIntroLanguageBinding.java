/*
 * Holds non-null references to the intro language screen's views as public final fields. A
 * subclass fills them once through the protected constructor. Binding the view model is left to
 * setItem, the only abstract method declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.intro.language.IntroLanguageViewModel;

/**
 * Base for the intro language screen with the app name, an icon and three checkable options, bound to an
 * IntroLanguageViewModel.
 */
public abstract class FragmentIntroLanguageBinding extends ViewDataBinding {

    /**
     * Protected so a concrete binding can store the view model passed to setItem and read it
     * later; it stays null until a subclass assigns it.
     */
    protected IntroLanguageViewModel item;
    public final @NonNull TextView appNameTextView;
    public final @NonNull ImageView iconImage;
    public final @NonNull CheckedTextView option1Check;
    public final @NonNull CheckedTextView option2Check;
    public final @NonNull CheckedTextView option3Check;
    public final @NonNull ConstraintLayout languagesLayout;
    public final @NonNull TextView producedTextView;

    /**
     * Each view argument is stored in the field of the same name, so callers must pass them in
     * declared order; three CheckedTextView arguments in a row would compile in any order but wire
     * the wrong option.
     */
    protected FragmentIntroLanguageBinding(
            final @NonNull Object bindingComponent,
            final @NonNull View root,
            final int localFieldCount,
            final @NonNull TextView appNameTextView, final @NonNull ImageView iconImage, final @NonNull CheckedTextView option1Check, final @NonNull CheckedTextView option2Check, final @NonNull CheckedTextView option3Check, final @NonNull ConstraintLayout languagesLayout, final @NonNull TextView producedTextView
    ) {
        // localFieldCount goes straight to ViewDataBinding and sets how many observable objects
        // this binding can register.
        super(bindingComponent, root, localFieldCount
        );
        this.appNameTextView = appNameTextView;
        this.iconImage = iconImage;
        this.option1Check = option1Check;
        this.option2Check = option2Check;
        this.option3Check = option3Check;
        this.languagesLayout = languagesLayout;
        this.producedTextView = producedTextView;
    }

    /**
     * The annotation permits null, so implementations receive either a view model or nothing to
     * bind.
     */
    public abstract void setItem(final @Nullable IntroLanguageViewModel Item);
}
