package app.rewards;

import android.widget.Toast;

import com.garnenix.app.FriendRefCodeEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCodeSubmitListener implements com.android.volley.Response.Listener {

    public final FriendRefCodeEntryActivity activity;
    public final String referralCode;

    public ReferralCodeSubmitListener(final FriendRefCodeEntryActivity activity,
                                      final String referralCode) {
        this.activity = activity;
        this.referralCode = referralCode;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        // The dialog is hidden first, so it clears whatever the response contains.
        activity.progressDialog.hide();
        try {
            int success = getresult.getInt("success");
            String message = getresult.getString("message");
            if (success == 1) {
                // commit() writes synchronously, so "referred_by" is stored before onReferralSaved
                // runs.
                activity.editor = activity.prefs.edit();
                activity.editor.putString("referred_by", referralCode);
                activity.editor.commit();
                activity.onReferralSaved();
            } else {
                // The server's own message is shown for any success value other than 1.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
