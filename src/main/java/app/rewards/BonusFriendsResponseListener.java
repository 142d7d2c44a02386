/*
 * Reads the invited-friends count from the reply's data object. With enough friends it claims the
 * bonus; otherwise it tells the user the current count.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.BonusFriendsTCActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friends-count reply of the bonus screen: three or more invited friends go on to claimBonus().
 */
public class BonusFriendsResponseListener implements com.android.volley.Response.Listener {

    public final BonusFriendsTCActivity activity;

    public BonusFriendsResponseListener(BonusFriendsTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        activity.progressDialog.hide();
        try {
            int friendsInvited = getresult.getJSONObject("data").getInt("friends_invited");
            // The threshold is three: a count of 2 shows "You have invited 2 friends…", while a
            // count of 3 or more calls claimBonus.
            if (friendsInvited >= 3) {
                activity.claimBonus();
            } else {
                Toast.makeText(activity, "You have invited " + friendsInvited + " friends. Invite 3 friends to claim the bonus", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A missing data or friends_invited key only prints a stack trace here; the spinner
            // has already been hidden.
            e.printStackTrace();
        }
    }
}
