/*
 * Checked failure of the second network path; the three-argument form builds messages such as
 * "Http Error 503: oops" from message, status code and body.
 */
package app.verify.device.network;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, String body, int statusCode) {
        super(message + " " + statusCode + ": " + body);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
