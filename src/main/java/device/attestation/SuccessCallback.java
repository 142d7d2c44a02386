/*
 * Two-outcome callback: onSuccess carries no data, and onError receives the failure.
 */
package device.attestation;

public interface SuccessCallback {
    void onError(Throwable error);

    void onSuccess();
}
