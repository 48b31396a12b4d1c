/*
 * Declares the quiz game screen's views as public final non-null fields: four answer buttons in a
 * choices layout, level, theme, player name, question and timer texts, a timer progress bar, a
 * lesson image between two guidelines, and a next button. A concrete subclass resolves these views
 * from its inflated layout and passes them in once through the protected constructor. No variable
 * or abstract setter is declared here, so anything shown on the screen is set on these fields
 * directly by whoever holds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GameBaseBinding extends ViewDataBinding {

    public final @NonNull Button choice1Button;
    public final @NonNull Button choice2Button;
    public final @NonNull Button choice3Button;
    public final @NonNull Button choice4Button;
    public final @NonNull ConstraintLayout choicesLayout;
    public final @NonNull Guideline lessonEndGuideline;
    public final @NonNull ImageView lessonImage;
    public final @NonNull Guideline lessonStartGuideline;
    public final @NonNull TextView levelText;
    public final @NonNull ConstraintLayout levelThemeLayout;
    public final @NonNull Button nextButton;
    public final @NonNull TextView playerNameText;
    public final @NonNull TextView questionText;
    public final @NonNull TextView themeText;
    public final @NonNull ProgressBar timerProgress;
    public final @NonNull TextView timerText;

    /**
     * The parameters must be given in exactly this order. Swapping two views of the same type,
     * such as the two guidelines or any of the four buttons, would compile but store the wrong
     * view in a field.
     */
    protected GameBaseBinding(
            final @NonNull Object bindingComponent,
            final @NonNull View root,
            final int localFieldCount,
            final @NonNull Button choice1Button, final @NonNull Button choice2Button, final @NonNull Button choice3Button, final @NonNull Button choice4Button, final @NonNull ConstraintLayout choicesLayout, final @NonNull Guideline lessonEndGuideline, final @NonNull ImageView lessonImage, final @NonNull Guideline lessonStartGuideline, final @NonNull TextView levelText, final @NonNull ConstraintLayout levelThemeLayout, final @NonNull Button nextButton, final @NonNull TextView playerNameText, final @NonNull TextView questionText, final @NonNull TextView themeText, final @NonNull ProgressBar timerProgress, final @NonNull TextView timerText
    ) {
        // localFieldCount is handed to ViewDataBinding, which sizes its table of observed objects
        // from it; a subclass with no variables passes 0.
        super(bindingComponent, root, localFieldCount
        );
        this.choice1Button = choice1Button;
        this.choice2Button = choice2Button;
        this.choice3Button = choice3Button;
        this.choice4Button = choice4Button;
        this.choicesLayout = choicesLayout;
        this.lessonEndGuideline = lessonEndGuideline;
        this.lessonImage = lessonImage;
        this.lessonStartGuideline = lessonStartGuideline;
        this.levelText = levelText;
        this.levelThemeLayout = levelThemeLayout;
        this.nextButton = nextButton;
        this.playerNameText = playerNameText;
        this.questionText = questionText;
        this.themeText = themeText;
        this.timerProgress = timerProgress;
        this.timerText = timerText;
    }
}
