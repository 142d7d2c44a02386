/*
 * Exercises the ticket and coin stores in Home and in two standalone activities against the
 * backend. opened taps a row and waits for either a toast or a started activity, then returns that
 * activity's intent, or null when only a toast came. assertOpens checks the target screen, amt and
 * the cost extra. The first test funds an account and walks each store list. The second runs the
 * ticket-to-coin exchange screen twice: once with the server up and once with it stopped.
 */
package com.garnenix.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.ConvertCoinsFragment;
import app.fragments.EarnCoinsFragment;
import app.fragments.RedeemTicketsFragment;
import app.fragments.StoreTabsFragment;

import com.inbrain.sdk.SurveysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.garnenix.app.EarnTicketsTest.show;
import static com.garnenix.app.EarnTicketsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores: each convert path checks the balance and opens its request screen; tickets exchanged for coins. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends ServedApp {

    /** Taps row i and returns the screen it opened, or null. */
    static Intent opened(android.app.Activity screen, RecyclerView list, int i) throws InterruptedException {
        // Resetting first keeps an earlier toast from ending the wait at once or being taken for
        // this tap's.
        ShadowToast.reset();
        tap(list, i);
        // peek leaves the intent in place for the get below; get returns null when the wait ended
        // on a toast.
        await(() -> ShadowToast.shownToastCount() > 0 || shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, int amount, int cost, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(amount, intent.getIntExtra("amt", 0));
        // The cost is read from coins, falling back to tickets, so one check serves both kinds of
        // request screen; a missing extra reads as 0.
        assertEquals(cost, intent.getIntExtra("coins", intent.getIntExtra("tickets", 0)));
    }

    @Test
    public void eachConvertPathOpensItsRequestScreenWhenTheBalanceCoversIt() throws Exception {
        // 25000000 tickets exactly match the first tier of StoreTicketsConvertActivity checked
        // below.
        signedIn("ann@mail.test", "ann000001", 25000000);
        // Coins are kept in a separate backend account, the code plus -coins. The backend creates
        // it at 0, and 1000 covers the first coin row but not the second.
        call("https://api.example/default/lottery_adjustpoints?uniquecode=ann000001-coins&points=1000");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RedeemTicketsFragment redeem = (RedeemTicketsFragment) show(home, R.id.nav_redeem);
        // The first redeem row passes amt 1 and a cost of 100000 tickets.
        assertOpens(RequestPrizeTicketsActivity.class, 1, 100000, opened(home, redeem.recyclerView, 0));

        StoreTabsFragment store = (StoreTabsFragment) show(home, R.id.nav_store);
        EarnCoinsFragment earn = (EarnCoinsFragment) page(store, 0);
        // This earn row opens SurveysActivity directly, with no balance check and no toast.
        tap(earn.recyclerView, 1);
        assertEquals(SurveysActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Idling after the switch lets the pager settle before the coin page is looked up.
        store.viewPager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        ConvertCoinsFragment coins = (ConvertCoinsFragment) page(store, 1);
        assertOpens(RequestPrizeActivity.class, 5, 1000, opened(home, coins.recyclerView, 0));
        // 1000 coins fall short of the second coin row, so nothing opens and the refusal toast
        // shows instead.
        assertEquals(null, opened(home, coins.recyclerView, 1));
        assertEquals("You don't have enough coins yet", ShadowToast.getTextOfLatestToast());
        show(home, R.id.nav_profile);
        // Leaving for the profile tab and coming back rebuilds the store, so its pager must show
        // both pages again.
        StoreTabsFragment again = (StoreTabsFragment) show(home, R.id.nav_store);
        assertEquals(2, again.viewPager.getChildCount()); // both pages come back with the store

        StoreTicketsConvertActivity tiers = Robolectric.buildActivity(StoreTicketsConvertActivity.class).setup().get();
        // A balance equal to the cost is enough to open the request screen.
        assertOpens(RequestPrizeTicketsActivity.class, 5, 25000000, opened(tiers, tiers.recyclerView, 0));
        assertEquals(null, opened(tiers, tiers.recyclerView, 1));
        // This refusal text comes from a string resource, so it is compared through getString.
        assertEquals(home.getString(R.string.storeconverticketsfragment_str3), ShadowToast.getTextOfLatestToast());

        TicketsConvertCoinsActivity convert = Robolectric.buildActivity(TicketsConvertCoinsActivity.class).setup().get();
        assertOpens(LSCShowActivity.class, 0, 50000, opened(convert, convert.recyclerView, 0));
    }

    static Fragment page(StoreTabsFragment store, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; the lookup
        // gives null for a page not yet created.
        return store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.store_pager + ":" + position);
    }

    @Test
    public void ticketsAreExchangedForCoins() throws Exception {
        // 60000 tickets, so the 50000-ticket exchange below leaves 10000.
        signedIn("ann@mail.test", "ann000001", 60000);
        LSCShowActivity exchange = Robolectric.buildActivity(LSCShowActivity.class,
                new Intent().putExtra("amt", 100).putExtra("tickets", 50000)).setup().get();
        // The screen finishes itself once the exchange has gone through.
        await(exchange::isFinishing);
        assertEquals(10000, tickets("ann000001"));
        // The -coins account did not exist before, so the backend starts it at 0 and it now holds
        // the 100 coins.
        assertEquals(100, tickets("ann000001-coins"));
        assertTrue(!exchange.progressDialog.isShowing());

        server.stop(); // a failed exchange says so and lets the screen go
        // The same intent (amt 100, 50000 tickets) is reused, so the only difference from the
        // first run is the missing server.
        LSCShowActivity failed = Robolectric.buildActivity(LSCShowActivity.class, exchange.getIntent()).setup().get();
        awaitToast("Something isn't right. Try again later");
        assertTrue(!failed.progressDialog.isShowing());
    }
}
