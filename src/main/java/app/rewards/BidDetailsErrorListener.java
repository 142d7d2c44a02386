/*
 * Handles a failed bid details request by hiding the activity's progress dialog and then showing a
 * fixed long toast. The error itself is neither inspected nor logged.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.BidDetailsActivity;

public class BidDetailsErrorListener implements com.android.volley.Response.ErrorListener {

    public final BidDetailsActivity activity;

    public BidDetailsErrorListener(final BidDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        activity.progressDialog.hide();
        Toast.makeText(activity, "Something Isnt Right. Try Again Later EP6", Toast.LENGTH_LONG).show();
    }
}
