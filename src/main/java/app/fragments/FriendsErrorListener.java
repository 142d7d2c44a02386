package app.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnenix.app.R;

/**
 * Error handler for the friends-count request; it ends the refresh chain.
 */
public class FriendsErrorListener implements Response.ErrorListener {

    public final ReferFriendsFragment referrer;

    public FriendsErrorListener(final ReferFriendsFragment referFriendsActivity) {
        referrer = referFriendsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is not cancelable, so this hide is what frees the screen after a failure.
        referrer.progressDialog.hide();
        Toast.makeText(referrer.getContext(), referrer.getString(R.string.common_msg2), Toast.LENGTH_LONG).show();
    }
}
