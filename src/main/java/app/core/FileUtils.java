package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.error.AppException;
import app.error.ErrorCode;

/**
 * File jobs of the maintenance file explorer: list a folder's files, delete them, and keep the
 * lines of the last deleted file so that its deletion can be undone.
 */
public final class FileUtils
{
    public static final FileUtils instance = new FileUtils();

    // Lines of the last file deleted with saveLines, written back by writeSavedLines
    private List<String> savedLines = new ArrayList<>();

    private FileUtils()
    {
    }

    /**
     * Every file under dirPath, subfolders included, sorted by path. With logFilesOnly, only the
     * ".log" files are kept.
     */
    public final List<File> listFiles(String dirPath, boolean logFilesOnly) {
        List<File> files = new ArrayList<>();
        addFiles(new File(dirPath), logFilesOnly, files);
        Collections.sort(files);
        return files;
    }

    private void addFiles(File dir, boolean logFilesOnly, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            FileLogger.instance.error(ErrorCode.ERROR_FILES_GET_FILES_LIST, "Error on getting files of directory path \"" + dir.getAbsolutePath() + '"', null);
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child, logFilesOnly, files);
            } else if (!logFilesOnly || child.getName().endsWith(".log")) {
                files.add(child);
            }
        }
    }

    /**
     * Deletes everything inside dirPath (the folder itself stays).
     */
    public final void deleteDirectoryContents(String dirPath) throws AppException {
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            throw new AppException(ErrorCode.ERROR_FILES_GET_FILES_LIST, "Error on getting files of directory path \"" + dirPath + '"', null);
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectoryContents(child.getPath());
            }
            if (!child.delete()) {
                throw new AppException(ErrorCode.ERROR_FILES_DELETE_FILE, "Error on deleting file \"" + child.getAbsolutePath() + '"', null);
            }
        }
    }

    /**
     * Deletes the file. With saveLines its lines are kept first, for writeSavedLines; a file whose
     * lines can't be read is not deleted.
     */
    public final boolean deleteFile(String filePath, boolean saveLines) {
        if (saveLines) {
            try {
                savedLines = readLines(filePath);
            } catch (IOException e) {
                FileLogger.instance.error(ErrorCode.ERROR_FILES_DELETE_FILE, "Error on reading file \"" + filePath + "\" before deleting it", e);
                return false;
            }
        }
        return new File(filePath).delete();
    }

    /**
     * The file's lines, read as UTF-8.
     */
    public final List<String> readLines(String filePath) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Size as "512 B", "1.5 KB" or "2.0 MB".
     */
    public final String getFormattedSize(String filePath) {
        long size = new File(filePath).length();
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.ENGLISH, "%.1f MB", size / (1024.0 * 1024.0));
    }

    /**
     * Writes the saved lines to filePath, one line each.
     */
    public final void writeSavedLines(String filePath) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
            for (String line : savedLines) {
                writer.write(line + "\n");
            }
        } catch (IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_FILES_DELETE_FILE, "Error on writing back the lines of file \"" + filePath + '"', e);
        }
    }

    public final void clearSavedLines() {
        savedLines = new ArrayList<>();
    }
}
