/*
 * Provides one static entry point for a device protection client. initialize sets the shared
 * state: partner id, LogClient and callbacks. Phone verification, face verification and SafetyNet
 * attestation then run only when that state is ready and the terms-of-service flag in a private
 * SharedPreferences file is set. Registration starts with a register-challenge GET, or with an
 * advertising-id task on a background thread when no appId is set. An attestation requested before
 * markInitialized is stored and replayed when markInitialized runs. Two parallel sets of HTTPS
 * helpers serve HttpRequest and NetworkRequest: each builds a query URL, applies headers, writes a
 * body that may be gzipped, and reads a response that may be gzipped into a response object
 * instead of throwing.
 */
package device.attestation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;

import app.http.ProgressListener;
import app.http.HttpResponse;
import app.http.HttpRequest;
import app.http.RequestError;
import app.verify.device.TokenHash;
import app.verify.device.AttestationSuccessListener;
import app.verify.device.AttestationFailureListener;
import app.verify.device.SafetyNetAttestor;
import app.verify.device.UserParams;
import app.verify.device.DeviceInfo;
import app.verify.device.DeviceInfoUtils;
import app.verify.device.LogClient;
import app.verify.device.AttributionType;
import app.verify.device.SafetyNetCallbackHolder;
import app.verify.device.InitCallback;
import app.verify.device.ProtectionException;
import app.verify.device.ProtectionNativeException;
import app.verify.device.MissingFaceVerificationException;
import app.verify.device.RegisterTokenState;
import app.verify.device.ParamsMap;
import app.verify.device.SessionMarker;
import app.verify.device.AdvertisingIdTask;
import app.verify.device.AdvertisingIdTokenHandler;
import app.verify.device.RegisterChallengeCallback;
import app.verify.device.CreateCallback;
import app.verify.device.UpdateCallback;
import app.verify.device.FaceVerificationInitCallback;
import app.verify.device.FaceVerificationStatusResponse;
import app.verify.device.FaceVerificationHolder;
import app.verify.device.FaceStatusHolder;
import app.verify.device.VerifyHolder;
import app.verify.device.CheckHolder;
import app.verify.device.PhoneVerificationVerifyCallback;
import app.verify.device.PhoneVerificationCheckCallback;
import app.verify.device.network.NetworkException;
import app.verify.device.network.NetworkRequest;
import app.verify.device.network.NetworkResponse;

import io.adjoe.protection.DeviceUtils;
import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$d;
import io.adjoe.sdk.Adjoe$e;
import io.adjoe.sdk.Adjoe$f;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so all callers in the process share one partner id, one
 * LogClient and one set of init flags.
 */
public final class AttestationClient {

    /**
     * Name of the private preferences file that holds the uuid, the tos-accepted flag and the
     * create-finished flag; every preference read and write in this class goes to this file.
     */
    private static final String FILE_NAME = "adjoe-protection";
    private static final String PREF_UUID = "uuid";
    /**
     * Fallback that getString returns while no uuid is stored, so uuid reads here give this
     * non-null value instead of null.
     */
    private static final String DEFAULT_PREF_UUID = "uuid";
    private static final String PREF_TOS_ACCEPTED = "tos-accepted";
    /**
     * When true, syncUserDevice sends an update instead of a create; this class only reads the
     * flag and never writes it.
     */
    private static final String PREF_CREATE_FINISHED = "create-finished";

    /**
     * Relative paths passed to api.sendRequest as the request path, each under v0.
     */
    private static final String PHONE_VERIFICATION_VERIFY = "/v0/phone-verification/verify";
    private static final String PHONE_VERIFICATION_CHECK = "/v0/phone-verification/check";
    private static final String USER_DEVICE_UPDATE = "/v0/user/device/update";
    private static final String USER_CREATE = "/v0/user/create";
    private static final String REGISTER_CHALLENGE = "/v0/register-challenge";
    private static final String FACE_VERIFICATION_INIT = "/v0/passport-verification/init";
    private static final String FACE_VERIFICATION_STATUS = "/v0/passport-verification/status";

    /**
     * Event names for api.logError and api.logInfo: startRegistration logs the register-token
     * error, and initialize logs the two init events.
     */
    private static final String EVENT_REGISTER_TOKEN_ERROR = "register_token_error";
    private static final String EVENT_INIT_STARTED = "init_started";
    private static final String EVENT_INIT_ERROR = "init_error";

    /**
     * Status put into an HttpResponse or NetworkResponse when an exception, not an HTTP reply,
     * ended the request; it lies outside the HTTP status range, so callers can tell the two cases
     * apart.
     */
    private static final int STATUS_CODE_EXCEPTION = -998;

    /**
     * The client used for the server requests and the event logging.
     */
    public static LogClient api;
    /**
     * Set by initialize; syncUserDevice reads its label, so initialize must have run before any
     * sync.
     */
    public static AttributionType attributionType;
    /**
     * The callback supplied on init, notified about initialization errors.
     */
    public static InitCallback initCallback;
    /**
     * Boolean flag to prevent calls starting the registration process during initialization.
     */
    public static volatile boolean initializing;
    /**
     * Boolean flag to check if the user is already initialized.
     */
    public static volatile boolean initialized;
    /**
     * The place holder of the attestDevice parameters, if we try to perform an attestation before the
     * initialization was finished
     */
    public static volatile RegisterTokenState pendingInit;
    /**
     * The partner id, instantiated in the init
     */
    public static String partnerId;
    /**
     * The app id
     */
    public static String appId;
    /**
     * The package name of the app
     */
    public static String packageName;
    /**
     * This class only reads apiKey and appId, passing them into each UserParams and device JSON;
     * whatever other code stored in them, null included, is sent as is.
     */
    public static String apiKey;

    /**
     * Verifies the phone code on the server.
     *
     * @param context        the Android Context
     * @param validationCode the code send to the phone to verify it's ownership
     * @param callback       the status callback
     */
    public static void verifyPhoneCode(final Context context, final String validationCode, final VerifyHolder callback) {
        // The checks run in a fixed order: initialized, then terms accepted, then a non-empty
        // code. The first one that fails reports once through the wrapped callback and returns, so
        // no request is sent.
        if (!initialized) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("not initialized");
                // The holder is cast to AdjoePhoneVerification.d_2 and its field a is read; a
                // holder of another type fails here with ClassCastException, and a null holder
                // skips reporting.
                AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                if (verifyCallback != null) {
                    verifyCallback.onError(new AdjoeException(error));
                }
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("tos not accepted");
                AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                if (verifyCallback != null) {
                    verifyCallback.onError(new AdjoeException(error));
                }
            }
            return;
        }

        // Null and the empty string are rejected; a code made only of spaces passes and is sent
        // unchanged.
        if (validationCode == null || validationCode.isEmpty()) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("empty validation code supplied");
                AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                if (verifyCallback != null) {
                    verifyCallback.onError(new AdjoeException(error));
                }
            }
            return;
        }

        try {
            // The code is added under validationCode to the device JSON built from the context and
            // the partner and app identifiers; PhoneVerificationVerifyCallback wraps the same
            // holder to deliver the server's answer.
            final JSONObject payload = DeviceInfoUtils.buildDeviceJson(context, partnerId, apiKey, appId);
            payload.put("validationCode", validationCode);
            final String postAsString = payload.toString();

            api.sendRequest("POST", postAsString, PHONE_VERIFICATION_VERIFY, new PhoneVerificationVerifyCallback(callback));
        } catch (final JSONException e) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("phone verification verify error", e);
                AdjoePhoneVerification.VerifyCallback verifyCallback = ((AdjoePhoneVerification.d_2) callback).a;
                if (verifyCallback != null) {
                    verifyCallback.onError(new AdjoeException(error));
                }
            }
        }
    }

    /**
     * Schedules a SafetyNet attestation of the device, or defers it until the initialization has finished.
     *
     * @param context        The Android context
     * @param nonce          The key passed to the SafetyNet attestation request
     * @param callback       Google Play Service attestation status callback
     */
    public static void attestDevice(Context context, String nonce, SafetyNetCallbackHolder callback) {
        // defer the attestation until the initialization has finished; the class lock, which
        // markInitialized holds too, keeps the check and the store together
        synchronized (AttestationClient.class) {
            if (!initialized) {
                // Only the latest early call is kept; a second call before init replaces the nonce
                // and callback of the first, which is then never notified.
                pendingInit = new RegisterTokenState(nonce, callback);
                return;
            }
        }

        // This uuid only seeds the UserParams for a newly created attestor. An existing instance
        // keeps the api, params and callback it was built with.
        String savedUuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);

        packageName = context.getPackageName();
        UserParams userParams = new UserParams(savedUuid, partnerId, appId, apiKey, packageName);

        SafetyNetAttestor googlePlayServicesAttestation;
        // Lazy singleton under the attestor class lock: the first call fixes the callback. Later
        // calls reuse the instance, so the callback argument is ignored from then on.
        synchronized (SafetyNetAttestor.class) {
            if (SafetyNetAttestor.instance == null) {
                SafetyNetAttestor.instance = new SafetyNetAttestor(api, userParams, callback);
            }
            googlePlayServicesAttestation = SafetyNetAttestor.instance;
        }

        // Locking the attestor stops two concurrent calls from both starting a task. A task that
        // is not yet complete, canceled or successful makes this call return without notifying
        // anyone.
        synchronized (googlePlayServicesAttestation) {
            if (googlePlayServicesAttestation.attestationTask != null &&
                    !googlePlayServicesAttestation.attestationTask.isComplete() &&
                    !googlePlayServicesAttestation.attestationTask.isCanceled() &&
                    !googlePlayServicesAttestation.attestationTask.isSuccessful()) {
                return;
            }
            // A new TokenHash from the stored uuid, the config's hashed advertising id and the
            // current time replaces the old digest. Each attempt therefore hashes a new timestamp,
            // so the nonce changes even for the same user.
            String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
            googlePlayServicesAttestation.digest = new TokenHash(uuid, googlePlayServicesAttestation.config.getAdvertisingIdHashed(), System.currentTimeMillis());

            // Without Play services, attest is called with the reason and the caller gets
            // onPlayServicesNotAvailable; no SafetyNet task is created, so a later call can try
            // again.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                googlePlayServicesAttestation.attest(context, "play services unavailable");
                Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) googlePlayServicesAttestation.callback).val$a;
                if (safetyNetCallback != null) {
                    safetyNetCallback.onPlayServicesNotAvailable();
                }
                return;
            }

            byte[] nonceBytes;
            try {
                // The computed hash becomes the SafetyNet nonce. The string passed in as nonce
                // fills the second parameter of SafetyNetClient.attest, which is the API key.
                nonceBytes = googlePlayServicesAttestation.digest.computeHash();
            } catch (NoSuchAlgorithmException e) {
                // A missing digest algorithm ends this attempt through onError. attestationTask
                // keeps its earlier, already finished value, so the next call is not blocked.
                ProtectionException error = new ProtectionException("failed to get a nonce", e);
                Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) googlePlayServicesAttestation.callback).val$a;
                if (safetyNetCallback != null) {
                    safetyNetCallback.onError(error);
                }
                return;
            }

            // The task is stored before the listeners are attached, all under the attestor lock. A
            // concurrent call therefore sees a running task and backs off.
            googlePlayServicesAttestation.attestationTask = SafetyNet.getClient(context).attest(nonceBytes, nonce);
            googlePlayServicesAttestation.attestationTask.addOnSuccessListener(new AttestationSuccessListener(googlePlayServicesAttestation, context));
            googlePlayServicesAttestation.attestationTask.addOnFailureListener(new AttestationFailureListener(googlePlayServicesAttestation));

            // onScheduled only means the request was issued; success or failure arrives later
            // through the two listeners attached above.
            Adjoe.SafetyNetCallback safetyNetCallback = ((Adjoe$d) googlePlayServicesAttestation.callback).val$a;
            if (safetyNetCallback != null) {
                safetyNetCallback.onScheduled();
            }
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so an
     * isTosAccepted call right after sees the new value.
     */
    public static void setTosAccepted(Context context, boolean accepted) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_TOS_ACCEPTED, accepted)
                .apply();
    }

    /**
     * Streams the response body into dir/file and reports progress. A connection that is not HTTPS
     * fails the cast, and that exception, like any other Exception, comes back as a response with
     * STATUS_CODE_EXCEPTION instead of propagating.
     */
    public static HttpResponse downloadFile(HttpRequest request, String dir, String file, ProgressListener progressListener) throws IOException {
        HttpsURLConnection urlConnection = null;
        InputStream input = null;
        FileOutputStream output = null;

        try {
            urlConnection = (HttpsURLConnection) openConnection(request);

            applyHeaders(request, urlConnection);
            // A fixed one-second connect timeout replaces the one openConnection took from the
            // request; the request's read timeout stays in force.
            urlConnection.setConnectTimeout(1000);
            // No request method is set, so the default GET is used, unless a body is written, in
            // which case HttpURLConnection sends the request as POST.
            writeRequestBody(request, urlConnection);

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 counts as failure, other 2xx codes included. The error
            // stream text goes into the RequestError, and no file is created because the output is
            // opened later.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, null,
                        new RequestError("Http Error", readStream(urlConnection.getErrorStream()), responseCode));
            }

            // output file
            File outputDirectory = new File(dir);
            if (!outputDirectory.exists()) {
                // If the directory can't be made, the FileOutputStream below throws, and the catch
                // turns that into an exception response.
                outputDirectory.mkdirs();
            }
            File outFile = new File(outputDirectory, file);
            // An existing file with this name is truncated and overwritten.
            output = new FileOutputStream(outFile);

            // download the file
            input = urlConnection.getInputStream();
            byte[] buffer = new byte[32768];
            int count;
            int downloaded = 0;
            // getContentLength returns -1 when the server sends no length, and the listener then
            // receives -1 as the total.
            int length = urlConnection.getContentLength();
            // Each read reports the running total. If every read fills the 32768-byte buffer, a
            // 70000-byte body reports 32768, 65536 and then 70000 out of 70000.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                downloaded += count;
                if (progressListener != null) {
                    progressListener.onProgress(downloaded, length);
                }
            }
            // One extra (length, length) report follows any non-empty download. With no known
            // length this reports (-1, -1).
            if (progressListener != null && downloaded > 0) {
                progressListener.onProgress(length, length);
            }
            output.flush();

            return new HttpResponse(responseCode, null, null);
        } catch (final Exception e) {
            return new HttpResponse(STATUS_CODE_EXCEPTION, null, new RequestError("Exception", e));
        } finally {
            // Streams close before the connection disconnects, and closeStream logs close failures
            // rather than throwing, so they never replace the response already returned.
            closeStream(input);
            closeStream(output);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds the fields attached to log events for one user. The hashed advertising id is always
     * included; the raw advertising_id is added only when terms are accepted.
     */
    public static ParamsMap buildUserParams(final Context context, final UserParams userParams) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        boolean tosAccepted = preferences.getBoolean(PREF_TOS_ACCEPTED, false);

        ParamsMap errorParams = new ParamsMap();
        errorParams.params.put("user_uuid", userParams.userUuid);
        errorParams.params.put("advertising_id_hashed", userParams.getAdvertisingIdHashed());
        errorParams.params.put("external_user_id", userParams.externalUserId);
        errorParams.params.put("client_user_id", userParams.clientUserId);
        if (tosAccepted) {
            errorParams.params.put("advertising_id", userParams.advertisingId);
        }
        return errorParams;
    }

    /**
     * Reads the whole stream as text in the default charset and joins lines without their breaks,
     * so "a\nb" comes back as "ab". A null stream gives "", and both the reader and the stream are
     * closed afterward.
     */
    public static String readStream(final InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        BufferedReader reader = null;
        try {
            final StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            closeStream(reader);
            closeStream(is);
        }
    }

    /**
     * Unwraps gzip only when the Content-Encoding header equals "gzip" exactly; readStream then
     * closes the stream it is given.
     */
    public static String readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream;
        if ("gzip".equals(connection.getContentEncoding())) {
            inputStream = new GZIPInputStream(connection.getInputStream());
        } else {
            inputStream = connection.getInputStream();
        }
        return readStream(inputStream);
    }

    /**
     * Turns the request into an unconnected URLConnection: request.params become a query string,
     * with values URL-encoded and keys added as given, and the request's timeouts and cache flag
     * are applied.
     */
    public static URLConnection openConnection(final HttpRequest request) throws IOException, RequestError {
        // Only the "http" prefix is checked, so http and https URLs both pass here; executeRequest
        // turns away non-HTTPS connections later.
        if (!request.url.startsWith("http")) {
            throw new RequestError("There is no HOST for the provided url: " + request.url);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(request.url);
        // The counter picks "?" for the first entry and "&" after it. For params a=1 and b="x y"
        // in that iteration order, the URL becomes url?a=1&b=x+y.
        if (request.params != null && !request.params.isEmpty()) {
            int i = 0;
            for (final Map.Entry<String, String> e : request.params.entrySet()) {
                try {
                    if (i == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s", e.getKey(), URLEncoder.encode(e.getValue(), "UTF-8")));
                    i++;
                } catch (final UnsupportedEncodingException ex) {
                    Log.e("AdjoeNetwork", "Unable to encode params");
                }
            }
        }
        final String url = sb.toString();
        // openConnection only creates the connection object; nothing goes over the network until
        // connect or a stream is requested.
        URLConnection connection = new URL(url).openConnection();

        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setDoInput(true);
        connection.setUseCaches(request.useCaches);
        return connection;
    }

    /**
     * Builds the URL the same way as the HttpRequest overload, but a missing host is reported as
     * NetworkException, and encoding failures are dropped without logging.
     */
    public static URLConnection openConnection(final NetworkRequest request) throws IOException, NetworkException {
        if (!request.url.startsWith("http")) {
            throw new NetworkException("There is no HOST for the provided url: " + request.url);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(request.url);
        if (request.params != null && !request.params.isEmpty()) {
            int i = 0;
            for (final Map.Entry<String, String> e : request.params.entrySet()) {
                try {
                    if (i == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s", e.getKey(), URLEncoder.encode(e.getValue(), "UTF-8")));
                    i++;
                } catch (final UnsupportedEncodingException ex) {
                    // never occurs
                }
            }
        }
        final String url = sb.toString();
        URLConnection connection = new URL(url).openConnection();

        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setDoInput(true);
        connection.setUseCaches(request.useCaches);
        return connection;
    }

    /**
     * Holds the class lock, the same lock attestDevice takes for its check. An attestation
     * arriving meanwhile is either stored before this runs and replayed here, or sees initialized
     * as true and runs directly.
     */
    public static synchronized void markInitialized(Context context) {
        initializing = false;
        initialized = true;

        if (pendingInit != null) {
            // The replay runs on this caller's thread with the context given here, not the one the
            // deferred call supplied; the lock is reentrant, so attestDevice can take it again.
            attestDevice(context, pendingInit.token, pendingInit.callback);
            // Cleared after the replay; the replayed call sees initialized as true, so it runs
            // instead of being stored again.
            pendingInit = null;
        }
    }

    /**
     * Collect the user's device data and make a request to create the user or to sync its device
     * data on the server
     */
    public static void syncUserDevice(final Context context, final String appId, final DeviceInfo deviceInfo) throws JSONException {
        final SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        final String requestBody;
        final String requestPath;
        final ParamsMap errorParams;

        // After create has finished, the stored uuid is added to the device body and sent as an
        // update; otherwise a create goes out with no uuid in the body and an empty uuid in the
        // log fields.
        if (preferences.getBoolean(PREF_CREATE_FINISHED, false)) {
            requestPath = USER_DEVICE_UPDATE;
            final String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
            // The appId parameter feeds the body, while the log fields use the static
            // AttestationClient.appId, so the two values can differ.
            final JSONObject postBody = DeviceInfoUtils.buildDeviceInfoJson(context, partnerId, apiKey, appId, deviceInfo, attributionType.label);

            postBody.put("uuid", uuid);
            requestBody = postBody.toString();
            final String savedUuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
            errorParams = buildUserParams(context, new UserParams(savedUuid, partnerId, AttestationClient.appId, apiKey, packageName));
            // Tagged with event update, these fields go to UpdateCallback; the create branch tags
            // its fields with create for CreateCallback.
            errorParams.params.put("event", "update");

            api.sendRequest("POST", requestBody, requestPath, new UpdateCallback(errorParams, context));
        } else {
            requestPath = USER_CREATE;
            requestBody = DeviceInfoUtils.buildDeviceInfoJson(context, partnerId, apiKey, appId, deviceInfo, attributionType.label).toString();
            errorParams = buildUserParams(context, new UserParams("", partnerId, AttestationClient.appId, apiKey, packageName));
            errorParams.params.put("event", "create");

            api.sendRequest("POST", requestBody, requestPath, new CreateCallback(errorParams, context));
        }
    }

    /**
     * Does nothing for a null or empty body and leaves doOutput off. setDoOutput has to come
     * before getOutputStream, and both have to come before connect.
     */
    public static void writeRequestBody(HttpRequest request, HttpURLConnection connection)
            throws IOException {
        if (!TextUtils.isEmpty(request.body)) {
            DataOutputStream outputStream = null;
            try {
                connection.setDoOutput(true);
                // Gzip is used only when the headers map holds "gzip" under the key
                // content-encoding as written; the header itself reaches the server through
                // applyHeaders.
                if ("gzip".equals(request.headers.get("content-encoding"))) {
                    outputStream = new DataOutputStream(new GZIPOutputStream(
                            connection.getOutputStream()));
                } else {
                    outputStream = new DataOutputStream(connection.getOutputStream());
                }
                // The body goes out as UTF-8, so characters beyond ASCII reach the server whole.
                outputStream.write(request.body.getBytes("UTF-8"));
                outputStream.flush();
            } finally {
                // Closing also finishes a gzip stream and writes its trailer, which flush alone
                // does not do, so a compressed body is complete only after this close.
                closeStream(outputStream);
            }
        }
    }

    /**
     * Same as the HttpRequest overload, except that an error on close is swallowed silently
     * instead of logged.
     */
    public static void writeRequestBody(NetworkRequest request, HttpURLConnection connection)
            throws IOException {
        if (!TextUtils.isEmpty(request.body)) {
            DataOutputStream outputStream = null;
            try {
                connection.setDoOutput(true);
                if ("gzip".equals(request.headers.get("content-encoding"))) {
                    outputStream = new DataOutputStream(new GZIPOutputStream(
                            connection.getOutputStream()));
                } else {
                    outputStream = new DataOutputStream(connection.getOutputStream());
                }
                outputStream.write(request.body.getBytes("UTF-8"));
                outputStream.flush();
            } finally {
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Ignores null, and logs an IOException on close rather than throwing it, so it can run in
     * finally blocks without hiding the real result.
     */
    public static void closeStream(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            Log.e("AdjoeNetwork", "Unable to close the stream", e);
        }
    }


    /**
     * Same reading rules as readStream: default charset, line breaks dropped, "" for null. The
     * only difference is that close errors are discarded silently.
     */
    public static String readStreamClosingQuietly(final InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        BufferedReader reader = null;
        try {
            final StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            closeQuietly(reader);
            closeQuietly(is);
        }
    }

    /**
     * Same gzip check as readResponseBody, but reads through the quiet variant.
     */
    public static String readResponseBodyClosingQuietly(HttpURLConnection connection) throws IOException {
        InputStream inputStream;
        if ("gzip".equals(connection.getContentEncoding())) {
            inputStream = new GZIPInputStream(connection.getInputStream());
        } else {
            inputStream = connection.getInputStream();
        }
        return readStreamClosingQuietly(inputStream);
    }

    /**
     * Ignores null and swallows close errors entirely, with no logging.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            // swallow it
        }
    }

    /**
     * Runs one HTTPS request and folds the outcome into an HttpResponse. A 2xx status carries the
     * body, any other status carries a RequestError with the error stream text, and any Exception
     * becomes STATUS_CODE_EXCEPTION.
     */
    public static HttpResponse executeRequest(HttpRequest request) throws IOException {
        HttpsURLConnection urlConnection = null;
        try {
            URLConnection connection = openConnection(request);
            // An http URL gives a plain HttpURLConnection, which fails this check. The
            // IllegalStateException is caught below and returned as an exception response.
            if (connection instanceof HttpsURLConnection) {
                urlConnection = (HttpsURLConnection) connection;
            } else {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            // Method, headers and body are set in this order before connect. Writing the body
            // opens the output stream, after which headers can no longer change.
            urlConnection.setRequestMethod(request.method);
            applyHeaders(request, urlConnection);
            writeRequestBody(request, urlConnection);

            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            if ((status >= 200) && (status < 300)) {
                // readResponseBody closes the input stream, and the finally block then disconnects
                // the connection.
                return new HttpResponse(status, readResponseBody(urlConnection), null);
            } else {
                // Error
                return new HttpResponse(status, null,
                        new RequestError("Http Error", readStream(urlConnection.getErrorStream()), status));
            }
        } catch (final Exception e) {
            return new HttpResponse(STATUS_CODE_EXCEPTION, null, new RequestError("Exception", e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Same flow as the HttpRequest overload, producing a NetworkResponse and NetworkException;
     * streams are closed through the quiet helpers.
     */
    public static NetworkResponse executeRequest(NetworkRequest request) throws IOException {
        HttpsURLConnection urlConnection = null;
        try {
            URLConnection connection = openConnection(request);
            if (connection instanceof HttpsURLConnection) {
                urlConnection = (HttpsURLConnection) connection;
            } else {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            urlConnection.setRequestMethod(request.method);
            applyHeaders(request, urlConnection);
            writeRequestBody(request, urlConnection);

            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            if ((status >= 200) && (status < 300)) {
                return new NetworkResponse(status, readResponseBodyClosingQuietly(urlConnection), null);
            } else {
                // Error
                return new NetworkResponse(status, null,
                        new NetworkException("Http Error", readStreamClosingQuietly(urlConnection.getErrorStream()), status));
            }
        } catch (final Exception e) {
            return new NetworkResponse(STATUS_CODE_EXCEPTION, null, new NetworkException("Exception", e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Produces message, a fields object and, when an exception is given, a top-level stacktrace.
     * Every param is copied into fields, and exception_message is added to fields.
     */
    public static JSONObject buildErrorJson(String message, HashMap<String, Object> params, Throwable exception)
            throws JSONException {
        JSONObject postBody = new JSONObject();
        postBody.put("message", message);
        JSONObject fields = new JSONObject();
        // With the platform JSONObject, putting a null value removes the key, so params with null
        // values, or an exception with no message, leave no entry.
        for (String key : params.keySet()) {
            fields.put(key, params.get(key));
        }
        if (exception != null) {
            fields.put("exception_message", exception.getMessage());

            // This placeholder is sent only if printing the trace throws.
            String stringStacktrace = "stacktrace error";
            final StringWriter stringWriter = new StringWriter(256);
            final PrintWriter printWriter = new PrintWriter(stringWriter, false);
            try {
                exception.printStackTrace(printWriter);
                printWriter.flush();
                stringStacktrace = stringWriter.toString();
            } catch (Exception ignored) {

            } finally {
                printWriter.close();
            }
            postBody.put("stacktrace", stringStacktrace);
        }
        postBody.put("fields", fields);
        return postBody;
    }

    /**
     * With appId set, the register-challenge request is sent at once. Without it, an
     * AdvertisingIdTask with its handler runs on AsyncTask's background executor, and this method
     * returns before that task finishes.
     */
    public static void startRegistration(final Context context) {
        final String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
        final UserParams userParams = new UserParams(uuid, partnerId, appId, apiKey, packageName);
        final ParamsMap params = buildUserParams(context, userParams);
        if (appId != null) {
            try {
                requestRegisterChallenge(context, appId);
            } catch (Exception e) {
                api.logError(EVENT_REGISTER_TOKEN_ERROR, params, e);
                if (initCallback != null) {
                    initCallback.onError(new ProtectionException("Prepare advertisingId error", e));
                }
                initializing = false;
            }
        } else {
            final AdvertisingIdTokenHandler advertisingIdTokenHandler = new AdvertisingIdTokenHandler(context, params);
            AsyncTask.execute(new AdvertisingIdTask(context, advertisingIdTokenHandler));
        }
    }

    /**
     * Sends a GET with no body to the challenge path. RegisterChallengeCallback receives the
     * context, the appId passed in and the log fields.
     */
    public static void requestRegisterChallenge(Context context, String appId) {
        final String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
        final UserParams userParams = new UserParams(uuid, partnerId, appId, apiKey, packageName);
        final ParamsMap params = buildUserParams(context, userParams);
        api.sendRequest("GET", null, REGISTER_CHALLENGE, new RegisterChallengeCallback(context, appId, params));
    }

    /**
     * Copies every header onto the connection; setRequestProperty replaces an earlier value for
     * the same key and must run before connect.
     */
    public static void applyHeaders(HttpRequest request, HttpURLConnection connection) {
        for (final Map.Entry<String, String> e : request.headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Same header copy for a NetworkRequest.
     */
    public static void applyHeaders(NetworkRequest request, HttpURLConnection connection) {
        for (final Map.Entry<String, String> e : request.headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Before any state check, the face verification SDK class is looked up by name. When that
     * class is absent, the caller gets MissingFaceVerificationException instead of a callback.
     */
    public static void startFaceVerification(final Activity activity, final FaceVerificationHolder callback) throws MissingFaceVerificationException {
        try {
            Class.forName("com.facetec.sdk.FaceTecSDK");
        } catch (ClassNotFoundException e) {
            throw new MissingFaceVerificationException();
        }

        // Each call makes a new SessionMarker for FaceVerificationInitCallback; on the early
        // returns below it goes unused.
        final SessionMarker sessionMarker = new SessionMarker();
        if (!initialized) {
            // The holder is cast to Adjoe$e and its field val$a is read; a null field means nobody
            // is told.
            Adjoe.FaceVerificationCallback faceVerificationCallback = ((Adjoe$e) callback).val$a;
            if (faceVerificationCallback != null) {
                faceVerificationCallback.onNotInitialized();
            }
            return;
        }

        if (!isTosAccepted(activity)) {
            Adjoe.FaceVerificationCallback faceVerificationCallback = ((Adjoe$e) callback).val$a;
            if (faceVerificationCallback != null) {
                faceVerificationCallback.onTosIsNotAccepted();
            }
            return;
        }


        final String uuid = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
        final UserParams userParams = new UserParams(uuid, partnerId, appId, apiKey, packageName);
        final ParamsMap params = buildUserParams(activity, userParams);
        // The started event is logged before the body is built, so it appears even when building
        // the body fails.
        api.logInfo("passport_verification_started", params);
        final JSONObject postBody;
        try {
            postBody = DeviceInfoUtils.buildUserJson(userParams);
        } catch (JSONException e) {
            ProtectionException error = new ProtectionException("failed to create the face verification init body", e);
            Adjoe.FaceVerificationCallback faceVerificationCallback = ((Adjoe$e) callback).val$a;
            if (faceVerificationCallback != null) {
                faceVerificationCallback.onError(error);
            }
            return;
        }

        api.sendRequest("POST", postBody.toString(), FACE_VERIFICATION_INIT, new FaceVerificationInitCallback(activity, sessionMarker, callback, params));
    }

    /**
     * Uses the same SDK class lookup and the same init and terms gates as startFaceVerification,
     * reporting through the holder's val$a.
     */
    public static void checkFaceVerificationStatus(final Context context, final FaceStatusHolder callback) throws MissingFaceVerificationException {
        try {
            Class.forName("com.facetec.sdk.FaceTecSDK");
        } catch (ClassNotFoundException e) {
            throw new MissingFaceVerificationException();
        }

        if (!initialized) {
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onNotInitialized();
            }
            return;
        }

        if (!isTosAccepted(context)) {
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onTosIsNotAccepted();
            }
            return;
        }

        // The status body carries only the stored uuid, unlike the init body, which is built from
        // the full UserParams.
        final String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
        final JSONObject postBody;
        try {
            postBody = new JSONObject();
            postBody.put("uuid", uuid);
        } catch (JSONException e) {
            ProtectionException error = new ProtectionException("failed to build the face verification status body", e);
            Adjoe.FaceVerificationStatusCallback statusCallback = ((Adjoe$f) callback).val$a;
            if (statusCallback != null) {
                statusCallback.onError(error);
            }
            return;
        }

        api.sendRequest("POST", postBody.toString(), FACE_VERIFICATION_STATUS, new FaceVerificationStatusResponse(callback));
    }

    /**
     * Initializes the state
     */
    public static synchronized void initialize(
            final Context context,
            final String partnerApi,
            final String partnerToken,
            final AttributionType type,
            final InitCallback callback) throws ProtectionException {

        // Only a running initialization blocks a call: a finished one does not, so initialize can
        // run again. Being synchronized on the class, this check cannot race another initialize.
        if (initializing) {
            callback.onError(new ProtectionException("already initializing"));
            return;
        }

        // set the partner id
        partnerId = partnerToken;
        // A new LogClient is built only when none exists or the partner API key differs from
        // LogClient.apiKey; otherwise the shared one is reused.
        if (LogClient.instance == null || !partnerApi.equals(LogClient.apiKey)) {
            LogClient.instance = new LogClient(partnerApi);
        }
        api = LogClient.instance;
        attributionType = type;
        initCallback = callback;

        final String uuid = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(PREF_UUID, DEFAULT_PREF_UUID);
        packageName = context.getPackageName();
        final UserParams userParams = new UserParams(uuid, partnerId, appId, apiKey, packageName);
        final ParamsMap initiationParams = buildUserParams(context, userParams);
        // The start event is logged before initializing is raised, so it is recorded even for a
        // call that fails below.
        api.logInfo(EVENT_INIT_STARTED, initiationParams);

        // Each failure path below lowers this flag again. On success it stays up until
        // markInitialized clears it.
        initializing = true;
        try {
            // The stored native error is read and cleared in one step, so only one initialize call
            // reports it.
            final Throwable initError = DeviceUtils.a;
            DeviceUtils.a = null;
            if (initError != null) {
                api.logError(EVENT_INIT_ERROR, initiationParams, initError);
                initializing = false;
                // After being logged, the native error reaches the caller as a thrown exception
                // and is not passed to the callback.
                throw new ProtectionNativeException("Init error", initError);
            }

            startRegistration(context);
        } catch (Exception e) {
            // A native init error was logged where it was found, so it is not logged twice.
            if (!(e instanceof ProtectionNativeException)) {
                api.logError(EVENT_INIT_ERROR, initiationParams, e);
            }
            initializing = false;
            // Only the native error is rethrown; any other exception goes to callback.onError, so
            // initialize throws only in the native case.
            if (e instanceof ProtectionNativeException) {
                throw e;
            }

            callback.onError(new ProtectionException("Init error", e));
        }
    }

    /**
     * Returns false until setTosAccepted stores true, so on a fresh install each terms-gated call
     * refuses.
     */
    public static boolean isTosAccepted(final Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_TOS_ACCEPTED, false);
    }

    /**
     * Gates like verifyPhoneCode but does not check phoneNumber or appHash; a null value for
     * either is left out of the JSON body, since put with null removes the key.
     */
    public static void checkPhoneNumber(final Context context, final String phoneNumber, String appHash, final CheckHolder callback) {
        if (!initialized) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("not initialized");
                // The holder is cast to AdjoePhoneVerification.b_2 and its field a is read; a null
                // holder or a null field skips reporting.
                AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                if (checkCallback != null) {
                    checkCallback.onError(new AdjoeException(error));
                }
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("tos not accepted");
                AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                if (checkCallback != null) {
                    checkCallback.onError(new AdjoeException(error));
                }
            }
            return;
        }
        try {
            final JSONObject payload = DeviceInfoUtils.buildDeviceJson(context, partnerId, apiKey, appId);
            payload.put("phoneNumber", phoneNumber);
            payload.put("appHash", appHash);
            final String postAsString = payload.toString();

            api.sendRequest("POST", postAsString, PHONE_VERIFICATION_CHECK, new PhoneVerificationCheckCallback(callback));
        } catch (final JSONException e) {
            if (callback != null) {
                ProtectionException error = new ProtectionException("phone verification check error", e);
                AdjoePhoneVerification.CheckCallback checkCallback = ((AdjoePhoneVerification.b_2) callback).a;
                if (checkCallback != null) {
                    checkCallback.onError(new AdjoeException(error));
                }
            }
        }
    }
}
