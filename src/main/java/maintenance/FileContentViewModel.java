/*
 * Serves one file of the maintenance explorer, named by the path given at construction. Each
 * getter works from the file system and FileUtils again on every call. getAdapter reads the whole
 * file into memory once per call and shows each line as a plain TextView row.
 */
package maintenance;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.base.BaseViewModel;
import app.core.FileLogger;
import app.core.FileUtils;
import app.error.ErrorCode;

/**
 * One file of the maintenance file explorer: its name, its information, its lines (one row each)
 * and its deletion.
 */
public class FileContentViewModel extends BaseViewModel {

    private final String filePath;

    public FileContentViewModel(@NonNull Application application, String filePath) {
        super(application);
        this.filePath = filePath;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    public boolean deleteFile() {
        return FileUtils.instance.deleteFile(filePath, false);
    }

    public String getFileInformation() {
        File file = new File(filePath);
        // English locale and a 12-hour clock: M and d have no leading zero, while hh does, so
        // 14:05:09 shows as 02:05:09 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy hh:mm:ss a", Locale.ENGLISH);
        // File.lastModified gives 0 for a missing file, so such a file shows the epoch in the
        // device's time zone.
        return "Path: " + file.getAbsolutePath()
                + "\nSize: " + FileUtils.instance.getFormattedSize(filePath)
                + "\nLast modified: " + dateFormat.format(new Date(file.lastModified()));
    }

    /**
     * Rows of the file's lines; a file that can't be read gives no rows.
     */
    public RecyclerView.Adapter<?> getAdapter() {
        List<String> lines;
        try {
            lines = FileUtils.instance.readLines(filePath);
        } catch (IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_FILE_CONTENT_ADAPTER, "Error on reading file \"" + filePath + '"', e);
            // The error is logged and the list left empty, so the screen shows zero rows instead
            // of failing.
            lines = new ArrayList<>();
        }
        return new LinesAdapter(lines);
    }

    private static final class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> lines;

        LinesAdapter(List<String> lines) {
            this.lines = lines;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code, one full-width TextView each, with no layout resource; the
            // empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            TextView lineView = new TextView(parent.getContext());
            lineView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(lineView) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            // The list is fixed when the adapter is built, so later changes to the file appear
            // only after another getAdapter call.
            return lines.size();
        }
    }
}
