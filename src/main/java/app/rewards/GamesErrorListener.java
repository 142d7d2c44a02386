/*
 * Handles a failed games request for PlayGamesActivity by hiding its progress dialog and showing a
 * long toast asking the user to try again.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.PlayGamesActivity;

public class GamesErrorListener implements com.android.volley.Response.ErrorListener {
    public final PlayGamesActivity host;

    public GamesErrorListener(PlayGamesActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        host.progressDialog.hide();
        Toast.makeText(host, "Something Isn't Right. Try Again Later", Toast.LENGTH_LONG).show();
    }
}
