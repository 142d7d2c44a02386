/*
 * Handles the register-challenge reply. It reads the numeric challenge and passes it as a string
 * to DeviceUtils.a with a fresh RegisterTokenExtra. It then builds a DeviceInfo from the
 * challenge, the result's a and b fields and the extra's udsNames, and hands it to
 * AttestationClient.syncUserDevice. Both a failed request and any throwable in that sequence
 * notify the shared init callback and clear AttestationClient.initializing.
 */
package app.verify.device;

import android.content.Context;

import app.async.ErrorCallback;

import device.attestation.AttestationClient;

import io.adjoe.protection.DeviceUtils;
import io.adjoe.protection.RegisterTokenExtra;

import org.json.JSONObject;

public class RegisterChallengeCallback extends LogClient.JsonCallback {

    public final Context context;
    public final String appKey;
    public final ParamsMap params;

    public RegisterChallengeCallback(Context context, String appKey, ParamsMap params) {
        this.context = context;
        this.appKey = appKey;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        AttestationClient.api.logError("challenge_error", params, e);
        ErrorCallback initCallback = AttestationClient.initCallback;
        if (initCallback != null) {
            initCallback.onError(new ProtectionException("Could not get register challenge", e));
        }
        AttestationClient.initializing = false;
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        try {
            Long challenge = response.getLong("challenge");
            RegisterTokenExtra extra = new RegisterTokenExtra();
            DeviceUtils.b_2 tokenResult = DeviceUtils.a(context, String.valueOf(challenge), extra);
            DeviceInfo deviceInfo = new DeviceInfo(challenge, tokenResult.a, tokenResult.b, extra.udsNames);
            AttestationClient.syncUserDevice(context, appKey, deviceInfo);
        } catch (Throwable t) {
            if (t instanceof UnsatisfiedLinkError)
                AttestationClient.api.logError("register_token_error", params, t);
            else
                AttestationClient.api.logError("challenge_error", params, t);
            ErrorCallback initCallback = AttestationClient.initCallback;
            if (initCallback != null) {
                initCallback.onError(new ProtectionException("Prepare create error", t));
            }
            AttestationClient.initializing = false;
        }
    }
}
