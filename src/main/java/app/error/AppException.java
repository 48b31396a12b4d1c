/*
 * Checked exception carrying an ErrorCode that reports itself when created, logging to FileLogger
 * and recording to FirebaseUserManager.
 */
package app.error;

import app.auth.sync.FirebaseUserManager;
import app.core.FileLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppException extends Exception {
    public AppException(ErrorCode errorCode, String message, Exception exception) {
        super(message, exception);
        // Reporting runs at construction, so an instance that is caught and ignored, or never
        // thrown, still leaves a record.
        FileLogger.instance.error(errorCode, message, exception);
        FirebaseUserManager.instance.recordException(this);
    }

    // Default-arguments constructor: bit 2 defaults the message to "", bit 4 the cause to null
    public AppException(ErrorCode errorCode, String message, Exception exception, int mask, DefaultConstructorMarker marker) {
        this(errorCode, (mask & 2) != 0 ? "" : message, (mask & 4) != 0 ? null : exception);
    }
}
