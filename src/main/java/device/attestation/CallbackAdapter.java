/*
 * Adapts a string-response request callback to a SuccessCallback: the response body is discarded
 * and only the success signal or the exception is forwarded.
 */
package device.attestation;

public final class CallbackAdapter implements ApiRequests.ResponseCallback {
    public final SuccessCallback callback;

    public CallbackAdapter(SuccessCallback successCallback) {
        this.callback = successCallback;
    }

    @Override
    public final void onSuccess(String response) {
        this.callback.onSuccess();
    }

    @Override
    public final void onError(Exception exception) {
        this.callback.onError(exception);
    }
}
