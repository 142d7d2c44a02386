package device.attestation;

import device.attestation.callback.SdkInitializer;

/**
 * Runnable that hands the initializer's fail method a fixed message saying the Android System
 * WebView version is unsupported.
 */
public final class WebViewUnsupportedToast implements Runnable {
    public final SdkInitializer owner;

    public WebViewUnsupportedToast(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("Android System WebView version isn't supported");
    }
}
