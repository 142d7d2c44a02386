/*
 * Covers the web-games catalogue, the coins credited for a won prize, and logout from the profile
 * tab, each under Robolectric with a signed-in user. The catalogue test checks which games are
 * kept, that they are in descending priority and that a tap opens the game's link with the user's
 * code. The logout test seeds stored keys first so that their removal can be observed.
 */
package com.garnenix.app;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garnenix.app.fragmentsui.ProfileFragment;

import app.model.LeaderboardEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.garnenix.app.EarnTicketsTest.show;
import static com.garnenix.app.EarnTicketsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web games from the catalogue, the won coins credited, the profile's logout. */
@RunWith(RobolectricTestRunner.class)
public class GamesProfileCoinsTest extends ServedApp {

    @Test
    public void theCatalogueIsFilteredOrderedByPriorityAndATapOpensTheGamesLink() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        PlayGamesActivity games = Robolectric.buildActivity(PlayGamesActivity.class).setup().get();
        await(() -> games.gameAdapter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < games.gameItems.size(); i++) {
            names.add(games.gameItems.get(i).name);
            // Each game's priority must be no higher than the one before it, so the list is in
            // descending priority.
            assertTrue(i == 0 || games.gameItems.get(i - 1).priority >= games.gameItems.get(i).priority);
        }
        assertEquals(Arrays.asList("Tower Twist", "2048", "Box Crush", "Sky Hopper"), names); // Carrom Hero left out
        assertEquals(3, ((GridLayoutManager) games.gamesList.getLayoutManager()).getSpanCount());
        // The loading dialog is gone once the catalogue is shown.
        assertFalse(games.progressDialog.isShowing());

        tap(games.gamesList, 2);
        // Row 2 is Box Crush, and its link carries the user's code in the sub parameter.
        assertEquals("https://games.example/play/bc07?mode=web&sub=ann000001", shadowOf(games).getNextStartedActivity().getDataString());
    }

    @Test
    public void wonCoinsAreCreditedToTheCoinsWallet() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        LeaderboardEntry prize = new LeaderboardEntry("Ann Lee", 3, 0, null, "no", null, 0, null, null);
        ActivityController<CreditCoinsActivity> screen = Robolectric.buildActivity(CreditCoinsActivity.class,
                new Intent().putExtra("objectdata", prize)).setup();
        // Waits until the latest dialog is an AlertDialog and returns it; the coins are checked
        // only once it shows.
        AlertDialog done = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        // Opening the screen credits the prize to the user's coins wallet, which reaches 600.
        assertEquals(600, tickets("ann000001-coins"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the dialog closes the screen with result code 200.
        assertEquals(200, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void logoutClearsTheUsersKeysAndReturnsToSignIn() throws Exception {
        signedIn("ann@mail.test", "ann000001", 0);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Seeds two more keys so that logout is seen to remove them.
        home.userPrefs.edit().putString("referred_by", "none").putInt("accepteddata", 1).commit();
        ProfileFragment profile = (ProfileFragment) show(home, R.id.nav_profile);
        androidx.recyclerview.widget.RecyclerView rows = profile.getView().findViewById(R.id.recycler_view_profile);
        assertEquals(6, rows.getAdapter().getItemCount());
        // Row 5, the last of the six profile rows, is logout.
        tap(rows, 5);
        Intent login = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is started with CLEAR_TASK set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(home.userPrefs.contains("uniquecode") || home.userPrefs.contains("cc") || home.userPrefs.contains("referred_by")
                || home.userPrefs.contains("accepteddata"));
    }
}
