/*
 * Checks a points reply before a conversion. On success 1 it compares data.total_points with the
 * points the conversion needs. If there are enough, it opens the ticket prize request screen with
 * the amount and the cost; if not, it shows one string-resource toast. Success 0 shows a different
 * toast, and any other value does nothing.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garnenix.app.R;
import com.garnenix.app.RequestPrizeTicketsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketConversionResponseListener implements com.android.volley.Response.Listener {

    /**
     * Points the conversion costs; a total equal to this is enough.
     */
    public final int requiredPoints;
    public final Context context;
    public final int amount;

    /**
     * The adapter argument is not kept; only the cost, context and amount are stored.
     */
    public TicketConversionResponseListener(final StoreConvertAdapter adapter,
                                final int requiredPoints,
                                final Context context,
                                final int amount) {
        this.requiredPoints = requiredPoints;
        this.context = context;
        this.amount = amount;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        //Check Points
        int success = 0;
        try {
            success = getresult.getInt("success");
            if (success == 1) {
                JSONObject data = getresult.getJSONObject("data");
                int totalPoints = data.getInt("total_points");
                // The check is inclusive: with requiredPoints 500, a total of 500 opens the next
                // screen and 499 shows the toast.
                if (totalPoints >= requiredPoints) {
                    // "amt" carries the prize amount and "coins" the points cost to the next
                    // screen.
                    Intent loadIntent = new Intent(context, RequestPrizeTicketsActivity.class);
                    loadIntent.putExtra("amt", amount);
                    loadIntent.putExtra("coins", requiredPoints);
                    context.startActivity(loadIntent);
                } else {
                    Toast.makeText(context, R.string.storeconverticketsfragment_str3,
                            Toast.LENGTH_LONG).show();
                }
            } else if (success == 0) {
                Toast.makeText(context, R.string.storeconvercoinsfragment_str3,
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A missing key ends the handler with no screen change and no toast.
            e.printStackTrace();
        }
    }
}
