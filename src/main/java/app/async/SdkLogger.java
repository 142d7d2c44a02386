/*
 * Logs SDK errors to logcat and holds the error reporter the host registered.
 */
package app.async;

import android.util.Log;

import app.reporting.ErrorReporter;

import java.util.concurrent.atomic.AtomicReference;

public final class SdkLogger {
    /** The reporter the host registered, or null. */
    public static final AtomicReference<ErrorReporter> current = new AtomicReference<>();

    public static void logError(String key, String message, Throwable error) {
        // Writes "key: message" with the stack trace under the tag Adjoe, and does not consult
        // current.
        Log.e("Adjoe", key + ": " + message, error);
    }
}
