package app.http;

/**
 * The status, the body of a 2xx answer, or the error of any other outcome.
 */
public class HttpResponse {
    public final int statusCode;
    public final String body;
    public final RequestError error;

    public HttpResponse(int statusCode, String body, RequestError error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }
}
