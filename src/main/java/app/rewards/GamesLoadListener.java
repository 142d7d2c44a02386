/*
 * Turns the JSON games response into Prize items for PlayGamesActivity and shows them in a
 * three-column grid. Each entry of the "games" array is read and then dropped if its code is on a
 * fixed exclusion list or its name is in the host's highEcpmGames. Otherwise it is added to
 * host.gameItems with a priority from a fixed name table, or 0 for names not in the table. The
 * list is then sorted by priority, highest first, and a new GamesAdapter over it is set on
 * host.gamesList. The host's progressDialog, gameItems, inviteCode, highEcpmGames, gamesList and
 * gameAdapter are the shared state used here.
 */
package app.rewards;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.Prize;

import com.garnenix.app.PlayGamesActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as a Volley success listener. Because Listener is raw, the response arrives as Object
 * and is cast to JSONObject outside the try, so any other response type throws ClassCastException.
 */
public class GamesLoadListener implements com.android.volley.Response.Listener {
    /**
     * This activity must already have progressDialog, gameItems, highEcpmGames and gamesList set
     * before a response arrives, because each of them is used without a null check.
     */
    public final PlayGamesActivity host;

    public GamesLoadListener(PlayGamesActivity host) {
        this.host = host;
    }

    /**
     * Runs once per successful response. Parsing, filtering, sorting and adapter setup share one
     * try, so any JSON error stops all the work that follows it.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        // The dialog is hidden before parsing starts, so it closes even when the response turns
        // out to be malformed.
        host.progressDialog.hide();
        try {
            // These locals are reused for every game in the loop, and each one is assigned again
            // in every pass before it is used.
            String gameName;
            String gameUrl;
            int gamePlays;
            String desc;
            String iconUrl;
            String posterUrl;
            String gameCode;
            double rating;

            // getJSONArray throws when "games" is missing or is not an array, which jumps straight
            // to the catch with nothing added.
            JSONArray resultsArray = resp.getJSONArray("games");

            for (int i = 0; i < resultsArray.length(); i++) {
                JSONObject gameJson = resultsArray.getJSONObject(i);
                // Name and description are nested objects keyed by language, and only the "en"
                // value is read. A game missing one of them throws and ends the whole loop.
                gameName = gameJson.getJSONObject("name").getString("en");
                // The host's invite code is appended as a sub parameter joined with '&', so every
                // game link carries it.
                gameUrl = gameJson.getString("url") + "&sub=" + host.inviteCode;
                desc = gameJson.getJSONObject("description").getString("en");
                // Both image urls come from the same assets object: square gives the icon and wall
                // gives the poster.
                iconUrl = gameJson.getJSONObject("assets").getString("square");
                posterUrl = gameJson.getJSONObject("assets").getString("wall");
                gameCode = gameJson.getString("code");

                // Rating is the only field with its own fallback. A missing or non-numeric value
                // such as "abc" becomes 0.0, and the game is still listed.
                try {
                    rating = Double.parseDouble(gameJson.getString("rating"));
                } catch (Exception ex) {
                    rating = 0.0;
                }
                // getInt throws when gamePlays is absent or not numeric. It is read before the
                // exclusion checks, so even an excluded game with a bad value ends the loop.
                gamePlays = gameJson.getInt("gamePlays");

                // excluded game codes
                if (gameCode.equals("Hy0ZqIO_fA"))
                    continue;
                // Each code is compared whole and case-sensitively. A match skips the game before
                // its name is looked at, so an excluded code overrides any priority the name would
                // get.
                if (gameCode.equals("BJAqNMC7T"))
                    continue;
                if (gameCode.equals("S1_V6GyP5ym"))
                    continue;
                if (gameCode.equals("rJu76zkD917"))
                    continue;
                if (gameCode.equals("H13-Z8sQILx"))
                    continue;
                if (gameCode.equals("HJKWbUj788l"))
                    continue;
                if (gameCode.equals("SyN0KSWuV"))
                    continue;

                // Names found in host.highEcpmGames are left out of this list. The match uses the
                // collection's contains, so the spelling must be the same.
                if (host.highEcpmGames.contains(gameName))
                    continue;

                // known games get a sort priority, the rest get 0
                if (gameName.equals("Tower Twist")) {
                    // Priority 100 is the top tier and is shared by four names. Each branch adds
                    // its item and continues, so the default add at the end of the loop is not
                    // reached.
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 100);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Solitaire Gold")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 100);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("2048")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 100);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Rocket Man")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 100);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Escape Run")) {
                    // Tier 99. The priority value alone decides the position after sorting, not
                    // the order of these branches.
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Black Jack Grid")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Falling Through")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Memory Match Up")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Countdown Calculator")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Box Crush")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 99);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("1212!")) {
                    // Tier 98. Names are matched exactly, so "1212!" must match the feed's English
                    // name in punctuation and case.
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Kingdom Fight")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Pop Soap")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Enchanted Waters")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Cyberfusion")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Gerbil Jump")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 98);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Cute Towers 2")) {
                    // Tier 97 is the largest group, with thirteen names.
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Drift Control")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Pumpkin Smasher")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Fizz Fuss")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Pie Attack")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Aliens Attack")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Rapunzel Tower")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Nosedive")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Super Sprint")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Hex Burst")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Sheriff's Wrath")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Snappy Spy")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Sudoku Classic")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 97);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Penguin Skip")) {
                    // Tier 96 is the lowest named tier; only unlisted games at 0 sort below it.
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Yummy Taco")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Astro Knot")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Bouncy")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Bowling Star")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Odd One Out")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Ludo With Friends")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Terra Infirma")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Knight Ride")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Brick Plunge")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Oh Yes")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }
                if (gameName.equals("Submarine Dash")) {
                    Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 96);
                    host.gameItems.add(gameitem);
                    continue;
                }

                // Reached only when no name matched above. Priority 0 places the game after every
                // named game once the list is sorted.
                Prize gameitem = new Prize(gameName, gameUrl, desc, iconUrl, posterUrl, rating, gamePlays, gameCode, 0);
                host.gameItems.add(gameitem);
            }

            // The sort runs after the loop so that every added item takes part. Collections.sort
            // is stable, so items with equal priority keep the order in which they were added. For
            // example, if Escape Run (99), an unlisted game (0) and Tower Twist (100) arrive in
            // that order, they end up as Tower Twist, Escape Run, then the unlisted game.
            Collections.sort(host.gameItems, new DescendingGameComparator(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(host);

            // Lays the list out as a grid of three columns, installing a new layout manager on
            // every response.
            host.gamesList.setLayoutManager(new GridLayoutManager(host, 3));
            // A new GamesAdapter over the sorted host.gameItems is stored on the host and then
            // attached, replacing any adapter the list already had.
            host.gameAdapter = new GamesAdapter(host, host.gameItems);
            host.gamesList.setAdapter(host.gameAdapter);
        } catch (Exception ex) {
            // Any parsing or setup exception lands here and is only printed. Games added before
            // the failure stay in host.gameItems, but the sort and adapter steps are skipped.
            ex.printStackTrace();
        }
    }
}
