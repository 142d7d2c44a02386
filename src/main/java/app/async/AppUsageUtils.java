/*
 * Turns epoch milliseconds into an ISO-8601 timestamp string in UTC.
 */
package app.async;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class AppUsageUtils {
    /** ISO-8601 in UTC, e.g. 2024-05-01T10:00:00.000+0000. */
    public static String formatTime(long millis) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps the digits and symbols ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
