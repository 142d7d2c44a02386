package app.http;

import android.os.AsyncTask;

import device.attestation.AttestationClient;

/**
 * Runs a request off the main thread and hands the response to the listener on the main thread.
 */
public class HttpTask extends AsyncTask<HttpRequest, Void, HttpResponse> {
    public final HttpResponseListener listener;

    public HttpTask(HttpResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResponse doInBackground(HttpRequest... requests) {
        try {
            return AttestationClient.executeRequest(requests[0]);
        } catch (Exception e) {
            return new HttpResponse(-998, null, new RequestError("Exception", e));
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        listener.onResponse(response);
    }
}
