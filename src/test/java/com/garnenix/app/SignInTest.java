/*
 * Drives LoginActivity in Robolectric against the in-process backend that ServedApp starts for
 * each test. The first test covers the consent dialog on a fresh start: its positive button stores
 * accepteddata = 1, and once the preferences are cleared, its negative button finishes the
 * activity. The second test feeds a faked Google sign-in result through signIn. It then follows
 * the same account through registration, the balance on Home, a second sign-in that the server
 * recognises, and a launch with a remembered account that skips the button.
 */
package com.garnenix.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.app.services.DeviceTimeFetch;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in: the first-run disclosure, a new and a known Google account, a returning user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServedApp {

    @Test
    public void aFirstRunShowsTheDisclosureAcceptingStoresConsentAndDecliningCloses() {
        // setup() runs create, start and resume, so the disclosure dialog is already up when get()
        // returns, and ShadowDialog can hand it over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the paused main looper runs anything the click posted before the stored consent
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, login.prefs.getInt("accepteddata", 0));

        // Cleared preferences make the next LoginActivity a first run again, so the dialog comes
        // back for the decline path.
        login.prefs.edit().clear().commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    /** Signs in with Google as the sign-in host hands the account back; returns the Home intent. */
    static Intent signIn(LoginActivity login, GoogleSignInAccount account) throws InterruptedException {
        // The click starts the sign-in activity for a result; the shadow records that intent
        // instead of launching anything.
        login.loginButton.performClick();
        ShadowActivity screen = shadowOf(login);
        // Answers the recorded request as the sign-in activity would: RESULT_OK, carrying the
        // account and a success status.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // Dropping this first started activity leaves the await below to see only the one that
        // follows it.
        screen.getNextStartedActivity(); // the sign-in host's
        // Home follows a network round trip to the backend, so this polls until a further activity
        // appears; await fails after 500 rounds of 10 ms, about five seconds.
        return await(screen::getNextStartedActivity);
    }

    @Test
    public void aNewUserSignsInIsRegisteredAndHomeShowsTheBalanceTheServerComputed() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("email", "ann@mail.test")
                .put("displayName", "Ann Lee").put("photoUrl", "https://img.example/ann.png").put("expirationTime", Long.MAX_VALUE / 1000)
                .put("obfuscatedIdentifier", "ann").put("grantedScopes", new JSONArray()).toString());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = signIn(login, account);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // The backend registers a new email under the code the app proposes, so this stored code
        // is the server's account, and the adjustments below reach it.
        String code = login.prefs.getString("uniquecode", null);
        // The backend's getCountry answers US unless the backend.country system property says
        // otherwise.
        assertEquals("US", login.prefs.getString("cc", null));
        assertEquals("Ann Lee", app.userProfile.name);

        // A net 20000 - 4000 = 16000 tickets: past the 15K mark but short of 25K, which the two
        // flags below check.
        call("https://api.example/default/lottery_adjustpoints?uniquecode=" + code + "&points=20000");
        call("https://api.example/default/lottery_adjustpoints?uniquecode=" + code + "&points=-4000");
        Home screen = Robolectric.buildActivity(Home.class, home).setup().get();
        // The title is only filled once Home has fetched the balance; the expected text starts
        // with a space.
        await(() -> screen.titleTextView.getText().toString().equals(" 16000"));
        // With 16000, only the 15K flag is set, and the 25K flag stays at its default of 0.
        assertEquals(1, screen.userPrefs.getInt("Reached15K", 0));
        assertEquals(0, screen.userPrefs.getInt("Reached25K", 0));

        // the same account again: the server knows it, so "Welcome Back" and the server date's fetch
        Intent back = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), account);
        // For a known email the backend answers already_existed yes, and the intent to Home
        // carries the returning greeting.
        assertEquals("Welcome Back Ann Lee", back.getStringExtra("greet"));
        // For a known email the backend returns the code it already holds rather than registering
        // the newly proposed one, so the stored code does not change.
        assertEquals(code, login.prefs.getString("uniquecode", null));
        // The returning path also starts DeviceTimeFetch, seen as the next service the application
        // started.
        assertEquals(DeviceTimeFetch.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // signed in before: straight to Home
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account); // as the sign-in host keeps it
        // With the account already stored, launching LoginActivity goes to Home without any button
        // click.
        LoginActivity returning = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(returning).getNextStartedActivity().getComponent().getClassName());
        zbn.zbc(app).zbd();
    }
}
