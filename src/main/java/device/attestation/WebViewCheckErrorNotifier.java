package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * When run, reports to the initializer that checking the WebView version failed and that the SDK
 * cannot start.
 */
public final class WebViewCheckErrorNotifier implements Runnable {
    public final SdkInitializer owner;

    public WebViewCheckErrorNotifier(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("Failed to check webview version, can't start SDK");
    }
}
