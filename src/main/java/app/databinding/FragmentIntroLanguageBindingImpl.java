/*
 * Binds a language-choice screen to an IntroLanguageViewModel: three checked text views show the
 * English, French and Arabic labels, put a check mark on the selected one, and forward taps back
 * to the view model. Changes reported by the view model set bits in mDirtyFlags, and
 * executeBindings later reads those bits to refresh only the affected views. setItem swaps the
 * observed view model and onClick turns a tap into selectLanguage. The flags are shared under the
 * object's lock between these callers and the binding pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.error.AppUtils;
import app.intro.language.IntroLanguageViewModel;
import app.callback.BindingClickListener;
import com.talvovik.topislamicquiz.R;
import androidx.appcompat.content.res.AppCompatResources;

public class FragmentIntroLanguageBindingImpl extends FragmentIntroLanguageBinding implements BindingClickListener.ClickListener {

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slots 4 to 7 come from view ids; as the constructor's casts show, slots 1 to 3 hold the
        // three options and slot 0 holds the root.
        VIEW_IDS.put(R.id.app_name_text_view, 4);
        VIEW_IDS.put(R.id.icon_image_view, 5);
        VIEW_IDS.put(R.id.languages_list_view, 6);
        VIEW_IDS.put(R.id.produced_text_view, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Each listener wraps this binding with a fixed source id that onClick switches on.
     */
    @NonNull
    private final View.OnClickListener frenchClickListener;
    @NonNull
    private final View.OnClickListener arabicClickListener;
    @NonNull
    private final View.OnClickListener englishClickListener;
    /**
     * Bits: 1 means the item was replaced or all its fields changed, 2 the English selection, 4
     * French, 8 Arabic, and 16 a full invalidation. The starting value of -1 reports pending work
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentIntroLanguageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, the three options and the four ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private FragmentIntroLanguageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // localFieldCount is 1 because only the item is observed, at local field 0.
        super(bindingComponent, root, 1, (TextView) bindings[4], (ImageView) bindings[5], (CheckedTextView) bindings[1], (CheckedTextView) bindings[2], (CheckedTextView) bindings[3], (ConstraintLayout) bindings[6], (TextView) bindings[7]);
        this.option1Check.setTag(null);
        this.option2Check.setTag(null);
        this.option3Check.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);

        // Ids 1, 2 and 3 map to English, French and Arabic in onClick; these ids and that switch
        // must stay in step.
        this.frenchClickListener = new BindingClickListener(this, 2);
        this.arabicClickListener = new BindingClickListener(this, 3);
        this.englishClickListener = new BindingClickListener(this, 1);

        this.invalidateAll();
    }

    // Field id 0 invalidates the whole item; 16, 17 and 15 mark the English, French and Arabic selection respectively
    private boolean onViewModelChanged(IntroLanguageViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            // Returning true tells the framework that the change was handled and a rebind is
            // needed.
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setItem(@Nullable IntroLanguageViewModel item) {
        // Registers the new item as local field 0 so that its property changes reach
        // onFieldChange; this replaces any earlier registration.
        this.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            // Bit 1 is part of every mask in executeBindings, so the labels and all three
            // selections are reread from the new item.
            this.mDirtyFlags |= 1L;
        }
        // 32 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 selects every section, including the one that attaches click listeners, which no
            // other bit triggers; the constructor relies on this for the first bind.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
        case 1:
            // A tap while no item is set does nothing.
            if (this.item != null) {
                this.item.selectLanguage(AppUtils.Language.ENGLISH);
            }
            break;
        case 2:
            if (this.item != null) {
                this.item.selectLanguage(AppUtils.Language.FRENCH);
            }
            break;
        case 3:
            if (this.item != null) {
                this.item.selectLanguage(AppUtils.Language.ARABIC);
            }
            break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared in one locked step, so a change that arrives during this
        // pass sets a fresh bit and is bound on the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String englishLabelViewModel = null;
        boolean isEnglishSelectedViewModel = false;
        Drawable option1CheckCheckMarkDrawable = null;
        String frenchLabelViewModel = null;
        boolean isFrenchSelectedViewModel = false;
        Drawable option2CheckCheckMarkDrawable = null;
        String arabicLabelViewModel = null;
        boolean isArabicSelectedViewModel = false;
        Drawable option3CheckCheckMarkDrawable = null;
        // With a null item every value keeps its default, so the views end up unchecked, without
        // check marks and with null text.
        IntroLanguageViewModel viewModel = this.item;

        // Example: when only the French selection changes, dirtyFlags is 4. The label test (0x11)
        // and the English and Arabic tests (0x13, 0x19) fail, so only option2Check is reread and
        // updated.
        if ((0x1fL & dirtyFlags) != 0) {


            if (((dirtyFlags & 0x11L) != 0) && (viewModel != null)) {
                // read item.frenchLabel
                frenchLabelViewModel = viewModel.getFrenchLabel();
                // read item.arabicLabel
                arabicLabelViewModel = viewModel.getArabicLabel();
                // read item.englishLabel
                englishLabelViewModel = viewModel.getEnglishLabel();
            }
            if ((dirtyFlags & 0x13L) != 0) {


                if (viewModel != null) {
                    // read item.isEnglishSelected
                    isEnglishSelectedViewModel = viewModel.isEnglishSelected();
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (isEnglishSelectedViewModel) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read isEnglishSelected ? ic_check_black_24dp : null
                option1CheckCheckMarkDrawable = isEnglishSelectedViewModel ? AppCompatResources.getDrawable(this.option1Check.getContext(), R.drawable.ic_check_black_24dp) : null;
            }
            if ((dirtyFlags & 0x15L) != 0) {


                if (viewModel != null) {
                    // read item.isFrenchSelected
                    isFrenchSelectedViewModel = viewModel.isFrenchSelected();
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (isFrenchSelectedViewModel) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read isFrenchSelected ? ic_check_black_24dp : null
                option2CheckCheckMarkDrawable = isFrenchSelectedViewModel ? AppCompatResources.getDrawable(this.option2Check.getContext(), R.drawable.ic_check_black_24dp) : null;
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read item.isArabicSelected
                    isArabicSelectedViewModel = viewModel.isArabicSelected();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (isArabicSelectedViewModel) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                // read isArabicSelected ? ic_check_black_24dp : null
                option3CheckCheckMarkDrawable = isArabicSelectedViewModel ? AppCompatResources.getDrawable(this.option3Check.getContext(), R.drawable.ic_check_black_24dp) : null;
            }
        }
        if ((0x13L & dirtyFlags) != 0) {

            this.option1Check.setChecked(isEnglishSelectedViewModel);
            this.option1Check.setCheckMarkDrawable(option1CheckCheckMarkDrawable);
        }
        if ((0x11L & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.option1Check, englishLabelViewModel);
            TextViewBindingAdapter.setText(this.option2Check, frenchLabelViewModel);
            TextViewBindingAdapter.setText(this.option3Check, arabicLabelViewModel);
        }
        // Only a full invalidation reattaches the listeners; item changes leave them in place
        // because onClick reads this.item at tap time.
        if ((0x10L & dirtyFlags) != 0) {

            this.option1Check.setOnClickListener(this.englishClickListener);
            this.option2Check.setOnClickListener(this.frenchClickListener);
            this.option3Check.setOnClickListener(this.arabicClickListener);
        }
        if ((0x15L & dirtyFlags) != 0) {

            this.option2Check.setChecked(isFrenchSelectedViewModel);
            this.option2Check.setCheckMarkDrawable(option2CheckCheckMarkDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.option3Check.setChecked(isArabicSelectedViewModel);
            this.option3Check.setCheckMarkDrawable(option3CheckCheckMarkDrawable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            // Local field 0 is the item registered in setItem, and the cast relies on that.
            return onViewModelChanged((IntroLanguageViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this binding has no such
        // variable.
        if (32 == variableId) {
            setItem((IntroLanguageViewModel) variable);
            return true;
        }
        return false;
    }
}
