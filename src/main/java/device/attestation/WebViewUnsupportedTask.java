package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * Fails SDK startup because the installed system WebView version is unsupported.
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
