/*
 * Adapts ItemTouchHelper to the file list. Each swipe is forwarded to a SwipeListener together
 * with the row's adapter position. All drawing of a moving row is applied to the row's foreground
 * layout alone, so the rest of the item stays in place. The view holder casts assume every row
 * comes from FileExplorerAdapter.
 */
package com.talvovik.topislamicquiz.ui.maintenance.files;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class FileSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeListener listener;

    /**
     * dragDirs and swipeDirs go to SimpleCallback; the view model passes 0 and START.
     */
    public FileSwipeCallback(int dragDirs, int swipeDirs, @NonNull SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards each swipe to the listener with the holder, the direction and the holder's
        // adapter position.
        this.listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The view model passes no drag directions, so no drag starts through this callback.
        return true;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        // Resets the translation left on the foreground after a swipe ends or is cancelled, so a
        // recycled row is drawn in place.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        // Moves only the foreground by dX, so whatever lies beneath it shows as the row slides.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the selection clears; only an actual holder is marked
        // selected.
        if (viewHolder != null) {
            ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }
}
