/*
 * Checks the user-data response against a ticket cost. If success is 1 and data.total_points
 * reaches the cost, it starts LSCShowActivity with the tier amount and the cost as the extras
 * "amt" and "tickets". Otherwise it shows the storeconverticketsfragment_str3 message.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.garnenix.app.LSCShowActivity;
import com.garnenix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketCheckListener implements Response.Listener {
    public final int tickets;
    public final Context context;
    public final int amount;
    public TicketCheckListener(ConvertTicketsAdapter convertTicketsAdapter, int ticketCost, Context ctx, int tierAmount) {
        tickets = ticketCost;
        context = ctx;
        amount = tierAmount;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        try {
            int success = result.getInt("success");
            if(success==1){
                JSONObject data = result.getJSONObject("data");
                int userTotal = data.getInt("total_points");
                // Equality counts as enough: with a cost of 500, a total of 500 opens the screen
                // and 499 shows the toast.
                if(userTotal>=tickets){
                    Intent intent = new Intent(context, LSCShowActivity.class);
                    intent.putExtra("amt", amount);
                    intent.putExtra("tickets", tickets);
                    context.startActivity(intent);
                }
                else{
                    Toast.makeText(context, R.string.storeconverticketsfragment_str3, Toast.LENGTH_LONG).show();
                }
            }
            else if(success==0){
                Toast.makeText(context, R.string.storeconverticketsfragment_str3, Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }

    }
}
