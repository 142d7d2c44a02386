package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.garnenix.app.LSCShowActivity;
import com.garnenix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the conversion screen only when success is 1 and total_points covers the tier's ticket
 * cost.
 */
public class TicketCheckListener implements Response.Listener {
    public final int tickets;
    public final Context context;
    public final int amount;
    public TicketCheckListener(ConvertTicketsAdapter convertTicketsAdapter, int currentPos, Context ctx, int nextPos) {
        tickets = currentPos;
        context = ctx;
        amount = nextPos;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject thereIs = (JSONObject) response;
        try {
            int success = thereIs.getInt("success");
            if(success==1){
                JSONObject properData = thereIs.getJSONObject("data");
                int userTotal = properData.getInt("total_points");
                // Equal counts pass. For example, 500 points against a 500-ticket tier opens
                // LSCShowActivity with the amt and tickets extras.
                if(userTotal>=tickets){
                    Intent retrieveFetcher = new Intent(context, LSCShowActivity.class);
                    retrieveFetcher.putExtra("amt", amount);
                    retrieveFetcher.putExtra("tickets", tickets);
                    context.startActivity(retrieveFetcher);
                }
                else{
                    Toast.makeText(context, R.string.storeconverticketsfragment_str3, Toast.LENGTH_LONG).show();
                }
            }
            else if(success==0){
                Toast.makeText(context, R.string.storeconverticketsfragment_str3, Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException exe){
            exe.printStackTrace();
        }

    }
}
