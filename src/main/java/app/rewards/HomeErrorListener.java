/*
 * Handles a failed home-screen request by hiding the loading indicator and showing the refresh
 * button again, so the user can retry.
 */
package app.rewards;

import android.view.View;
import android.widget.Toast;

import com.garnenix.app.Home;

public class HomeErrorListener implements com.android.volley.Response.ErrorListener {

    public final Home home;

    public HomeErrorListener(final Home home) {
        this.home = home;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        home.loadingProgress.setVisibility(View.INVISIBLE);
        home.refreshButton.setVisibility(View.VISIBLE);
        // The cause's text is toasted only when the error carries a cause; otherwise the failure
        // shows no message.
        if (err.getCause() != null) {
            Toast.makeText(home, "" + err.getCause().toString(), Toast.LENGTH_LONG).show();
        }
    }
}
