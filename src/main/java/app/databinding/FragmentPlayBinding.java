/*
 * Gives binding code typed access to the play screen's answer buttons, texts, guidelines, layouts
 * and timer bar, each passed in once and fixed as a final field.
 */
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
 * Base for the quiz question screen binding. It holds view references plus the PlayViewModel variable, which
 * subclasses set through setViewModel.
 */
public abstract class FragmentPlayBinding extends ViewDataBinding {

    /**
     * The four choice buttons are separate fields, not an array, so code that handles a choice by
     * its index must map 1 to 4 onto these fields itself.
     */
    public final MaterialButton choice4Button;
    public final Guideline lessonVerticalGuideline;
    public final MaterialButton nextButton;

    public final MaterialButton lessonButton;
    public final Guideline lessonEndGuideline;
    public final MaterialButton choice3Button;
    public final ConstraintLayout choicesLayout;
    public final MaterialButton choice1Button;

    public final ProgressBar timerProgressBar;
    public final Guideline lessonStartGuideline;

    public final MaterialButton choice2Button;
    public final TextView addScoreTextView;
    public final ConstraintLayout levelThemeLayout;
    public final TextView questionTextView;

    /**
     * Starts null and stays null until setViewModel runs; setViewModel also accepts null, so
     * readers must check for null.
     */
    protected PlayViewModel viewModel;

    /**
     * The views come in alphabetical order of their field names, not the order the fields are
     * declared in. Several share a type (four buttons, three guidelines), so a swapped argument
     * still compiles.
     */
    protected FragmentPlayBinding(
            Object bindingComponent, View root, int localFieldCount, TextView addScoreTextView, MaterialButton choice1Button, MaterialButton choice2Button,
            MaterialButton choice3Button, MaterialButton choice4Button, ConstraintLayout choicesLayout, MaterialButton lessonButton, Guideline lessonEndGuideline,
            Guideline lessonStartGuideline, Guideline lessonVerticalGuideline, ConstraintLayout levelThemeLayout, MaterialButton nextButton, TextView questionTextView,
            ProgressBar timerProgressBar) {
        super(bindingComponent, root, localFieldCount);
        this.addScoreTextView = addScoreTextView;
        this.choice1Button = choice1Button;
        this.choice2Button = choice2Button;
        this.choice3Button = choice3Button;
        this.choice4Button = choice4Button;
        this.choicesLayout = choicesLayout;
        this.lessonButton = lessonButton;
        this.lessonEndGuideline = lessonEndGuideline;
        this.lessonStartGuideline = lessonStartGuideline;
        this.lessonVerticalGuideline = lessonVerticalGuideline;
        this.levelThemeLayout = levelThemeLayout;
        this.nextButton = nextButton;
        this.questionTextView = questionTextView;
        this.timerProgressBar = timerProgressBar;
    }

    /**
     * Implementations store the model in viewModel and must also handle null.
     */
    public abstract void setViewModel(@Nullable PlayViewModel viewModel);
}
