/*
 * Handles the reply to the update request during initialization and ignores the body. Success logs
 * init_success and marks the library initialized. Failure logs init_fail, reports a
 * ProtectionException and clears the initializing flag.
 */
package app.verify.device;

import android.content.Context;

import app.async.AdjoeLogger;
import device.attestation.AttestationClient;

public class UpdateCallback extends LogClient.SimpleCallback {
	public final ParamsMap params;
	public final Context appContext;

	public UpdateCallback(ParamsMap params, Context appContext){
		this.params = params;
		this.appContext = appContext;
	}

	@Override
	public void onSuccess() {
		AttestationClient.api.logInfo("init_success", params);

		// Unlike CreateCallback, nothing is written to preferences first, so the stored uuid stays
		// unchanged.
		AttestationClient.markInitialized(appContext);

		if (AttestationClient.initCallback != null) {
			AdjoeLogger.info("Adjoe", "Successfully initialized Adjoe protection library");
		}
	}

	@Override
	public void onFailure(Exception exception){
		AttestationClient.api.logError("init_fail", params, exception);
		if (AttestationClient.initCallback != null) {
			AttestationClient.initCallback.onError(new ProtectionException("Could not post update", exception));
		}
		AttestationClient.initializing = false;
	}
}
