/*
 * Binds two parallel lists, file names and formatted sizes, to RecyclerView rows and reports a tap
 * on a row's card as the file name shown on that row. Index i of each list describes the same
 * file, and the row count comes from the names list alone. updateFiles swaps both lists and
 * redraws every row. Each holder exposes its foreground layout so the swipe callback can move that
 * part of the row.
 */
package com.talvovik.topislamicquiz.ui.maintenance.files;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileLogger;
import app.error.ErrorCode;

import com.talvovik.topislamicquiz.R;

import java.util.List;

public class FileExplorerAdapter extends RecyclerView.Adapter<FileExplorerAdapter.FileViewHolder> {

    /**
     * Expected to match fileSizes in length and order; a mismatch is logged in onBindViewHolder
     * instead of throwing.
     */
    private List<String> fileNames;
    private List<String> fileSizes;
    private final OnFileClickListener listener;

    public interface OnFileClickListener {
        /**
         * Receives the name exactly as displayed; the explorer turns it into a full path.
         */
        void onFileSelected(String fileName);
    }

    public FileExplorerAdapter(List<String> fileNames, List<String> fileSizes, final OnFileClickListener listener) {
        this.fileNames = fileNames;
        this.fileSizes = fileSizes;
        this.listener = listener;
    }

    class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView fileNameView;
        private final TextView fileSizeView;
        private final ConstraintLayout foregroundLayout;
        private final OnFileClickListener listener;

        /**
         * Clicks are taken on the card view; the holder keeps the listener the adapter passes in.
         */
        FileViewHolder(View itemView, final OnFileClickListener listener) {
            super(itemView);

            CardView cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            fileNameView = itemView.findViewById(R.id.file_name_text_view);
            fileSizeView = itemView.findViewById(R.id.file_size_text_view);
            foregroundLayout = itemView.findViewById(R.id.foreground_constraint_layout);
            this.listener = listener;
        }

        TextView getFileNameView() { return fileNameView; }
        TextView getFileSizeView() { return fileSizeView; }
        ConstraintLayout getForegroundLayout() { return foregroundLayout; }

        @Override
        public void onClick(View v) {
            // Reads the name back from the TextView instead of using a position, so the value is
            // whatever the last bind wrote.
            listener.onFileSelected(fileNameView.getText().toString());
        }
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {

        TextView fileNameView = holder.getFileNameView();
        // Guards a position past the end: with 3 names and position 3, the text is left as it was
        // and an error is logged instead of an IndexOutOfBoundsException.
        if (fileNames.size() > position) {
            fileNameView.setText(fileNames.get(position));
        } else {
            FileLogger.instance.error(ErrorCode.ERROR_FILE_EXPLORER_ADAPTER,
                    "Files name list size " + fileNames.size() + " inferior to position " + position, null);
        }

        TextView fileSizeView = holder.getFileSizeView();
        // Checked separately because the size list can differ in length from the name list.
        if (fileSizes.size() > position) {
            fileSizeView.setText(fileSizes.get(position));
        } else {
            FileLogger.instance.error(ErrorCode.ERROR_FILE_EXPLORER_ADAPTER,
                    "Files size list size " + fileSizes.size() + " inferior to position " + position, null);
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_explorer, parent, false);
        return new FileViewHolder(itemView, listener);
    }

    void updateFiles(List<String> fileNames, List<String> fileSizes) {
        this.fileNames = fileNames;
        this.fileSizes = fileSizes;
        // Reports no item-level changes, so every visible row is rebound from the new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows the name list only.
        return fileNames.size();
    }
}
