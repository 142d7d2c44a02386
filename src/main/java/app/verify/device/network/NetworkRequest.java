package app.verify.device.network;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the library's second network path: method, url, body, headers, query params and timeouts (ms).
 */
public class NetworkRequest {
    public String method;
    public String url;
    public String body;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public int connectTimeout;
    public int readTimeout;
    public boolean useCaches;
}
