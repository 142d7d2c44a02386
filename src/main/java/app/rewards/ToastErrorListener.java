/*
 * Shows a generic long toast when a request fails, unless no context was given; the adapter
 * argument is not stored.
 */
package app.rewards;

import android.content.Context;
import android.widget.Toast;

public class ToastErrorListener implements com.android.volley.Response.ErrorListener {

    public final Context context;

    public ToastErrorListener(final StoreConvertAdapter adapter, final Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {

        if (null != context) {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
        }
    }
}
