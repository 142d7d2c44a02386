package app.verify.device;

import android.content.Context;

import app.async.AdjoeLogger;
import device.attestation.AttestationClient;

/**
 * Handles the update response. It reads no response body and stores nothing, and success only logs
 * and marks the library initialized.
 */
public class UpdateCallback extends LogClient.SimpleCallback {
	public final ParamsMap context;
	public final Context appContext;

	public UpdateCallback(ParamsMap context, Context appContext){
		this.context = context;
		this.appContext = appContext;
	}

	@Override
	public void onSuccess() {
		AttestationClient.api.logInfo("init_success", context);

		AttestationClient.markInitialized(appContext);

		if (AttestationClient.initCallback != null) {
			AdjoeLogger.info("Adjoe", "Successfully initialized Adjoe protection library");
		}
	}

	@Override
	public void onFailure(Exception exception){
		AttestationClient.api.logError("init_fail", context, exception);
		if (AttestationClient.initCallback != null) {
			ProtectionException e = new ProtectionException("Could not post update", exception);
			AttestationClient.initCallback.onError(e);
		}
		// initializing is cleared only on this failure path in this class.
		AttestationClient.initializing = false;
	}
}
