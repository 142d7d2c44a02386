/*
 * When the prize-request reply's requestCode equals "1", closes the activity with result code 200
 * for the caller; any other code leaves the screen open.
 */
package app.rewards;

import android.content.Intent;

import com.garnenix.app.RequestPrizeActivity2;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPrize2ResultListener implements com.android.volley.Response.Listener {

    public final RequestPrizeActivity2 activity;

    public RequestPrize2ResultListener(final RequestPrizeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        try {
            // getString returns the value as text, so both "1" and the number 1 match.
            if (getresult.getString("requestCode").equals("1")) {
                new Intent();
                // The result is set before finish so it is delivered to the calling activity.
                activity.setResult(200);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
