/*
 * Fills the fragment's winners list from a successful reply, sorts it and attaches a new adapter.
 * Any other success value reveals the fragment's message text instead.
 */
package app.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnenix.app.fragmentsui.WinnersFragment;

import app.model.LeaderboardEntry;
import app.rewards.WinnersAdapter;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the past winners (lottery_bids option=3) newest first; with none, the fragment's message shows.
 */
public class WinnersResponseListener implements com.android.volley.Response.Listener {

    public final WinnersFragment fragment;

    public WinnersResponseListener(final WinnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        // The spinner is hidden first, whatever the reply says.
        fragment.progressDialog.hide();
        try {
            // If success is 1 and the data array is empty, an empty list shows and the message
            // stays hidden.
            if (result.getInt("success") == 1) {
                JSONArray rows = result.getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Rows are added to the existing list rather than replacing it. The timestamp
                    // goes through toString, so it parses whether it is a JSON number or a numeric
                    // string.
                    fragment.winners.add(new LeaderboardEntry(row.getString("name"), row.getInt("amount_won"), row.getInt("bid_amount"),
                            "", "", "", Long.parseLong(row.get("timestamp").toString()), "", ""));
                }
                Collections.sort(fragment.winners, new TimestampComparator(this));
                fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                fragment.adapter = new WinnersAdapter(fragment.getContext(), fragment.winners);
                fragment.recyclerView.setAdapter(fragment.adapter);
            } else {
                fragment.messageText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing key or a bad timestamp ends up here. Rows added before the failure stay in
            // the list, but no adapter is set.
            e.printStackTrace();
        }
    }
}
