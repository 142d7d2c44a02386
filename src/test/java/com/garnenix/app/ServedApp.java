package com.garnenix.app;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.modeldata.ApplicationInitialise;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.function.Supplier;

import app.model.UserProfile;
import app.rewards.VolleyManager;
import backend.BackendServer;
import backend.LocalNetwork;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs run against the backend replacement: a server per test, the network side installed. */
abstract class ServedApp {
    BackendServer server;
    ApplicationInitialise app;

    @Before
    public void serve() throws Exception {
        server = new BackendServer();
        LocalNetwork.install(server.start());
        VolleyManager.instance = null;
        app = (ApplicationInitialise) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    /** Idles the main looper, where Volley delivers, until the value is there (not null, not false). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(10);
        }
        fail("no reply");
        return null;
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The fragment Home's navigation shows. */
    static Fragment current(Home home) {
        shadowOf(getMainLooper()).idle();
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A list's row, laid out as the screen would. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A GET through the network side, as any of the app's requests goes. */
    static JSONObject call(String url) throws Exception {
        return new JSONObject(new String(new URL(url).openStream().readAllBytes(), UTF_8));
    }

    /** A user the server knows, signed in on this device, with these tickets. */
    void signedIn(String email, String code, int tickets) throws Exception {
        call("https://api.example/default/lottery_useraccounts?option=2&email=" + email + "&uniquecode=" + code + "&ip=NA");
        call("https://api.example/default/lottery_adjustpoints?uniquecode=" + code + "&points=" + tickets);
        app.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit().putString("uniquecode", code).putString("cc", "US").commit();
        app.userProfile = new UserProfile(email, "Ann Lee", "none");
    }

    int tickets(String account) throws Exception {
        return call("https://api.example/default/lottery_getuserdata?option=0&invitecode=" + account).getJSONObject("data").getInt("total_points");
    }
}
