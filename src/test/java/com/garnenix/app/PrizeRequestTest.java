/*
 * Tests the prize-request screens: a request must name an email, is sent, takes its cost from the
 * matching balance and closes its screen with result 200. With the network routed to a port where
 * nothing listens, each of the three request screens must hide its spinner and show the error
 * message. Coin prizes are taken from the code plus "-coins" wallet and ticket prizes from the
 * ticket balance.
 */
package com.garnenix.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalNetwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paying out coins and tickets: the request, the balance deducted, the result; a failed request. */
@RunWith(RobolectricTestRunner.class)
public class PrizeRequestTest extends ServedApp {

    <T extends Activity> T open(Class<T> screen, int coins) {
        // The coins extra is the cost taken from the balance; the test sets amt to 5.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("amt", 5).putExtra("coins", coins)).setup().get();
    }

    void request(Activity screen, EditText email, Button submit) throws InterruptedException {
        submit.performClick();
        // The empty field is refused with the same text the referral screen shows for an empty
        // code.
        awaitToast(screen.getString(R.string.friendrefcodeactivity_str3));
        email.setText("ann@mail.test");
        submit.performClick();
        // The screen finishes only after the request succeeds, with result code 200.
        await(screen::isFinishing);
        assertEquals(200, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRequestRefusesAnEmptyFieldIsSentDeductsTheBalanceAndClosesWith200() throws Exception {
        signedIn("ann@mail.test", "ann000001", 25000);
        call("https://api.example/default/lottery_adjustpoints?uniquecode=ann000001-coins&points=1500");
        RequestPrizeActivity coins = open(RequestPrizeActivity.class, 1000);
        request(coins, coins.emailInput, coins.submitButton);
        // The coin prize costs 1000 from the 1500 coins, leaving 500, and leaves the 25000 tickets
        // untouched.
        assertEquals(500, tickets("ann000001-coins"));
        assertEquals(25000, tickets("ann000001"));

        RequestPrizeTicketsActivity tickets = open(RequestPrizeTicketsActivity.class, 20000);
        request(tickets, tickets.contactInput, tickets.submitButton);
        // The ticket prize costs 20000 of the 25000 tickets, leaving 5000.
        assertEquals(5000, tickets("ann000001"));
    }

    void fails(Activity screen, EditText email, Button submit, ProgressDialog spinner) throws InterruptedException {
        email.setText("ann@mail.test");
        submit.performClick();
        // Waits for the spinner to close before checking the error toast.
        await(() -> !spinner.isShowing());
        assertEquals("Something isn't right. Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestHidesTheSpinner() throws Exception {
        signedIn("ann@mail.test", "ann000001", 25000);
        LocalNetwork.install(1); // nothing listens there
        RequestPrizeActivity coins = open(RequestPrizeActivity.class, 1000);
        fails(coins, coins.emailInput, coins.submitButton, coins.progressDialog);
        RequestPrizeTicketsActivity tickets = open(RequestPrizeTicketsActivity.class, 20000);
        fails(tickets, tickets.contactInput, tickets.submitButton, tickets.progressDialog);
        // A won prize is passed in as a LeaderboardEntry in the objectdata extra.
        RequestPrizeActivity2 prize = Robolectric.buildActivity(RequestPrizeActivity2.class, new Intent(app, RequestPrizeActivity2.class)
                .putExtra("objectdata", new app.model.LeaderboardEntry("tx-1", 3, 9000, "xx", "no", "Ana", 0, "x", ""))).setup().get();
        fails(prize, prize.emailInput, prize.submitButton, prize.progressDialog);
    }
}
