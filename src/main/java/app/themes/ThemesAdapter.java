/*
 * Renders the quiz themes in a RecyclerView. Each row shows a tinted icon with one letter of the
 * theme name, the name itself, and a star summary taken from a parallel list of (earned, total)
 * pairs at the same position. Rows are inflated from item_themes and held by ThemeViewHolder,
 * which forwards card taps with the adapter position to an OnThemeClickListener. A missing entry
 * at a position is logged through FileLogger and leaves that part of the row unbound.
 */
package app.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileLogger;
import app.core.LanguageHelper;
import app.error.AppException;
import app.error.ErrorCode;

import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ThemeViewHolder> {
    /**
     * getItemCount counts only this list, so a position past the end of starCounts is logged in
     * onBindViewHolder rather than skipped.
     */
    private final List<Theme> themes;
    /**
     * Each pair is (earned stars, total stars) for the theme at the same index.
     */
    private final List<Pair<Integer, Integer>> starCounts;
    private final ThemesAdapter.OnThemeClickListener listener;

    public ThemesAdapter(List<Theme> themesList, List<? extends Pair<Integer, Integer>> nbStarsList, ThemesAdapter.OnThemeClickListener listener) {
        super();
        this.themes = themesList;
        // The unchecked cast only changes the static element type. No copy is made, so later
        // changes to the passed list show through.
        this.starCounts = (List<Pair<Integer, Integer>>) (List) nbStarsList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ThemesAdapter.ThemeViewHolder viewHolder, int position) {
        Theme theme = CollectionsKt.getOrNull(this.themes, position);
        ErrorCode errorCode;
        String text;
        // getOrNull gives null for an out-of-range position. The recycled holder's views then keep
        // whatever they last showed.
        if (theme == null) {
            errorCode = ErrorCode.ERROR_THEMES_THEMES_ADAPTER;
            StringBuilder message = (new StringBuilder()).append("Error getting theme on position ");
            FileLogger.instance.error(errorCode, message.append(position).toString(), null);
        } else {
            viewHolder.getIconImageView().setColorFilter(theme.getColor());
            String letter;
            TextView textView;
            // In Arabic, skip the leading article so the icon shows the first meaningful letter
            if (Intrinsics.areEqual(LanguageHelper.INSTANCE.getCurrentLanguage(viewHolder.itemView.getContext()), "ar")) {
                // When the name starts with the two-character article, the character at index 2 is
                // shown; otherwise the first character is shown.
                text = theme.getName().substring(0, 2);
                if (Intrinsics.areEqual(text, "ال")) {
                    textView = viewHolder.getIconTextView();
                    letter = theme.getName().substring(2, 3);
                    textView.setText(letter);
                } else {
                    textView = viewHolder.getIconTextView();
                    letter = theme.getName().substring(0, 1);
                    textView.setText(letter);
                }
            } else {
                textView = viewHolder.getIconTextView();
                letter = theme.getName().substring(0, 1);
                textView.setText(letter);
            }

            viewHolder.getThemeNameView().setText(theme.getName());
            // The new badge is hidden on every bound row, including recycled ones.
            viewHolder.getNewTextView().setVisibility(View.GONE);
            Pair<Integer, Integer> starCount = CollectionsKt.getOrNull(this.starCounts, position);
            // When star data is missing, the star image and text keep their previous content.
            if (starCount == null) {
                    errorCode = ErrorCode.ERROR_THEMES_THEMES_ADAPTER;
                StringBuilder message = (new StringBuilder()).append("Error getting number of stars on position ");
                FileLogger.instance.error(errorCode, message.append(position).toString(), null);
            } else {
                Context context = viewHolder.itemView.getContext();
                // The icon is a border star when nothing is earned, a full star when earned equals
                // total, and a half star otherwise. For example, (0,12) gives a border star,
                // (12,12) a full one and (5,12) a half one; (0,0) hits the first test and gets a
                // border star.
                if (context != null) {
                    Integer earned = starCount.first;
                    Drawable starDrawable = (earned != null && earned == 0) ? ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp) : (Intrinsics.areEqual(starCount.first, starCount.second) ? ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp) : ContextCompat.getDrawable(context, R.drawable.ic_star_half_black_24dp));
                    viewHolder.getStarImageView().setImageDrawable(starDrawable);
                }

                // Completion uses the same equality test as the full-star icon. Otherwise the text
                // reads earned/total, such as "5/12".
                if (Intrinsics.areEqual(starCount.first, starCount.second)) {
                    viewHolder.getStarImageView().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star_finished));
                    viewHolder.getStarTextView().setText(viewHolder.itemView.getContext().getString(R.string.finished));
                } else {
                    viewHolder.getStarImageView().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star));
                    textView = viewHolder.getStarTextView();
                    // Arrays.copyOf at length 2 only copies the two-element argument array.
                    text = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{starCount.first, starCount.second}, 2));
                    textView.setText(text);
                }
            }
        }
    }

    @Override
    public ThemesAdapter.ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself. Every holder shares
        // the adapter's single listener.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_themes, viewGroup, false);
        return new ThemesAdapter.ThemeViewHolder(view, this.listener);
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    /**
     * Looks up the row's child views once per inflated view and turns card taps into listener
     * calls.
     */
    public static final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconImageView;
        private final TextView iconTextView;
        private final TextView themeNameView;
        private final TextView newTextView;
        private final ImageView starImageView;
        private final TextView starTextView;
        private final ThemesAdapter.OnThemeClickListener listener;

        public final ImageView getIconImageView() {
            return this.iconImageView;
        }

        public final TextView getIconTextView() {
            return this.iconTextView;
        }

        public final TextView getNewTextView() {
            return this.newTextView;
        }

        public final ImageView getStarImageView() {
            return this.starImageView;
        }

        public final TextView getStarTextView() {
            return this.starTextView;
        }

        public final TextView getThemeNameView() {
            return this.themeNameView;
        }

        @Override
        public void onClick(View view) {
            try {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed or a layout is pending. It is passed on unchanged, and getOrNull in the
                // listener maps it to null.
                this.listener.onThemeClick(this.getAdapterPosition());
            } catch (AppException ignored) {
                // already logged when the exception was created
            }
        }

        /**
         * The click handler is attached to the card_view child, not to the root itemView.
         */
        public ThemeViewHolder(View view, ThemesAdapter.OnThemeClickListener listener) {
            super(view);
            this.listener = listener;
            View child = view.findViewById(R.id.icon_image_view);
            this.iconImageView = (ImageView) child;
            child = view.findViewById(R.id.icon_text_view);
            this.iconTextView = (TextView) child;
            child = view.findViewById(R.id.theme_name_text_view);
            this.themeNameView = (TextView) child;
            child = view.findViewById(R.id.new_text_view);
            this.newTextView = (TextView) child;
            child = view.findViewById(R.id.star_image_view);
            this.starImageView = (ImageView) child;
            child = view.findViewById(R.id.star_text_view);
            this.starTextView = (TextView) child;
            ((CardView) view.findViewById(R.id.card_view)).setOnClickListener(this);
        }
    }

    /**
     * Implementations may throw AppException, which ThemeViewHolder.onClick catches and drops.
     */
    public interface OnThemeClickListener {
        void onThemeClick(int position) throws AppException;
    }
}
