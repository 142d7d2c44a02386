/*
 * Volley error listener for a CommitInstallEvent request. The constructor keeps no reference to
 * the event, and onErrorResponse takes no action.
 */
package app.callbacks;

import com.garnenix.app.services.CommitInstallEvent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CommitInstallErrorCallback implements Response.ErrorListener {
    public CommitInstallErrorCallback(CommitInstallEvent commitInstallEvent) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
