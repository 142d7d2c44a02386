// Stand-in for io.adjoe.protection.DeviceUtils, the protection library's native part: the register token for a
// server challenge and the device ids. No native library is loaded here, so there is no load error.
package io.adjoe.protection;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtils {
    /** The error of loading the native library, read and cleared by initialize. */
    public static Throwable a;

    /** Receives the advertising id. */
    public interface a {
        void a(String advertisingId);
    }

    /** The two register tokens. */
    public static final class b_2 {
        public final String a;
        public final String b;

        b_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }

    /** Tokens derived from the challenge and the Android id. */
    public static b_2 a(Context context, String challenge, RegisterTokenExtra extra) {
        extra.udsNames = "android_id";
        String token = UUID.nameUUIDFromBytes((challenge + androidId(context)).getBytes()).toString();
        return new b_2(token, UUID.nameUUIDFromBytes(token.getBytes()).toString());
    }

    /** The device ids sent with each request. */
    public static JSONObject c(Context context, String eno, String partnerId, String advertId) throws JSONException {
        return new JSONObject().put("eno", eno).put("partnerId", partnerId).put("advertId", advertId)
                .put("androidId", androidId(context));
    }

    private static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
