/*
 * Turns a failed SafetyNet attestation task into a ProtectionException for the callback held
 * inside the attestor's callback holder. An ApiException gets its status code and message added to
 * the text, and any other exception gets a generic message.
 */
package app.verify.device;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$d;

public class AttestationFailureListener implements OnFailureListener {

    public final SafetyNetAttestor attestor;

    public AttestationFailureListener(SafetyNetAttestor attestor) {
        this.attestor = attestor;
    }

    @Override
    public void onFailure(Exception e) {
        SafetyNetCallbackHolder holder = attestor.callback;
        // With no holder the failure is dropped without any report.
        if (holder == null) {
            return;
        }
        if (e instanceof ApiException) {
            // An error with the Android SafetyNet API
            ApiException apiException = (ApiException) e;
            String msg = "safety net attestation api error";
            // With a status code of 7 and message "x", the text becomes "safety net attestation
            // api error, Status code: 7 Message: x".
            msg += ", Status code: " + apiException.getStatusCode() + " Message: " + apiException.getMessage();
            SafetyNetCallbackHolder apiHolder = attestor.callback;
            ProtectionException exception = new ProtectionException(msg, apiException);
            Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) apiHolder).val$a;
            // The holder can exist with no callback inside it, so both levels are checked before
            // reporting.
            if (safetyNetCallback != null) {
                safetyNetCallback.onError(exception);
            }
            return;
        }
        // A different, unknown type of error occurred.
        ProtectionException exception = new ProtectionException("safety net attestation error ", e);
        Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) holder).val$a;
        if (safetyNetCallback != null) {
            safetyNetCallback.onError(exception);
        }
    }
}
