/*
 * Binds two position-aligned lists to card rows: a (level, unlocked) pair gives the icon tint,
 * number, name and card state, and a (score, maximum) pair gives three stars and a score text.
 * Locked rows get a grey, disabled card, and unlocked rows get back the colour the card had when
 * its holder was made. Each holder passes card clicks to the shared listener as an adapter
 * position, which the listener maps back to a level. Items are counted from the level list, and a
 * position missing from either list is logged and binding stops there.
 */
package app.navigation.quiz;

import android.content.res.ColorStateList;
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
import app.error.ErrorCode;

import com.talvovik.topislamicquiz.R;
import com.talvovik.topislamicquiz.models.Level;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A RecyclerView adapter for viewing the levels of given theme.
 */

public final class ThemeLevelsAdapter extends RecyclerView.Adapter<ThemeLevelsAdapter.ThemeLevelViewHolder> {
    /**
     * Looks up and keeps every child view once, so binding does not search the layout again, and
     * acts as the click listener of its card.
     */
    public final static class ThemeLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CardView cardView;
        private final ImageView iconImageView;
        private final TextView iconTextView;
        private final TextView levelNameView;
        private final TextView scoreTextView;
        private final ImageView star1View;
        private final ImageView star2View;
        private final ImageView star3View;

        private final LevelClickListener listener;
        // The card's own colour, given back when a holder of a locked level shows an unlocked one
        private final ColorStateList cardColor;

        public CardView getCardView() {
            return cardView;
        }

        public ImageView getIconImageView() {
            return iconImageView;
        }

        public TextView getIconTextView() {
            return iconTextView;
        }

        public TextView getLevelNameView() {
            return levelNameView;
        }

        public TextView getScoreTextView() {
            return scoreTextView;
        }

        public ImageView getStar1View() {
            return star1View;
        }

        public ImageView getStar2View() {
            return star2View;
        }

        public ImageView getStar3View() {
            return star3View;
        }

        /**
         * Each findViewById result is checked non-null, so a layout lacking any of these ids fails
         * here rather than later during binding.
         */
        public ThemeLevelViewHolder(View view, LevelClickListener listener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.listener = listener;
            View v = view.findViewById(R.id.card_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.card_view)");
            this.cardView = (CardView) v;
            // Read before any bind changes the background, so it holds the colour from the layout
            // itself.
            this.cardColor = cardView.getCardBackgroundColor();

            v = view.findViewById(R.id.icon_image_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.icon_image_view)");
            this.iconImageView = (ImageView) v;

            v = view.findViewById(R.id.icon_text_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.icon_text_view)");
            this.iconTextView = (TextView) v;

            v = view.findViewById(R.id.level_name_text_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.level_name_text_view)");
            this.levelNameView = (TextView) v;

            v = view.findViewById(R.id.star_1_image_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.star_1_image_view)");
            this.star1View = (ImageView) v;

            v = view.findViewById(R.id.star_2_image_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.star_2_image_view)");
            this.star2View = (ImageView) v;

            v = view.findViewById(R.id.star_3_image_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.star_3_image_view)");
            this.star3View = (ImageView) v;

            v = view.findViewById(R.id.score_text_view);
            Intrinsics.checkNotNullExpressionValue(v, "view.findViewById(R.id.score_text_view)");
            this.scoreTextView = (TextView) v;

            // Only the card is clickable, and a card disabled for a locked level delivers no
            // click.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current data position, so the listener can receive -1.
            this.listener.onLevelClick(getAdapterPosition());
        }
    }

    /**
     * A listener that can be attached to the adapter.
     */
    public interface LevelClickListener {
        /**
         * Called when a level clicked in the view.
         * @param index The index of the level.
         */
        void onLevelClick(int index);
    }

    /**
     * Index i of this list and of the scores list describe the same row; the Boolean of each pair
     * says whether that level is unlocked.
     */
    private final List<Pair<Level, Boolean>> levels;
    /**
     * Pairs of (score, maximum score); the two are compared as values to decide the finished
     * state.
     */
    private final List<Pair<Integer, Integer>> scores;
    private final LevelClickListener listener;

    public ThemeLevelsAdapter(List<? extends Pair<Level, Boolean>> levelsList, List<? extends Pair<Integer, Integer>> scoresList, LevelClickListener listener) {
        Intrinsics.checkNotNullParameter(levelsList, "levelsList");
        Intrinsics.checkNotNullParameter(scoresList, "scoresList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The lists are kept by reference, not copied; the raw cast only drops the wildcard, and
        // the adapter only reads from them.
        this.levels = (List<Pair<Level, Boolean>>) (List) levelsList;
        this.scores = (List<Pair<Integer, Integer>>) (List) scoresList;
        this.listener = listener;
    }

    @Override
    public ThemeLevelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so layout parameters resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme_levels, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ThemeLevelViewHolder(view, this.listener);
    }

    @Override
    public void onBindViewHolder(ThemeLevelViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");

        // getOrNull yields null for an out-of-range position instead of throwing an
        // IndexOutOfBoundsException.
        Pair<Level, Boolean> levelPair = CollectionsKt.getOrNull(this.levels, position);

        if (levelPair == null) {
            FileLogger.instance.error(ErrorCode.ERROR_THEMES_THEME_LEVELS_ADAPTER, "Error getting level pair on position " + position, null);
            return;
        }

        Level level = levelPair.first;

        // Both branches set the enabled state and the colour, because a recycled holder may still
        // carry the other state from a previous row.
        if (!levelPair.second) {
            viewHolder.getCardView()
                    .setEnabled(false);
            viewHolder.getCardView()
                    .setCardBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.gainsboro));
        } else {
            viewHolder.getCardView().setEnabled(true);
            viewHolder.getCardView().setCardBackgroundColor(viewHolder.cardColor);
        }
        viewHolder.getIconImageView()
                .setColorFilter(level.getColor());
        // Rows are numbered from 1, so position 0 shows 1.
        viewHolder.getIconTextView()
                .setText(String.valueOf(position + 1));

        viewHolder.getLevelNameView()
                .setText(level.getName());

        // The scores list can be shorter than the levels list; with no entry here, the level part
        // stays bound and the stars and score text are left as they were.
        Pair<Integer, Integer> scorePair = CollectionsKt.getOrNull(this.scores, position);

        if (scorePair == null) {
            FileLogger.instance.error(ErrorCode.ERROR_THEMES_THEME_LEVELS_ADAPTER, "Error getting score on position " + position, null);
            return;
        }

        // Star thresholds are 80, 90 and 100. For example, a score of 85 fills only the first
        // star, and 95 fills two.
        // Unearned stars are set empty, as a recycled row may show the stars of another level.
        if (scorePair.first >= 80) {
            viewHolder.getStar1View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_black_24dp));
        } else {
            viewHolder.getStar1View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_border_black_24dp));
        }

        if (scorePair.first >= 90) {
            viewHolder.getStar2View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_black_24dp));
        } else {
            viewHolder.getStar2View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_border_black_24dp));
        }

        if (scorePair.first != null && scorePair.first == 100) {
            viewHolder.getStar3View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_black_24dp));
        } else {
            viewHolder.getStar3View()
                    .setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_star_border_black_24dp));
        }

        // areEqual compares the boxed values with equals, so a score of 100 out of 100 counts as
        // finished even when the two Integer objects differ, while 95 out of 100 goes to the else
        // branch.
        if (Intrinsics.areEqual(scorePair.first, scorePair.second)) {
            // Finished rows tint all three stars with the finished colour and show a fixed text in
            // place of numbers.
            viewHolder.getStar1View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star_finished));
            viewHolder.getStar2View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star_finished));
            viewHolder.getStar3View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star_finished));
            viewHolder.getScoreTextView().setText(viewHolder.itemView.getContext().getString(R.string.finished));
        }
        else {
            // Every unfinished row resets the tint, as a recycled holder may still carry the
            // finished colour.
            viewHolder.getStar1View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star));
            viewHolder.getStar2View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star));
            viewHolder.getStar3View().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.themes_star));
            // For a pair (85, 100) this gives 85/100, with digits in the default locale;
            // Arrays.copyOf only copies the two arguments.
            String score = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{scorePair.first, scorePair.second}, 2));
            Intrinsics.checkNotNullExpressionValue(score, "format(locale, format, *args)");
            viewHolder.getScoreTextView().setText(score);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the level list alone, and a score list of another size is handled
        // by the null checks in binding.
        return this.levels.size();
    }
}
