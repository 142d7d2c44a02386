/*
 * Checks the earn-tickets list on Home: every row leads to the screen its icon stands for, and
 * some rows are dropped according to the user's preferences. The daily check-in and the daily
 * video each credit tickets once per day, and a returning user's sign-in date counts as that day's
 * check-in. Two helpers, show and tap, are also used by the other test classes in this package to
 * reach a navigation destination and click a list row.
 */
package com.garnenix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.fragmentsui.EarnTicketsFragment;
import com.garnenix.app.services.DeviceTimeFetch;
import com.inbrain.sdk.SurveysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.model.EarnTicketItem;
import app.rewards.EarnTicketsAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Earn tickets: each row's action, the daily check-in and video credited once a day, the offerwall refused. */
@RunWith(RobolectricTestRunner.class)
public class EarnTicketsTest extends ServedApp {

    /** Home showing the destination; returns its fragment. */
    static Fragment show(Home home, int destination) {
        // Navigates and then idles the main looper so the fragment transaction is applied before
        // the shown fragment is looked up.
        Navigation.findNavController(home, R.id.nav_host_fragment).navigate(destination);
        shadowOf(getMainLooper()).idle();
        // The nav host's primary navigation fragment is the one now on screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps row i of the list as the screen binds it. */
    static void tap(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder, so the click runs the listener the adapter sets while
        // binding, whether or not the list has been laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(row, i);
        row.itemView.performClick();
    }

    EarnTicketsFragment earn;
    Home home;

    /**
     * Sets home and earn, which every helper below uses, so it must run before them.
     */
    void open() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        earn = (EarnTicketsFragment) show(home, R.id.nav_earn);
    }

    /**
     * Index of the first item with that icon, or -1 when the screen left that row out.
     */
    int row(int icon) {
        for (int i = 0; i < earn.items.size(); i++) if (earn.items.get(i).iconRes == icon) return i;
        return -1;
    }

    String opened(int icon) {
        tap(earn.recyclerView, row(icon));
        Intent next = shadowOf(home).getNextStartedActivity();
        // An implicit intent such as a chooser has no component, so its action is returned
        // instead.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void eachRowDoesWhatItsIconNamesAndHiddenRowsStayHidden() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        open();
        assertEquals(ExplainUserActivity.class.getName(), opened(R.drawable.instructions));
        assertEquals(SurveysActivity.class.getName(), opened(R.drawable.surveyoffer1));
        assertEquals(SurveysActivity.class.getName(), opened(R.drawable.surveyoffer2));
        assertEquals(FriendRefCodeEntryActivity.class.getName(), opened(R.drawable.inputrefcode));
        assertEquals(BonusFriendsTCActivity.class.getName(), opened(R.drawable.bonus));
        assertEquals(PlayGamesActivity.class.getName(), opened(R.drawable.ticketwebgames));
        assertEquals(Intent.ACTION_CHOOSER, opened(R.drawable.emailsugges));

        // rate: the question, then (US) the stars; five open the store listing
        tap(earn.recyclerView, row(R.drawable.rateicon));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the second dialog, the star rating, appear before it is read.
        shadowOf(getMainLooper()).idle();
        AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) stars.findViewById(R.id.rbar)).setRating(5);
        stars.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details"));

        earn.playGamesButton.performClick();
        // The games button is refused with a toast rather than opening anything.
        assertEquals(home.getString(R.string.storeearncoinsfragment_str10), ShadowToast.getTextOfLatestToast());

        tap(earn.recyclerView, row(R.drawable.ticketsinvite));
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.nav_invite, Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());

        // referred, bonus claimed, web games off: those rows are left out
        home.userPrefs.edit().putString("referred_by", "bob000001").putInt("invite3", 1).putInt("setting_4", 1).commit();
        // Shown again so the list is rebuilt from the changed preferences.
        earn = (EarnTicketsFragment) show(home, R.id.nav_earn);
        List<Integer> icons = new ArrayList<>();
        for (EarnTicketItem item : earn.items) icons.add(item.iconRes);
        // indexOf never returns less than -1, so the sum plus 2 is -1 only when all three rows are
        // absent: -1 - 1 - 1 + 2.
        assertEquals(-1, icons.indexOf(R.drawable.inputrefcode) + icons.indexOf(R.drawable.bonus) + icons.indexOf(R.drawable.ticketwebgames) + 2);
    }

    @Test
    public void theDailyCheckInAndTheDailyVideoAreCreditedOnceADay() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        open();
        EarnTicketsAdapter adapter = (EarnTicketsAdapter) earn.recyclerView.getAdapter();
        tap(earn.recyclerView, row(R.drawable.ticketsdailycheckin));
        // The stored date is the signal that the check-in finished before the balance is read.
        await(() -> adapter.prefs.getLong("lastcheckindate", 0) > 0);
        assertEquals(1000, tickets("ann000001"));
        tap(earn.recyclerView, row(R.drawable.ticketsdailycheckin));
        awaitToast("You have already checked in today. Come back tomorrow");

        tap(earn.recyclerView, row(R.drawable.videodaily));
        await(() -> adapter.prefs.getLong("lastvideoindate", 0) > 0);
        // The video credits 300 on top of the 1000 from the check-in.
        assertEquals(1300, tickets("ann000001"));
        tap(earn.recyclerView, row(R.drawable.videodaily));
        assertEquals("You have watched today's video. Come back tomorrow", ShadowToast.getTextOfLatestToast());
        // The second video tap shows a message and credits nothing.
        assertEquals(1300, tickets("ann000001"));
    }

    @Test
    public void aReturningUsersSignInDateCountsAsTheDaysCheckIn() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        // Runs the service's work directly on this thread instead of starting the service.
        Robolectric.buildIntentService(DeviceTimeFetch.class).get().onHandleIntent(new Intent());
        await(() -> app.getSharedPreferences("userdata", 0).getLong("lastcheckindate", 0) > 0);
        // The stored check-in date must be within five seconds of now.
        assertTrue(System.currentTimeMillis() - app.getSharedPreferences("userdata", 0).getLong("lastcheckindate", 0) < 5000);
        open();
        tap(earn.recyclerView, row(R.drawable.ticketsdailycheckin));
        awaitToast("You have already checked in today. Come back tomorrow");
        // The check-in is refused, and the balance stays at 0.
        assertEquals(0, tickets("ann000001"));
    }
}
