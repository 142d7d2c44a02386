/*
 * Handles a failed request on the second bid-details screen by hiding the activity's progress
 * dialog and showing a fixed error message in a long toast.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.BidDetails2Activity;

public class BidDetails2ToastErrorListener implements com.android.volley.Response.ErrorListener {

    public final BidDetails2Activity activity;

    public BidDetails2ToastErrorListener(final BidDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        activity.progressDialog.hide();
        Toast.makeText(activity, "Something Isnt Right. Try Again Later EP6", Toast.LENGTH_LONG).show();
    }
}
