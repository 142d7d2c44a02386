/*
 * On a failed friends-count request, hides the fragment's spinner and shows the common error
 * toast. No stored count changes, and loadTicketCount is not started.
 */
package app.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnenix.app.R;

public class FriendsErrorListener implements Response.ErrorListener {

    public final ReferFriendsFragment fragment;

    public FriendsErrorListener(final ReferFriendsFragment referFriendsFragment) {
        fragment = referFriendsFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.progressDialog.hide();
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.common_msg2), Toast.LENGTH_LONG).show();
    }
}
