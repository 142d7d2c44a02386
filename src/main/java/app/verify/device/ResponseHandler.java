/*
 * Maps an HTTP response onto one LogClient callback method.
 */
package app.verify.device;

import app.http.HttpResponse;
import app.http.HttpResponseListener;

import org.json.JSONObject;

public class ResponseHandler implements HttpResponseListener {
	public final LogClient.SimpleCallback callback;

	public ResponseHandler(LogClient.SimpleCallback callback){
		this.callback = callback;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (callback == null) {
			return;
		}

		String data = response.body;
		// Checked before the status, so a 2xx reply with no body still fails; a 404 with a body
		// passes this check and fails with response.error.
		if (data == null) {
			callback.onFailure(new Exception("Empty body"));
			return;
		}

		int statusCode = response.statusCode;
		if (!(statusCode >= 200 && statusCode < 300)) {
			callback.onFailure(response.error);
			return;
		}

		if (callback instanceof LogClient.JsonCallback){
			try {
				((LogClient.JsonCallback) callback).onSuccessJson(new JSONObject(data));
			} catch (Exception e) {
				callback.onFailure(e);
			}
			return;
		}
		callback.onSuccess();
	}
}
