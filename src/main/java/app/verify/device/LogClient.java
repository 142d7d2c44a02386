/*
 * Sends requests to the remote service over HTTPS. logInfo and logError turn a message and a
 * params map into JSON and post it with no callback, so their outcome is discarded. sendRequest
 * adds the API key and a GMT Date header and runs each request on the AsyncTask thread pool.
 */
package app.verify.device;

import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.http.HttpRequest;
import app.http.HttpTask;
import device.attestation.AttestationClient;
import org.json.JSONObject;

public class LogClient {
	public static LogClient instance = null;
	/**
	 * Static, so every LogClient uses the key from the most recent constructor call.
	 */
	public static String apiKey;

	public LogClient(String apiKey){
		LogClient.apiKey = apiKey;
	}

	public void logInfo(String logLine, ParamsMap params){
		JSONObject data;
		try {
			data = AttestationClient.buildErrorJson(logLine, params.params, null);
		} catch (Exception e) {
			return;
		}
		sendRequest("POST", data.toString(), "/v0/log/info", null);
    }

    public void logError(String logLine, ParamsMap params, Throwable throwable){
		JSONObject data;
		try {
			data = AttestationClient.buildErrorJson(logLine, params.params, throwable);
		} catch (Exception e) {
			return;
		}
        sendRequest("POST", data.toString(), "/v0/log/error", null);
    }

    public final void sendRequest(String method, String data, String urlPath, SimpleCallback callback){
		Date date = new Date();
		TimeZone gmt = TimeZoneHolder.GMT;
		// A new formatter is made per call because SimpleDateFormat is not thread-safe, and
		// Locale.US keeps the day and month names in English.
		DateFormat gmtFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFormatter.setLenient(false);
		gmtFormatter.setTimeZone(gmt);
		String dateString = gmtFormatter.format(date);

        HttpRequest httpRequest = new HttpRequest(method, "https://prod.fraud.adjoe.zone" + urlPath, data);
        httpRequest.headers.put("X-API-KEY", apiKey);
        httpRequest.headers.put("Date", dateString);
        httpRequest.connectTimeout = 30000;
        httpRequest.readTimeout = 30000;
        HttpTask task = new HttpTask(new ResponseHandler(callback));
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
    }

    public static class SimpleCallback {
        public void onSuccess(){

        }

        public void onFailure(Exception exception){

        }
    }

    /**
     * ResponseHandler detects this subclass and then calls only onSuccessJson, never onSuccess.
     */
    public static class JsonCallback extends SimpleCallback {
        public void onSuccessJson(JSONObject data){}
    }
}
