/*
 * Passes a successful SafetyNet attestation on to SafetyNetAttestor.attest, giving it the JWS
 * string from the response and the context stored at construction, so the attestor can post the
 * result to the server.
 */
package app.verify.device;

import android.content.Context;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

public class AttestationSuccessListener implements OnSuccessListener {

    public final Context context;
    public final SafetyNetAttestor attestor;

    public AttestationSuccessListener(SafetyNetAttestor attestor, Context context) {
        this.attestor = attestor;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        SafetyNetApi.AttestationResponse response = (SafetyNetApi.AttestationResponse) result;
        attestor.attest(this.context, response.getJwsResult());
    }
}
