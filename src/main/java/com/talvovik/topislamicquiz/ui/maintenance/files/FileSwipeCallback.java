package com.talvovik.topislamicquiz.ui.maintenance.files;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling for file rows. Every override casts the holder to
 * FileExplorerAdapter.FileViewHolder, so any other holder type throws ClassCastException.
 */
public final class FileSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeListener listener;

    public FileSwipeCallback(int dragDirs, int swipeDirs, @NonNull SwipeListener mListener) {
        super(dragDirs, swipeDirs);
        this.listener = mListener;
    }

    @Override
    public void C(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards each swipe to the listener with the holder, the direction and the holder's k()
        // value.
        this.listener.onSwiped(viewHolder, direction, viewHolder.k());
    }

    @Override
    public boolean z(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public void c(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the holder's foreground layout is passed on, so the view behind it stays in place.
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().a(foregroundView);
    }

    @Override
    public void v(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The foreground layout is passed here, not the whole row.
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().d(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void w(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().c(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void B(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder argument may be null, so it is handled only when present.
        if (viewHolder != null) {
            ConstraintLayout foregroundView = ((FileExplorerAdapter.FileViewHolder)viewHolder).getForegroundLayout();
            ItemTouchHelper.Callback.getDefaultUIUtil().b(foregroundView);
        }
    }
}
