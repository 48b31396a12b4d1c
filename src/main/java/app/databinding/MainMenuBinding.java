/*
 * Binds the home menu layout to a HomeViewModel. setItem registers the view model as observed
 * field 0, and its property change notifications set one dirty bit per property in onChangeItem.
 * executeBindings then reads the flags, fetches only the values whose bit is set, and writes them
 * to the matching text views, progress bar and card visibility. Four BindingClickListener
 * callbacks, numbered 1 to 4, route card taps through onClick to the view model's play, themes,
 * lessons and multiplayer handlers. Bit 11 marks the initial pass, and each value mask includes
 * both bit 11 and bit 0, so a first bind or a new item refreshes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talvovik.topislamicquiz.R;

import app.callback.BindingClickListener;
import home.HomeViewModel;

/**
 * Implements ClickListener so the callbacks built in the constructor can call onClick with their
 * source id.
 */
public class MainMenuBinding extends CardListBindingBase implements BindingClickListener.ClickListener {

    /**
     * Lists slots 13 to 31 by view id; slots below 13 have no entry in this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: item, bits 1-10: item properties, bit 11: initial binding
    private long mDirtyFlags = -1L;
    private final @NonNull ConstraintLayout mboundView0;
    /**
     * The callbacks are created once and attached only during the initial pass, so changing the
     * item never replaces them; each one reaches the current mItem through onClick at click time.
     */
    private final @Nullable View.OnClickListener mCallbackFour;
    private final @Nullable View.OnClickListener mCallbackTwo;
    private final @Nullable View.OnClickListener mCallbackOne;
    private final @Nullable View.OnClickListener mCallbackThree;

    static {
        sViewsWithIds.put(R.id.xp_constraint_layout, 13);
        sViewsWithIds.put(R.id.star_image_view, 14);
        sViewsWithIds.put(R.id.xp_separator_text_view, 15);
        sViewsWithIds.put(R.id.play_guideline_vertical_40, 16);
        sViewsWithIds.put(R.id.play_image_view, 17);
        sViewsWithIds.put(R.id.play_content_constraint_layout, 18);
        sViewsWithIds.put(R.id.play_text_view, 19);
        sViewsWithIds.put(R.id.themes_guideline_vertical_40, 20);
        sViewsWithIds.put(R.id.themes_image_view, 21);
        sViewsWithIds.put(R.id.themes_content_constraint_layout, 22);
        sViewsWithIds.put(R.id.themes_text_view, 23);
        sViewsWithIds.put(R.id.theme_star_image_view, 24);
        sViewsWithIds.put(R.id.theme_stars_separator_text_view, 25);
        sViewsWithIds.put(R.id.lessons_guideline_vertical_40, 26);
        sViewsWithIds.put(R.id.lessons_image_view, 27);
        sViewsWithIds.put(R.id.lessons_text_view, 28);
        sViewsWithIds.put(R.id.multiplayer_guideline_vertical_40, 29);
        sViewsWithIds.put(R.id.multiplayer_image_view, 30);
        sViewsWithIds.put(R.id.multiplayer_text_view, 31);
    }

    public MainMenuBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root
    ) {
        // 32 slots: the root plus ids up to 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
    }

    private MainMenuBinding(
            final @NonNull DataBindingComponent bindingComponent,
            final @NonNull View root,
            final @NonNull Object[] bindings
    ) {
        // Registers one observed field, the item. Casts follow the base constructor's parameter
        // order, not slot order.
        super(bindingComponent, root, 1, (CardView) bindings[11], (Guideline) bindings[26],
                (ImageView) bindings[27], (TextView) bindings[28], (TextView) bindings[1], (CardView) bindings[12],
                (Guideline) bindings[29], (ImageView) bindings[30], (TextView) bindings[31], (TextView) bindings[3],
                (CardView) bindings[5], (ConstraintLayout) bindings[18], (Guideline) bindings[16],
                (ImageView) bindings[17], (TextView) bindings[19], (TextView) bindings[6], (ImageView) bindings[14],
                (TextView) bindings[9], (TextView) bindings[8], (ImageView) bindings[24], (TextView) bindings[25],
                (CardView) bindings[7], (ConstraintLayout) bindings[22], (Guideline) bindings[20],
                (ImageView) bindings[21], (TextView) bindings[23], (TextView) bindings[10],
                (ConstraintLayout) bindings[13], (ProgressBar) bindings[4], (TextView) bindings[15],
                (TextView) bindings[2]);
        // Each view whose tag is cleared here is one that executeBindings later writes to, either
        // with a listener, text, visibility or progress.
        this.firstCardView.setTag(null);
        this.secondTextView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondCardView.setTag(null);
        this.fourthTextView.setTag(null);
        this.thirdCardView.setTag(null);
        this.sixthTextView.setTag(null);
        this.seventhTextView.setTag(null);
        this.eighthTextView.setTag(null);
        this.fourthCardView.setTag(null);
        this.eleventhTextView.setTag(null);
        this.progressBar.setTag(null);
        this.thirteenthTextView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallbackFour = new BindingClickListener(this, 4);
        this.mCallbackTwo = new BindingClickListener(this, 2);
        this.mCallbackOne = new BindingClickListener(this, 1);
        this.mCallbackThree = new BindingClickListener(this, 3);
        // Sets only the initial-pass bit, so the first executeBindings attaches the listeners and
        // computes every value, using defaults while mItem is null.
        invalidateAll();
    }

    /**
     * Maps a HomeViewModel property id to its dirty bit and returns true when the id is one this
     * layout uses, which lets ViewDataBinding schedule a rebind. Id 0, the data binding id for all
     * properties, sets bit 0, which every value mask includes. An unknown id returns false and
     * nothing is redrawn. Example: id 6 sets 0x20, which in executeBindings matches only mask
     * 0x821, so only the progress value is refetched and set.
     */
    private boolean onChangeItem(final HomeViewModel item, final int propertyId) {
        if (propertyId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Ids 19, 33, 22, 5, 6, 23, 21, 20, 28 and 24 take bits 1 through 10 in that order; the
        // masks in executeBindings depend on this pairing.
        if (propertyId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (propertyId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (propertyId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (propertyId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (propertyId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (propertyId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (propertyId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (propertyId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (propertyId == 28) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (propertyId == 24) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable HomeViewModel Item) {
        // Observing the item through slot 0 is what routes its change notifications to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            // Bit 0 alone refreshes every value in the next pass, since each value mask contains
            // it; the click listeners, guarded by 0x800 only, are not re-attached.
            mDirtyFlags |= 0x1L;
        }
        // Announces variable id 32, the same id setVariable accepts.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the initial-pass bit. Because that bit is in every
            // mask, the whole layout is rebound, listeners included, whatever was dirty before.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final @Nullable View callbackArg_0) {
        // Reads the item at click time, so a tap before setItem, or after a null item was set,
        // does nothing.
        HomeViewModel homeViewModel = mItem;

        // Maps source id to handler: 1 is play, 2 themes, 3 lessons, 4 multiplayer; any other id
        // is ignored.
        switch (sourceId) {
            case 1: {
                if (homeViewModel != null) {
                    homeViewModel.onPlayClick();
                }
                break;
            }
            case 2: {
                if (homeViewModel != null) {
                    homeViewModel.onThemesClick();
                }
                break;
            }
            case 3: {
                if (homeViewModel != null) {
                    homeViewModel.onLessonsClick();
                }
                break;
            }
            case 4: {
                if (homeViewModel != null) {
                    homeViewModel.onMultiplayerClick();
                }
                break;
            }
            default:
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears under the lock, so a bit set by a change that arrives during
        // this pass stays set for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        HomeViewModel homeViewModel = mItem;
        // Text values built with Integer.toString show "0" when the item is null, while the plain
        // string getters leave the text null; progress and max default to 0.
        String levelText = null;
        int xpProgress = 0;
        String playSubtitle = null;
        String themeStarsText = null;
        String themeTotalStarsText = null;
        int multiplayerVisibility = 0;
        int xpProgressMax = 0;
        String currentThemeName = null;
        String xpGoalText = null;
        String xpText = null;

        // 0xfff covers bits 0 to 11, so every fetch is skipped when no value bit or initial bit is
        // set.
        if ((dirtyFlags & 0xfffL) != 0L) {
            if ((dirtyFlags & 0x803L) != 0L) {
                levelText = Integer.toString(homeViewModel != null ? homeViewModel.getLevel() : 0);
            }
            if ((dirtyFlags & 0x821L) != 0L && homeViewModel != null) {
                xpProgress = homeViewModel.getXpProgress();
            }
            if ((dirtyFlags & 0x841L) != 0L && homeViewModel != null) {
                playSubtitle = homeViewModel.getPlaySubtitle();
            }
            if ((dirtyFlags & 0x881L) != 0L) {
                themeStarsText = Integer.toString(homeViewModel != null ? homeViewModel.getThemeStars() : 0);
            }
            if ((dirtyFlags & 0x901L) != 0L) {
                themeTotalStarsText = Integer.toString(
                        homeViewModel != null ? homeViewModel.getThemeTotalStars() : 0);
            }
            if ((dirtyFlags & 0xc01L) != 0L) {
                // A null item counts as not visible, so the multiplayer card becomes GONE and
                // frees its space rather than staying as an invisible gap.
                boolean multiplayerVisible = homeViewModel != null && homeViewModel.isMultiplayerVisible();
                dirtyFlags |= multiplayerVisible ? 0x2000L : 0x1000L;
                multiplayerVisibility = multiplayerVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x811L) != 0L && homeViewModel != null) {
                xpProgressMax = homeViewModel.getXpProgressMax();
            }
            if ((dirtyFlags & 0xa01L) != 0L && homeViewModel != null) {
                currentThemeName = homeViewModel.getCurrentThemeName();
            }
            if ((dirtyFlags & 0x809L) != 0L) {
                xpGoalText = Integer.toString(homeViewModel != null ? homeViewModel.getXpGoal() : 0);
            }
            if ((dirtyFlags & 0x805L) != 0L) {
                xpText = Integer.toString(homeViewModel != null ? homeViewModel.getXp() : 0);
            }
        }

        // Listeners are attached only on the initial pass: mCallbackThree (lessons) on the first
        // card, mCallbackFour (multiplayer) on the second, mCallbackOne (play) on the third and
        // mCallbackTwo (themes) on the fourth.
        if ((dirtyFlags & 0x800L) != 0L) {
            this.firstCardView.setOnClickListener(mCallbackThree);
            this.secondCardView.setOnClickListener(mCallbackFour);
            this.thirdCardView.setOnClickListener(mCallbackOne);
            this.fourthCardView.setOnClickListener(mCallbackTwo);
        }
        if ((dirtyFlags & 0x803L) != 0L) {
            TextViewBindingAdapter.setText(this.secondTextView, levelText);
        }
        // The second card, which carries the multiplayer callback, is the one shown or hidden by
        // the multiplayer flag.
        if ((dirtyFlags & 0xc01L) != 0L) {
            this.secondCardView.setVisibility(multiplayerVisibility);
        }
        if ((dirtyFlags & 0x809L) != 0L) {
            TextViewBindingAdapter.setText(this.fourthTextView, xpGoalText);
        }
        if ((dirtyFlags & 0x841L) != 0L) {
            TextViewBindingAdapter.setText(this.sixthTextView, playSubtitle);
        }
        if ((dirtyFlags & 0x901L) != 0L) {
            TextViewBindingAdapter.setText(this.seventhTextView, themeTotalStarsText);
        }
        if ((dirtyFlags & 0x881L) != 0L) {
            TextViewBindingAdapter.setText(this.eighthTextView, themeStarsText);
        }
        if ((dirtyFlags & 0xa01L) != 0L) {
            TextViewBindingAdapter.setText(this.eleventhTextView, currentThemeName);
        }
        // Max is applied before progress within a pass, so a new progress value is clamped against
        // the new maximum rather than the old one.
        if ((dirtyFlags & 0x811L) != 0L) {
            this.progressBar.setMax(xpProgressMax);
        }
        if ((dirtyFlags & 0x821L) != 0L) {
            this.progressBar.setProgress(xpProgress);
        }
        if ((dirtyFlags & 0x805L) != 0L) {
            TextViewBindingAdapter.setText(this.thirteenthTextView, xpText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only observed field 0, the item, exists; any other slot is left unhandled.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((HomeViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 32 is accepted; the value must be a HomeViewModel or null, or the cast
        // throws.
        if (32 == variableId) {
            setItem((HomeViewModel) variable);
            return true;
        }
        return false;
    }
}
