/*
 * Handles the reply to a submitted friend's referral code. It hides the progress dialog. On
 * success 1 it stores the submitted code under "referred_by" in the user's preferences and then
 * asks the activity to adjust points. Any other success value shows the server's message in a
 * toast.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.FriendRefCodeEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCodeSubmitListener implements com.android.volley.Response.Listener {

    public final FriendRefCodeEntryActivity activity;
    /**
     * The code the user entered, held so it is saved only after the server accepts it.
     */
    public final String referralCode;

    public ReferralCodeSubmitListener(final FriendRefCodeEntryActivity activity,
                                      final String referralCode) {
        this.activity = activity;
        this.referralCode = referralCode;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        activity.progressDialog.hide();
        try {
            int success = getresult.getInt("success");
            // The message key is read before branching, so a reply without it ends in the catch
            // with nothing stored and no toast, even when success is 1.
            String message = getresult.getString("message");
            if (success == 1) {
                // commit() writes synchronously, so "referred_by" is stored before adjustPoints
                // runs.
                activity.prefsEditor = activity.userPrefs.edit();
                activity.prefsEditor.putString("referred_by", referralCode);
                activity.prefsEditor.commit();
                activity.adjustPoints();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
