/*
 * Handles a successful friends-count reply. It hides the fragment's spinner, shows and stores the
 * invited count, and then starts the next request in the chain through loadTicketCount.
 */
package app.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

public class FriendsCountListener implements Response.Listener<JSONObject> {

    public final ReferFriendsFragment fragment;

    public FriendsCountListener(final ReferFriendsFragment referFriendsFragment) {
        fragment = referFriendsFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.progressDialog.hide();
        try {
            // If "data" or "friends_invited" is missing, this throws. Nothing is then stored or
            // shown, and loadTicketCount never runs, so the chain stops here.
            int totalFriendsInvited = response.getJSONObject("data").getInt("friends_invited");
            fragment.invitedCountText.setText("" + totalFriendsInvited);
            fragment.editor = fragment.preferences.edit();
            fragment.editor.putInt("friend_invited_count", totalFriendsInvited);
            fragment.editor.commit();

            fragment.loadTicketCount();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
