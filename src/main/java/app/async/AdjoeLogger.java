/*
 * Writes an info-level message to Android's logcat under the given tag.
 */
package app.async;

import android.util.Log;

public final class AdjoeLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
