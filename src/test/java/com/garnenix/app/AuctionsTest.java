/*
 * Drives the auction screens under Robolectric against the served backend that ServedApp provides.
 * The home test follows one auction from the list on Home into its detail screen, places a bid
 * there and checks that the leaderboard and "your bids" tabs then show it. The second test feeds
 * amounts that must each be refused with their own message. It then checks that a lucky auction
 * also needs two invited friends and that its countdown stops when its screen is destroyed.
 */
package com.garnenix.app;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.navigation.Navigation;

import com.garnenix.app.fragmentsui.ActiveBidsFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.fragments.BidDetails2BidsFragment;
import app.fragments.BidsByYouFragment;
import app.fragments.LeaderboardFragment;
import app.fragments.RulesFragment;
import app.fragments.RulesTwoFragment;
import app.model.Bid;
import app.rewards.ActiveBidsAdapter;
import app.rewards.LeaderboardAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's auctions, an auction's screen and its bid, the refusals, the lucky auctions. */
@RunWith(RobolectricTestRunner.class)
public class AuctionsTest extends ServedApp {

    @Test
    public void homeListsTheAuctionsAndOneTakesABidWhoseTicketsAreDeducted() throws Exception {
        signedIn("ann@mail.test", "ann000001", 8000);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The title shows the balance with a leading space, so 8000 tickets read " 8000".
        await(() -> home.titleTextView.getText().toString().equals(" 8000"));
        ActiveBidsFragment auctions = (ActiveBidsFragment) current(home);
        assertEquals(3, await(() -> auctions.adapter).getItemCount());
        ActiveBidsAdapter.ActiveBidViewHolder first = (ActiveBidsAdapter.ActiveBidViewHolder) row(auctions.recyclerView, 0);
        assertEquals("Win 1000 COINS", first.heading.getText().toString());
        assertEquals("Prize: 1000 COINS", first.subhead.getText().toString());
        // The end time is shown in whole hours, and either 47 or 48 is accepted because the exact
        // value depends on the moment the test runs.
        assertTrue(first.timeLeft.getText().toString().matches("Ends in 4[78] hours"));
        // Row 2 is the lucky-draw auction, whose subhead names the lucky prize instead of the
        // plain prize line.
        assertEquals("Lucky draw prize: 2000 COINS", ((ActiveBidsAdapter.ActiveBidViewHolder) row(auctions.recyclerView, 2)).subhead.getText().toString());

        ((android.text.Spanned) auctions.rulesText.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(auctions.rulesText);
        assertEquals(FullContestRulesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        first.card.performClick();
        // The card's intent is captured here and used later to open the auction's own screen.
        Intent details = shadowOf(home).getNextStartedActivity();
        auctions.shareButton.performClick();
        // The share button switches the bottom navigation to the invite tab.
        assertEquals(R.id.nav_invite, home.bottomNav.getSelectedItemId());
        for (int destination : new int[]{R.id.nav_store, R.id.nav_profile}) {
            shadowOf(home).clickMenuItem(destination);
            assertEquals(destination, Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());
        }

        BidDetailsActivity auction = Robolectric.buildActivity(BidDetailsActivity.class, details).setup().get();
        LeaderboardFragment board = (LeaderboardFragment) auction.pagerAdapter.getItem(0);
        await(() -> board.adapter);
        // No bids exist yet, so the leaderboard shows its empty text.
        assertEquals(View.VISIBLE, board.emptyText.getVisibility());
        assertEquals("2. The winner gets 1000 COINS", ((RulesTwoFragment) auction.pagerAdapter.getItem(2)).ruleTwoText.getText().toString());

        auction.bidInput.setText("6000");
        auction.submitButton.performClick();
        awaitToast(auction.getString(R.string.biddetailsactivity_str13));
        // The accepted bid of 6000 is taken from the 8000 balance, leaving 2000.
        assertEquals(2000, tickets("ann000001"));

        auction.pager.setCurrentItem(1);
        BidsByYouFragment yours = (BidsByYouFragment) auction.pagerAdapter.getItem(1);
        assertEquals(1, await(() -> yours.adapter).getItemCount());
        auction.pager.setCurrentItem(0);
        // Reloads the bids, so the leaderboard now lists the one bid just placed.
        auction.loadBids(auction.bidIncrement, auction.gameData.bidId);
        await(() -> board.adapter.getItemCount() == 1);
        assertEquals("Tickets bid: 6000", ((LeaderboardAdapter.LeaderboardViewHolder) row(board.recyclerView, 0)).ticketsBid.getText().toString());
    }

    Intent auction(Class<?> screen, String id, String lucky) {
        // The fourth Bid argument is a start time in seconds, one hour before now; the last
        // argument marks the auction as lucky or not.
        return new Intent(app, screen).putExtra("gamesdata", new Bid(id, 1, 5, System.currentTimeMillis() / 1000 - 3600, 2, "yes", "no", lucky));
    }

    @Test
    public void bidsAreRefusedEmptyZeroUnder5000OrOverTheBalanceAndLuckyOnesBelowTwoInvitedFriends() throws Exception {
        signedIn("ann@mail.test", "ann000001", 8000);
        BidDetailsActivity auction = Robolectric.buildActivity(BidDetailsActivity.class, auction(BidDetailsActivity.class, "b101", "no")).setup().get();
        // Paired by index with refusals: an empty field, zero, one under the 5000 minimum and one
        // over the 8000 balance.
        String[] amounts = {"", "0", "4999", "9000"};
        int[] refusals = {R.string.biddetailsactivity_str7, R.string.biddetailsactivity_str8, R.string.biddetailsactivity_str9, R.string.biddetailsactivity_str11};
        for (int i = 0; i < amounts.length; i++) {
            auction.bidInput.setText(amounts[i]);
            auction.submitButton.performClick();
            // Only the over-balance refusal, at index 3, appends the current balance, as in "...
            // 8000".
            awaitToast(auction.getString(refusals[i]) + (i == 3 ? " 8000" : ""));
        }

        ActivityController<BidDetails2Activity> luckyScreen = Robolectric.buildActivity(BidDetails2Activity.class, auction(BidDetails2Activity.class, "b103", "yes")).setup();
        BidDetails2Activity lucky = luckyScreen.get();
        assertEquals(2, lucky.tabLayout.getTabCount());
        assertTrue(((RulesFragment) lucky.pagerAdapter.getItem(0)).ruleFiveText.getText().toString().startsWith("4."));
        lucky.bidInput.setText("6000");
        // The invited-friend count is written straight into the screen's preferences, so the
        // backend's referrals play no part in this check.
        lucky.prefs.edit().putInt("friend_invited_count", 1).commit();
        lucky.submitButton.performClick();
        awaitToast(lucky.getString(R.string.biddetails2activity_str3));
        // The refused lucky bid leaves the balance unchanged at 8000.
        assertEquals(8000, tickets("ann000001"));

        lucky.prefs.edit().putInt("friend_invited_count", 2).commit();
        lucky.submitButton.performClick();
        awaitToast(lucky.getString(R.string.biddetailsactivity_str13));
        // With two friends the same 6000 bid is accepted: 8000 - 6000 = 2000.
        assertEquals(2000, tickets("ann000001"));
        lucky.viewPager.setCurrentItem(1);
        BidDetails2BidsFragment yours = (BidDetails2BidsFragment) lucky.pagerAdapter.getItem(1);
        assertEquals(1, await(() -> yours.adapter).getItemCount());

        luckyScreen.pause().stop().destroy(); // the countdown stops with its screen
        String left = lucky.timeLeftText.getText().toString();
        // Advances the main looper clock by three seconds, so a countdown still running would have
        // changed the text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, lucky.timeLeftText.getText().toString());
    }
}
