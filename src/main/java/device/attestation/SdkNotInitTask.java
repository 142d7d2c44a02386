/*
 * Runnable that, when run, reports a failure to the initializer through fail with a fixed
 * not-initialized message.
 */
package device.attestation;

import device.attestation.callback.SdkInitializer;

public final class SdkNotInitTask implements Runnable {
    public final SdkInitializer owner;

    public SdkNotInitTask(SdkInitializer sdkInitializer) {
        this.owner = sdkInitializer;
    }

    @Override
    public final void run() {
        this.owner.fail("SDK not initialized");
    }
}
