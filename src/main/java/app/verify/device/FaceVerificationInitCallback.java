/*
 * Handles the server reply that starts face verification. On success it reads the license key,
 * public face map encryption key and license text from the JSON, applies the UI customization and
 * initializes FaceTecSDK in production mode with the given activity. A failed request and any
 * exception while reading or initializing both log "passport_verification_error_init" with params.
 * Both also send a ProtectionException to the holder's callback when the holder and its callback
 * are both set.
 */
package app.verify.device;

import android.app.Activity;

import com.facetec.sdk.FaceTecSDK;

import device.attestation.AttestationClient;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$e;

import org.json.JSONObject;

public class FaceVerificationInitCallback extends LogClient.JsonCallback {
    public final FaceVerificationHolder callbackHolder;
    public final Activity activity;
    public final SessionMarker marker;
    public final ParamsMap params;

    public FaceVerificationInitCallback(Activity activity, SessionMarker marker, FaceVerificationHolder callbackHolder, ParamsMap params) {
        this.activity = activity;
        this.marker = marker;
        this.callbackHolder = callbackHolder;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        AttestationClient.api.logError("passport_verification_error_init", params, e);
        ProtectionException exception = new ProtectionException("Could not init face verification", e);
        // With a null holder or a null callback inside it, the failure is only logged.
        if (this.callbackHolder != null) {
            Adjoe.FaceVerificationCallback faceCallback = ((Adjoe$e) this.callbackHolder).val$a;
            if (faceCallback != null) {
                faceCallback.onError(exception);
            }
        }
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        try {
            // getString and getInt throw JSONException when a key is missing, so all four keys
            // must be in the reply or the catch below reports an error.
            String deviceLicenseKeyIdentifierValue = response.getString("deviceLicenseKey");
            String publicFaceMapEncryptionKeyValue = response.getString("publicFaceMapEncryptionKey");
            String licenceText = response.getString("licenseText");
            int environment = response.getInt("verificationMode");

            FaceTecSDK.setCustomization(DeviceInfoUtils.buildFaceTecCustomization());

            FaceTecSDK.initializeInProductionMode(this.activity, licenceText, deviceLicenseKeyIdentifierValue, publicFaceMapEncryptionKeyValue, new FaceTecSDK.InitializeCallback() {
                @Override
                public void onCompletion(boolean successful) {
                }


            });
        } catch (Exception e) {
            AttestationClient.api.logError("passport_verification_error_init", params, e);
            ProtectionException exception = new ProtectionException("face verification error", e);
            if (this.callbackHolder != null) {
                Adjoe.FaceVerificationCallback faceCallback = ((Adjoe$e) this.callbackHolder).val$a;
                if (faceCallback != null) {
                    faceCallback.onError(exception);
                }
            }
        }
    }
}
