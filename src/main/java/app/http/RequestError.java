package app.http;

/**
 * A failed request: an HTTP error with the server's error body and status, or an exception.
 */
public class RequestError extends Exception {
    public String body;
    public int statusCode;

    public RequestError(String message) {
        super(message);
    }

    public RequestError(String message, String body, int statusCode) {
        super(message + " " + statusCode + ": " + body);
        this.body = body;
        this.statusCode = statusCode;
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
