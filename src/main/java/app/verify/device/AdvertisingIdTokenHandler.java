/*
 * Takes the advertising id, or the "errorReading" marker, and starts the register-challenge
 * request on AttestationClient with it. If starting the request throws, it logs the failure with
 * params, notifies the shared init callback when one is set, and clears the shared initializing
 * flag.
 */
package app.verify.device;

import android.content.Context;

import app.async.ErrorCallback;

import device.attestation.AttestationClient;

import io.adjoe.protection.DeviceUtils;

public class AdvertisingIdTokenHandler implements DeviceUtils.a {

    public final Context context;
    public final ParamsMap params;

    public AdvertisingIdTokenHandler(Context context, ParamsMap params) {
        this.context = context;
        this.params = params;
    }

    public void a(String advertisingId) {
        // appId is set before the request starts, so it keeps even the "errorReading" marker when
        // the id could not be read.
        AttestationClient.appId = advertisingId;
        try {
            AttestationClient.requestRegisterChallenge(context, advertisingId);
        } catch (Exception e) {
            AttestationClient.api.logError("register_token_error", params, e);
            ErrorCallback initCallback = AttestationClient.initCallback;
            if (initCallback != null) {
                initCallback.onError(new ProtectionException("Prepare advertisingId error", e));
            }
            AttestationClient.initializing = false;
        }
    }
}
