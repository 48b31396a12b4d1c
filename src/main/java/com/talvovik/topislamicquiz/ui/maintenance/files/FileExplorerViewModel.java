/*
 * Holds the file list for the explorer screen. It picks a directory from the file type, lists that
 * directory through FileUtils, and deletes, restores and formats the files. The files field is
 * shared state: getFileNames reloads it from disk, while getFileSizes reads it without reloading,
 * so sizes match the names only when getFileNames is called first. Every successful delete or
 * restore also reloads it.
 */
package com.talvovik.topislamicquiz.ui.maintenance.files;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.FileLogger;
import app.core.FileUtils;
import app.error.AppException;
import app.error.ErrorCode;

import app.base.BaseViewModel;

public class FileExplorerViewModel extends BaseViewModel {

    public enum FileType {
        ALL_FILES,
        LOG_FILES
    }
    private final FileType fileType;
    /**
     * Names in the list are relative to this directory: the app data directory for ALL_FILES, the
     * logger's directory for LOG_FILES, or "." if that lookup throws.
     */
    private final String dataDir;
    private List<File> files;

    public FileExplorerViewModel(@NonNull Application application, FileType fileType) {
        super(application);

        this.fileType = fileType;
        String dir = ".";
        if (fileType == FileType.ALL_FILES) {
            dir = application.getApplicationInfo().dataDir;
        } else if (fileType == FileType.LOG_FILES) {
            try {
                dir = FileLogger.instance.logsDir();
            } catch (AppException e) {
                // Falls back to the current directory
            }
        }
        this.dataDir = dir;
        // The list is loaded here. Each delete, restore or getFileNames reloads it so the names
        // and sizes match the disk.
        files = loadFiles();
    }

    private List<File> loadFiles() {
        // FileUtils.listFiles gets true for log files and false otherwise.
        if (fileType == FileType.LOG_FILES) {
            return FileUtils.instance.listFiles(dataDir, true);
        }
        return FileUtils.instance.listFiles(dataDir, false);
    }

    /**
     * Clears the logger's log directory rather than dataDir, then reloads. On AppException it logs
     * and returns false, leaving the list unchanged.
     */
    public boolean deleteAllFiles() {
        String logsDir = null;
        try {
            logsDir = FileLogger.instance.logsDir();
            FileUtils.instance.deleteDirectoryContents(logsDir);
        } catch (AppException e) {
            FileLogger.instance.error(ErrorCode.ERROR_MAINTENANCE_DELETE_ALL_FILE,
                    "Error on deleting all files of directory \"" + logsDir + "\"", e);
            return false;
        }
        files = loadFiles();
        return true;
    }

    public boolean deleteFile(String fileName) {
        // fileName is relative to dataDir, in the form getFileNames produces.
        String fullFileName = dataDir + File.separator + fileName;
        boolean success = FileUtils.instance.deleteFile(fullFileName, true);
        if (!success) {
            FileLogger.instance.error(ErrorCode.ERROR_MAINTENANCE_DELETE_FILE,
                    "Error on deleting file \"" + fullFileName + "\"", null);
            return false;
        }
        files = loadFiles();
        return true;
    }

    public String getFilePath(String fileName) { return dataDir + File.separator + fileName;}

    public FileType getFileType() { return fileType; }

    public List<String> getFileNames() {
        // Reloaded here too, so a file deleted from the content screen is no longer listed.
        files = loadFiles();
        List<String> fileNames = new ArrayList<>();
        for (File file:files) {
            // Strips the directory prefix, for example dataDir "/data/x" and file
            // "/data/x/logs/a.txt" give "logs/a.txt"; replaceFirst treats the prefix as a regular
            // expression and removes only its first match.
            String fileName = file.getAbsolutePath().replaceFirst(dataDir + File.separator, "");
            fileNames.add(fileName);
        }
        return fileNames;
    }

    public List<String> getFileSizes() {
        List<String> fileSizes = new ArrayList<>();
        for (File file:files) {
            String formattedSize = FileUtils.instance.getFormattedSize(file.getPath());
            fileSizes.add(formattedSize);
        }
        return fileSizes;
    }

    public FileSwipeCallback createSwipeCallback(FileSwipeCallback.SwipeListener listener) {
        // Rows are swiped only toward the start edge, and not dragged.
        return new FileSwipeCallback(0, ItemTouchHelper.START, listener);
    }

    public void clearSavedLines() {
        FileUtils.instance.clearSavedLines();
    }

    public boolean restoreFile(String filePath) {
        // Writes the lines FileUtils kept back to the path and reloads; the method reports true in
        // every case.
        FileUtils.instance.writeSavedLines(filePath);
        files = loadFiles();
        return true;
    }
}
