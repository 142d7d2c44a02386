package device.attestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import device.attestation.model.TransactionItem;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalNetwork;

/** The transaction sync against a small surveys server: only "Bearer fresh" passes, confirm answers from a queue. */
@RunWith(RobolectricTestRunner.class)
public class TransactionSyncTest {
    /**
     * Synchronized because the server's thread appends while the test thread reads.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Codes for successive confirm calls, used up in order and guarded by their own monitor, since
     * the handler runs off the test thread.
     */
    final ArrayDeque<Integer> confirmCodes = new ArrayDeque<>();
    /**
     * Copies of each list the filter received, in call order.
     */
    final List<Object> filtered = new ArrayList<>();
    HttpServer server;
    SurveyCache cache;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/external-surveys/", exchange -> {
            String path = exchange.getRequestURI().getPath().replace("/api/v1/external-surveys/", "");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // The \\A delimiter makes next() return the whole body; an empty body has no token, so
            // it becomes "".
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            // For example, a fetch logs "GET transactions/app/key Bearer stale " with a trailing
            // space for the empty body.
            calls.add(exchange.getRequestMethod() + " " + path + " " + auth + " " + body);
            int code = 200;
            String answer = "{}";
            if (path.startsWith("token/")) {
                answer = "{\"token\":\"fresh\"}";
            } else if (path.startsWith("transactions/")) {
                code = "Bearer fresh".equals(auth) ? 200 : 401;
                answer = "[{\"id\":1},{\"id\":2},{\"id\":3}]";
            } else {
                synchronized (confirmCodes) {
                    // With the queue empty, confirm answers 200, so a test queues only the
                    // refusals it needs.
                    code = confirmCodes.isEmpty() ? 200 : confirmCodes.poll();
                }
            }
            // A length of 0 makes the reply chunked, so the body can be written without knowing
            // its size up front.
            exchange.sendResponseHeaders(code, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.getBytes("UTF-8"));
            }
        });
        server.start();
        LocalNetwork.install(server.getAddress().getPort());
        cache = new SurveyCache();
        cache.init(RuntimeEnvironment.getApplication(), "app", "key");
        // Starting stale sends the first authorised request down the refresh path.
        cache.token = "stale";
        // Records a copy, so later changes to the list passed in cannot alter what was recorded.
        cache.filters.add(list -> filtered.add(new ArrayList<>(list)));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idles the main looper for up to 300 rounds of 10 ms, then once more. Unlike ServedApp.await
     * it never fails, so a timeout shows up in the assertions that follow.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reloadRefreshesTheTokenDropsIgnoredIdsAndConfirms() throws Exception {
        // Id 3 is already ignored, so it must be left out of both the filtered list and the
        // confirmation.
        cache.ignoredIds.add(3L);
        cache.reload();
        // Id 1 joining ignoredIds marks the end of the confirm step.
        await(() -> cache.ignoredIds.contains(1L));
        // Refused with stale, a token refresh with an empty JSON body and no Authorization, the
        // retry with fresh, then a confirm of the two new ids only.
        assertEquals(Arrays.asList(
                "GET transactions/app/key Bearer stale ",
                "POST token/app/key null {}",
                "GET transactions/app/key Bearer fresh ",
                "POST confirm-transactions/app/key Bearer fresh [1,2]"), calls);
        assertEquals(Collections.singletonList(Arrays.asList(new TransactionItem(1), new TransactionItem(2))), filtered);
        // Confirmed ids join the ignored set next to the one seeded before.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), cache.ignoredIds);
        // Nothing is left waiting for confirmation.
        assertTrue(cache.getTransactions().isEmpty());

        // The same transactions again: nothing changed, so no filter runs and nothing is confirmed.
        cache.reload();
        // The token is fresh now, so only one more request comes: the fetch, making 5.
        await(() -> calls.size() == 5);
        // The extra wait and idle give any later request time to arrive, so the count of 5 below
        // is meaningful.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, calls.size());
        assertEquals(1, filtered.size());
    }

    @Test
    public void aRefusedConfirmationIsRetriedOnceWithAFreshToken() throws Exception {
        // Both the first confirm and its retry are refused.
        confirmCodes.addAll(Arrays.asList(401, 401));
        // The callback is called directly with one new transaction, so no fetch appears among the
        // calls.
        new TransactionSyncCallback(cache, false).onTransactions(new ArrayList<>(Arrays.asList(new TransactionItem(5))));
        await(() -> calls.size() == 3);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one retry: after the second refusal, no further request is made.
        assertEquals(Arrays.asList(
                "POST confirm-transactions/app/key Bearer stale [5]",
                "POST token/app/key null {}",
                "POST confirm-transactions/app/key Bearer fresh [5]"), calls);
        // The unconfirmed id stays stored and is not added to the ignored set.
        assertEquals(Collections.singleton(5L), cache.getTransactions());
        assertTrue(cache.ignoredIds.isEmpty());

        // Still stored, so the next sync confirms 5 along with 6; the retry succeeds this time.
        calls.clear();
        // Stale again, so the calls run confirm, token, confirm, and the third one is the retry
        // checked below.
        cache.token = "stale";
        confirmCodes.addAll(Arrays.asList(401, 200));
        new TransactionSyncCallback(cache, false).onTransactions(new ArrayList<>(Arrays.asList(new TransactionItem(5), new TransactionItem(6))));
        await(() -> cache.ignoredIds.contains(6L));
        // The stored 5 and the new 6 go out together in one confirmation.
        assertEquals("POST confirm-transactions/app/key Bearer fresh [5,6]", calls.get(2));
        assertEquals(new HashSet<>(Arrays.asList(5L, 6L)), cache.ignoredIds);
        assertTrue(cache.getTransactions().isEmpty());
    }
}
