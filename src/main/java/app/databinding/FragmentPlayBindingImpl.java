/*
 * Keeps the quiz screen's views in step with a PlayViewModel by dirty-bit bookkeeping. The view
 * model is registered as observable slot 0, and each property change it reports reaches
 * onFieldChange, which ORs one bit per property id into mDirtyFlags and returns true so a rebind
 * is requested. executeBindings takes and clears the bits under the lock, reads only the
 * properties whose masks match, and then updates only the matching views. Clicks come back from
 * BindingClickListener into onClick with a numeric source id, and the view model is read again at
 * click time.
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
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.callback.BindingClickListener;
import app.play.PlayViewModel;
import app.quiz.Choice;
import app.quiz.Question;

import com.google.android.material.button.MaterialButton;
import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.List;

/**
 * Binds the quiz question screen to a PlayViewModel. The inherited choice1Button, choice2Button,
 * choice3Button and choice4Button show choices 1 to 4 of the current question. lessonButton calls
 * logLessonDisplayed and nextButton calls restartQuiz.
 */
public class FragmentPlayBindingImpl extends FragmentPlayBinding implements BindingClickListener.ClickListener {
    /**
     * Maps layout ids of views without expressions to slots 13 to 18 of the mapBindings array;
     * slots 0 to 12 are found through layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each callback is a BindingClickListener carrying the source id that onClick switches on; the
     * ids are assigned in the constructor.
     */
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback27;
    private final View.OnClickListener mCallback25;
    /**
     * mboundView2 shows the theme name on a theme-colored background, mboundView3 the score text
     * and mboundView4 the level name on a level-colored background.
     */
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ConstraintLayout mboundView0;
    /**
     * Shows remaining time against total time and is made INVISIBLE when the remaining time is 0
     * or less.
     */
    private final ProgressBar mboundView10;
    /**
     * Bits 1 to 128 each stand for one view model property and bit 256 for a full rebind; every
     * read and write happens inside synchronized (this).
     */
    private long mDirtyFlags;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback26;
    private final View.OnClickListener mCallback28;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_theme_constraint_layout, 13);
        sViewsWithIds.put(R.id.add_score_text_view, 14);
        sViewsWithIds.put(R.id.choices_constraint_layout, 15);
        sViewsWithIds.put(R.id.lesson_start_horizontal_guideline, 16);
        sViewsWithIds.put(R.id.lesson_end_horizontal_guideline, 17);
        sViewsWithIds.put(R.id.lesson_vertical_50_guideline, 18);
    }

    public FragmentPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 slots: the root at 0, tagged views at 1 to 12 and the id-table views at 13 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private FragmentPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives the single observable slot that setViewModel uses as slot 0;
        // each cast index must match the view's slot in the mapBindings array.
        super(bindingComponent, root, 1, (TextView) bindings[14], (MaterialButton) bindings[6],
                (MaterialButton) bindings[7], (MaterialButton) bindings[8], (MaterialButton) bindings[9], (ConstraintLayout) bindings[15],
                (MaterialButton) bindings[11], (Guideline) bindings[17], (Guideline) bindings[16], (Guideline) bindings[18],
                (ConstraintLayout) bindings[13], (MaterialButton) bindings[12], (TextView) bindings[5],
                (ProgressBar) bindings[1]);
        // The -1 is replaced by invalidateAll at the end of the constructor, which leaves only the
        // full-rebind bit set.
        this.mDirtyFlags = -1;
        // These views sit in slots 0 to 12, which mapBindings located by their layout tags; each
        // tag is cleared once the view is held.
        this.choice1Button.setTag(null);
        this.choice2Button.setTag(null);
        this.choice3Button.setTag(null);
        this.choice4Button.setTag(null);
        this.lessonButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nextButton.setTag(null);
        this.questionTextView.setTag(null);
        this.timerProgressBar.setTag(null);
        // Stores this binding on the root so the binding can be looked up again from the view.
        setRootTag(root);
        // The callback ids are not in field order. mCallback24 (id 1) goes on choice1Button and
        // mCallback23 (id 3) on choice3Button, so each id matches the choice index its button
        // submits plus one.
        this.mCallback26 = new BindingClickListener(this, 4);
        this.mCallback27 = new BindingClickListener(this, 5);
        this.mCallback24 = new BindingClickListener(this, 1);
        this.mCallback28 = new BindingClickListener(this, 6);
        this.mCallback25 = new BindingClickListener(this, 2);
        this.mCallback23 = new BindingClickListener(this, 3);
        // Queues the first bind, which is also the only pass that attaches the lesson and next
        // listeners and sets the timer maximum.
        invalidateAll();
    }

    /**
     * Reports pending work while any dirty bit is set, including bits that observers added since
     * the last executeBindings().
     */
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
     * Bit 256 forces every block in executeBindings() to run, because every mask tested there includes 256.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 256;
        }
        // Assigning 256 instead of OR-ing loses no pending property bits, because every property
        // block also runs for bit 256.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot, since the base class was given a local field count
        // of 1.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PlayViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Property ids map to bits: 0 to 1, 8 to 2, 9 to 4, 10 to 8, 7 to 16, 4 to 32, 25 to 64 and 12
     * to 128. Id 0 sets bit 1, which every property mask includes, so it refreshes every view
     * except the listeners and the timer maximum.
     */
    private boolean onChangeViewModel(PlayViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 12) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works against a single view model even if
        // setViewModel runs meanwhile.
        PlayViewModel viewModel = this.viewModel;
        // These defaults stay in place when the view model or a nested object is null: null text,
        // color 0, visibility 0 (View.VISIBLE) and clickable false.
        int viewModelCurrentTime = 0;
        String scoreTextViewText = null;
        Integer viewModelProgressColor = null;
        String questionTextViewText = null;
        int viewModelLevelColor = 0;
        String levelName = null;
        int viewModelThemeColor = 0;
        String themeName = null;
        int viewModelTotalTime = 0;
        int viewModelRemainingTime = 0;
        int remainingTimeVisibility = 0;
        String choice1Text = null;
        int choice1TextColor = 0;
        int choice1BackgroundColor = 0;
        boolean choice1Clickable = false;
        int choice1Visibility = 0;
        String choice2Text = null;
        int choice2TextColor = 0;
        int choice2BackgroundColor = 0;
        boolean choice2Clickable = false;
        int choice2Visibility = 0;
        String choice3Text = null;
        int choice3TextColor = 0;
        int choice3BackgroundColor = 0;
        boolean choice3Clickable = false;
        int choice3Visibility = 0;
        String choice4Text = null;
        int choice4TextColor = 0;
        int choice4BackgroundColor = 0;
        boolean choice4Clickable = false;
        int choice4Visibility = 0;
        // Each low bit marks a changed view model property; bit 256 marks a full rebind
        if ((dirtyFlags & 511) != 0) {
            // 259 = 256 + 2 + 1, so only a full rebind, a new view model or property 8 re-reads
            // the time left.
            if ((dirtyFlags & 259) != 0 && viewModel != null) {
                viewModelCurrentTime = viewModel.getTimeLeft();
            }
            // 273 = 256 + 16 + 1 ties the score text to property 7.
            if ((dirtyFlags & 273) != 0 && viewModel != null) {
                scoreTextViewText = viewModel.getXpText();
            }
            // 261 = 256 + 4 + 1 ties the progress color to property 9; the value is boxed and may
            // be null.
            if ((dirtyFlags & 261) != 0 && viewModel != null) {
                viewModelProgressColor = viewModel.getProgressColor();
            }
            // 265 = 256 + 8 + 1 ties property 10 to the question, level and theme, which are read
            // together. A null question leaves all five values at null or 0.
            if ((dirtyFlags & 265) != 0) {
                Question currentQuestion = null;
                if (viewModel != null) {
                    currentQuestion = viewModel.getCurrentQuestion();
                }
                Level level = null;
                Theme theme = null;
                if (currentQuestion != null) {
                    level = currentQuestion.getLevel();
                    questionTextViewText = currentQuestion.getQuestionText();
                    theme = currentQuestion.getTheme();
                }
                if (level != null) {
                    viewModelLevelColor = level.getColor();
                    levelName = level.getName();
                }
                if (theme != null) {
                    viewModelThemeColor = theme.getColor();
                    themeName = theme.getName();
                }
            }
            // 321 = 256 + 64 + 1 ties the total time to property 25.
            if ((dirtyFlags & 321) != 0 && viewModel != null) {
                viewModelTotalTime = viewModel.getTotalTime();
            }
            // 385 = 256 + 128 + 1 ties property 12 to the remaining time. With a remaining time of
            // 1500 the bar is VISIBLE; with 0, or with no view model, it is INVISIBLE.
            if ((dirtyFlags & 385) != 0) {
                if (viewModel != null) {
                    viewModelRemainingTime = viewModel.getRemainingTime();
                }
                boolean remainingTimeGreaterThanZero = viewModelRemainingTime > 0;
                if ((dirtyFlags & 385) != 0) {
                    if (remainingTimeGreaterThanZero) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                remainingTimeVisibility = remainingTimeGreaterThanZero ? View.VISIBLE : View.INVISIBLE;
            }
            // 289 = 256 + 32 + 1 ties all four choice buttons to property 4.
            if ((dirtyFlags & 289) != 0) {
                List<Choice> choices = null;
                if (viewModel != null) {
                    choices = viewModel.getChoices();
                }
                Choice choice1 = null;
                Choice choice2 = null;
                Choice choice3 = null;
                Choice choice4 = null;
                // A non-null list must hold at least four items, because get(3) throws on a
                // shorter one; list index i feeds the button numbered i + 1.
                if (choices != null) {
                    choice2 = choices.get(1);
                    choice1 = choices.get(0);
                    choice4 = choices.get(3);
                    choice3 = choices.get(2);
                }
                // A null element leaves its button at the defaults: visible, no text, color 0 and
                // not clickable.
                if (choice2 != null) {
                    choice2TextColor = choice2.getTextColor();
                    choice2Text = choice2.getText();
                    choice2BackgroundColor = choice2.getBackgroundColor();
                    choice2Clickable = choice2.isClickable();
                    choice2Visibility = choice2.getVisibility();
                }
                if (choice1 != null) {
                    choice1TextColor = choice1.getTextColor();
                    choice1Text = choice1.getText();
                    choice1Clickable = choice1.isClickable();
                    choice1Visibility = choice1.getVisibility();
                    choice1BackgroundColor = choice1.getBackgroundColor();
                }
                if (choice4 != null) {
                    choice4Text = choice4.getText();
                    choice4Clickable = choice4.isClickable();
                    choice4BackgroundColor = choice4.getBackgroundColor();
                    choice4TextColor = choice4.getTextColor();
                    choice4Visibility = choice4.getVisibility();
                }
                if (choice3 != null) {
                    choice3BackgroundColor = choice3.getBackgroundColor();
                    choice3Clickable = choice3.isClickable();
                    choice3TextColor = choice3.getTextColor();
                    choice3Text = choice3.getText();
                    choice3Visibility = choice3.getVisibility();
                }
            }
        }
        // Values are applied under the same 289 mask they were read under, so views and reads stay
        // paired; background tints are set only on API 21 and above.
        if ((dirtyFlags & 289) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.choice1Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice1BackgroundColor));
                this.choice2Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice2BackgroundColor));
                this.choice3Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice3BackgroundColor));
                this.choice4Button.setBackgroundTintList(Converters.convertColorToColorStateList(choice4BackgroundColor));
            }
            this.choice1Button.setVisibility(choice1Visibility);
            TextViewBindingAdapter.setText(this.choice1Button, choice1Text);
            this.choice1Button.setTextColor(choice1TextColor);
            // setOnClick installs the listener and then applies the clickable flag, so a choice
            // that reports false leaves its button ignoring taps.
            ViewBindingAdapter.setOnClick(this.choice1Button, this.mCallback24, choice1Clickable);
            this.choice2Button.setVisibility(choice2Visibility);
            TextViewBindingAdapter.setText(this.choice2Button, choice2Text);
            this.choice2Button.setTextColor(choice2TextColor);
            ViewBindingAdapter.setOnClick(this.choice2Button, this.mCallback25, choice2Clickable);
            this.choice3Button.setVisibility(choice3Visibility);
            TextViewBindingAdapter.setText(this.choice3Button, choice3Text);
            this.choice3Button.setTextColor(choice3TextColor);
            ViewBindingAdapter.setOnClick(this.choice3Button, this.mCallback23, choice3Clickable);
            this.choice4Button.setVisibility(choice4Visibility);
            TextViewBindingAdapter.setText(this.choice4Button, choice4Text);
            this.choice4Button.setTextColor(choice4TextColor);
            ViewBindingAdapter.setOnClick(this.choice4Button, this.mCallback26, choice4Clickable);
        }
        // The listeners and the timerProgressBar max of 20000 are set only on a full rebind.
        // Property changes never touch them.
        if ((dirtyFlags & 256) != 0) {
            this.lessonButton.setOnClickListener(this.mCallback27);
            this.nextButton.setOnClickListener(this.mCallback28);
            this.timerProgressBar.setMax(20000);
        }
        // The maximum is set before the progress below. ProgressBar clamps progress to its current
        // max, so with the default max of 100 a progress of 25000 set first would be stored as
        // 100.
        if ((dirtyFlags & 321) != 0) {
            this.mboundView10.setMax(viewModelTotalTime);
        }
        if ((dirtyFlags & 385) != 0) {
            this.mboundView10.setProgress(viewModelRemainingTime);
            this.mboundView10.setVisibility(remainingTimeVisibility);
        }
        if ((dirtyFlags & 265) != 0) {
            // The theme and level labels get plain color drawables as backgrounds; a missing theme
            // or level gives color 0.
            ViewBindingAdapter.setBackground(this.mboundView2, Converters.convertColorToDrawable(viewModelThemeColor));
            TextViewBindingAdapter.setText(this.mboundView2, themeName);
            ViewBindingAdapter.setBackground(this.mboundView4, Converters.convertColorToDrawable(viewModelLevelColor));
            TextViewBindingAdapter.setText(this.mboundView4, levelName);
            // questionTextView receives the question text here.
            TextViewBindingAdapter.setText(this.questionTextView, questionTextViewText);
        }
        if ((dirtyFlags & 273) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, scoreTextViewText);
        }
        // Progress is measured against the fixed maximum of 20000 set on a full rebind, so a time
        // left of 5000 fills a quarter of the bar.
        if ((dirtyFlags & 259) != 0) {
            this.timerProgressBar.setProgress(viewModelCurrentTime);
        }
        // safeUnbox turns a null color into 0; the tint is applied only on API 21 and above.
        if ((dirtyFlags & 261) != 0 && ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            this.timerProgressBar.setProgressTintList(Converters.convertColorToColorStateList(safeUnbox(viewModelProgressColor)));
        }
    }

    @Override
    public void setViewModel(PlayViewModel ViewModel) {
        // Registering slot 0 drops the observer on the previous model, so only the new model's
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 32 is the same variable id that setVariable accepts.
        notifyPropertyChanged(32);
        // Queues a pass that runs with bit 1 set, which re-reads every property.
        super.requestRebind();
    }

    // Ids 1 to 4 answer with the matching choice, 5 and 6 go straight to the view model
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        List<Choice> viewModelChoices;
        Choice choice;
        // The list is read at click time, so the text submitted is whatever the choice holds at
        // that moment. A null view model, list or choice drops the click, while a list shorter
        // than the index throws.
        switch (sourceId) {
            case 1:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservableChoice1 = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservableChoice1 != null) {
                    viewModelChoices = androidxDatabindingViewDataBindingSafeUnboxObservableChoice1.getChoices();
                    if (viewModelChoices != null) {
                        choice = viewModelChoices.get(0);
                        if (choice != null) {
                            androidxDatabindingViewDataBindingSafeUnboxObservableChoice1.submitAnswer(choice.getText());
                            return;
                        }
                    }
                }
                return;
            case 2:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservableChoice2 = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservableChoice2 != null) {
                    viewModelChoices = androidxDatabindingViewDataBindingSafeUnboxObservableChoice2.getChoices();
                    if (viewModelChoices != null) {
                        choice = viewModelChoices.get(1);
                        if (choice != null) {
                            androidxDatabindingViewDataBindingSafeUnboxObservableChoice2.submitAnswer(choice.getText());
                            return;
                        }
                    }
                }
                return;
            case 3:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservableChoice3 = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservableChoice3 != null) {
                    viewModelChoices = androidxDatabindingViewDataBindingSafeUnboxObservableChoice3.getChoices();
                    if (viewModelChoices != null) {
                        choice = viewModelChoices.get(2);
                        if (choice != null) {
                            androidxDatabindingViewDataBindingSafeUnboxObservableChoice3.submitAnswer(choice.getText());
                            return;
                        }
                    }
                }
                return;
            case 4:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservableChoice4 = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservableChoice4 != null) {
                    viewModelChoices = androidxDatabindingViewDataBindingSafeUnboxObservableChoice4.getChoices();
                    if (viewModelChoices != null) {
                        choice = viewModelChoices.get(3);
                        if (choice != null) {
                            androidxDatabindingViewDataBindingSafeUnboxObservableChoice4.submitAnswer(choice.getText());
                            return;
                        }
                    }
                }
                return;
            case 5:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservable2 = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservable2 != null) {
                    androidxDatabindingViewDataBindingSafeUnboxObservable2.logLessonDisplayed();
                    return;
                }
                return;
            case 6:
                PlayViewModel androidxDatabindingViewDataBindingSafeUnboxObservable = this.viewModel;
                if (androidxDatabindingViewDataBindingSafeUnboxObservable != null) {
                    androidxDatabindingViewDataBindingSafeUnboxObservable.restartQuiz();
                    return;
                }
                return;
            // Ids outside 1 to 6 are ignored.
            default:
                return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller learns the variable is not held here.
        if (32 == variableId) {
            setViewModel((PlayViewModel) variable);
            return true;
        }
        return false;
    }
}
