/*
 * Handles a failed credit request by showing a long toast and hiding the activity's progress
 * dialog.
 */
package app.rewards;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnenix.app.CreditCoinsActivity;

public class CreditErrorListener implements Response.ErrorListener {
    public final CreditCoinsActivity activity;
    public  CreditErrorListener(CreditCoinsActivity creditActivity){
        activity = creditActivity;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity,  "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
        // progressDialog must already be created by the activity, or this line throws.
        activity.progressDialog.hide();
    }
}
