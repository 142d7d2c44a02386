/*
 * Reports a failed phone-number hint task to the verifier's listener by wrapping the exception
 * directly, with no ProtectionException layer, and does nothing when the listener or its inner
 * callback is null.
 */
package app.verify.device;

import com.google.android.gms.tasks.OnFailureListener;

import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

public class PhoneVerificationFailureListener implements OnFailureListener {

    public final HintVerifier verification;

    public PhoneVerificationFailureListener(HintVerifier verification) {
        this.verification = verification;
    }

    @Override
    public void onFailure(Exception e) {
        HintVerifier.CallbackHolder callback = verification.listener;
        if (callback != null) {
            AdjoePhoneVerification.Callback phoneCallback = ((AdjoePhoneVerification.a) callback).a;
            if (phoneCallback != null) {
                phoneCallback.onError(new AdjoeException(e));
            }
        }
    }
}
