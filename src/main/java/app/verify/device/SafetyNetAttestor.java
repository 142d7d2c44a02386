/*
 * Sends a SafetyNet JWS result to the server and reports the outcome to the callback inside the
 * shared callback holder. attest builds the device JSON from the config's partner id, api key and
 * app id, adds the JWS and the digest's timestamp, and POSTs it to "/v0/safetynet". A reply leads
 * to onSuccess, while a failed request or a JSON error leads to onError.
 */
package app.verify.device;

import android.content.Context;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$d;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyNetAttestor {

    /**
     * Shared single instance, marked volatile so that a value written on one thread is seen by
     * others.
     */
    public volatile static SafetyNetAttestor instance;

    public Task<SafetyNetApi.AttestationResponse> attestationTask;
    public LogClient client;
    public SafetyNetCallbackHolder callback;
    /**
     * Must be set before attest runs, because attest reads digest.timestamp without checking for
     * null.
     */
    public TokenHash digest;
    public UserParams config;

    public SafetyNetAttestor(LogClient client, UserParams config, SafetyNetCallbackHolder callback) {
        this.client = client;
        this.config = config;
        this.callback = callback;
    }

    public final void attest(final Context context, String jwsResult) {
        try {
            String appId = config.appId;
            String apiKey = config.apiKey;
            String partnerId = config.partnerId;
            long timestamp = digest.timestamp;
            JSONObject data = DeviceInfoUtils.buildDeviceJson(context, partnerId, apiKey, appId);
            data.put("jwsResult", jwsResult);
            data.put("timestamp", timestamp);
            // Any reply body counts as success, because onSuccessJson does not look at the
            // response.
            client.sendRequest("POST", data.toString(), "/v0/safetynet", new LogClient.JsonCallback() {
                @Override
                public void onFailure(Exception e) {
                    // The holder is read when the reply arrives, not when the request is sent, so
                    // a holder put in place after sending receives the result.
                    SafetyNetCallbackHolder holder = SafetyNetAttestor.this.callback;
                    if (holder != null) {
                        ProtectionException exception = new ProtectionException("safetynet error", e);
                        Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) holder).val$a;
                        if (safetyNetCallback != null) {
                            safetyNetCallback.onError(exception);
                        }
                    }
                }

                @Override
                public void onSuccessJson(JSONObject response) {
                    SafetyNetCallbackHolder holder = SafetyNetAttestor.this.callback;
                    if (holder != null) {
                        Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) holder).val$a;
                        if (safetyNetCallback != null) {
                            safetyNetCallback.onSuccess();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            SafetyNetCallbackHolder holder = this.callback;
            if (holder != null) {
                ProtectionException exception = new ProtectionException("safetynet attestation error", e);
                Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) holder).val$a;
                if (safetyNetCallback != null) {
                    safetyNetCallback.onError(exception);
                }
            }
        }
    }
}
