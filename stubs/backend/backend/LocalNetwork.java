/*
 * Stands in for the device's network: every http and https URL the app opens (Volley's HurlStack, the SDK parts'
 * HttpURLConnection) reaches the BackendServer on 127.0.0.1, path and query kept, percent-encoded as Android's HTTP
 * stack sends them; an https URL gets an HttpsURLConnection over the local plain connection. Nothing leaves the machine.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class LocalNetwork {
    static final String PORT = "backend.port";

    private LocalNetwork() {
    }

    /**
     * Sends every http(s) URL to 127.0.0.1:port from now on. The factory can be set once per JVM and Robolectric's
     * sandboxes load this class again, so the port lives in a system property and a later call only changes it.
     */
    public static synchronized void install(int port) throws IOException {
        boolean first = System.getProperty(PORT) == null;
        System.setProperty(PORT, String.valueOf(port));
        if (!first) return;
        URL jdk = new URL("http://127.0.0.1/"); // made before the factory, so it keeps the JDK's own http handler
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") || protocol.equals("https")
                ? new Handler(jdk, protocol.equals("https")) : null);
    }

    /** Percent-encodes what Android's HTTP stack encodes in a path and query: spaces, quotes, brackets, non-ASCII. */
    static String encode(String file) {
        StringBuilder sb = new StringBuilder();
        for (byte b : file.getBytes(UTF_8)) {
            if (b <= ' ' || b == 127 || "\"<>\\^`{|}".indexOf(b) >= 0) sb.append(String.format("%%%02X", b & 0xff));
            else sb.append((char) b);
        }
        return sb.toString();
    }

    static final class Handler extends URLStreamHandler {
        final URL jdk;
        final boolean https;

        Handler(URL jdk, boolean https) {
            this.jdk = jdk;
            this.https = https;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // same protocol as the context URL: the new URL takes the context's (the JDK's) handler, not this one
            URL local = new URL(jdk, "http://127.0.0.1:" + System.getProperty(PORT) + encode(url.getFile()));
            HttpURLConnection connection = (HttpURLConnection) local.openConnection();
            return https ? new Tls(url, connection) : connection;
        }
    }

    /** An HttpsURLConnection for code that insists on one, handing every call to the local plain connection. */
    static final class Tls extends HttpsURLConnection {
        final HttpURLConnection c;

        Tls(URL url, HttpURLConnection c) {
            super(url);
            this.c = c;
        }

        @Override public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public void setRequestMethod(String method) throws ProtocolException { c.setRequestMethod(method); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public void setRequestProperty(String key, String value) { c.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { c.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return c.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return c.getHeaderFields(); }
        @Override public int getContentLength() { return c.getContentLength(); }
        @Override public long getContentLengthLong() { return c.getContentLengthLong(); }
        @Override public String getContentType() { return c.getContentType(); }
        @Override public String getContentEncoding() { return c.getContentEncoding(); }
        @Override public void setDoInput(boolean doInput) { c.setDoInput(doInput); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean doOutput) { c.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean useCaches) { c.setUseCaches(useCaches); }
        @Override public void setConnectTimeout(int timeout) { c.setConnectTimeout(timeout); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int timeout) { c.setReadTimeout(timeout); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setInstanceFollowRedirects(boolean follow) { c.setInstanceFollowRedirects(follow); }
        @Override public void setChunkedStreamingMode(int chunkLength) { c.setChunkedStreamingMode(chunkLength); }
        @Override public void setFixedLengthStreamingMode(int length) { c.setFixedLengthStreamingMode(length); }
        @Override public void setFixedLengthStreamingMode(long length) { c.setFixedLengthStreamingMode(length); }
    }
}
