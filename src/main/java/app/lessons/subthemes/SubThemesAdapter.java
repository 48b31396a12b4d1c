/*
 * One summary row comes first, then one row per sub-theme, so position p above 0 maps to list
 * index p - 1. The three lists are parallel: index i of lessonCounts and failedCounts belongs to
 * subThemes index i, so both must be at least as long as subThemes. Binding fills the name and
 * counts, hides the failed count and icon when it is zero, and a click hands the row's sub-theme,
 * or ALL for the summary row, to the listener.
 */
package app.lessons.subthemes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovik.topislamicquiz.R;

import java.util.List;

/**
 * Lists a theme's sub-themes with their lesson and failed-lesson counts. The first row, "ALL",
 * stands for every lesson of the theme and reports "ALL" when clicked.
 */
public final class SubThemesAdapter extends RecyclerView.Adapter<SubThemesAdapter.SubThemeViewHolder> {
    /**
     * Only the value passed to the listener for the summary row; that row's visible label comes
     * from R.string.lessons_all.
     */
    private static final String ALL = "ALL";

    private final List<String> subThemes;
    private final List<Integer> lessonCounts;
    private final List<Integer> failedCounts;
    private final SubThemeClickListener listener;

    public SubThemesAdapter(List<String> subThemes, List<Integer> lessonCounts, List<Integer> failedCounts,
                            SubThemeClickListener listener) {
        this.subThemes = subThemes;
        this.lessonCounts = lessonCounts;
        this.failedCounts = failedCounts;
        this.listener = listener;
    }

    @Override
    public SubThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lessons_sub_theme, viewGroup, false);
        return new SubThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubThemeViewHolder viewHolder, int position) {
        final String subTheme;
        int lessonCount = 0;
        int failedCount = 0;
        // Summary row: sums the first subThemes.size() entries of each count list, so counts 3 and
        // 5 with failed counts 0 and 2 give 8 lessons and 2 failed.
        if (position == 0) {
            subTheme = ALL;
            viewHolder.nameTextView.setText(R.string.lessons_all);
            for (int i = 0; i < subThemes.size(); i++) {
                lessonCount += lessonCounts.get(i);
                failedCount += failedCounts.get(i);
            }
        } else {
            // Minus one because the summary row takes position 0.
            subTheme = subThemes.get(position - 1);
            viewHolder.nameTextView.setText(subTheme);
            lessonCount = lessonCounts.get(position - 1);
            failedCount = failedCounts.get(position - 1);
        }
        viewHolder.totalLessonsTextView.setText(String.valueOf(lessonCount));
        viewHolder.failedLessonsTextView.setText(String.valueOf(failedCount));
        // The failed count and its icon share one visibility so they hide together when nothing
        // failed, and both are set on every bind because holders are recycled.
        int failedVisibility = failedCount == 0 ? View.GONE : View.VISIBLE;
        viewHolder.failedLessonsTextView.setVisibility(failedVisibility);
        viewHolder.failedLessonsImageView.setVisibility(failedVisibility);
        viewHolder.itemView.setOnClickListener(view -> listener.onSubThemeClicked(subTheme));
    }

    @Override
    public int getItemCount() {
        // One more than subThemes for the summary row, so an empty list still shows a single row
        // with 0 lessons.
        return subThemes.size() + 1;
    }

    public interface SubThemeClickListener {
        void onSubThemeClicked(String subTheme);
    }

    public static final class SubThemeViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView totalLessonsTextView;
        final TextView failedLessonsTextView;
        final ImageView failedLessonsImageView;

        SubThemeViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.sub_theme_name_text_view);
            totalLessonsTextView = view.findViewById(R.id.total_nb_lessons_text_view);
            failedLessonsTextView = view.findViewById(R.id.nb_failed_lessons_text_view);
            failedLessonsImageView = view.findViewById(R.id.nb_failed_lessons_image_view);
        }
    }
}
