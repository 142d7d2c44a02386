/*
 * Handles the points reply for the home screen. It hides the loading indicator, shows the refresh
 * button, and writes the user's total points into the title view. For each of six thresholds from
 * 15,000 to 200,000 that the total has reached, it logs one analytics event. A preference flag
 * records that the event was sent, so later replies skip it. A reply with success 0 shows 0, and
 * any other success value leaves the title as it was.
 */
package app.rewards;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garnenix.app.Home;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeExpPointsListener implements com.android.volley.Response.Listener {

    public final Home activity;

    public HomeExpPointsListener(final Home activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        // The indicator is reset before parsing, so it clears even when the reply turns out to be
        // malformed.
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        activity.refreshButton.setVisibility(View.VISIBLE);
        //Check Points
        try {
            int success = getresult.getInt("success");
            if (success == 1) {
                JSONObject data = getresult.getJSONObject("data");
                int totalPoints = data.getInt("total_points");
                // The leading space is part of the displayed text.
                activity.titleTextView.setText(" " + totalPoints);

                // The threshold checks are separate ifs, not else-if, so a first reply of 60,000
                // logs the 15K, 25K, 35K and 50K events together, in that order.
                if (totalPoints >= 15000 &&
                        activity.userPrefs.getInt("Reached15K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    // The level parameter numbers the milestone, from 1 for 15K up to 6 for 200K.
                    bundle.putInt("level", 1);

                    activity.analytics.logEvent("Reached15K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached15K", 1);
                    // apply() writes to disk in the background but updates the in-memory
                    // preferences at once, so the next reply already reads 1 and does not log
                    // again.
                    pEdit.apply();

                    Log.d("REPORTED", "15KKKKKKKKKKK");
                }

                if (totalPoints >= 25000 &&
                        activity.userPrefs.getInt("Reached25K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("level", 2);

                    activity.analytics.logEvent("Reached25K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached25K", 1);
                    pEdit.apply();

                    Log.d("REPORTED", "25KKKKKKKKKKK");
                }

                if (totalPoints >= 35000 &&
                        activity.userPrefs.getInt("Reached35K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("level", 3);

                    activity.analytics.logEvent("Reached35K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached35K", 1);
                    pEdit.apply();

                    Log.d("REPORTED", "35KKKKKKKKKKK");
                }

                if (totalPoints >= 50000 &&
                        activity.userPrefs.getInt("Reached50K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("level", 4);

                    activity.analytics.logEvent("Reached50K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached50K", 1);
                    pEdit.apply();

                    Log.d("REPORTED", "50KKKKKKKKKKK");
                }

                // Same pattern as the lower thresholds: read the flag, log the event, then set the
                // flag, so each milestone is reported once per preferences store.
                if (totalPoints >= 100000 &&
                        activity.userPrefs.getInt("Reached100K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("level", 5);

                    activity.analytics.logEvent("Reached100K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached100K", 1);
                    pEdit.apply();

                    Log.d("REPORTED", "100KKKKKKKKKKK");
                }

                if (totalPoints >= 200000 &&
                        activity.userPrefs.getInt("Reached200K", 0) == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("level", 6);

                    activity.analytics.logEvent("Reached200K", bundle);

                    SharedPreferences.Editor pEdit = activity.userPrefs.edit();
                    pEdit.putInt("Reached200K", 1);
                    pEdit.apply();

                    Log.d("REPORTED", "200KKKKKKKKKKK");
                }

            } else if (success == 0) {
                // A success value of 0 is shown as zero points.
                activity.titleTextView.setText(" 0");
            }
        } catch (JSONException e) {
            // Only the reads of success, data and total_points can throw here, and all of them
            // come before the title is set, so a malformed reply leaves the title unchanged.
            e.printStackTrace();
        }
    }
}
