/*
 * Base binding for the quiz layout. It holds fourteen views as public final fields and the view
 * model as a protected field, which a subclass assigns in setViewModel and reads when binding
 * values and handling taps. The views and the local field count are passed once through the
 * constructor, and the count goes on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import app.quiz.themes.ThemesQuizViewModel;

public abstract class QuizContentBinding extends ViewDataBinding {
    public final MaterialButton choice1Button;

    public final MaterialButton choice2Button;

    public final MaterialButton choice3Button;

    public final MaterialButton choice4Button;

    public final ConstraintLayout choicesLayout;

    public final Guideline explicationGuideline;

    public final MaterialButton explicationButton;

    public final Guideline lessonEndGuideline;

    public final Guideline lessonStartGuideline;

    public final ConstraintLayout levelThemeLayout;

    public final MaterialButton nextButton;

    public final TextView questionText;

    public final TextView scorePlusTextView;

    /**
     * Starts null and stays so until setViewModel runs, so every subclass read of it must allow
     * for null.
     */
    protected ThemesQuizViewModel viewModel;

    public final ProgressBar timerProgressBar;

    /**
     * Views are assigned in parameter order, so a subclass must pass its array slots in exactly
     * this order. QuizBinding passes 1 as the local field count, for the view model.
     */
    protected QuizContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton choice1Button, MaterialButton choice2Button, MaterialButton choice3Button,
        MaterialButton choice4Button, ConstraintLayout choicesLayout,
        Guideline explicationGuideline, MaterialButton explicationButton,
        Guideline lessonEndGuideline, Guideline lessonStartGuideline,
        ConstraintLayout levelThemeLayout, MaterialButton nextButton, TextView questionText,
        TextView scorePlusTextView, ProgressBar timerProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.choice1Button = choice1Button;
        this.choice2Button = choice2Button;
        this.choice3Button = choice3Button;
        this.choice4Button = choice4Button;
        this.choicesLayout = choicesLayout;
        this.explicationGuideline = explicationGuideline;
        this.explicationButton = explicationButton;
        this.lessonEndGuideline = lessonEndGuideline;
        this.lessonStartGuideline = lessonStartGuideline;
        this.levelThemeLayout = levelThemeLayout;
        this.nextButton = nextButton;
        this.questionText = questionText;
        this.scorePlusTextView = scorePlusTextView;
        this.timerProgressBar = timerProgressBar;
    }

    /**
     * QuizBinding's version registers the model for change events, marks all values dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(ThemesQuizViewModel viewModel);
}
