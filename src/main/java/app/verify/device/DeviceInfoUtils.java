/*
 * Builds the UI configuration and the JSON payloads used by device verification.
 * buildFaceTecCustomization fills a new FaceTec customization object from one small palette, so
 * the face and ID scan screens share colors and button styling. buildDeviceJson and buildUserJson
 * produce short identity objects. buildDeviceInfoJson combines challenge data with a snapshot of
 * hardware, OS, locale, display and root state. Each JSON builder declares JSONException for its
 * caller, and the device builders nest whatever DeviceUtils.c returns under deviceId.
 */
package app.verify.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.garnenix.app.R;
import com.facetec.sdk.FaceTecCancelButtonCustomization;
import com.facetec.sdk.FaceTecCustomization;

import io.adjoe.protection.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {
    /**
     * Each call returns a new object, so a caller can adjust the result without affecting other
     * callers.
     */
    public static FaceTecCustomization buildFaceTecCustomization() {
        // Create the object that will be used to configure your Customization.
        FaceTecCustomization config = new FaceTecCustomization();
        // Define Colorset for use through all Elements
        int black = Color.parseColor("#2B2B2B");
        // Green is the accent for results, feedback and progress, while white and black serve as
        // background and foreground almost everywhere, so editing one of these values recolors
        // every screen that uses it.
        int green = Color.parseColor("#3BC371");
        int white = Color.parseColor("#EEF6F8");
        // Set Overall Timeouts
        config.getSessionTimerCustomization().livenessCheckNoInteractionTimeout = 600;
        config.getSessionTimerCustomization().idScanNoInteractionTimeout = 600;

        config.getOverlayCustomization().backgroundColor = white;
        config.getOverlayCustomization().showBrandingImage = false;
        // 0 names no drawable resource, which matches showBrandingImage being false.
        config.getOverlayCustomization().brandingImage = 0;
        // Guidance Screen Customization
        config.getGuidanceCustomization().backgroundColors = white;

        config.getGuidanceCustomization().foregroundColor = black;
        // Buttons invert the palette with white text on black. Only the highlighted state changes,
        // to a grey background; disabled buttons reuse the normal colors.
        config.getGuidanceCustomization().buttonTextNormalColor = white;
        config.getGuidanceCustomization().buttonBackgroundNormalColor = black;

        int buttonHighlightColor = Color.parseColor("#565656");
        config.getGuidanceCustomization().buttonTextHighlightColor = white;
        config.getGuidanceCustomization().buttonBackgroundHighlightColor = buttonHighlightColor;

        config.getGuidanceCustomization().buttonTextDisabledColor = white;
        config.getGuidanceCustomization().buttonBackgroundDisabledColor = black;

        // Color.TRANSPARENT is ARGB 0x00000000, and a width of 0 draws no border anyway.
        config.getGuidanceCustomization().buttonBorderColor = Color.TRANSPARENT;
        config.getGuidanceCustomization().buttonBorderWidth = 0;
        config.getGuidanceCustomization().buttonCornerRadius = 30;

        int readyScreenOvalFillColor = Color.parseColor("#00EEF6F8");// The "00" at the beginning creates the transparent background color.
        config.getGuidanceCustomization().readyScreenOvalFillColor = readyScreenOvalFillColor;
        config.getGuidanceCustomization().readyScreenTextBackgroundColor = white;
        config.getGuidanceCustomization().readyScreenTextBackgroundCornerRadius = 5;

        config.getGuidanceCustomization().retryScreenImageBorderColor = black;
        config.getGuidanceCustomization().retryScreenImageBorderWidth = 2;
        config.getGuidanceCustomization().retryScreenImageCornerRadius = 10;
        config.getGuidanceCustomization().retryScreenOvalStrokeColor = white;
        config.getGuidanceCustomization().retryScreenSlideshowInterval = 2000;
        config.getGuidanceCustomization().enableRetryScreenSlideshowShuffle = true;

        // ID Scan Screen Customization
        config.getIdScanCustomization().showSelectionScreenBrandingImage = false;
        config.getIdScanCustomization().selectionScreenBrandingImage = 0;
        config.getIdScanCustomization().selectionScreenBackgroundColors = white;
        config.getIdScanCustomization().reviewScreenBackgroundColors = white;
        config.getIdScanCustomization().captureScreenForegroundColor = black;
        config.getIdScanCustomization().reviewScreenForegroundColor = black;
        config.getIdScanCustomization().selectionScreenForegroundColor = black;
        config.getIdScanCustomization().captureScreenFocusMessageTextColor = buttonHighlightColor;
        config.getIdScanCustomization().buttonTextNormalColor = white;
        config.getIdScanCustomization().buttonBackgroundNormalColor = black;
        config.getIdScanCustomization().buttonTextHighlightColor = white;
        config.getIdScanCustomization().buttonBackgroundHighlightColor = buttonHighlightColor;
        config.getIdScanCustomization().buttonTextDisabledColor = white;
        config.getIdScanCustomization().buttonBackgroundDisabledColor = black;
        config.getIdScanCustomization().buttonBorderColor = Color.TRANSPARENT;
        config.getIdScanCustomization().buttonBorderWidth = 0;
        config.getIdScanCustomization().buttonCornerRadius = 30;
        config.getIdScanCustomization().captureScreenTextBackgroundColor = white;
        config.getIdScanCustomization().captureScreenTextBackgroundBorderColor = black;
        config.getIdScanCustomization().captureScreenTextBackgroundBorderWidth = 2;
        config.getIdScanCustomization().captureScreenTextBackgroundCornerRadius = 5;
        config.getIdScanCustomization().reviewScreenTextBackgroundColor = white;
        config.getIdScanCustomization().reviewScreenTextBackgroundBorderColor = black;
        config.getIdScanCustomization().reviewScreenTextBackgroundBorderWidth = 2;
        config.getIdScanCustomization().reviewScreenTextBackgroundCornerRadius = 5;
        config.getIdScanCustomization().captureScreenBackgroundColor = white;
        config.getIdScanCustomization().captureFrameStrokeColor = black;
        config.getIdScanCustomization().captureFrameStrokeWidth = 2;
        config.getIdScanCustomization().captureFrameCornerRadius = 12;

        // Result Screen Customization
        config.getResultScreenCustomization().backgroundColors = white;
        config.getResultScreenCustomization().foregroundColor = black;
        config.getResultScreenCustomization().activityIndicatorColor = black;
        config.getResultScreenCustomization().customActivityIndicatorRotationInterval = 800;
        config.getResultScreenCustomization().resultAnimationBackgroundColor = green;
        config.getResultScreenCustomization().resultAnimationForegroundColor = white;
        config.getResultScreenCustomization().resultAnimationSuccessBackgroundImage = 0;
        config.getResultScreenCustomization().showUploadProgressBar = true;
        int uploadProgressTrackColor = Color.parseColor("#332B2B2B");// 20% opaque black
        config.getResultScreenCustomization().uploadProgressTrackColor = uploadProgressTrackColor;
        config.getResultScreenCustomization().uploadProgressFillColor = green;

        // Feedback Customization
        config.getFeedbackCustomization().backgroundColors = green;
        // The feedback banner uses white text on the green accent, the reverse of the guidance
        // screens' dark text on white.
        config.getFeedbackCustomization().textColor = white;
        config.getFeedbackCustomization().cornerRadius = 5;
        config.getFeedbackCustomization().elevation = 10;

        // Frame Customization
        config.getFrameCustomization().backgroundColor = white;
        config.getFrameCustomization().borderColor = black;
        // With zero width, radius and elevation, the frame has flat square edges, and borderColor
        // shows nothing while the width is 0.
        config.getFrameCustomization().borderWidth = 0;
        config.getFrameCustomization().cornerRadius = 0;
        config.getFrameCustomization().elevation = 0;

        // Oval Customization
        config.getOvalCustomization().strokeColor = black;
        // The same partly transparent green is used for both progress colors, so the oval's
        // progress shows a single color.
        int ovalProgressColor = Color.parseColor("#BF3BC371");
        config.getOvalCustomization().progressColor1 = ovalProgressColor;
        config.getOvalCustomization().progressColor2 = ovalProgressColor;
        // Cancel Button
        config.getCancelButtonCustomization().customImage = R.drawable.single_chevron_left_black;
        config.getCancelButtonCustomization().setLocation(FaceTecCancelButtonCustomization.ButtonLocation.CUSTOM);
        config.getCancelButtonCustomization().setCustomLocation(new Rect(20, 30, 25, 25));

        return config;
    }

    /**
     * Returns uuid plus deviceId. The uuid is stored by CreateCallback after a successful create;
     * before that, the fallback is the literal string "uuid", so a missing value never shows up as
     * null.
     */
    public static JSONObject buildDeviceJson(Context context, String eno, String partnerId, String advertId) throws JSONException {
        JSONObject deviceIdJson = DeviceUtils.c(context, eno, partnerId, advertId);
        JSONObject deviceInfoJson = new JSONObject();

        SharedPreferences prefs = context.getSharedPreferences("adjoe-protection", Context.MODE_PRIVATE);
        deviceInfoJson.put("uuid", prefs.getString("uuid", "uuid"));
        deviceInfoJson.put("deviceId", deviceIdJson);
        return deviceInfoJson;
    }

    /**
     * org.json's put removes the key when the value is null, so null user fields are left out of
     * the object instead of being sent as null.
     */
    public static JSONObject buildUserJson(UserParams userInfo) throws JSONException {
        JSONObject userJson = new JSONObject();
        userJson.put("uuid", userInfo.userUuid);
        userJson.put("advertisingId", userInfo.advertisingId);

        userJson.put("advertisingIdHashed", userInfo.getAdvertisingIdHashed());
        userJson.put("externalUserId", userInfo.externalUserId);
        userJson.put("clientUserId", userInfo.clientUserId);

        userJson.put("client", userInfo.client);
        return userJson;
    }

    /**
     * Challenge fields sit at the top level, beside deviceId and a deviceInfo object. A null
     * challenge field is dropped by put. The method uses the window, telephony and resource
     * services of context.
     */
    public static JSONObject buildDeviceInfoJson(Context context, String eno, String partnerId, String advertId, DeviceInfo challengeData, String campaignType) throws JSONException {
        JSONObject verifyDeviceData = new JSONObject();
        verifyDeviceData.put("campaignType", campaignType);
        verifyDeviceData.put("challenge", challengeData.challenge);
        verifyDeviceData.put("token", challengeData.token);
        verifyDeviceData.put("token2", challengeData.token2);
        verifyDeviceData.put("udsNames", challengeData.udsNames);

        JSONObject deviceIdJson = DeviceUtils.c(context, eno, partnerId, advertId);
        JSONObject deviceJson = new JSONObject();

        // The size stays 0 x 0 when no WindowManager is available, so the display fields read 0
        // instead of the call failing. getRealSize does not subtract system bars.
        Point displaySize = new Point(0, 0);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(displaySize);
        }

        // tm can be null on devices without telephony, in which case countryCode is sent as "".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceAbis;
        // Lollipop and later list every supported ABI, so {"arm64-v8a","armeabi-v7a"} becomes
        // "arm64-v8a,armeabi-v7a". Older releases have only the primary and secondary ABI, and the
        // secondary is added only when it is not Build.UNKNOWN; an "armeabi-v7a" device whose
        // secondary is unknown therefore gives "armeabi-v7a".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            deviceAbis = TextUtils.join(",", Build.SUPPORTED_ABIS);
        else
            deviceAbis = Build.CPU_ABI + (Build.UNKNOWN.equals(Build.CPU_ABI2) ? "" : "," + Build.CPU_ABI2);

        deviceJson.put("abis", deviceAbis);
        deviceJson.put("androidVersion", Build.VERSION.RELEASE);
        // appVersion is a fixed number and is not read from the package.
        deviceJson.put("appVersion", 100);
        deviceJson.put("architecture", System.getProperty("os.arch"));
        deviceJson.put("buildNumber", Build.DISPLAY);
        deviceJson.put("dataDir", context.getApplicationInfo().dataDir);
        deviceJson.put("deviceName", Build.DEVICE);
        deviceJson.put("displayHeight", displaySize.y);
        deviceJson.put("displayWidth", displaySize.x);
        deviceJson.put("locale", Locale.getDefault().toString());
        deviceJson.put("modelName", Build.MODEL);
        deviceJson.put("osApiLevel", Build.VERSION.SDK_INT);
        deviceJson.put("osVersion", System.getProperty("os.version"));
        deviceJson.put("productName", Build.PRODUCT);
        deviceJson.put("countryCode", tm != null ? tm.getSimCountryIso() : "");

        // the device counts as rooted if any known su binary is present
        boolean rooted = false;
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        // The break keeps rooted true at the first path found. Without it, a later missing path
        // would reset the flag to false, and only the last path would count.
        for (String path : paths) {
            rooted = new File(path).exists();
            if (rooted) {
                break;
            }
        }
        deviceJson.put("rooted", rooted);
        SimpleDateFormat offsetFormat = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        // format receives the current time as a boxed long, which DateFormat accepts as epoch
        // milliseconds. The pattern prints only the offset, so the value reflects daylight saving
        // at this moment.
        deviceJson.put("timeZone", offsetFormat.format(System.currentTimeMillis()));
        // isTablet is a boolean resource, so the resource qualifiers of the running configuration
        // pick its value, not this code.
        deviceJson.put("deviceType", context.getResources().getBoolean(R.bool.isTablet) ? "tablet" : "phone");
        // Two user agents are recorded: the http.agent system property here, and the default agent
        // that WebView would send below.
        deviceJson.put("userAgentSystem", System.getProperty("http.agent"));

        deviceJson.put("userAgentWebView", WebSettings.getDefaultUserAgent(context));
        verifyDeviceData.put("deviceId", deviceIdJson);
        verifyDeviceData.put("deviceInfo", deviceJson);
        return verifyDeviceData;
    }
}
