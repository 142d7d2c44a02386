package app.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of the protection library: method, url, body, headers, query params and timeouts (ms).
 */
public class HttpRequest {
    public final String method;
    public final String url;
    public final String body;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public int connectTimeout;
    public int readTimeout;
    public boolean useCaches;

    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }
}
