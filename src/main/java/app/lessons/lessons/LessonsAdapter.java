/*
 * Each lesson in the list becomes one row inflated from item_lesson, with position n showing
 * lessons.get(n). Binding sets the title, shows the failed icon only when isFailed is true, and
 * sets a click that opens an HTML alert with the lesson's title and text.
 */
package app.lessons.lessons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovik.topislamicquiz.R;

import java.util.List;

import app.error.AppUtils;
import app.quiz.Lesson;

/**
 * Lists lessons by title, marking those failed in a quiz (isFailed). A click shows the lesson's
 * HTML text.
 */
public final class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonViewHolder> {
    /**
     * Kept as the caller's list reference, and row positions map one to one onto its indices.
     */
    private final List<Lesson> lessons;

    public LessonsAdapter(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lesson, viewGroup, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LessonViewHolder viewHolder, int position) {
        final Lesson lesson = lessons.get(position);
        viewHolder.titleTextView.setText(lesson.getTextTitle());
        // GONE, not INVISIBLE, frees the icon's space, and both cases are set because a recycled
        // holder keeps the visibility of the row it last showed.
        viewHolder.failedImageView.setVisibility(lesson.isFailed() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind so a recycled row opens its current lesson,
        // captured in the final local.
        viewHolder.itemView.setOnClickListener(view ->
                AppUtils.INSTANCE.showHtmlAlert(view.getContext(), lesson.getTextTitle(), lesson.getText()));
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    public static final class LessonViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final ImageView failedImageView;

        LessonViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.lesson_title_text_view);
            failedImageView = view.findViewById(R.id.failed_image_view);
        }
    }
}
