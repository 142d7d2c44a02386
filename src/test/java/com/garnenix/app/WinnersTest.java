/*
 * Signs in a user with no tickets and opens the winners tab of Home. Both pager pages are read as
 * they load from the backend's seeded auctions. The past-winners page is expected to hold two
 * leaderboard rows and the won-by-you page one prize. That prize's claim button starts
 * RequestPrizeActivity2 for a result, which is run on its own: refused with an empty email,
 * accepted with one. Handing its result code 200 back to Home reloads the prize list, and the row
 * now shows as claimed and disabled.
 */
package com.garnenix.app;

import androidx.fragment.app.FragmentManager;

import com.garnenix.app.fragmentsui.WinnersFragment;
import com.garnenix.app.fragmentsui.WinnersMainTabFragment;
import com.garnenix.app.fragmentsui.WonByYou2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.rewards.LeaderboardAdapter;
import app.rewards.WonPrizeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The winners tab: past winners, the prizes won by the user, a claim through RequestPrizeActivity2. */
@RunWith(RobolectricTestRunner.class)
public class WinnersTest extends ServedApp {

    @Test
    public void winnersAreListedAndAWonPrizeIsClaimedAndShownClaimed() throws Exception {
        signedIn("ana@mail.test", "k3v9q2m7x", 0);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.bottomNav.setSelectedItemId(R.id.nav_winners);
        FragmentManager pages = ((WinnersMainTabFragment) current(home)).getChildFragmentManager();
        WinnersFragment past = (WinnersFragment) pages.findFragmentByTag("android:switcher:" + R.id.winners_pager + ":0");
        // The adapter field stays null until the list has loaded, so await polls for it.
        assertEquals(2, await(() -> past.adapter).getItemCount());
        LeaderboardAdapter.LeaderboardViewHolder winner = (LeaderboardAdapter.LeaderboardViewHolder) row(past.recyclerView, 0);
        assertEquals("Ana", winner.userName.getText().toString());
        // A leaderboard row shows the bid amount followed by COINS in upper case.
        assertEquals("600 COINS", winner.ticketsBid.getText().toString());

        WonByYou2Fragment won = (WonByYou2Fragment) pages.findFragmentByTag("android:switcher:" + R.id.winners_pager + ":1");
        assertEquals(1, await(() -> won.adapter).getItemCount());
        WonPrizeAdapter.WonPrizeViewHolder prize = (WonPrizeAdapter.WonPrizeViewHolder) row(won.moneyWonList, 0);
        assertEquals("3", prize.amount2.getText().toString());
        prize.claimButton.performClick();
        // The recorded intent is used twice below: to build the request screen, and to route that
        // screen's result back to Home.
        ShadowActivity.IntentForResult claim = shadowOf(home).getNextStartedActivityForResult();

        RequestPrizeActivity2 request = Robolectric.buildActivity(RequestPrizeActivity2.class, claim.intent).setup().get();
        request.submitButton.performClick();
        // With the email field empty, the screen shows this toast and stays open.
        awaitToast("Field cannot be empty");
        request.emailInput.setText("ana@mail.test");
        request.submitButton.performClick();
        await(request::isFinishing);
        // 200 is the code the screen sets on success; the same code is handed to Home below.
        assertEquals(200, shadowOf(request).getResultCode());

        shadowOf(home).receiveResult(claim.intent, 200, null);
        // The row is fetched again on every poll because the list is rebound after the reload.
        await(() -> won.adapter != null && won.adapter.getItemCount() == 1
                && ((WonPrizeAdapter.WonPrizeViewHolder) row(won.moneyWonList, 0)).claimButton.getText().toString().equals("Claimed"));
        assertTrue(!((WonPrizeAdapter.WonPrizeViewHolder) row(won.moneyWonList, 0)).claimButton.isEnabled());

        home.bottomNav.setSelectedItemId(R.id.nav_earn);
        home.bottomNav.setSelectedItemId(R.id.nav_winners);
        WinnersMainTabFragment again = (WinnersMainTabFragment) current(home);
        assertEquals(2, again.viewPager.getChildCount()); // both pages come back with the tab
    }
}
