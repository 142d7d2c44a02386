package app.rewards;

import android.widget.Toast;

import com.garnenix.app.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * Success callback for a video reward: closes the points dialog, shows a toast and records the
 * watch time.
 */
public class VideoRewardListener implements com.android.volley.Response.Listener {
    public final EarnTicketsAdapter fragment;
    public final Date lastVideoDate;

    public VideoRewardListener(EarnTicketsAdapter fragment, Date lastVideoDate) {
        this.fragment = fragment;
        this.lastVideoDate = lastVideoDate;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject j = (JSONObject) response;
        try {
            // Failures while dismissing are swallowed, so the toast and the saved time still
            // happen.
            fragment.pointsDialog.dismiss();
        } catch (Exception e) {

        }
        // countryCode must be non-null, or equals throws.
        if(fragment.countryCode.equals("IN")) {
            Toast.makeText(fragment.context, "Added 300 Tickets", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(fragment.context, R.string.earnticketsfrag_str21, Toast.LENGTH_LONG).show();
        }

        fragment.editor = fragment.prefs.edit();
        // Stored as milliseconds since the epoch. apply writes asynchronously.
        fragment.editor.putLong("lastvideoindate", lastVideoDate.getTime());
        fragment.editor.apply();
    }
}
