/*
 * Reads the numeric "code" in the reply to a submitted phone verification code and calls one
 * method of the verify callback inside the holder. Codes 200 and 203 both mean verified, and 201,
 * 202 and 204 each have their own method. Any other code, an unreadable code or a failed request
 * goes to onError.
 */
package app.verify.device;

import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

import org.json.JSONObject;

public class PhoneVerificationVerifyCallback extends LogClient.JsonCallback {

    public final VerifyHolder callback;

    public PhoneVerificationVerifyCallback(VerifyHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // The holder check comes first, so with no holder a failed request is not reported
        // anywhere.
        if (callback != null) {
            ProtectionException exception = new ProtectionException("phone verification verify error", e);
            AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
            if (verifyCallback != null) {
                verifyCallback.onError(new AdjoeException(exception));
            }
        }
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        try {
            // A missing or non-numeric code makes getInt throw JSONException, which the catch
            // below handles; a readable but unlisted code such as 205 takes the default branch.
            switch (response.getInt("code")) {
                // 203 shares this branch with 200, so callers get onVerified for both and cannot
                // tell them apart.
                case 200:
                case 203:
                    // Each branch does nothing when the holder or its inner callback is null.
                    if (callback != null) {
                        AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                        if (verifyCallback != null) {
                            verifyCallback.onVerified();
                        }
                    }
                    break;
                case 201:
                    // invalid code
                    if (callback != null) {
                        AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                        if (verifyCallback != null) {
                            verifyCallback.onInvalidCode();
                        }
                    }
                    break;
                case 202:
                    // too many attempts
                    if (callback != null) {
                        AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                        if (verifyCallback != null) {
                            verifyCallback.onTooManyAttempts();
                        }
                    }
                    break;
                case 204:
                    // max allowed devices reached
                    if (callback != null) {
                        AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                        if (verifyCallback != null) {
                            verifyCallback.onMaxAllowedDevicesReached();
                        }
                    }
                    break;
                default:
                    // invalid response code
                    if (callback != null) {
                        // This error carries only a message, while errors from failed requests and
                        // unreadable replies also carry the cause.
                        ProtectionException exception = new ProtectionException("invalid response code");
                        AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                        if (verifyCallback != null) {
                            verifyCallback.onError(new AdjoeException(exception));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions thrown by the callback's own methods inside the try also end up here, so
            // an onVerified that throws is followed by an onError call.
            if (callback != null) {
                ProtectionException exception = new ProtectionException("phone verification verify error", e);
                AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                if (verifyCallback != null) {
                    verifyCallback.onError(new AdjoeException(exception));
                }
            }
        }
    }
}
