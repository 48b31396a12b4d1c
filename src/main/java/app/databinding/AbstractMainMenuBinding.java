package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.play.PlayViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Base for the main menu binding. It holds view references plus the PlayViewModel variable, which
 * subclasses set through setViewModel.
 */
public abstract class AbstractMainMenuBinding extends ViewDataBinding {

    public final MaterialButton aboutButton;
    public final Guideline bottomGuideline;
    public final MaterialButton backButton;

    public final MaterialButton exitButton;
    public final Guideline topGuideline;
    public final MaterialButton languagesButton;
    public final ConstraintLayout menuLayout;
    public final MaterialButton playButton;

    public final ProgressBar loadingProgressBar;
    public final Guideline middleGuideline;

    public final MaterialButton settingsButton;
    public final TextView titleTextView;
    public final ConstraintLayout contentLayout;
    public final TextView versionTextView;

    /**
     * The constructor leaves this null, and it stays null until setViewModel is called.
     */
    protected PlayViewModel viewModel;

    /**
     * Parameter order differs from the field declaration order. Six MaterialButtons, three
     * Guidelines, two ConstraintLayouts and two TextViews share types, so a misplaced argument
     * compiles and wires the wrong view.
     */
    protected AbstractMainMenuBinding(
            Object bindingComponent, View root, int localFieldCount, TextView titleTextView, MaterialButton playButton, MaterialButton settingsButton,
            MaterialButton languagesButton, MaterialButton aboutButton, ConstraintLayout menuLayout, MaterialButton exitButton, Guideline topGuideline,
            Guideline middleGuideline, Guideline bottomGuideline, ConstraintLayout contentLayout, MaterialButton backButton, TextView versionTextView,
            ProgressBar loadingProgressBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleTextView = titleTextView;
        this.playButton = playButton;
        this.settingsButton = settingsButton;
        this.languagesButton = languagesButton;
        this.aboutButton = aboutButton;
        this.menuLayout = menuLayout;
        this.exitButton = exitButton;
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.bottomGuideline = bottomGuideline;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.versionTextView = versionTextView;
        this.loadingProgressBar = loadingProgressBar;
    }

    public abstract void setViewModel(@Nullable PlayViewModel viewModel);
}
