/*
 * On a failed request, dismisses the host adapter's check dialog, ignoring any exception from
 * that, then shows a common error message when the host's context is not null.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.R;

public class WalletProgressErrorListener implements com.android.volley.Response.ErrorListener {

    public final EarnTicketsAdapter host;

    public WalletProgressErrorListener(final EarnTicketsAdapter host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        try {
            // Errors from dismissing are swallowed so the toast below still runs.
            host.checkDialog.dismiss();
        } catch (Exception e) {

        }
        if (null != host.context) {
            Toast.makeText(host.context, R.string.common_msg2,
                    Toast.LENGTH_LONG).show();
        }
    }
}
