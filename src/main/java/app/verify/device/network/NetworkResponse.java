/*
 * One request's outcome: status code, body and a failure carried as a field rather than thrown.
 */
package app.verify.device.network;

public class NetworkResponse {
    public final int statusCode;
    public final String body;
    public final NetworkException error;

    public NetworkResponse(int statusCode, String body, NetworkException error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }
}
