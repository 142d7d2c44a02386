/*
 * Drives AttestationClient and its callback classes by calling their success and failure handlers
 * directly with hand-made JSON or HttpResponse objects. The callbacks are proxies from rec that
 * append each invoked method name to calls, so each test asserts the exact sequence of outcomes.
 * setUp resets AttestationClient's static flags, pending work, app id and api client as well as
 * the SafetyNetAttestor singleton. It also swaps the AsyncTask executor for one that drops every
 * task, so the requests these calls start never run.
 */
package app.verify.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestError;
import device.attestation.AttestationClient;
import io.adjoe.protection.DeviceUtils;
import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.Adjoe$d;
import io.adjoe.sdk.Adjoe$e;
import io.adjoe.sdk.Adjoe$f;
import io.adjoe.sdk.AdjoePhoneVerification;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The protection library's rules, fed with the server's answers directly (no request leaves the test). */
@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /** A callback of the given type that records the names of the methods called on it. */
    private <T> T rec(Class<T> type) {
        // The handler records the method name and returns null whatever add returns. This suits
        // void callback methods only; a method with a primitive return type would fail on the
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> calls.add(m.getName()) ? null : null));
    }

    @Before
    public void setUp() {
        // Tasks given to the AsyncTask executor are discarded, so only the handlers invoked in
        // each test produce callbacks.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        // Static state outlives a single test in the same JVM, so each test starts uninitialised
        // with nothing pending.
        AttestationClient.initialized = false;
        AttestationClient.initializing = false;
        AttestationClient.pendingInit = null;
        AttestationClient.appId = "ad-id";
        AttestationClient.api = new LogClient("key");
        SafetyNetAttestor.instance = null;
    }

    @Test
    public void initOrderRunsTheDeferredAttestationOnceInitialized() throws Exception {
        // Called before initialize, attestDevice does not run; it is parked in pendingInit.
        AttestationClient.attestDevice(ctx, "nonce", new Adjoe$d(rec(Adjoe.SafetyNetCallback.class)));
        assertNotNull(AttestationClient.pendingInit);

        AttestationClient.initialize(ctx, "key", "partner", AttributionType.ORGANIC, rec(InitCallback.class));
        assertTrue(AttestationClient.initializing);
        ParamsMap params = new ParamsMap();
        // The challenge answer alone leaves initialized false; initialization finishes only with
        // the uuid answer to CreateCallback.
        new RegisterChallengeCallback(ctx, "ad-id", params).onSuccessJson(new JSONObject("{\"challenge\":12345}"));
        assertFalse(AttestationClient.initialized);
        // After the uuid answer, both flags flip, the uuid is stored in preferences, and
        // pendingInit runs and is cleared.
        new CreateCallback(params, ctx).onSuccessJson(new JSONObject("{\"uuid\":\"u-1\"}"));

        assertTrue(AttestationClient.initialized);
        assertFalse(AttestationClient.initializing);
        assertEquals("u-1", ctx.getSharedPreferences("adjoe-protection", 0).getString("uuid", null));
        assertNull(AttestationClient.pendingInit);
        // Play services are missing here: the attestation reports that, after the init callback heard nothing
        assertEquals(Arrays.asList("onPlayServicesNotAvailable"), calls);
    }

    @Test
    public void initFailuresReachTheCallbackAndAllowANewStart() throws Exception {
        InitCallback callback = rec(InitCallback.class);
        AttestationClient.initialize(ctx, "key", "partner", AttributionType.ORGANIC, callback);
        // initialize is repeated while the first call is still pending. Each of the five steps
        // from here to UpdateCallback is expected to produce one onError: the repeat, the failed
        // challenge, the answer without a challenge, the answer without a uuid and the failed
        // update.
        AttestationClient.initialize(ctx, "key", "partner", AttributionType.ORGANIC, callback);
        ParamsMap params = new ParamsMap();
        new RegisterChallengeCallback(ctx, "ad-id", params).onFailure(new Exception("down"));
        // A failure clears initializing, and that is what allows a later initialize to start
        // again.
        assertFalse(AttestationClient.initializing);
        new RegisterChallengeCallback(ctx, "ad-id", params).onSuccessJson(new JSONObject("{}"));
        new CreateCallback(params, ctx).onSuccessJson(new JSONObject("{}"));
        new UpdateCallback(params, ctx).onFailure(new Exception("down"));
        assertEquals(Arrays.asList("onError", "onError", "onError", "onError", "onError"), calls);
        assertFalse(AttestationClient.initialized);

        // With an UnsatisfiedLinkError stored in DeviceUtils.a, initialize throws
        // ProtectionNativeException instead of going through the callback. Afterwards the field is
        // null and initializing is false.
        DeviceUtils.a = new UnsatisfiedLinkError("no native library");
        try {
            AttestationClient.initialize(ctx, "key", "partner", AttributionType.ORGANIC, callback);
            fail();
        } catch (ProtectionNativeException expected) {
            assertNull(DeviceUtils.a);
            assertFalse(AttestationClient.initializing);
        }
    }

    @Test
    public void phoneCheckAndVerifyMapEveryCode() throws Exception {
        AdjoePhoneVerification.b_2 check = new AdjoePhoneVerification.b_2(rec(AdjoePhoneVerification.CheckCallback.class));
        // Both checks end in onError, the first before initialization and the second with
        // initialized set.
        AttestationClient.checkPhoneNumber(ctx, "+100", "hash", check);
        AttestationClient.initialized = true;
        AttestationClient.checkPhoneNumber(ctx, "+100", "hash", check);
        // Codes map as follows: 100 onSuccess, 101 onError, 102 onAlreadyVerified, 103
        // onAlreadyTaken, 104 onTooManyAttempts, 105 onInvalidCountryCode, and 106 falls through
        // to onError.
        for (int code = 100; code <= 106; code++) {
            new ResponseHandler(new PhoneVerificationCheckCallback(check)).onResponse(new HttpResponse(200, "{\"code\":" + code + "}", null));
        }
        // A transport failure with status 503 also ends in onError.
        new ResponseHandler(new PhoneVerificationCheckCallback(check)).onResponse(new HttpResponse(503, "", new RequestError("Http Error", "", 503)));
        assertEquals(Arrays.asList("onError", "onError", "onSuccess", "onError", "onAlreadyVerified", "onAlreadyTaken",
                "onTooManyAttempts", "onInvalidCountryCode", "onError", "onError"), calls);

        calls.clear();
        AttestationClient.setTosAccepted(ctx, true);
        AdjoePhoneVerification.d_2 verify = new AdjoePhoneVerification.d_2(rec(AdjoePhoneVerification.VerifyCallback.class));
        // An empty code yields the first onError of this sequence.
        AttestationClient.verifyPhoneCode(ctx, "", verify);
        // Codes map as follows: 200 onVerified, 201 onInvalidCode, 202 onTooManyAttempts, 203
        // onVerified again, 204 onMaxAllowedDevicesReached, and 205 onError.
        for (int code = 200; code <= 205; code++) {
            new PhoneVerificationVerifyCallback(verify).onSuccessJson(new JSONObject().put("code", code));
        }
        AdjoePhoneVerification.c_2 status = new AdjoePhoneVerification.c_2(rec(AdjoePhoneVerification.StatusCallback.class));
        // verified true gives onVerified and verified false gives onNotVerified.
        new PhoneVerificationStatusCallback(status).onSuccessJson(new JSONObject("{\"verified\":true}"));
        new PhoneVerificationStatusCallback(status).onSuccessJson(new JSONObject("{\"verified\":false}"));
        assertEquals(Arrays.asList("onError", "onVerified", "onInvalidCode", "onTooManyAttempts", "onVerified",
                "onMaxAllowedDevicesReached", "onError", "onVerified", "onNotVerified"), calls);
    }

    @Test
    public void faceVerificationStartAndStatus() throws Exception {
        Adjoe$f status = new Adjoe$f(rec(Adjoe.FaceVerificationStatusCallback.class));
        // A null first argument gives onNotInitialized, as does the status check before
        // initialized is set.
        AttestationClient.startFaceVerification(null, new Adjoe$e(rec(Adjoe.FaceVerificationCallback.class)));
        AttestationClient.checkFaceVerificationStatus(ctx, status);
        AttestationClient.initialized = true;
        // With initialized set but ToS never accepted in this test, the status check answers
        // onTosIsNotAccepted.
        AttestationClient.checkFaceVerificationStatus(ctx, status);
        // Each triple is verified, maxAttemptsReached, pendingReview. pendingReview wins over the
        // other two, maxAttemptsReached wins over verified, all false gives onNotVerified, and the
        // non-boolean "x" gives onError.
        String[] answers = {"true,true,true", "true,true,false", "true,false,false", "false,false,false", "true,false,x"};
        for (String answer : answers) {
            String[] f = answer.split(",");
            new FaceVerificationStatusResponse(status).onSuccessJson(new JSONObject(
                    "{\"verified\":" + f[0] + ",\"maxAttemptsReached\":" + f[1] + ",\"pendingReview\":" + f[2] + "}"));
        }
        // A license-key answer given with a null first argument still ends in onError.
        new FaceVerificationInitCallback(null, new SessionMarker(), new Adjoe$e(rec(Adjoe.FaceVerificationCallback.class)), new ParamsMap())
                .onSuccessJson(new JSONObject("{\"deviceLicenseKey\":\"k\"}"));
        assertEquals(Arrays.asList("onNotInitialized", "onNotInitialized", "onTosIsNotAccepted", "onPendingReview",
                "onMaxAttemptsReached", "onVerified", "onNotVerified", "onError", "onError"), calls);
    }

    @Test
    public void aRequestBodyGoesOutInUtf8() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The connection's output stream is a byte buffer, so the exact bytes can be decoded and
        // compared. "ë" is two bytes in UTF-8, so writing in a single-byte charset such as Latin-1
        // would fail the check.
        AttestationClient.writeRequestBody(new HttpRequest("POST", "https://local/user/create", "{\"name\":\"Zoë\"}"),
                new HttpURLConnection(new URL("https://local/user/create")) {
                    @Override public OutputStream getOutputStream() { return sent; }
                    @Override public void connect() { }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                });
        assertEquals("{\"name\":\"Zoë\"}", sent.toString("UTF-8"));
    }
}
