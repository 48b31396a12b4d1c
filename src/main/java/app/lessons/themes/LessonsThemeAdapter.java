/*
 * Binds a list of themes to cards in a RecyclerView, one card per theme, each showing a letter
 * icon, the name, a lesson count and a failed-lesson count. Three sources are read by position:
 * the theme list, which also sets the item count, the lesson-count list at the same index, and a
 * map from theme to failed count. Each holder caches its views and the card's starting colour
 * once. Binding then sets every changing property on both branches because holders are reused.
 * Taps on a card reach the listener through the holder with the item's position.
 */
package app.lessons.themes;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.core.FileLogger;
import app.core.LanguageHelper;

import app.error.AppException;
import app.error.ErrorCode;

public final class LessonsThemeAdapter extends RecyclerView.Adapter<LessonsThemeAdapter.ThemeViewHolder> {

    private final List<Theme> themes;
    /**
     * Parallel to themes: entry i is the lesson count of theme i, so both lists must keep the same
     * order.
     */
    private final List<Integer> lessonCounts;
    /**
     * Themes missing from this map are shown as having no failed lessons.
     */
    private final Map<Theme, Integer> failedCounts;
    private final ThemeClickListener listener;

    public LessonsThemeAdapter(List<Theme> themesList, List<Integer> themeNbLessonsList,
                        Map<Theme, Integer> themeNbFailedLessonsMap, ThemeClickListener listener) {
        this.themes = themesList;
        this.lessonCounts = themeNbLessonsList;
        this.failedCounts = themeNbFailedLessonsMap;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lessons_theme, viewGroup, false);
        return new ThemeViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder viewHolder, int position) {
        // Get the needed objects
        Theme theme = CollectionsKt.getOrNull(themes, position);
        // getOrNull gives null for an out-of-range position, so a short list is logged and the
        // holder is left as it was instead of throwing.
        if (theme == null) {
            FileLogger.instance.error(ErrorCode.ERROR_LESSONS_THEMES_ADAPTER,
                    "Error getting theme on position " + position, null);
            return;
        }
        Integer lessonCount = CollectionsKt.getOrNull(lessonCounts, position);
        if (lessonCount == null) {
            FileLogger.instance.error(ErrorCode.ERROR_LESSONS_THEMES_ADAPTER,
                    "Error getting theme number of lessons on position " + position, null);
            return;
        }

        // Check if theme has no lessons
        if (lessonCount == 0) {
            viewHolder.getCardView().setEnabled(false);
            viewHolder.getCardView().setCardBackgroundColor(ContextCompat
                    .getColor(viewHolder.itemView.getContext(), R.color.gainsboro));
        } else {
            viewHolder.getCardView().setEnabled(true);
            viewHolder.getCardView().setCardBackgroundColor(viewHolder.cardColor);
        }

        // Set the icon
        viewHolder.getIconImageView().setColorFilter(theme.getColor());
        // In Arabic, a name starting with the two-character article skips it and shows its third
        // character, while other names show their first. Names must therefore be at least three
        // characters long in the first case and at least one in the second, or substring throws.
        if ("ar".equals(LanguageHelper.INSTANCE.getCurrentLanguage(
                viewHolder.itemView.getContext())) &&
                theme.getName().substring(0, 2).equals("ال")) {
            viewHolder.getIconTextView().setText(theme.getName().substring(2, 3));
        } else {
            viewHolder.getIconTextView().setText(theme.getName().substring(0, 1));
        }

        // Set the text views
        viewHolder.getThemeNameTextView().setText(theme.getName());
        // The label appears only for empty themes. Hiding it otherwise matters because a reused
        // holder may still show it.
        if (lessonCount == 0) {
            viewHolder.getLabelTextView().setVisibility(View.VISIBLE);
            viewHolder.getLabelTextView().setText(viewHolder.itemView.getContext().getString(R.string.coming_soon));
            viewHolder.getLabelTextView().setTextColor(
                    ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.black));
        } else {
            viewHolder.getLabelTextView().setVisibility(View.GONE);
        }
        // The total is hidden for empty themes, so the zero is never shown as a count.
        if (lessonCount == 0) {
            viewHolder.getTotalLessonsTextView().setVisibility(View.GONE);
            viewHolder.getTotalLessonsImageView().setVisibility(View.GONE);
        } else {
            viewHolder.getTotalLessonsTextView().setText(lessonCount.toString());
            viewHolder.getTotalLessonsTextView().setVisibility(View.VISIBLE);
            viewHolder.getTotalLessonsImageView().setVisibility(View.VISIBLE);
        }
        // A missing entry becomes 0, which hides the failed count and its icon the same way a real
        // zero does.
        Integer failedCountNullable = failedCounts.get(theme);
        int failedCount;
        if (failedCountNullable != null) {
            failedCount = failedCountNullable;
        } else {
            failedCount = 0;
        }
        if (failedCount == 0) {
            viewHolder.getFailedLessonsTextView().setVisibility(View.GONE);
            viewHolder.getFailedLessonsImageView().setVisibility(View.GONE);
        } else {
            viewHolder.getFailedLessonsTextView().setText(String.valueOf(failedCount));
            viewHolder.getFailedLessonsTextView().setVisibility(View.VISIBLE);
            viewHolder.getFailedLessonsImageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Only the theme list sets the count, so lessonCounts must be at least this long for every
        // card to bind.
        return themes.size();
    }

    public interface ThemeClickListener {
        /**
         * May throw. The holder catches and logs the exception rather than letting it leave the
         * click handler.
         */
        void onThemeClicked(int position) throws AppException;
    }

    public static final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CardView cardView;
        private final TextView themeNameTextView;
        private final TextView labelTextView;
        private final TextView totalLessonsTextView;
        private final ImageView totalLessonsImageView;
        private final TextView failedLessonsTextView;
        private final ImageView failedLessonsImageView;
        private final ImageView iconImageView;
        private final TextView iconTextView;
        private final ThemeClickListener listener;
        // The card's own colour, given back when a holder of an empty theme shows one with lessons
        private final ColorStateList cardColor;

        /**
         * The colour is read right after lookup, before any bind can change the background, so it
         * holds the layout's own colour.
         */
        public ThemeViewHolder(View view, ThemeClickListener listener) {
            super(view);
            this.listener = listener;
            this.cardView = view.findViewById(R.id.card_view);
            this.cardColor = cardView.getCardBackgroundColor();
            this.themeNameTextView = view.findViewById(R.id.theme_name_text_view);
            this.labelTextView = view.findViewById(R.id.label_text_view);
            this.totalLessonsTextView = view.findViewById(R.id.total_nb_lessons_text_view);
            this.totalLessonsImageView = view.findViewById(R.id.total_nb_lessons_image_view);
            this.failedLessonsTextView = view.findViewById(R.id.nb_failed_lessons_text_view);
            this.failedLessonsImageView = view.findViewById(R.id.nb_failed_lessons_image_view);
            this.iconImageView = view.findViewById(R.id.icon_image_view);
            this.iconTextView = view.findViewById(R.id.icon_text_view);
            // Only the card is wired for clicks, and its enabled state from binding decides
            // whether taps get through.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The position is read at tap time. RecyclerView reports NO_POSITION (-1) while
                // the item is being removed or not yet laid out, and the listener gets that value
                // unchanged.
                listener.onThemeClicked(getAdapterPosition());
            } catch (AppException e) {
                FileLogger.instance.error(ErrorCode.ERROR_LESSONS_THEMES_ADAPTER, "Error opening theme on position " + getAdapterPosition(), e);
            }
        }

        /**
         * These getters expose the cached views so the adapter's bind step can set them without
         * another lookup.
         */
        public final CardView getCardView() {
            return cardView;
        }

        public final ImageView getIconImageView() {
            return iconImageView;
        }

        public final TextView getIconTextView() {
            return iconTextView;
        }

        public final TextView getLabelTextView() {
            return labelTextView;
        }

        public final ImageView getFailedLessonsImageView() {
            return failedLessonsImageView;
        }

        public final TextView getFailedLessonsTextView() {
            return failedLessonsTextView;
        }

        public final TextView getThemeNameTextView() {
            return themeNameTextView;
        }

        public final ImageView getTotalLessonsImageView() {
            return totalLessonsImageView;
        }

        public final TextView getTotalLessonsTextView() {
            return totalLessonsTextView;
        }
    }
}
