// Stand-in for the analytics SDK (obfuscated e.d.a.b_2) that LoginActivity starts with its API key; it only
// records the settings, no network.
package e.d.a;

import android.content.Context;

public final class b_2 {
    public static boolean logging;
    public static String apiKey;
    public static boolean crashReporting;

    /** Turns the SDK's logging on or off. */
    public static void b(boolean enabled) {
        logging = enabled;
    }

    /** The start-up builder. */
    public static final class a {
        public boolean a_4 = true;

        /** Starts the SDK for the application with the API key. */
        public void a(Context context, String key) {
            apiKey = key;
            crashReporting = a_4;
        }
    }
}
