/*
 * Reads the numeric "code" in the reply to a phone verification check and calls the one matching
 * method on the check callback held inside the holder. Codes 100 to 105 each map to their own
 * outcome. Any other code, a missing or non-integer code and a failed request all reach onError as
 * a ProtectionException wrapped in the callback's exception type.
 */
package app.verify.device;

import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

import org.json.JSONObject;

public class PhoneVerificationCheckCallback extends LogClient.JsonCallback {

    public final CheckHolder callback;

    public PhoneVerificationCheckCallback(CheckHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // A failed request keeps the original exception as the cause, so the underlying reason
        // stays reachable through getCause.
        if (callback != null) {
            ProtectionException exception = new ProtectionException("phone verification check error", e);
            AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
            if (checkCallback != null) {
                checkCallback.onError(new AdjoeException(exception));
            }
        }
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        try {
            // getInt throws JSONException when "code" is absent or not a number, and that goes to
            // the catch below rather than the default branch; a readable code such as 106 reaches
            // the default branch instead.
            switch (response.getInt("code")) {
                case 100:
                    // check complete
                    if (callback != null) {
                        // Every branch checks both the holder and its inner callback for null;
                        // when either is missing, the reply is consumed without notifying anyone.
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onSuccess();
                        }
                    }
                    break;
                case 101:
                    // invalid phone number
                    if (callback != null) {
                        // Code 101 has no method of its own, so it arrives as onError with a
                        // message and no cause.
                        ProtectionException exception = new ProtectionException("invalid phone number");
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onError(new AdjoeException(exception));
                        }
                    }
                    break;
                case 102:
                    // is already verified
                    if (callback != null) {
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onAlreadyVerified();
                        }
                    }
                    break;
                case 103:
                    // phone number is already taken
                    if (callback != null) {
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onAlreadyTaken();
                        }
                    }
                    break;
                case 104:
                    // too many attempts
                    if (callback != null) {
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onTooManyAttempts();
                        }
                    }
                    break;
                case 105:
                    // invalid country code
                    if (callback != null) {
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onInvalidCountryCode();
                        }
                    }
                    break;
                default:
                    // invalid response code
                    if (callback != null) {
                        // Unknown codes also reach onError without a cause, so a caller can tell
                        // them apart from code 101 only by the message text.
                        ProtectionException exception = new ProtectionException("invalid response code");
                        AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                        if (checkCallback != null) {
                            checkCallback.onError(new AdjoeException(exception));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // This catch also receives any exception thrown by the callback's own methods inside
            // the try, so an onSuccess that throws is followed by a second call, this time to
            // onError.
            if (callback != null) {
                ProtectionException exception = new ProtectionException("phone verification check error", e);
                AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                if (checkCallback != null) {
                    checkCallback.onError(new AdjoeException(exception));
                }
            }
        }
    }
}
