/*
 * Tests the invite features against the served backend: entering a friend's code, the bonus for
 * three invited friends, and the invite tab's refresh and share. The refers helper registers
 * friends and refers them through the network side, so the backend state is built before any
 * screen opens. Two tests stop the server to check how a screen handles a request that gets no
 * reply.
 */
package com.garnenix.app;

import android.content.Intent;
import android.view.View;

import app.fragments.ReferFriendsFragment;

import backend.LocalNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting: a friend's code entered, the three-friends bonus, the invite stats refreshed and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends ServedApp {

    /**
     * For each code, registers an account with that code and an email made from it, then refers it
     * by inviteCode.
     */
    void refers(String inviteCode, String... codes) throws Exception {
        for (String code : codes) {
            call("https://api.example/default/lottery_useraccounts?option=2&email=" + code + "@mail.test&uniquecode=" + code + "&ip=NA");
            call("https://api.example/default/lottery_useraccounts?option=3&invitecode=" + inviteCode + "&uniquecode=" + code);
        }
    }

    @Test
    public void aFriendsCodeIsStoredAndRewardedOnlyWhenValid() throws Exception {
        // Used here only to give bob an account.
        refers("none", "bob000001");
        signedIn("ann@mail.test", "ann000001", 0);
        FriendRefCodeEntryActivity entry = Robolectric.buildActivity(FriendRefCodeEntryActivity.class).setup().get();
        entry.submitButton.performClick();
        // An empty field and the user's own code are each refused with their own message.
        assertEquals(entry.getString(R.string.friendrefcodeactivity_str3), ShadowToast.getTextOfLatestToast());
        entry.codeInput.setText("ann000001");
        entry.submitButton.performClick();
        assertEquals(entry.getString(R.string.friendrefcodeactivity_str4), ShadowToast.getTextOfLatestToast());
        entry.codeInput.setText("nosuch001");
        entry.submitButton.performClick();
        awaitToast("This invite code does not exist");
        // An unknown code is refused, and nothing is stored.
        assertEquals("none", entry.userPrefs.getString("referred_by", "none"));
        server.stop(); // no reply: the message, and the spinner goes
        entry.submitButton.performClick();
        awaitToast("Something isn't right. Try again later");
        assertTrue(!entry.progressDialog.isShowing());
        // A restarted server can listen on a new port, so the network routing is installed again
        // with it.
        LocalNetwork.install(server.start());

        entry.codeInput.setText("bob000001");
        entry.submitButton.performClick();
        await(() -> entry.submitButton.getVisibility() == View.GONE);
        assertEquals("bob000001", entry.userPrefs.getString("referred_by", "none"));
        // A valid code is stored, and the balance reaches 10000.
        assertEquals(10000, tickets("ann000001"));
        assertTrue(!entry.progressDialog.isShowing());
    }

    @Test
    public void theBonusNeedsThreeInvitedFriendsAndIsClaimedOnce() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        refers("ann000001", "bob000001", "cyd000001");
        BonusFriendsTCActivity bonus = Robolectric.buildActivity(BonusFriendsTCActivity.class).setup().get();
        bonus.claimButton.performClick();
        // With two referred friends the bonus is refused, and the message names the current count.
        awaitToast("You have invited 2 friends. Invite 3 friends to claim the bonus");

        refers("ann000001", "dee000001");
        bonus.claimButton.performClick();
        awaitToast("Bonus tickets have been credited");
        assertEquals(1, bonus.userPrefs.getInt("invite3", 0));
        // After the third friend the bonus is credited once, invite3 is set to 1 and the balance
        // reaches 50100.
        assertEquals(50100, tickets("ann000001"));
        bonus.claimButton.performClick();
        // A second claim is refused.
        assertEquals(bonus.getString(R.string.activitybonus_str3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRefreshChainsFriendsTicketsAndCoinsAndTheCodeIsShared() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        refers("ann000001", "bob000001");
        call("https://api.example/default/lottery_adjustpoints?uniquecode=bob000001&points=5000");
        call("https://api.example/default/lottery_adjustpoints?uniquecode=bob000001-coins&points=400");
        call("https://api.example/default/lottery_adjustpoints?uniquecode=ann000001-coins&points=0");
        ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
        Home home = screen.get();
        ReferFriendsFragment invite = (ReferFriendsFragment) EarnTicketsTest.show(home, R.id.nav_invite);
        assertEquals("ann000001", invite.uniqueCodeText.getText().toString());

        invite.refreshButton.performClick();
        awaitToast(home.getString(R.string.referfriendsfrag_str1));
        // The refresh chains its requests: the invited count, then the friends' tickets (bob's
        // 5000), then their coins (bob's 400) stored as friend_invited_coins.
        assertEquals("1", invite.invitedCountText.getText().toString());
        assertEquals("5000", invite.ticketCountText.getText().toString());
        assertEquals(400, invite.preferences.getInt("friend_invited_coins", 0));

        invite.shareButton.performClick();
        // The share goes through a chooser, so the text is read from the intent it wraps.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ann000001"));

        server.stop(); // the screen closes while a refresh waits: its failure reaches no closed screen
        invite.refreshButton.performClick();
        screen.pause().stop().destroy();
        // Idles the looper and sleeps about half a second in total, so the failed request's reply
        // can reach the main thread after the screen is destroyed.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(!invite.progressDialog.isShowing());
    }
}
