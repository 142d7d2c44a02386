/*
 * Checks, in order, that SurveyCache is initialised, that the WebView package can be found, that
 * its major version parses and that this version is at least MIN_WEBVIEW_VERSION; only then does
 * it launch SurveysActivity. Each check that fails posts its own task through SurveyCache.post and
 * returns, so only the first failure is reported. Success is reported directly, right after
 * startActivity returns.
 */
package device.attestation.callback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import com.inbrain.sdk.SurveysActivity;

import device.attestation.SdkNotInitTask;
import device.attestation.SdkStartFailedTask;
import device.attestation.SuccessCallback;
import device.attestation.SurveyCache;
import device.attestation.WebViewCheckError;
import device.attestation.WebViewCheckErrorNotifier;
import device.attestation.WebViewUnsupportedAlert;
import device.attestation.WebViewUnsupportedTask;

/**
 * Opens the survey wall once the SDK is initialised and the system WebView is recent enough; every
 * failure reaches the callback on the main thread.
 */
public final class SdkInitializer {
    /**
     * Compared with the number before the first dot of versionName: "50.0.2661" gives 50 and is
     * rejected, while "51.0" passes.
     */
    public static final int MIN_WEBVIEW_VERSION = 51;

    public final SuccessCallback callback;

    public SdkInitializer(SuccessCallback callback) {
        this.callback = callback;
    }

    public void fail(String message) {
        callback.onError(new Exception(message));
    }

    public void start(Context context, boolean useStaging) {
        SurveyCache cache = SurveyCache.getInstance();
        if (!cache.isReady()) {
            cache.post(new SdkNotInitTask(this));
            return;
        }
        PackageInfo webViewPackage;
        try {
            // From Android O the framework names the active WebView provider. Older versions look
            // up only this one package name, and a missing package throws into the catch below.
            webViewPackage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WebView.getCurrentWebViewPackage()
                    : context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
        } catch (Exception e) {
            cache.post(new WebViewCheckErrorNotifier(this));
            return;
        }
        // getCurrentWebViewPackage can return null when no provider is loaded.
        if (webViewPackage == null) {
            cache.post(new WebViewUnsupportedTask(this));
            return;
        }
        int major;
        try {
            // A null versionName, or one that starts with something other than a number, throws
            // here. It is reported apart from a version that is merely too old.
            major = Integer.parseInt(webViewPackage.versionName.split("\\.")[0]);
        } catch (Exception e) {
            cache.post(new WebViewCheckError(this));
            return;
        }
        if (major < MIN_WEBVIEW_VERSION) {
            cache.post(new WebViewUnsupportedAlert(this));
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the
            // application context, start the activity.
            context.startActivity(new Intent(context, SurveysActivity.class)
                    .putExtra(SurveysActivity.EXTRA_STAGING, useStaging)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Unlike the failures, onSuccess is called directly on the caller's thread.
            callback.onSuccess();
        } catch (Exception e) {
            cache.post(new SdkStartFailedTask(this, e));
        }
    }
}
