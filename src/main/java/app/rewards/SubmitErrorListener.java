/*
 * Handles a failed submit request for EarnTicketsAdapter. It closes the adapter's date check
 * dialog and, when a context is still set, shows a long error toast.
 */
package app.rewards;

import android.content.Context;
import android.widget.Toast;

import com.garnenix.app.R;

public class SubmitErrorListener implements com.android.volley.Response.ErrorListener {
        public final EarnTicketsAdapter host;

        public SubmitErrorListener(EarnTicketsAdapter host) {

            this.host = host;
        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError err) {
            // Any exception from dismiss, such as one from a null dialog, is swallowed so the
            // toast is still shown.
            try {
                host.dateCheckDialog.dismiss();
            } catch (Exception ex) {
                // Do nothing.
            }
            Context context = host.context;
            if (context != null) {
                Toast.makeText(context, R.string.common_msg2, Toast.LENGTH_LONG).show();
            }
        }
    }
