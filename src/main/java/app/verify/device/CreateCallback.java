/*
 * Handles the JSON reply to the create request made during initialization. It reads the uuid the
 * server issued, stores it in shared preferences and marks the library initialized. If anything
 * fails, it logs init_fail, reports a ProtectionException to the init callback and clears the
 * initializing flag so that another attempt can start.
 */
package app.verify.device;

import android.content.Context;

import app.async.AdjoeLogger;
import device.attestation.AttestationClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCallback extends LogClient.JsonCallback {
	public final ParamsMap params;
	public final Context appContext;

	public CreateCallback(ParamsMap params, Context appContext){
		this.params = params;
		this.appContext = appContext;
	}

	@Override
	public void onSuccessJson(JSONObject data) {
		String uuid;
		try {
			uuid = data.getString("uuid");
			// The uuid is put into the shared params before logging, so the init_success log line
			// carries it; the map is changed in place, so later users of params see it too.
			params.params.put("user_uuid", uuid);
			AttestationClient.api.logInfo("init_success", params);
		} catch (JSONException e) {
			AttestationClient.api.logError("init_fail", params, e);
			if (AttestationClient.initCallback != null) {
				AttestationClient.initCallback.onError(new ProtectionException("Can not get uuid", e));
			}
			AttestationClient.initializing = false;
			return;
		}

		// commit writes synchronously, so the uuid is stored before markInitialized runs;
		// buildDeviceJson later reads it back from this same preferences file.
		appContext.getSharedPreferences("adjoe-protection", Context.MODE_PRIVATE).edit()
				.putBoolean("create-finished", true)
				.putString("uuid", uuid)
				.commit();

		AttestationClient.markInitialized(appContext);

		if (AttestationClient.initCallback != null) {
			AdjoeLogger.info("Adjoe", "Successfully initialized Adjoe protection library");
		}
	}

	@Override
	public void onFailure(Exception exception){
		AttestationClient.api.logError("init_fail", params, exception);
		if (AttestationClient.initCallback != null) {
			AttestationClient.initCallback.onError(new ProtectionException("Could not post create", exception));
		}
		AttestationClient.initializing = false;
	}
}
