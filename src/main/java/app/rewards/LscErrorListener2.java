/*
 * Handles a failed request made from LSCShowActivity by showing a long toast and hiding the
 * activity's progress dialog.
 */
package app.rewards;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnenix.app.LSCShowActivity;

public class LscErrorListener2 implements Response.ErrorListener {
    public final LSCShowActivity activity;
    public LscErrorListener2(LSCShowActivity lscShowActivity) {
        activity = lscShowActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity,  "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
        // progressDialog must already exist on the activity, or this throws.
        activity.progressDialog.hide();
    }
}
