/*
 * Runnable holding an initializer and an exception. When run, it reports a startup failure with
 * the exception's string form appended directly after the colon, with no space.
 */
package device.attestation;

import device.attestation.callback.SdkInitializer;

public final class SdkStartFailedTask implements Runnable {
    public final SdkInitializer owner;
    public final Exception error;

    public SdkStartFailedTask(SdkInitializer sdkInitializer, Exception exception) {
        this.owner = sdkInitializer;
        this.error = exception;
    }

    @Override
    public final void run() {
        this.owner.fail("Failed to start SDK:" + this.error);
    }
}
