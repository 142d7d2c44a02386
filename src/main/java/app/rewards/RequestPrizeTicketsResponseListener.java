/*
 * Asks the activity to deduct tickets when the ticket prize-request reply's requestCode is "1".
 * Other codes do nothing, and a missing key is only logged.
 */
package app.rewards;

import com.garnenix.app.RequestPrizeTicketsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPrizeTicketsResponseListener implements com.android.volley.Response.Listener {

    public final RequestPrizeTicketsActivity activity;

    public RequestPrizeTicketsResponseListener(final RequestPrizeTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        try {
            if (getresult.getString("requestCode").equals("1")) {
                activity.deductTickets();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
