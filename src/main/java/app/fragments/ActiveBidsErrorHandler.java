/*
 * Handles a failed active-bids request by hiding the fragment's progress dialog and showing a long
 * toast with a shared error message.
 */
package app.fragments;

import android.widget.Toast;

import com.garnenix.app.R;
import com.garnenix.app.fragmentsui.ActiveBidsFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ActiveBidsErrorHandler implements Response.ErrorListener{

    public final ActiveBidsFragment activeBidsFragment;

    public ActiveBidsErrorHandler(ActiveBidsFragment activeBidsFragment) {
        this.activeBidsFragment = activeBidsFragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activeBidsFragment.progressDialog.hide();
        // getContext() is null once the fragment is detached, and getString would then throw, so
        // the toast is shown only while it is attached.
        if(activeBidsFragment.getContext()!=null)
            Toast.makeText(activeBidsFragment.getContext(),activeBidsFragment.getString(R.string.common_msg2),Toast.LENGTH_LONG).show();
    }
}
