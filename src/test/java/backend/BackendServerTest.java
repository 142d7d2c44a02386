/*
 * Exercises BackendServer over HTTP. Each test starts a fresh server on the port it picks, sends
 * GET requests whose query string selects an operation, and reads the JSON reply. Accounts are
 * keyed by a unique code, with a separate wallet under the code plus "-coins", and bids are keyed
 * by auction id. The payout test also installs LocalNetwork so that an https URL is answered by
 * the same server.
 */
package backend;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The backend replacement's rules the jobs rest on (shared/backend.md). */
public class BackendServerTest {
    /**
     * Replaced before every test, so no accounts or bids carry over from one test to the next.
     */
    BackendServer server;
    int port;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        // start() returns the port the server listens on, and every request below is built from
        // it.
        port = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Puts the raw path and query after the loopback address, so callers must URL-encode values
     * themselves (emails pass "%40" for "@"); every reply is parsed as one JSON object.
     */
    JSONObject get(String pathAndQuery) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + pathAndQuery)).build();
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    JSONObject signIn(String email, String code) throws Exception {
        return get("/default/lottery_useraccounts?option=2&email=" + email + "&uniquecode=" + code + "&ip=NA");
    }

    JSONObject account(String code) throws Exception {
        return get("/default/lottery_getuserdata?option=0&invitecode=" + code);
    }

    @Test
    public void knownAndNewEmailsRegisterAndReferralsNeedAnotherUsersCode() throws Exception {
        JSONObject first = signIn("ann%40mail.test", "ann000001");
        assertEquals("no", first.getString("already_existed"));
        assertEquals("none", first.getJSONObject("data").getString("referred_by"));
        // Same email with a new code: the stored account is found, and its code ann000001 comes
        // back rather than other0001.
        JSONObject again = signIn("ann%40mail.test", "other0001");
        assertEquals("yes", again.getString("already_existed"));
        assertEquals("ann000001", again.getJSONObject("data").getString("uniquecode"));

        signIn("bob%40mail.test", "bob000001");
        String refer = "/default/lottery_useraccounts?option=3&uniquecode=bob000001&invitecode=";
        // Option 3 refers bob by an invite code: it is refused for a code with no account and for
        // bob's own code, and accepted for ann's, after which ann shows one invited friend.
        assertEquals(0, get(refer + "nosuch001").getInt("success"));
        assertEquals(0, get(refer + "bob000001").getInt("success"));
        assertEquals(1, get(refer + "ann000001").getInt("success"));
        assertEquals(1, get("/default/lottery_useraccounts?option=1&uniquecode=ann000001").getJSONObject("data").getInt("friends_invited"));
    }

    @Test
    public void bidsTakeOpenAuctionsAndFreeAmountsAndTheLeaderboardIsTheHighest() throws Exception {
        String bid = "/default/lottery_bids?option=0&uniquecode=ann000001&name=Ann+Lee&image_url=none&bidid=";
        // Auction b090 is refused as ended, while b101 takes three different amounts whatever
        // their order; a second bid of 9000 is refused.
        JSONObject ended = get(bid + "b090&bidamount=6000");
        assertEquals(0, ended.getInt("success"));
        assertEquals("This auction has ended", ended.getString("m"));
        for (int amount : new int[]{6000, 9000, 7000}) assertEquals(1, get(bid + "b101&bidamount=" + amount).getInt("success"));
        assertEquals(0, get(bid + "b101&bidamount=9000").getInt("success"));

        // The leaderboard puts the highest bids first and stops at limit, so of 6000, 9000 and
        // 7000 it returns 9000 then 7000; an auction with no bids answers success 0.
        JSONArray top = get("/default/lottery_bids?option=1&bidid=b101&limit=2").getJSONArray("data");
        assertEquals(2, top.length());
        assertEquals(9000, top.getJSONObject(0).getInt("bidamount"));
        assertEquals(7000, top.getJSONObject(1).getInt("bidamount"));
        assertEquals(0, get("/default/lottery_bids?option=1&bidid=b102&limit=2").getInt("success"));
    }

    @Test
    public void theCoinsWalletIsKeptApartFromTheTicketsAndReferralsCountForTheReferrer() throws Exception {
        signIn("ann%40mail.test", "ann000001");
        signIn("bob%40mail.test", "bob000001");
        get("/default/lottery_useraccounts?option=3&uniquecode=bob000001&invitecode=ann000001");
        // The coins wallet has no account until something is credited to it.
        assertEquals(0, account("bob000001-coins").getInt("success"));

        String adjust = "/default/lottery_adjustpoints?uniquecode=";
        get(adjust + "bob000001&points=5000");
        get(adjust + "bob000001-coins&points=400");
        get(adjust + "bob000001&points=-1000");
        // A non-numeric amount is answered with status 400 in ResponseMetadata, so bob ends at
        // 5000 - 1000 = 4000 tickets and 400 coins.
        assertEquals(400, get(adjust + "bob000001&points=lots").getJSONObject("ResponseMetadata").getInt("HTTPStatusCode"));
        assertEquals(4000, account("bob000001").getJSONObject("data").getInt("total_points"));
        assertEquals(400, account("bob000001-coins").getJSONObject("data").getInt("total_points"));
        // Ann referred bob, so bob's 4000 tickets show as her level1_points, while her own total
        // stays 0.
        assertEquals(4000, account("ann000001").getJSONObject("data").getInt("level1_points"));
        assertEquals(0, account("ann000001").getJSONObject("data").getInt("total_points"));
    }

    @Test
    public void aPayoutRequestClaimsTheWonPrizeItNames() throws Exception {
        // Routes https requests to this server's port, which the open helper below depends on.
        LocalNetwork.install(port);
        String won = "/default/lottery_bids?option=4&uniquecode=k3v9q2m7x";
        JSONObject prize = get(won).getJSONArray("data").getJSONObject(0);
        assertEquals("no", prize.getString("claimed"));

        // as RequestPrizeActivity2 writes it, spaces and all, sent through the network side
        String request = "https://bids.api.example/default/lottery_bids?option=5&ic=k3v9q2m7x&cn=Paypal Cash&dollar=3&points=0&time=11&pemail=";
        String tail = "&appname=money_boy_v7 &country=US&txid=" + prize.getString("transactionid");
        // An empty pemail gets requestCode "0" and leaves the prize unclaimed; with an email it
        // gets "1" and the prize named by txid turns claimed.
        assertEquals("0", open(request + tail).getString("requestCode"));
        assertEquals("no", get(won).getJSONArray("data").getJSONObject(0).getString("claimed"));
        assertEquals("1", open(request + "ana%40mail.test" + tail).getString("requestCode"));
        assertEquals("yes", get(won).getJSONArray("data").getJSONObject(0).getString("claimed"));
    }

    /**
     * Opens the URL through the platform's URL handlers and asserts that an https connection came
     * back before reading the body as UTF-8 JSON.
     */
    static JSONObject open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(connection instanceof HttpsURLConnection);
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), UTF_8));
    }
}
