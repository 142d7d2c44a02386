/*
 * Turns the phone verification status reply into onVerified or onNotVerified from the boolean
 * "verified" field. Failed requests and unreadable replies go to onError as a ProtectionException
 * inside the callback's exception type.
 */
package app.verify.device;

import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

import org.json.JSONObject;

public class PhoneVerificationStatusCallback extends LogClient.JsonCallback {

    public final PhoneVerificationStatusHolder callback;

    public PhoneVerificationStatusCallback(PhoneVerificationStatusHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        if (callback != null) {
            ProtectionException exception = new ProtectionException("phone verification status error", e);
            AdjoePhoneVerification.StatusCallback statusCallback = ((AdjoePhoneVerification.c_2) callback).a;
            if (statusCallback != null) {
                statusCallback.onError(new AdjoeException(exception));
            }
        }
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        try {
            // org.json's getBoolean accepts a JSON boolean or the strings "true" or "false" in any
            // case; a missing key or any other value throws, and the catch below handles it.
            if (response.getBoolean("verified")) {
                if (callback != null) {
                    AdjoePhoneVerification.StatusCallback statusCallback = ((AdjoePhoneVerification.c_2) callback).a;
                    if (statusCallback != null) {
                        statusCallback.onVerified();
                    }
                }
            } else {
                if (callback != null) {
                    AdjoePhoneVerification.StatusCallback statusCallback = ((AdjoePhoneVerification.c_2) callback).a;
                    if (statusCallback != null) {
                        statusCallback.onNotVerified();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown from onVerified or onNotVerified also land here, so the callback
            // can see a result followed by onError.
            if (callback != null) {
                ProtectionException exception = new ProtectionException("phone verification status error", e);
                AdjoePhoneVerification.StatusCallback statusCallback = ((AdjoePhoneVerification.c_2) callback).a;
                if (statusCallback != null) {
                    statusCallback.onError(new AdjoeException(exception));
                }
            }
        }
    }
}
