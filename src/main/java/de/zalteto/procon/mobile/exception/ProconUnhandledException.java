/*
 * Logs an uncaught throwable's thread name, message and stack trace to the file log, then hands it
 * on to the earlier default handler.
 */
package de.zalteto.procon.mobile.exception;

import android.util.Log;

import de.zalteto.procon.mobile.io.ProconLogger;

public class ProconUnhandledException implements Thread.UncaughtExceptionHandler {

    /**
     * Read at construction, before this object can be installed as the default handler.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ProconLogger.logError(thread.getName() + " throws uncaught exception " + e.getMessage(), this.getClass().getName());
        ProconLogger.logError(Log.getStackTraceString(e), this.getClass().getName());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
