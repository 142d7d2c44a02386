/*
 * Drives phone number verification through Google Play services. connect builds an auto-managed
 * GoogleApiClient once, and the hint picker is shown when it connects. requestSms starts the SMS
 * Retriever and asks AttestationClient to check the number. Connection failures, suspensions and
 * picker launch errors are wrapped in AdjoeException and passed to the callback that listener
 * holds. hintShown stops a reconnect from showing the picker twice. Both entry points require
 * appHash.
 */
package app.verify.device;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import device.attestation.AttestationClient;
import io.adjoe.protection.PhoneVerificationBroadcastReceiver;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

public class HintVerifier {
    public CallbackHolder listener;
    public String appHash;
    public GoogleApiClient apiClient;
    public Task<Void> smsTask;
    public boolean hintShown;
    public PhoneVerificationBroadcastReceiver receiver;
    public CheckHolder checkCallback;

    public HintVerifier(String appHash, CallbackHolder listener) {
        this.appHash = appHash;
        this.listener = listener;
        // The receiver field is static, so the most recently constructed verifier decides which
        // listener it holds.
        PhoneVerificationBroadcastReceiver.b = listener;
    }

    /**
     * The chosen number comes back through the activity's onActivityResult, not through this
     * method, and launch failures are thrown to the caller.
     */
    public void showHintPicker(Activity activity, GoogleApiClient apiClient) throws ProtectionException {
        if (appHash == null) {
            throw new ProtectionException("appHash must not be null");
        }

        this.apiClient = apiClient;
        // Phone number identifiers are enabled, so the picker offers the device's phone numbers.
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            // 32276 is the request code of the phone number hint picker result
            activity.startIntentSenderForResult(intent.getIntentSender(), 32276, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            throw new ProtectionException("Could not show hint picker", e);
        }
    }

    public void connect(final FragmentActivity activity) throws ProtectionException {
        if (appHash == null) {
            throw new ProtectionException("appHash must not be null");
        }

        // The client is built only once, and enableAutoManage ties its connection to the activity
        // lifecycle, so the picker appears from onConnected. On later calls the stored client is
        // reused and the picker is shown straight away.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Cleared so that the next successful connection shows the picker
                            // again.
                            hintShown = false;
                            if (listener != null) {
                                ProtectionException exception = new ProtectionException("GoogleApiClient: connection failed (" + connectionResult.getErrorCode() + ")");
                                // the listener is the SDK's phone verification holder
                                AdjoePhoneVerification.Callback callback = ((AdjoePhoneVerification.a) listener).a;
                                if (callback != null) {
                                    callback.onError(new AdjoeException(exception));
                                }
                            }
                        }
                    })
                    .addApi(Auth.CREDENTIALS_API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            try {
                                // hintShown is set only after a successful launch, so if the
                                // launch fails the next onConnected tries again.
                                if (!hintShown) {
                                    showHintPicker(activity, apiClient);
                                    hintShown = true;
                                }
                            } catch (ProtectionException e) {
                                if (listener != null) {
                                    AdjoePhoneVerification.Callback callback = ((AdjoePhoneVerification.a) listener).a;
                                    if (callback != null) {
                                        callback.onRequestHintFailure(new AdjoeException(e));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            hintShown = false;
                            if (listener != null) {
                                ProtectionException exception = new ProtectionException("GoogleApiClient: connection suspended (" + cause + ")");
                                AdjoePhoneVerification.Callback callback = ((AdjoePhoneVerification.a) listener).a;
                                if (callback != null) {
                                    callback.onError(new AdjoeException(exception));
                                }
                            }
                        }
                    }).build();
        } else {
            showHintPicker(activity, apiClient);
        }
    }

    public void requestSms(Context context, String phoneNumber) {
        // A new retriever task starts only when none exists or the previous one has finished, but
        // the number check below runs on every call.
        if (smsTask == null || smsTask.isComplete() || smsTask.isCanceled() || smsTask.isSuccessful()) {
            smsTask = SmsRetriever.getClient(context).startSmsRetriever();
            smsTask.addOnSuccessListener(new VoidSuccessListener());
            smsTask.addOnFailureListener(new PhoneVerificationFailureListener(this));
        }
        AttestationClient.checkPhoneNumber(context, phoneNumber, appHash, checkCallback);
    }

    public interface CallbackHolder {

    }
}
