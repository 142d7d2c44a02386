/*
 * Receives the HttpResponse once a request finishes, whether it succeeded or failed.
 */
package app.http;

public interface HttpResponseListener {
    void onResponse(HttpResponse response);
}
