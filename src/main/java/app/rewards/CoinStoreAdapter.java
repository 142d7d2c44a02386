/*
 * Binds one store card per price and, on tap, fetches the user's coin balance from the server
 * before letting them request a prize. The rows share StoreConvertAdapter's card layout and
 * holder. The click handler captures the row position and reads dollars and coins at that index.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.R;
import com.garnenix.app.RequestPrizeActivity;

import org.json.JSONObject;

/**
 * Store rows pair dollars[i] with coins[i]. A tap checks the user's coins wallet ("-coins") and opens
 * RequestPrizeActivity when it covers the price.
 */
public class CoinStoreAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * These are parallel arrays: index i is one offer, with dollars[i] as the prize and coins[i]
     * as its price. coins must be at least as long as dollars.
     */
    public int[] dollars, coins;
    public String inviteCode;

    public CoinStoreAdapter(Context context, int[] dollars, int[] coins, String inviteCode) {
        this.context = context;
        this.dollars = dollars;
        this.coins = coins;
        this.inviteCode = inviteCode;
    }

    @Override
    public int getItemCount() {
        // The row count comes from dollars alone.
        return dollars.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreConvertAdapter.StoreConvertViewHolder coinHolder = (StoreConvertAdapter.StoreConvertViewHolder) holder;
        coinHolder.heading.setText("$" + dollars[position]);
        // %,d groups digits according to the default locale, so 10000 reads "10,000 Coins" in US
        // English.
        coinHolder.subhead.setText(String.format("%,d", coins[position]) + " Coins");
        coinHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is stored under the invite code with "-coins" appended, for example
                // ABC123-coins.
                String url = "https://lottery-api.example/default/lottery_getuserdata?option=0&invitecode=" + inviteCode + "-coins";
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // success 0: no coins wallet yet, so no coins
                        JSONObject data = response.optJSONObject("data");
                        // total_points defaults to 0 when it is absent. With coins[position] =
                        // 5000, a balance of 4200 shows the toast, while a balance of 5000 opens
                        // the prize screen with the amt and coins extras.
                        if (data != null && data.optInt("total_points") >= coins[position]) {
                            context.startActivity(new Intent(context, RequestPrizeActivity.class)
                                    .putExtra("amt", dollars[position]).putExtra("coins", coins[position]));
                        } else {
                            Toast.makeText(context, "You don't have enough coins yet", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
                    }
                });
                // Sets a 60-second timeout and one retry, with backoff 1.0 so the retry keeps the
                // same timeout. A retry only repeats a read of the balance.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                VolleyManager.getInstance(context).createRequestQueue().add(request);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_storeconvercoins_layout, parent, false);
        return new StoreConvertAdapter.StoreConvertViewHolder(view);
    }
}
