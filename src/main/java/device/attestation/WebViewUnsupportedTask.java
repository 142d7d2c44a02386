package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * Fails SDK startup because no system WebView package is installed.
 */
public final class WebViewUnsupportedTask implements Runnable {
    public final SdkInitializer owner;

    public WebViewUnsupportedTask(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("Android System WebView version isn't supported");
    }
}
