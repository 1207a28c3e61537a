package de.zalteto.procon.mobile.io;

import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class to write all logs for procon mobile into a file.
 */
public class ProconLogger {

    public static final String LOG_FOLDER = "procon_mobile_log";
    private static final String LOG_FILENAME = "procon_mobile_log.log";
    /**
     * Checked after every write. Once exceeded, the file is moved to a single .bak file, so
     * roughly two files of this size are kept.
     */
    private static final long MAX_LOG_FILE_SIZE_IN_BYTES = 50_000_000; // ~ 50MB

    private static final SimpleDateFormat LOG_DATE_FORMAT;
    private static final boolean IS_DEVELOPMENT_MODE;

    static {
        // SimpleDateFormat is not thread-safe. It is only used through writeLogEntry, which runs
        // under the lock of handleLogEntry.
        LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fingerprints starting with generic count as development mode, where every entry is also
        // echoed to Logcat.
        IS_DEVELOPMENT_MODE = Build.FINGERPRINT.startsWith("generic");
    }

    /**
     * Joined directly with the file name, so the value must end with a path separator.
     */
    public static String internalStorageLocation = "";
    /**
     * While false, every log call is dropped without writing anything.
     */
    public static boolean isLoggerInitialized = false;

    /**
     * Create the log directory if it does not exist yet.
     */
    public static void initLogDirectory() {
        File logDir = new File(internalStorageLocation);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    /**
     * Log error message to file. Second parameter can be used to log the class name that triggered the error.
     *
     * @param error error message
     * @param log   name of class that triggered the error
     */
    public static void logError(String error, String log) {
        handleLogEntry(error, log, "ERROR");
    }

    /**
     * Log error message to file and print the stack trace of the exception.
     * This second parameter can be used to log the class name that triggered the error.
     *
     * @param e   caught exception
     * @param log name of class that triggered the error
     */
    public static void logError(Exception e, String log) {
        // Writes two entries, first the message and then the full stack trace.
        logError("Exception caught with message: " + e.getMessage(), log);
        logError(Log.getStackTraceString(e), log);
        e.printStackTrace();
    }

    /**
     * Log warning message to file. Second parameter can be used to log the class name that triggered the warning.
     *
     * @param warn warning message
     * @param log  name of class that triggered the warning
     */
    public static void logWarn(String warn, String log) {
        handleLogEntry(warn, log, "WARN");
    }

    /**
     * Log info message to file. Second parameter can be used to log the class name that triggered the log.
     *
     * @param info info message
     * @param log  name of class that triggered the log
     */
    public static void logInfo(String info, String log) {
        handleLogEntry(info, log, "INFO");
    }

    /**
     * Log debug message to file. Second parameter can be used to log the class name that triggered the log.
     *
     * @param debug debug message
     * @param log   name of class that triggered the log
     */
    public static void logDebug(String debug, String log) {
        handleLogEntry(debug, log, "DEBUG");
    }

    /**
     * Write the log entry into the logfile and move the logfile to a backup file once it gets too large.
     *
     * @param text  text message to log
     * @param clazz name of class that triggered the log
     * @param level level of log
     */
    public static synchronized void handleLogEntry(String text, String clazz, String level) {
        // The method is synchronized so that appends and rotation from several threads do not
        // interleave.
        if (!isLoggerInitialized) {
            return;
        }

        // Only the part after the last dot is logged. A name without a dot is kept whole.
        writeLogEntry(text, clazz.substring(clazz.lastIndexOf(".") + 1), level);

        File file = new File(internalStorageLocation + LOG_FILENAME);
        if (file.exists()) {
            long fileSize = checkLogFileSize(file);

            if (fileSize > MAX_LOG_FILE_SIZE_IN_BYTES) {
                // Only one backup is kept. The old one is deleted first because renameTo may fail
                // when the target already exists.
                File backupFile = new File(file.getAbsolutePath() + ".bak");

                if (backupFile.exists()) {
                    deleteLogFile(backupFile);
                }

                renameLog(file, backupFile);
            }
        } else {
            // Reached when creating the file in writeLogEntry failed.
            System.err.println("Log file does not exist even after creating log entry!");
        }
    }

    /**
     * Check the log files size.
     *
     * @param logFile log file to check
     * @return size in bytes
     */
    private static long checkLogFileSize(File logFile) {
        if (!logFile.exists()) {
            return 0;
        }

        return logFile.length();
    }

    /**
     * Delete a log file.
     *
     * @param logFile file to delete
     * @return whether the delete was successful or not
     */
    private static boolean deleteLogFile(File logFile) {
        return logFile.delete();
    }

    /**
     * Rename or move the log file.
     *
     * @param logFile        log file to rename or move
     * @param renamedLogFile new file
     * @return whether the action was successful or not
     */
    private static boolean renameLog(File logFile, File renamedLogFile) {
        return logFile.renameTo(renamedLogFile);
    }

    /**
     * Get the current log file.
     *
     * @return current log file if it exists, or null.
     */
    public static File getLogFile() {
        // Returns null instead of a File for a path that does not exist.
        File file = new File(internalStorageLocation + LOG_FILENAME);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Write the log entry to logfile.
     *
     * @param logMessage message to log
     * @param clazz      name of class that triggered the log
     * @param level      level of the log
     */
    private static void writeLogEntry(String logMessage, String clazz, String level) {
        File file = new File(internalStorageLocation + LOG_FILENAME);
        if (!file.exists()) {
            try {
                // A creation failure is only printed, and the entry is still attempted below.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fullMessage = createLogEntry(logMessage, clazz, level);

        if (IS_DEVELOPMENT_MODE) {
            Log.d("LOGGER", fullMessage);
        }

        try {
            // Opened in append mode and closed after each entry, so every line is flushed before
            // handleLogEntry checks the file size.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, true))) {
                bw.append(fullMessage);
                bw.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix the log message with date, time, level and class name.
     *
     * @param logMessage log message
     * @param clazz      name of class that triggered the log
     * @param level      level of the log
     * @return full log message
     */
    private static String createLogEntry(String logMessage, String clazz, String level) {
        Date date = new Date(System.currentTimeMillis());
        return LOG_DATE_FORMAT.format(date) + " " + level + " in " + clazz + ": " + logMessage;
    }
}
