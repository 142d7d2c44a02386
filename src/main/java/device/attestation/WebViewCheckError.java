package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * Runnable that, when run, calls fail on the initializer with a message saying the WebView version
 * check could not be done.
 */
public final class WebViewCheckError implements Runnable {
    public final SdkInitializer owner;

    public WebViewCheckError(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("Failed to check webview version, can't start SDK");
    }
}
