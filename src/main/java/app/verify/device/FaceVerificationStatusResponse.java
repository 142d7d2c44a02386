/*
 * Maps the face verification status JSON onto exactly one method of the status callback inside the
 * holder. The three booleans are read first, and a missing or unreadable field leads to onError
 * instead. Otherwise they are checked in a fixed order: pendingReview, then maxAttemptsReached,
 * then verified, with onNotVerified as the fallback.
 */
package app.verify.device;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$f;

import org.json.JSONObject;

public class FaceVerificationStatusResponse extends LogClient.JsonCallback {

    public final FaceStatusHolder callback;

    public FaceVerificationStatusResponse(FaceStatusHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        if (callback != null) {
            ProtectionException exception = new ProtectionException("face verification status response error", e);
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onError(exception);
            }
        }
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        boolean verified;
        boolean pendingReview;
        boolean maxAttemptsReached;
        // All three fields are read before anything is reported, so a reply that lacks any one of
        // them gives only onError and never a partial result.
        try {
            verified = response.getBoolean("verified");
            pendingReview = response.getBoolean("pendingReview");
            maxAttemptsReached = response.getBoolean("maxAttemptsReached");
        } catch (Exception e) {
            if (callback != null) {
                ProtectionException exception = new ProtectionException("face verification status response body error", e);
                Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
                if (statusCallback != null) {
                    statusCallback.onError(exception);
                }
            }
            return;
        }

        // A null holder means there is no one to notify, so the parsed result is dropped.
        if (callback == null) {
            return;
        }

        // The order decides the outcome when flags overlap: with all three true the result is
        // onPendingReview. With verified and maxAttemptsReached true and pendingReview false, it
        // is onMaxAttemptsReached.
        if (pendingReview) {
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onPendingReview();
            }
            return;
        }

        if (maxAttemptsReached) {
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onMaxAttemptsReached();
            }
            return;
        }

        if (verified) {
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onVerified();
            }
            return;
        }

        Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
        if (statusCallback != null) {
            statusCallback.onNotVerified();
        }
    }
}
