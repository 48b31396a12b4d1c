/*
 * Binds a quiz screen's views to a ThemesQuizViewModel. The view model is registered as local
 * field 0, and its property changes arrive in onFieldChange, which sets bits in mDirtyFlags and
 * lets a rebind follow. executeBindings then snapshots and clears the flags, reads only the values
 * whose masks meet the snapshot, and writes only the matching views. Taps on the four choice
 * buttons, the explication button and the next button reach onClick through BindingClickListener
 * with source ids 1 to 6, which call view model actions. After construction every read and write
 * of mDirtyFlags happens inside synchronized(this).
 */
package app.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import app.quiz.themes.ThemesQuizViewModel;
import app.callback.BindingClickListener;
import app.quiz.Choice;
import app.quiz.Question;

import java.util.List;

public class QuizBinding extends QuizContentBinding implements BindingClickListener.ClickListener {

    /**
     * Maps view ids to slots in the array mapBindings fills. Slots 13 to 18 are then cast in the
     * constructor, for example slot 15 to choicesLayout and slot 18 to explicationGuideline, so an
     * id, its slot and its cast must change together.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.level_theme_constraint_layout, 13);
        VIEWS_WITH_IDS.put(R.id.score_plus_text_view, 14);
        VIEWS_WITH_IDS.put(R.id.choices_constraint_layout, 15);
        VIEWS_WITH_IDS.put(R.id.lesson_start_horizontal_guideline, 16);
        VIEWS_WITH_IDS.put(R.id.lesson_end_horizontal_guideline, 17);
        VIEWS_WITH_IDS.put(R.id.explication_vertical_50_guideline, 18);
    }
    /**
     * Views kept only here, by array slot: executeBindings writes the reading progress bar (10),
     * the theme label (2), the score label (3) and the level label (4), and slot 0 is the root.
     */
    private final ConstraintLayout mboundView0;
    private final ProgressBar mboundView10;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // listeners
    private final View.OnClickListener mCallback31;
    /**
     * Each listener wraps this with a source id that onClick switches on, and the numbers in the
     * names do not follow the ids: mCallback28 is 1 (choice 1), mCallback29 is 2, mCallback30 is
     * 3, mCallback32 is 4, mCallback31 is 5 (explication) and mCallback33 is 6 (next).
     */
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback32;
    private final View.OnClickListener mCallback30;
    private final View.OnClickListener mCallback33;
    private final View.OnClickListener mCallback29;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x200.
     */
    private long mDirtyFlags = -1;

    public QuizBinding(DataBindingComponent bindingComponent, View root) {

        // mapBindings fills a 19-slot array, indexes 0 to 18, which the private constructor
        // unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, VIEWS_WITH_IDS));
    }

    private QuizBinding(DataBindingComponent bindingComponent, View root, Object[] list) {

        // One local field, index 0, the view model; onFieldChange only handles index 0.
        super(bindingComponent, root, 1
            , (MaterialButton) list[6]
            , (MaterialButton) list[7]
            , (MaterialButton) list[8]
            , (MaterialButton) list[9]
            , (ConstraintLayout) list[15]
            , (Guideline) list[18]
            , (MaterialButton) list[11]
            , (Guideline) list[17]
            , (Guideline) list[16]
            , (ConstraintLayout) list[13]
            , (MaterialButton) list[12]
            , (TextView) list[5]
            , (TextView) list[14]
            , (ProgressBar) list[1]
        );

        // Each view reached through the array has its tag cleared, and the root then gets this
        // binding as its tag through setRootTag.
        this.choice1Button.setTag(null);
        this.choice2Button.setTag(null);
        this.choice3Button.setTag(null);
        this.choice4Button.setTag(null);
        this.explicationButton.setTag(null);

        this.mboundView0 = (ConstraintLayout) list[0];
        this.mboundView0.setTag(null);

        this.mboundView10 = (ProgressBar) list[10];
        this.mboundView10.setTag(null);

        this.mboundView2 = (TextView) list[2];
        this.mboundView2.setTag(null);

        this.mboundView3 = (TextView) list[3];
        this.mboundView3.setTag(null);

        this.mboundView4 = (TextView) list[4];
        this.mboundView4.setTag(null);

        this.nextButton.setTag(null);
        this.questionText.setTag(null);
        this.timerProgressBar.setTag(null);

        setRootTag(root);
        // listeners
        mCallback31 = new BindingClickListener(this, 5);
        // The listeners must exist before invalidateAll, because the first full rebind attaches
        // mCallback31 and mCallback33 and passes the choice listeners to the buttons.
        mCallback28 = new BindingClickListener(this, 1);
        mCallback32 = new BindingClickListener(this, 4);
        mCallback30 = new BindingClickListener(this, 3);
        mCallback33 = new BindingClickListener(this, 6);
        mCallback29 = new BindingClickListener(this, 2);
        // Runs last, so the requested full rebind finds every field and listener already assigned.
        invalidateAll();
    }

    /**
     * fieldId picks one dirty bit, and executeBindings() reads each bit as one view group: 0x2 timer
     * progress, 0x4 timer color, 0x8 score, 0x10 question, 0x20 choices, 0x40 reading duration, 0x80
     * remaining reading time, 0x100 next text. Any other id returns false and changes nothing.
     */
    private boolean onChangeViewModel(ThemesQuizViewModel themesQuizViewModel, int fieldId) {

        // Id 0 sets 0x1, and 0x1 is part of every mask in executeBindings(), so it rebinds every group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Unlisted ids leave mDirtyFlags untouched, and the false result reports that no rebind is
        // needed.
        return false;
    }

    /**
     * updateRegistration moves local field 0's change listening from the old model to the new one,
     * so only the current model's changes reach onFieldChange; notifyPropertyChanged uses 32, the
     * same id setVariable accepts.
     */
    @Override
    public void setViewModel(ThemesQuizViewModel viewModel) {
        // Setting 0x1 after the swap makes the next executeBindings() read every value from the new model.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }


    /**
     * Used by the constructor and by any caller that wants every view redrawn, and
     * hasPendingBindings stays true until the next executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bits are replaced by the full-rebind bit, which
            // every mask in executeBindings() includes.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares one local field, so only id 0, the view model registered in
        // setViewModel, is handled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ThemesQuizViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // For sources 1 to 4 the switch breaks only when viewModel and the chosen entry are both
        // non-null, and any null on the way returns without answering. Example: source 3, from
        // choice3Button, reads index 2 of getChoices().
        ThemesQuizViewModel viewModel;
        Choice choice;
        switch (sourceId) {
            case 1 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    List<Choice> choices = viewModel.getChoices();
                    if (choices != null) {
                        choice = choices.get(0);
                        if (choice != null) {
                            break;
                        }
                        return;
                    }
                }
                return;
            case 2 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    List<Choice> choices = viewModel.getChoices();
                    if (choices != null) {
                        choice = choices.get(1);
                        if (choice != null) {
                            break;
                        }
                        return;
                    }
                }
                return;
            case 3 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    List<Choice> choices = viewModel.getChoices();
                    if (choices != null) {
                        choice = choices.get(2);
                        if (choice != null) {
                            break;
                        }
                        return;
                    }
                }
                return;
            case 4 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    List<Choice> choices = viewModel.getChoices();
                    if (choices != null) {
                        choice = choices.get(3);
                        if (choice != null) {
                            break;
                        }
                        return;
                    }
                }
                return;
            // Sources 5 and 6 come from explicationButton and nextButton and need only a non-null
            // view model.
            case 5 :
                {
                    ThemesQuizViewModel viewModel1 = this.viewModel;
                    if (viewModel1 != null) {
                        viewModel1.showLesson();
                    }
                    return;
                }
            case 6 :
                {
                    ThemesQuizViewModel viewModel1 = this.viewModel;
                    if (viewModel1 != null) {
                        viewModel1.nextQuestionOrFinish();
                    }
                    return;
                }
            // Any other source id is ignored.
            default :
                return;
        }
        // Sources 1 to 4 answer with the text of the tapped choice.
        viewModel.answerQuestion(choice.getText());
    }

    @Override
    protected void executeBindings() {

        // Copying the flags and zeroing them in one locked step means a change that lands while
        // the views are written sets new bits, and a later pass handles it.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every value in this pass comes from the same model.
        ThemesQuizViewModel viewModel = this.viewModel;
        // Each value below gets a default (null, 0 or false) when its mask misses the snapshot.
        // Every write block further down tests the same mask as its read, so a default is never
        // written over a view that was not flagged.
        int levelColor;
        int themeColor;
        int choice2TextColor;
        int choice2Visibility;
        int choice4BackgroundColor;
        int choice3BackgroundColor;
        int timerProgress;
        String levelName;
        String scoreText;
        int progressVisibility;
        int progress;
        String textNext;
        int questionDuration;
        String themeName;
        String currentQuestionText;
        boolean choice3Clickable;
        int choice2BackgroundColor;
        boolean choice2Clickable;
        int choice1TextColor;
        String choice1Text;
        int choice1Visibility;
        int choice4TextColor;
        int choice3TextColor;
        String choice3Text;
        String choice2Text;
        int choice4Visibility;
        Integer timerColor;
        int choice1BackgroundColor;
        String choice4Text;
        boolean choice4Clickable;
        int choice3Visibility;
        boolean choice1Clickable;

        // 0x3ff covers bits 0x1 to 0x200, which are every bit a change, setViewModel or
        // invalidateAll can set, so an empty snapshot skips all reads.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Example: a snapshot of 0x2 alone passes 0x203 here, so getTimeLeft is read, but it
            // fails 0x201 below, so level and theme stay unread and their labels stay untouched.
            if ((dirtyFlags & 0x203L) != 0 && viewModel != null) {
                timerProgress = viewModel.getTimeLeft();
            } else {
                timerProgress = 0;
            }
            if ((dirtyFlags & 0x201L) != 0) {
                Level level;
                Theme theme;
                if (viewModel != null) {
                    level = viewModel.getLevel();
                    theme = viewModel.getTheme();
                } else {
                    level = null;
                    theme = null;
                }
                // A missing level or theme gives a null name and color 0, and those are still
                // written, because the labels' write block uses this same mask.
                if (level != null) {
                    levelColor = level.getColor();
                    levelName = level.getName();
                } else {
                    levelName = null;
                    levelColor = 0;
                }
                if (theme != null) {
                    themeColor = theme.getColor();
                    themeName = theme.getName();
                } else {
                    themeName = null;
                    themeColor = 0;
                }
            } else {
                levelName = null;
                themeName = null;
                levelColor = 0;
                themeColor = 0;
            }
            // timerColor stays nullable here, and safeUnbox at the tint write turns null into 0.
            if ((dirtyFlags & 0x205L) != 0 && viewModel != null) {
                timerColor = viewModel.getProgressColor();
            } else {
                timerColor = null;
            }
            if ((dirtyFlags & 0x211L) != 0) {
                Question question;
                if (viewModel != null) {
                    question = viewModel.getCurrentQuestion();
                } else {
                    question = null;
                }
                if (question != null) {
                    currentQuestionText = question.getQuestionText();
                } else {
                    currentQuestionText = null;
                }
            } else {
                currentQuestionText = null;
            }
            // A null model counts as not last, so the button shows R.string.next, and only
            // isLastQuestion() returning true switches it to R.string.finish.
            long nextFlags = dirtyFlags & 0x301L;
            if (nextFlags != 0) {
                boolean viewModelIsLastQuestion;
                if (viewModel != null) {
                    viewModelIsLastQuestion = viewModel.isLastQuestion();
                } else {
                    viewModelIsLastQuestion = false;
                }
                if (nextFlags != 0) {
                    dirtyFlags |= viewModelIsLastQuestion ? 0x800L : 0x400L;
                }
                textNext = nextButton.getResources().getString((viewModelIsLastQuestion)
                    ? R.string.finish
                    : R.string.next);
            } else {
                textNext = null;
            }
            // A null model gives a duration of 0, which becomes the reading bar's max.
            if ((dirtyFlags & 0x241L) != 0 && viewModel != null) {
                questionDuration = viewModel.getQuestionDuration();
            } else {
                questionDuration = 0;
            }
            // Example: a score of 7 gives the R.string.score text followed by " : 7", and a null
            // model shows 0.
            if ((dirtyFlags & 0x209L) != 0) {
                int score = viewModel != null ? viewModel.getScore() : 0;
                scoreText = mboundView3.getResources().getString(R.string.score) + " : " + score;
            } else {
                scoreText = null;
            }
            // Example: remaining time 3 gives VISIBLE, while 0 or a negative value gives
            // INVISIBLE, which hides the bar but keeps its space in the layout. A null model
            // counts as 0.
            long progressFlags = dirtyFlags & 0x281L;
            if (progressFlags != 0) {
                if (viewModel != null) {
                    progress = viewModel.getRemainingTime();
                } else {
                    progress = 0;
                }
                boolean remainingTimeGreaterThanZero = progress > 0;
                if (progressFlags != 0) {
                    if (remainingTimeGreaterThanZero) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                progressVisibility = remainingTimeGreaterThanZero ? View.VISIBLE : View.INVISIBLE;
            } else {
                progressVisibility = 0;
                progress = 0;
            }
            // A non-null list is read at indexes 0 to 3, so it must hold at least four entries. A
            // null list or entry leaves that button with null text, color 0, visibility 0
            // (View.VISIBLE) and not clickable.
            if ((dirtyFlags & 0x221L) != 0) {
                List<Choice> choices;
                if (viewModel != null) {
                    choices = viewModel.getChoices();
                } else {
                    choices = null;
                }
                Choice choice2;
                Choice choice1;
                Choice choice4;
                Choice choice3;
                if (choices != null) {
                    choice2 = choices.get(1);
                    choice1 = choices.get(0);
                    choice4 = choices.get(3);
                    choice3 = choices.get(2);
                } else {
                    choice3 = null;
                    choice2 = null;
                    choice4 = null;
                    choice1 = null;
                }
                if (choice2 != null) {
                    choice2TextColor = choice2.getTextColor();
                    choice2Text = choice2.getText();
                    choice2BackgroundColor = choice2.getBackgroundColor();
                    choice2Clickable = choice2.isClickable();
                    choice2Visibility = choice2.getVisibility();
                } else {
                    choice2Text = null;
                    choice2TextColor = 0;
                    choice2Visibility = 0;
                    choice2BackgroundColor = 0;
                    choice2Clickable = false;
                }
                if (choice1 != null) {
                    choice1TextColor = choice1.getTextColor();
                    choice1Text = choice1.getText();
                    choice1Clickable = choice1.isClickable();
                    choice1Visibility = choice1.getVisibility();
                    choice1BackgroundColor = choice1.getBackgroundColor();
                } else {
                    choice1Text = null;
                    choice1BackgroundColor = 0;
                    choice1TextColor = 0;
                    choice1Clickable = false;
                    choice1Visibility = 0;
                }
                if (choice4 != null) {
                    choice4Text = choice4.getText();
                    choice4Clickable = choice4.isClickable();
                    choice4BackgroundColor = choice4.getBackgroundColor();
                    choice4TextColor = choice4.getTextColor();
                    choice4Visibility = choice4.getVisibility();
                } else {
                    choice4Text = null;
                    choice4Visibility = 0;
                    choice4Clickable = false;
                    choice4BackgroundColor = 0;
                    choice4TextColor = 0;
                }
                if (choice3 != null) {
                    choice3BackgroundColor = choice3.getBackgroundColor();
                    choice3Clickable = choice3.isClickable();
                    choice3TextColor = choice3.getTextColor();
                    choice3Text = choice3.getText();
                    choice3Visibility = choice3.getVisibility();
                } else {
                    choice3Text = null;
                    choice3Clickable = false;
                    choice3TextColor = 0;
                    choice3BackgroundColor = 0;
                    choice3Visibility = 0;
                }
            } else {
                choice1Text = null;
                choice3Text = null;
                choice2Text = null;
                choice4Text = null;
                choice1Clickable = false;
                choice2TextColor = 0;
                choice3Visibility = 0;
                choice1Visibility = 0;
                choice2Visibility = 0;
                choice3Clickable = false;
                choice3TextColor = 0;
                choice1TextColor = 0;
                choice2Clickable = false;
                choice1BackgroundColor = 0;
                choice3BackgroundColor = 0;
                choice4Clickable = false;
                choice4TextColor = 0;
                choice2BackgroundColor = 0;
                choice4Visibility = 0;
                choice4BackgroundColor = 0;
            }
        } else {
            choice1Text = null;
            choice3Text = null;
            choice2Text = null;
            choice4Text = null;
            timerColor = null;
            themeName = null;
            levelName = null;
            scoreText = null;
            textNext = null;
            currentQuestionText = null;
            choice1Clickable = false;
            choice2TextColor = 0;
            choice3Visibility = 0;
            choice1Visibility = 0;
            choice2Visibility = 0;
            choice3Clickable = false;
            choice3TextColor = 0;
            choice1TextColor = 0;
            choice2Clickable = false;
            choice1BackgroundColor = 0;
            choice3BackgroundColor = 0;
            levelColor = 0;
            themeColor = 0;
            choice4Clickable = false;
            choice4TextColor = 0;
            choice2BackgroundColor = 0;
            choice4Visibility = 0;
            choice4BackgroundColor = 0;
            questionDuration = 0;
            progress = 0;
            progressVisibility = 0;
            timerProgress = 0;
        }
        if ((0x221L & dirtyFlags) != 0) {
            // Background tints are set only on API 21 (LOLLIPOP) or later, and the visibility,
            // text, text color and click wiring below run on every level.
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.choice1Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice1BackgroundColor));
                this.choice2Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice2BackgroundColor));
                this.choice3Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice3BackgroundColor));
                this.choice4Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice4BackgroundColor));
            }
            this.choice1Button.setVisibility(choice1Visibility);
            TextViewBindingAdapter.setText(this.choice1Button, choice1Text);
            this.choice1Button.setTextColor(choice1TextColor);
            // Each choice button gets its listener together with the choice's own clickable flag,
            // so the flag follows Choice.isClickable() on every choices rebind.
            ViewBindingAdapter.setOnClick(this.choice1Button, mCallback28, choice1Clickable);
            this.choice2Button.setVisibility(choice2Visibility);
            TextViewBindingAdapter.setText(this.choice2Button, choice2Text);
            this.choice2Button.setTextColor(choice2TextColor);
            ViewBindingAdapter.setOnClick(this.choice2Button, mCallback29, choice2Clickable);
            this.choice3Button.setVisibility(choice3Visibility);
            TextViewBindingAdapter.setText(this.choice3Button, choice3Text);
            this.choice3Button.setTextColor(choice3TextColor);
            ViewBindingAdapter.setOnClick(this.choice3Button, mCallback30, choice3Clickable);
            this.choice4Button.setVisibility(choice4Visibility);
            TextViewBindingAdapter.setText(this.choice4Button, choice4Text);
            this.choice4Button.setTextColor(choice4TextColor);
            ViewBindingAdapter.setOnClick(this.choice4Button, mCallback32, choice4Clickable);
        }
        // Bit 0x200 is only set for a full rebind.
        if ((0x200L & dirtyFlags) != 0) {
            this.explicationButton.setOnClickListener(mCallback31);
            this.nextButton.setOnClickListener(mCallback33);
            // The timer bar's max is set only on full rebinds, while its progress from getTimeLeft
            // changes under mask 0x203.
            this.timerProgressBar.setMax(10000);
        }
        if ((0x241L & dirtyFlags) != 0) {
            // The max is the reading duration, so progress shows the reading time left against
            // it; a duration of 0 gives an empty bar.
            this.mboundView10.setMax(questionDuration);
        }
        // Progress and visibility come from the same getRemainingTime() read, so they are always
        // written together.
        if ((0x281L & dirtyFlags) != 0) {
            this.mboundView10.setProgress(progress);
            this.mboundView10.setVisibility(progressVisibility);
        }
        // Each of the theme and level labels gets a background from its color and its name as
        // text.
        if ((0x201L & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView2, Converters.convertColorToDrawable(themeColor));
            TextViewBindingAdapter.setText(this.mboundView2, themeName);
            ViewBindingAdapter.setBackground(this.mboundView4, Converters.convertColorToDrawable(levelColor));
            TextViewBindingAdapter.setText(this.mboundView4, levelName);
        }
        if ((0x209L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, scoreText);
        }
        if ((0x301L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nextButton, textNext);
        }
        if ((0x211L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.questionText, currentQuestionText);
        }
        if ((0x203L & dirtyFlags) != 0) {
            this.timerProgressBar.setProgress(timerProgress);
        }
        // Both the mask and API 21 or later are needed before the tint is applied, and below that
        // level the timer keeps whatever tint it already has.
        if ((0x205L & dirtyFlags) != 0 && ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            this.timerProgressBar.setProgressTintList(Converters.convertColorToColorStateList(safeUnbox(timerColor)));
        }
    }

    /**
     * True from construction until the first executeBindings, and again after any flagged change
     * until the next pass.
     */
    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 32 is accepted, and a value of another type fails the cast with ClassCastException.
     * Any other id returns false without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (32 == variableId) {
            setViewModel((ThemesQuizViewModel) variable);
            return true;
        }
        return false;
    }
}
