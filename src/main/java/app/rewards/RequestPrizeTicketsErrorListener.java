/*
 * Handles a failed ticket prize request by showing a generic long toast, then hiding the
 * activity's progress dialog.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.RequestPrizeTicketsActivity;

public class RequestPrizeTicketsErrorListener implements com.android.volley.Response.ErrorListener {

    public final RequestPrizeTicketsActivity activity;

    public RequestPrizeTicketsErrorListener(final RequestPrizeTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        Toast.makeText(activity, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
        activity.progressDialog.hide();
    }
}
