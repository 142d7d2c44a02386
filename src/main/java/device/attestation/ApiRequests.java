/*
 * Holds one blocking HTTP call and two wrappers that run it off the main thread. send opens the
 * connection, adds the bearer header and a JSON body only when they are given, and turns 401 into
 * AuthException and any other non-2xx status into IOException. PostTask runs send in the
 * background and hands either the body or the caught exception to a ResponseCallback on the main
 * thread. LoadSurveysTask chains SurveyCache.requestToken into confirmTransactions, so
 * confirmation starts only once a token has arrived.
 */
package device.attestation;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/**
 * The surveys API's requests: JSON over HTTP, the token as "Authorization: Bearer".
 */
public final class ApiRequests {
    public static final String BASE_URL = "https://api.example/api/v1/external-surveys/";

    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(Exception exception);
    }

    public interface StatusCallback {
        void onResult(String result);

        void onError(Throwable error);
    }

    /** The server refused the token (HTTP 401). */
    public static final class AuthException extends Exception {
        public AuthException(String message) {
            super(message);
        }
    }

    /** Sends one request and returns the body of a 2xx answer. */
    public static String send(String method, String url, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // A null or empty token sends no Authorization header; requestToken relies on this, since
        // it passes null.
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        // A null body opens no output stream, which is how the GET in transactions.fetch is sent.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int code = connection.getResponseCode();
        // 401 is checked before the 2xx range so that callers can tell a refused token apart from
        // other failures; transactions.fetch retries only on AuthException.
        if (code == 401) {
            throw new AuthException("Unauthorized: " + url);
        }
        // For example, 204 passes, while 302 or 500 becomes "HTTP 500: <url>".
        if (code < 200 || code > 299) {
            throw new IOException("HTTP " + code + ": " + url);
        }
        return AttestationClient.readResponseBody(connection);
    }

    /** execute(url, token, body): the answer or the failure reaches the callback on the main thread. */
    public static class PostTask extends AsyncTask<String, Void, Object> {
        public final String method;
        public final ResponseCallback callback;

        public PostTask(ResponseCallback callback) {
            this("POST", callback);
        }

        public PostTask(String method, ResponseCallback callback) {
            this.method = method;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(String... args) {
            try {
                // The arguments are url, token and an optional body, so execute(url, token) leaves
                // the body null.
                return send(method, args[0], args[1], args.length > 2 ? args[2] : null);
            } catch (Exception e) {
                // The exception is returned rather than thrown so that onPostExecute, on the main
                // thread, can pass it to onError.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Any result that is not an Exception is the String that send returned.
            if (result instanceof Exception) {
                callback.onError((Exception) result);
            } else {
                callback.onSuccess((String) result);
            }
        }
    }

    /** Without a token: gets one, then confirms the stored ids with it. */
    public static final class LoadSurveysTask implements Runnable {
        public final SurveyCache owner;
        public final Set<Long> transactionIds;

        public LoadSurveysTask(SurveyCache owner, Set<Long> transactionIds) {
            this.owner = owner;
            this.transactionIds = transactionIds;
        }

        @Override
        public void run() {
            owner.requestToken(new StatusCallback() {
                @Override
                public void onResult(String token) {
                    // The same id set goes to both the request and ConfirmTransactionsCallback, so
                    // the callback handles exactly the ids that were sent.
                    owner.confirmTransactions(token, transactionIds, new ConfirmTransactionsCallback(owner, transactionIds));
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }
}
