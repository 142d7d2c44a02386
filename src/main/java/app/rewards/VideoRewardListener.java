/*
 * Handles a successful Volley response for a video reward. It closes the adapter's points dialog,
 * shows a reward toast chosen by country code, and saves lastVideoDate as milliseconds under
 * "lastvideoindate" in the adapter's preferences.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.R;

import java.util.Date;

import org.json.JSONObject;

public class VideoRewardListener implements com.android.volley.Response.Listener {
    public final EarnTicketsAdapter adapter;
    public final Date lastVideoDate;

    public VideoRewardListener(EarnTicketsAdapter adapter, Date lastVideoDate) {
        this.adapter = adapter;
        this.lastVideoDate = lastVideoDate;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject j = (JSONObject) response;
        try {
            // Any exception from dismiss is ignored so that the toast and the saved date below
            // still happen.
            adapter.pointsDialog.dismiss();
        } catch (Exception e) {

        }
        // Only the IN country code gets the fixed 300-ticket text; every other code gets the
        // string resource.
        if(adapter.countryCode.equals("IN")) {
            Toast.makeText(adapter.context, "Added 300 Tickets", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(adapter.context, R.string.earnticketsfrag_str21, Toast.LENGTH_LONG).show();
        }

        adapter.editor = adapter.prefs.edit();
        adapter.editor.putLong("lastvideoindate", lastVideoDate.getTime());
        adapter.editor.apply();
    }
}
