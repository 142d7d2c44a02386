/*
 * Shows the user's point total on the home screen from a points reply, after hiding the loading
 * indicator and showing the refresh button again.
 */
package app.rewards;

import android.view.View;

import com.garnenix.app.Home;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePointsListener implements com.android.volley.Response.Listener {

    public final Home home;

    public HomePointsListener(final Home home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        home.loadingProgress.setVisibility(View.INVISIBLE);
        home.refreshButton.setVisibility(View.VISIBLE);
        //Check Points

        try {
            int success = getresult.getInt("success");
            // Success 1 shows data.total_points with a leading space, and success 0 shows 0; any
            // other value leaves the title as it was.
            if (success == 1) {
                JSONObject data = getresult.getJSONObject("data");
                int totalPoints = data.getInt("total_points");
                home.titleTextView.setText(" " + totalPoints);
            } else if (success == 0) {
                home.titleTextView.setText(" 0");
            }
        } catch (JSONException e) {
            // A missing key is only logged; the title keeps its earlier text.
            e.printStackTrace();
        }
    }
}
