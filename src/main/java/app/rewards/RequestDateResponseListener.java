/*
 * Handles a reply that carries the current date as text. It closes the host adapter's check
 * dialog, parses the date, and passes it to the host's daily check-in award.
 */
package app.rewards;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDateResponseListener implements com.android.volley.Response.Listener {

    public final EarnTicketsAdapter host;

    public RequestDateResponseListener(final EarnTicketsAdapter host) { this.host = host; }

    @Override
    public void onResponse(Object response) {

        JSONObject getresult = (JSONObject) response;
        try {
            // Any exception from dismissing is swallowed so the reply is still processed.
            host.checkDialog.dismiss();
        } catch (Exception e) {

        }
        try {
            String requestMessage = getresult.getString("requestMessage");

            // The pattern expects English day and month names, the day, 24-hour time, a time-zone
            // name and a four-digit year, the layout that Date.toString() produces.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH);
            try {
                // A parse failure is caught here and only logged, so no award is made.
                Date today = dateFormat.parse(requestMessage);
                host.awardDailyCheckin(today);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
