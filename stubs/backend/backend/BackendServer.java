/*
 * Stands in for the app's servers, which can't be had here (contract: shared/backend.md): the lottery API
 * (lottery_useraccounts, lottery_getuserdata, lottery_adjustpoints, lottery_bids, reportInstallnKPI), getCountry,
 * the serverDate service, the games catalogue (/v3/games) and its pictures (/assets/*.png, all one placeholder), and
 * plainly the offerwall SDK's fraud-protection server (/v0/...) and the surveys API (/api/v1/external-surveys/...).
 * One in-process HTTP server on 127.0.0.1, state in memory, every answer computed from it and the request; auctions,
 * games and the games' picture are seeded from stubs/backend/data. LocalNetwork sends the app's requests here.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final String SURVEYS = "/api/v1/external-surveys/";

    public Clock clock = Clock.systemDefaultZone();
    HttpServer http;
    final Random random = new Random();
    final Map<String, String> codeByEmail = new HashMap<>();
    final Map<String, String> referredBy = new HashMap<>();              // user code -> referrer code or "none"
    final Map<String, Integer> points = new HashMap<>();                 // account (CODE or CODE-coins) -> balance
    final List<JSONObject> auctions = new ArrayList<>(), bids = new ArrayList<>(), payouts = new ArrayList<>(), installs = new ArrayList<>();
    final Set<String> claimed = new HashSet<>();                         // transaction ids of paid-out prizes
    final Set<String> surveyTokens = new HashSet<>();
    final Map<String, String> pendingPhones = new HashMap<>(), phoneOwners = new HashMap<>(); // uuid -> number; number -> uuid
    final JSONObject games;
    final byte[] picture;

    public BackendServer() throws IOException, JSONException {
        String dir = System.getProperty("backend.data", "stubs/backend/data");
        games = new JSONObject(read(dir + "/games.json"));
        games.remove("about");
        picture = Files.readAllBytes(Paths.get(dir, "game.png"));
        JSONArray seed = new JSONObject(read(dir + "/auctions.json")).getJSONArray("auctions");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject a = seed.getJSONObject(i);
            a.put("timestamp", now() + 86400L * (Integer) a.remove("starts"));
            JSONArray seedBids = (JSONArray) a.remove("bids");
            for (int j = 0; seedBids != null && j < seedBids.length(); j++) {
                bids.add(seedBids.getJSONObject(j).put("bidid", a.getString("bidid")).put("timestamp", a.getLong("timestamp") + 3600 * (j + 1)));
            }
            auctions.add(a);
        }
    }

    /** Starts the server on a free port of 127.0.0.1 and returns the port. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply = null;
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            String body = new String(in.readAllBytes(), UTF_8);
            synchronized (this) {
                reply = answer(exchange, body);
            }
            if (reply == null) status = 404;
        } catch (SecurityException e) {
            status = 401;
        } catch (Exception e) {
            status = 500;
        }
        boolean png = reply instanceof byte[];
        byte[] bytes = png ? (byte[]) reply : (status == 200 ? reply.toString() : "{}").getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The reply to a request, or null (404) for a path or option it does not serve. Routed by path: the hosts differ. */
    Object answer(HttpExchange exchange, String body) throws JSONException {
        String path = exchange.getRequestURI().getPath(), caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/v0/")) return protection(path.substring(4), new JSONObject(body.isEmpty() ? "{}" : body));
        if (path.startsWith("/assets/") && path.endsWith(".png")) return picture;
        if (path.startsWith(SURVEYS)) return surveys(path.substring(SURVEYS.length()).split("/")[0], exchange.getRequestHeaders().getFirst("Authorization"));
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "lottery_useraccounts": return accounts(q);
            case "lottery_getuserdata": return userData(q.get("invitecode"));
            case "lottery_adjustpoints": return adjust(q.get("uniquecode"), number(q.get("points")));
            case "lottery_bids": return bids(q, now());
            case "getCountry": return new JSONObject().put("countryCode", System.getProperty("backend.country", "US")).put("query", caller);
            case "serverDate": return new JSONObject().put("requestMessage", new Date(clock.millis()).toString());
            case "reportInstallnKPI": installs.add(new JSONObject(body)); return new JSONObject();
            case "games": return q.containsKey("id") ? games : null;
            default: return null;
        }
    }

    JSONObject accounts(Map<String, String> q) throws JSONException {
        String code = q.get("uniquecode"), invite = q.get("invitecode"), email = q.get("email");
        JSONObject r = new JSONObject();
        switch (String.valueOf(q.get("option"))) {
            case "1":
                return r.put("success", 1).put("data", new JSONObject().put("friends_invited", Collections.frequency(referredBy.values(), code)));
            case "2": // sign-in: the first one of an email registers it under the proposed code
                boolean existed = codeByEmail.containsKey(email);
                if (email == null || !existed && (code == null || referredBy.containsKey(code))) return r.put("success", 0);
                if (!existed) {
                    codeByEmail.put(email, code);
                    referredBy.put(code, "none");
                    points.put(code, 0);
                }
                code = codeByEmail.get(email);
                return r.put("success", 1).put("already_existed", existed ? "yes" : "no")
                        .put("data", new JSONObject().put("uniquecode", code).put("referred_by", referredBy.get(code)));
            case "3": // invite refers code
                String why = !referredBy.containsKey(code) ? "Unknown account"
                        : !referredBy.containsKey(invite) ? "This invite code does not exist"
                        : invite.equals(code) ? "You cannot use your own invite code"
                        : !"none".equals(referredBy.get(code)) ? "You have already entered an invite code" : null;
                if (why != null) return r.put("success", 0).put("message", why);
                referredBy.put(code, invite);
                return r.put("success", 1).put("message", "Invite code accepted");
            default:
                return null;
        }
    }

    /** An account's balance, and as level1_points what the matching accounts of the users it referred hold. */
    JSONObject userData(String account) throws JSONException {
        if (!points.containsKey(account)) return new JSONObject().put("success", 0);
        String owner = account.replaceFirst("-coins$", "");
        int level1 = 0;
        for (Map.Entry<String, String> e : referredBy.entrySet()) {
            if (e.getValue().equals(owner)) level1 += points.getOrDefault(e.getKey() + account.substring(owner.length()), 0);
        }
        return new JSONObject().put("success", 1).put("data", new JSONObject()
                .put("total_points", points.get(account)).put("level1_points", level1));
    }

    /** Adds n to the account (CODE or CODE-coins); one that does not exist yet starts at 0. */
    JSONObject adjust(String account, Integer n) throws JSONException {
        if (account == null || n == null) return new JSONObject().put("ResponseMetadata", new JSONObject().put("HTTPStatusCode", 400));
        points.merge(account, n, Integer::sum);
        return new JSONObject().put("ResponseMetadata", new JSONObject().put("HTTPStatusCode", 200));
    }

    JSONObject bids(Map<String, String> q, long now) throws JSONException {
        String id = q.get("bidid");
        JSONObject auction = null, r = new JSONObject();
        for (JSONObject a : auctions) if (a.getString("bidid").equals(id)) auction = a;
        List<JSONObject> ranked = ranked(id);
        JSONArray data = new JSONArray();
        switch (String.valueOf(q.get("option"))) {
            case "2": // the active auctions
                for (JSONObject a : auctions) if (a.getLong("timestamp") <= now && now < end(a)) data.put(a.put("active", "yes"));
                return r.put("time_now", now).put("data", data);
            case "0": // a bid
                Integer amount = number(q.get("bidamount"));
                String why = auction == null || now < auction.getLong("timestamp") ? "This auction does not exist"
                        : now >= end(auction) ? "This auction has ended"
                        : amount == null || q.get("uniquecode") == null ? "Bid amount or user missing"
                        : ranked.stream().anyMatch(b -> b.optInt("bidamount") == amount) ? "Someone has already bid this amount. Try another amount" : null;
                if (why != null) return r.put("success", 0).put("m", why);
                bids.add(new JSONObject().put("bidid", id).put("bidamount", amount).put("timestamp", now)
                        .put("user_name", q.getOrDefault("name", "")).put("transactionid", UUID.randomUUID().toString())
                        .put("user_uniquecode", q.get("uniquecode")).put("user_image", q.getOrDefault("image_url", "")));
                return r.put("success", 1).put("m", "Bid placed");
            case "1": // leaderboard: the highest bids
                Integer limit = number(q.get("limit"));
                for (JSONObject b : ranked.subList(0, Math.min(limit == null ? ranked.size() : limit, ranked.size()))) data.put(b);
                return r.put("time_now", now).put("success", data.length() > 0 ? 1 : 0).put("data", data);
            case "6": // the user's bids
                for (JSONObject b : ranked) if (b.getString("user_uniquecode").equals(q.get("ic"))) data.put(b);
                return r.put("success", 1).put("data", data);
            case "3": return won(null, now);
            case "4": return won(q.getOrDefault("uniquecode", ""), now);
            case "5": // payout request; a won prize of ic named by txid becomes claimed
                for (String key : new String[]{"ic", "cn", "dollar", "points", "time", "pemail", "appname", "country", "txid"}) {
                    if (q.get(key) == null || q.get(key).isEmpty()) return r.put("requestCode", "0");
                }
                payouts.add(new JSONObject(q));
                JSONArray prizes = won(q.get("ic"), now).getJSONArray("data");
                for (int i = 0; i < prizes.length(); i++) {
                    if (prizes.getJSONObject(i).getString("transactionid").equals(q.get("txid"))) claimed.add(q.get("txid"));
                }
                return r.put("requestCode", "1");
            default:
                return null;
        }
    }

    /** Prizes of ended auctions (each to one of its winner_count highest bids), of one user or (user null) of all. */
    JSONObject won(String user, long now) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject a : auctions) {
            if (end(a) > now) continue;
            List<JSONObject> ranked = ranked(a.getString("bidid"));
            for (JSONObject b : ranked.subList(0, Math.min(a.getInt("winner_count"), ranked.size()))) {
                if (user != null && !user.equals(b.getString("user_uniquecode"))) continue;
                data.put(new JSONObject().put("timestamp", end(a)).put("bid_amount", b.getInt("bidamount"))
                        .put("amount_won", a.getInt("win_amount")).put("name", b.getString("user_name"))
                        .put("transactionid", b.getString("transactionid")).put("user_image", b.getString("user_image"))
                        .put("claimed", claimed.contains(b.getString("transactionid")) ? "yes" : "no").put("constant_code", "asertyiozx"));
            }
        }
        return new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data);
    }

    /** Plain stand-in of the offerwall SDK's fraud-protection server, in the shapes its callbacks read. */
    JSONObject protection(String path, JSONObject in) throws JSONException {
        String uuid = in.optString("uuid"), phone = in.optString("phoneNumber");
        JSONObject r = new JSONObject();
        switch (path) {
            case "user/create": return r.put("uuid", UUID.randomUUID().toString());
            case "register-challenge": return r.put("challenge", random.nextLong() & Long.MAX_VALUE);
            case "phone-verification/check":
                String owner = phoneOwners.get(phone);
                int code = phone.isEmpty() ? 101 : uuid.equals(owner) ? 102 : owner != null ? 103 : 100;
                if (code == 100) pendingPhones.put(uuid, phone);
                return r.put("code", code);
            case "phone-verification/verify":
                String pending = pendingPhones.remove(uuid);
                if (pending != null) phoneOwners.put(pending, uuid);
                return r.put("code", pending != null ? 200 : 201);
            case "phone-verification/status": return r.put("verified", phoneOwners.containsValue(uuid));
            case "passport-verification/init":
                return r.put("deviceLicenseKey", "local").put("publicFaceMapEncryptionKey", "local").put("licenseText", "local").put("verificationMode", 0);
            case "passport-verification/status": return r.put("verified", false).put("pendingReview", false).put("maxAttemptsReached", false);
            default: return r; // logs, device update, safetynet: taken as they come
        }
    }

    /** Plain stand-in of the surveys API: a token, then the user's transactions (none: no survey is taken here), confirmed. */
    Object surveys(String action, String authorization) throws JSONException {
        if (action.equals("token")) {
            String token = UUID.randomUUID().toString();
            surveyTokens.add(token);
            return new JSONObject().put("token", token);
        }
        if (authorization == null || !surveyTokens.contains(authorization.replaceFirst("^Bearer ", ""))) throw new SecurityException("unknown token");
        return action.equals("transactions") ? new JSONArray() : action.equals("confirm-transactions") ? new JSONObject() : null;
    }

    List<JSONObject> ranked(String bidId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bids) if (b.optString("bidid").equals(bidId)) list.add(b);
        list.sort((x, y) -> y.optInt("bidamount") - x.optInt("bidamount"));
        return list;
    }

    static long end(JSONObject auction) throws JSONException {
        return auction.getLong("timestamp") + 86400L * auction.getInt("endsin");
    }

    long now() {
        return clock.millis() / 1000;
    }

    static Integer number(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
    }
}
