/*
 * Shows a long "Something Went Wrong!" toast when a Volley request fails, provided a context was
 * supplied.
 */
package app.rewards;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorToastListener implements Response.ErrorListener {
    public final Context context;
    public ErrorToastListener(ConvertTicketsAdapter convertTicketsAdapter, Context ctx) {
        context = ctx;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A null context skips the toast instead of throwing.
        if(context!=null){
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
        }
    }
}
