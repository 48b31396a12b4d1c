/*
 * Appends timestamped log lines to one file per day under a "logs" folder inside the app's
 * internal files directory, and removes old log files. init must run first: it stores the
 * directory in shared static state, creates the folder, may prune old files, and only then sets
 * enabled, so every earlier call is dropped. The public level methods all funnel into write, which
 * picks the calling frame from the thread's stack, builds the text with formatLine, resolves
 * today's file through logFileFor and logsDir, and appends. cleanOldLogs reports what it finds
 * through warn and error, so it feeds back into the same write path.
 */
package app.core;

import android.content.Context;
import kotlin.text.StringsKt;

import app.error.AppException;
import app.error.AppUtils;
import app.error.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

public final class FileLogger
{
    /**
     * Internal files directory path, shared by every caller through the static field; it stays
     * null until init runs, and logsDir throws while it is null or empty.
     */
    private static String appDir;
    /**
     * Stays false until init has made the logs folder, and write returns at once while it is
     * false.
     */
    private static boolean enabled;
    /**
     * Single shared logger; the class keeps no per-instance state.
     */
    public static final FileLogger instance = new FileLogger();

    private FileLogger()
    {
    }


    private String formatLine(LogLevel logLevel, StackTraceElement stackTraceElement,
                              Integer errorCode, String message, Exception exception) {
        String stackTraceString;
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // logging threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        String line = simpleDateFormat.format(calendar.getTime()) + " #" + logLevel + '#';
        if (stackTraceElement != null) {
            line = line + " {";
            String fileName = stackTraceElement.getFileName();
            if (!(fileName == null || fileName.length() == 0)) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fileName, "fileName");
                // Both the ".java" and ".kt" suffixes are stripped, so "Quiz.kt" and "Quiz.java"
                // both print as "Quiz".
                String classFileName = StringsKt.replace(fileName, ".java", "", false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(classFileName, "fileName");
                line = line + StringsKt.replace(classFileName, ".kt", "", false) + ':';
            }
            String functionName = stackTraceElement.getMethodName();
            if (!(functionName == null || functionName.length() == 0)) {
                line = line + functionName + ':';
            }
            // The line number is always added once a frame exists, even when the file and method
            // names are empty, and it may be negative for frames whose line is unknown.
            line = line + stackTraceElement.getLineNumber() + '}';
        }
        if (errorCode != null) {
            // The code is padded to eight hex digits, so 42 becomes 0000002A, and a negative code
            // prints as its 32-bit two's-complement value, so -1 becomes FFFFFFFF.
            String format = String.format("%08X", errorCode);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            line = (line + " [0x" + format) + ']';
        }
        if (message.length() > 0) {
            line = line + ' ' + message;
        }
        if (exception != null) {
            // Arrays.toString renders the frames as "[frame, frame, ...]", and the result is cut
            // to its first 1000 characters. A 2500-character trace keeps characters 0 to 999, and
            // a shorter one is kept whole.
            stackTraceString = Arrays.toString(exception.getStackTrace());
            int maxExceptionStackTraceLength = stackTraceString.length();
            if (maxExceptionStackTraceLength > 1000) {
                maxExceptionStackTraceLength = 1000;
            }
            String exceptionClassName = exception.getClass().getName();
            // A null localized message is concatenated as the text "null".
            String exceptionMessage = exception.getLocalizedMessage();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stackTraceString, "exceptionStackTrace");
            String substring = stackTraceString.substring(0, maxExceptionStackTraceLength);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            line = line + " EXCEPTION FOUND: CLASS: " + exceptionClassName + " MESSAGE: " + exceptionMessage + " STACKTRACE: " + substring;
        }
        return line + "\n";
    }

    /**
     * Names the file by the given day, e.g. <logs dir>/<prefix>YYYYMMDD.log. The prefix is 11
     * characters long, and cleanOldLogs cuts the date out at index 11, so the two must change
     * together. It throws AppException when appDir is unset.
     */
    private String logFileFor(Date date) throws AppException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return logsDir() + File.separator + "FitrahQuiz_" + simpleDateFormat.format(date) + ".log";
    }

    /**
     * Silently does nothing before init completes, and also when the file path cannot be resolved
     * or the write fails; no failure reaches the caller.
     */
    private void write(LogLevel logLevel, Integer errorCode, String message, Exception exception)
    {
        StackTraceElement previousStackTraceElement;
        int previousStackTraceElementIndex;
        String formattedLine;
        if (!enabled)
        {
            return;
        }
        StackTraceElement[] stackTraceElementArray = Thread.currentThread().getStackTrace();
        // Skip the frames of this logger to reach the caller
        if (errorCode == null && stackTraceElementArray.length >= 5)
        {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stackTraceElementArray, "stackTraceElementArray");

            // The indexes count frames from getStackTrace down to the code that called the public
            // method. Adding or removing a method in between shifts the reported location. Calls
            // with an error code go through the same number of frames as calls without one.
            previousStackTraceElementIndex = 4;
            // Stacks shorter than five frames leave the frame null, so the line is written without
            // its {...} block.
            previousStackTraceElement = ArraysKt.getOrNull(stackTraceElementArray, previousStackTraceElementIndex);
        }

        else if (errorCode != null && stackTraceElementArray.length >= 5)
        {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stackTraceElementArray, "stackTraceElementArray");

            previousStackTraceElementIndex = 4;
            previousStackTraceElement = ArraysKt.getOrNull(stackTraceElementArray, previousStackTraceElementIndex);
        }
        else
        {
            previousStackTraceElement = null;
        }
        formattedLine = formatLine(logLevel, previousStackTraceElement, errorCode, message, exception);
        String filePath;
        try {
            // The file date is read separately from the line's timestamp, so a line logged across
            // midnight can carry one day's time and land in the other day's file.
            Date time = Calendar.getInstance().getTime();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(time, "getInstance().time");
            filePath = logFileFor(time);
        } catch (AppException appException) {
            return;
        }
        File logsFile = new File(filePath);
        // The file is opened in append mode and closed after each line, a failed one too, so no
        // handle stays open between calls.
        try (FileOutputStream outputStream = new FileOutputStream(logsFile, true);
             OutputStreamWriter outputWrite = new OutputStreamWriter(outputStream)) {
            outputWrite.append(formattedLine);
        } catch (IOException e) {
            // Failures while writing a log line are ignored
        }
    }


    /**
     * Written only when AppUtils reports debug or enabled logging, and also only after init has
     * enabled the logger.
     */
    public final void debug(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        if (AppUtils.INSTANCE.isDebugOrEnabled())
        {
            write(LogLevel.DEBUG, null, message, null);
        }
    }

    /**
     * The ErrorCode's numeric code is printed in hex inside brackets.
     */
    public final void error(ErrorCode errorCode, String message, Exception exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        write(LogLevel.ERROR, errorCode.getCode(), message, exception);
    }


    /**
     * Returns appDir plus the separator and "logs", without checking that the folder exists.
     */
    public final String logsDir() throws AppException {
        if (appDir == null || appDir.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_LOGGER_APP_INTERNAL_DIR, "Application internal directory empty", null, 4, null);
        }
        return appDir + File.separator + "logs";
    }


    public final void info(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        write(LogLevel.INFO, null, message, null);
    }


    /**
     * Calling init again re-reads the directory and runs the cleanup again. If the folder is
     * missing and mkdir fails, init returns early and the logger stays disabled. mkdir creates
     * only the last path level, so the files directory itself must already exist.
     */
    public final void init(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        appDir = context.getFilesDir().getAbsolutePath();
        File logsDir = null;
        try
        {
            logsDir = new File(logsDir());
        } catch (AppException appException) {
            return;
        }
        if (!logsDir.exists() && !logsDir.mkdir())
        {
            return;
        }

        // This runs before enabled is set, so any warning or error it raises during init is
        // dropped rather than written. The maintenance switch can turn it off.
        try {
            // The preference defaults to true, and the catch below also cleans, so old logs are
            // pruned unless the preference is explicitly stored as false.
            if (GlobalPrefs.instance.getBoolean(context, "PREF_KEY_REMOVE_OLD_LOGS_FILES", true)) {
                cleanOldLogs(false);
            }
        } catch (AppException appException) {
            cleanOldLogs(false);
        }
        enabled = true;
    }


    /**
     * With clearAllLogs set, every .log file is deleted. Otherwise only files whose name date is
     * more than 60 whole days from now are deleted. Directories and other files are reported as
     * warnings and left in place.
     */
    public final void cleanOldLogs(boolean clearAllLogs) {
        try {
            File file = null;
            try {
                file = new File(logsDir());
            } catch (AppException appException) {
                return;
            }

            // listFiles returns null when the path is not a readable directory.
            File[] logsFiles = file.listFiles();
            if (logsFiles == null) {
                // Building this message calls logsDir again, and an AppException from it is
                // rethrown unchecked by the outer catch.
                error(ErrorCode.ERROR_LOGGER_GET_LOGS_FILES, "Error on getting files of directory path \"" + logsDir() + '\"', null);
            } else {
                for (File logsFile : logsFiles) {
                    if (logsFile.isDirectory()) {
                        warn(ErrorCode.ERROR_LOGGER_DIR_CONTAINS_BAD_FILE, "Logs folder contains a directory: \"" + logsFile.getAbsolutePath() + '\"', null);
                    } else if (StringsKt.endsWith(logsFile.getName(), ".log", false)) {
                        if (clearAllLogs) {
                            if (!logsFile.delete()) {
                                error(ErrorCode.ERROR_LOGGER_REMOVE_FILE, "Error on removing logs file: \"" + logsFile.getAbsolutePath() + '\"', null);
                            }
                        } else {
                            Date fileDate;
                            String name = logsFile.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "logsFile.name");
                            // The date follows the "FitrahQuiz_" prefix
                            String substring = name.substring(11, StringsKt.lastIndexOf(name, ".", StringsKt.getLastIndex(name), false));
                            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                                // The formatter is lenient by default, so out-of-range digits roll
                                // over into a valid date rather than failing. A null result falls
                                // back to now, so such a file is never old enough to delete.
                                Date parse = simpleDateFormat.parse(substring);
                                if (parse == null) {
                                    fileDate = Calendar.getInstance().getTime();
                                    Intrinsics.checkNotNullExpressionValue(fileDate, "getInstance().time");
                                } else {
                                    fileDate = parse;
                                }
                            } catch (ParseException parseException) {
                                error(ErrorCode.ERROR_LOGGER_PARSE_LOGS_FILE_DATE, "Error parsing logs file date \"" + substring + "\" from file \"" + logsFile.getAbsolutePath() + '\"', null);
                                continue;
                            }
                            Calendar calendar = Calendar.getInstance();
                            // DAYS.convert truncates, so an age of 60.9 days counts as 60 and the
                            // file is kept, while 61 days deletes it. abs makes files dated far in
                            // the future eligible too. delete runs only when the age test passes,
                            // because && short-circuits.
                            if (TimeUnit.DAYS.convert(Math.abs(calendar.getTime().getTime() - fileDate.getTime()), TimeUnit.MILLISECONDS) > 60 && !logsFile.delete()) {
                                error(ErrorCode.ERROR_LOGGER_REMOVE_FILE, "Error on removing logs file: \"" + logsFile.getAbsolutePath() + '\"', null);
                            }
                        }
                    } else {
                        warn(ErrorCode.ERROR_LOGGER_DIR_CONTAINS_BAD_FILE, "Logs folder contains a file that isn't a logs file: \"" + logsFile.getAbsolutePath() + '\"', null);
                    }
                }
            }
        } catch (AppException e) {
            throw sneakyThrow(e);
        }
    }


    public final void warn(ErrorCode errorCode, String message, Exception exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        write(LogLevel.WARN, errorCode.getCode(), message, exception);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is unchecked, so the original exception is thrown unchanged;
        // the method never returns, and its return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * The level's name is printed between '#' signs in each line.
     */
    public enum LogLevel
    {
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }
}
