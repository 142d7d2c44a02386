/*
 * Turns the active-bids JSON reply into Bid objects and shows them in ActiveBidsFragment's list.
 * It hides the progress dialog, reads the server's time_now, and appends one Bid per element of
 * the data array to the fragment's auctions list. It then installs a fresh LinearLayoutManager and
 * an ActiveBidsAdapter on the fragment's RecyclerView, passing the server time along with the
 * list.
 */
package app.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.rewards.ActiveBidsAdapter;
import app.model.Bid;

import com.garnenix.app.fragmentsui.ActiveBidsFragment;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveBidsSuccessHandler implements Response.Listener{

    public final ActiveBidsFragment activeBidsFragment;

    public ActiveBidsSuccessHandler(ActiveBidsFragment activeBidsFragment) {
        this.activeBidsFragment = activeBidsFragment;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        // The dialog is hidden before parsing so that it closes even if parsing later throws.
        activeBidsFragment.progressDialog.hide();


        try{

            // The value may arrive as a JSON number or a string; toString followed by parseLong
            // accepts both, e.g. 1700 or "1700".
            long currentTimestamp = Long.parseLong(result.get("time_now").toString());
            JSONArray bids = result.getJSONArray("data");
            for(int i = 0;i<bids.length();i = i+1){
                JSONObject bid = bids.getJSONObject(i);
                String bidId = bid.getString("bidid");
                int winnerCount = bid.getInt("winner_count");
                int winAmount = bid.getInt("win_amount");
                long timestamp = Long.parseLong(bid.get("timestamp").toString());
                int endsIn = bid.getInt("endsin");
                String isActive = bid.getString("active");
                String multiWinner = bid.getString("multiple_winners");
                String isLucky = bid.getString("islucky");

                Bid activeBid = new Bid(bidId,winnerCount,winAmount,timestamp,endsIn,isActive,multiWinner,isLucky);
                // auctions is appended to and never cleared here, so a second reply adds to the
                // earlier entries.
                activeBidsFragment.auctions.add(activeBid);
            }

            activeBidsFragment.layoutManager = new LinearLayoutManager(activeBidsFragment.getContext());
            activeBidsFragment.recyclerView.setLayoutManager(activeBidsFragment.layoutManager);
            activeBidsFragment.adapter = new ActiveBidsAdapter(activeBidsFragment.getContext(),activeBidsFragment.auctions,currentTimestamp);
            activeBidsFragment.recyclerView.setAdapter(activeBidsFragment.adapter);

        }catch(Exception e){
           e.printStackTrace();
        }
    }
}
