package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * When run, passes the initializer a failure message stating that the installed Android System
 * WebView version is not supported.
 */
public final class WebViewUnsupportedAlert implements Runnable {
    public final SdkInitializer owner;

    public WebViewUnsupportedAlert(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("Android System WebView version isn't supported");
    }
}
