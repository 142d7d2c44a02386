/*
 * Handles a failed request on the bonus screen by hiding its progress dialog and showing a long
 * try-again toast. BonusFriendsRetryErrorListener inherits this behaviour unchanged for the bonus
 * credit.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.BonusFriendsTCActivity;

public class BonusFriendsErrorListener implements com.android.volley.Response.ErrorListener {

    public final BonusFriendsTCActivity activity;

    public BonusFriendsErrorListener(BonusFriendsTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        activity.progressDialog.hide();
        Toast.makeText(activity, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
    }
}
