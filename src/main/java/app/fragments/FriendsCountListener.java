package app.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Success handler for the friends-count request. It holds the fragment so it can update the view
 * and the stored values, then start the ticket request.
 */
public class FriendsCountListener implements Response.Listener<JSONObject> {

    public final ReferFriendsFragment referrer;

    public FriendsCountListener(final ReferFriendsFragment referFriendsActivity) {
        referrer = referFriendsActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hidden before parsing, so a malformed response still leaves no spinner on screen.
        referrer.progressDialog.hide();
        try {
            // The "success" field is not checked here; a missing "data" or "friends_invited" skips
            // the store and the ticket request.
            int totalFriendsInvited = response.getJSONObject("data").getInt("friends_invited");
            referrer.invitedCountText.setText("" + totalFriendsInvited);
            referrer.editor = referrer.preferences.edit();
            referrer.editor.putInt("friend_invited_count", totalFriendsInvited);
            referrer.editor.commit();

            referrer.loadTicketCount();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
