package app.verify.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import backend.LocalNetwork;
import device.attestation.AttestationClient;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoePhoneVerification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: drives the protection library as the offerwall SDK would (initialize, then a phone number
 * check) against the stand-in server, and prints what comes back. Run: mvn -q test -Dtest=ProtectionExample
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectionExample {
    static String answer;

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer();
        LocalNetwork.install(server.start());
        Context context = RuntimeEnvironment.getApplication();
        AttestationClient.setTosAccepted(context, true);
        AttestationClient.initialize(context, "api-key", "partner-token", AttributionType.ORGANIC,
                e -> System.out.println("init error: " + e.getMessage()));
        waitFor(() -> AttestationClient.initialized);
        System.out.println("initialized, uuid " + context.getSharedPreferences("adjoe-protection", 0).getString("uuid", null));
        AttestationClient.checkPhoneNumber(context, "+4915112345678", "app-hash", new AdjoePhoneVerification.b_2(
                new AdjoePhoneVerification.CheckCallback() {
                    public void onSuccess() { answer = "code sent"; }
                    public void onAlreadyVerified() { answer = "already verified"; }
                    public void onAlreadyTaken() { answer = "number taken"; }
                    public void onTooManyAttempts() { answer = "too many attempts"; }
                    public void onInvalidCountryCode() { answer = "invalid country code"; }
                    public void onError(AdjoeException e) { answer = "error: " + e.getMessage(); }
                }));
        waitFor(() -> answer != null);
        System.out.println("phone number check: " + answer);
        server.stop();
    }

    /** Replies come back on the main looper: run it until the condition holds (at most 10 s). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
