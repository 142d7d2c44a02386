/*
 * Loads and shows the prizes won for the current user. onActivityCreated reads the user's unique
 * code from the private "userdata" preferences and calls loadWonBids. That method fetches rows for
 * the code, keeps those whose constant_code matches a fixed value, sorts them and shows them in a
 * two-column grid. onActivityResult calls loadWonBids again, so the list refreshes after any
 * started activity returns. The bids list and the adapter are shared fields, and the adapter is
 * also given this fragment.
 */
package com.garnenix.app.fragmentsui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.R;

import app.model.Placeholder;
import app.model.LeaderboardEntry;
import app.rewards.VolleyManager;
import app.rewards.WonPrizeAdapter;
import app.fragments.TimestampComparator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class WonByYou2Fragment extends Fragment {

        public RecyclerView moneyWonList;
        public WonPrizeAdapter adapter;
        public SharedPreferences userPrefs;
        public String uniqueCode;
        public TextView messageText;
        public ArrayList<LeaderboardEntry> bids = new ArrayList<>();
        public ProgressBar progressBar;
        public Placeholder referralHelper = new Placeholder();

        /**
         * Each call starts with an empty list and a visible progress bar. The success and error
         * callbacks both hide the bar, so it shows only while a request is pending.
         */
        public void loadWonBids(){
            bids.clear();
            // If no code was stored, uniqueCode is "noexist" and the request is still sent with
            // that value.
            String urlAddress =    "https://bids-api.example/default/lottery_bids?"+"option="+4+"&uniquecode="+uniqueCode;
            progressBar.setVisibility(View.VISIBLE);

            JsonObjectRequest wonBidsRequest = new JsonObjectRequest(Request.Method.GET,
                    urlAddress, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    try{
                        // Any value other than 1 shows the message instead of a list. A missing
                        // key makes getInt throw, and the catch below handles it.
                        if(response.getInt("success")==1)
                        {
                            JSONArray rows = response.getJSONArray("data");
                            for(int i =0 ;i<rows.length();i++){
                                JSONObject entry = rows.getJSONObject(i);
                                // Reading through toString() accepts both a JSON number and a
                                // numeric string, so 12345 and "12345" both give 12345L. A value
                                // printed with a fraction or exponent fails parseLong, and that
                                // abandons the whole response.
                                long timestamp = Long.parseLong(entry.get("timestamp").toString());
                                int bidamount = entry.getInt("bid_amount");
                                int amountwon = entry.getInt("amount_won");
                                String name = entry.getString("name");
                                String transactionId = entry.getString("transactionid");
                                String imageurl = entry.getString("user_image");
                                String claimed = entry.getString("claimed");
                                String constcode = entry.getString("constant_code");
                                // Rows with any other constant_code are skipped silently and never
                                // reach the list.
                                if(constcode.equals("asertyiozx")){
                                    // Two positions get the fixed strings "xx" and "x", because
                                    // the response rows carry no values for them.
                                    LeaderboardEntry bid = new LeaderboardEntry(transactionId,
                                            amountwon,
                                            bidamount,
                                            "xx",
                                            claimed,
                                            name,
                                            timestamp,
                                            "x",
                                            imageurl);
                                    bids.add(bid);
                                }
                            }
                            // Here `this` is the anonymous response listener, not the fragment.
                            // The order of the list comes from TimestampComparator.
                            Collections.sort(bids, new TimestampComparator(this));
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager
                                    (getContext());
                            // Each list row holds two items side by side.
                            moneyWonList.setLayoutManager(new GridLayoutManager(getContext(), 2));

                            // A new adapter replaces the previous one on every successful load.
                            adapter = new WonPrizeAdapter(getContext(), bids, WonByYou2Fragment.this);
                            moneyWonList.setAdapter(adapter);
                        }else{
                            // The message becomes visible here, and only onActivityCreated hides
                            // it again.
                            messageText.setText("No Referral Winning Found. Make sure your friends have won any money auction.");
                            messageText.setVisibility(View.VISIBLE);
                        }

                    }catch (Exception e){
                        // If parsing fails midway, rows added before the error stay in bids, but
                        // no adapter is set for them.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network or server error, the list is left as it is after the clear at
                    // the start of this call.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Something Isnt Right. Try Again Later", Toast.LENGTH_LONG).show();
                }
            });

            // The first attempt gets 60 s and one retry is allowed; the multiplier 1.0 adds 60 s,
            // so the retry waits 120 s.
            wonBidsRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    1,
                    1.0f));
            // Adding request to volley request queue
            VolleyManager.getInstance(getContext()).
                    createRequestQueue().add(wonBidsRequest);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // This is the same private "userdata" file that DeviceTimeFetch opens.
            userPrefs = getContext().getSharedPreferences
                    ("userdata",Context.MODE_PRIVATE);
            uniqueCode = userPrefs.getString("uniquecode","noexist");
            // Hidden before each load; only the failure branch in loadWonBids shows it.
            messageText.setVisibility(View.GONE);
            loadWonBids();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.fragment_wonbyyou,container,false);
            moneyWonList = (RecyclerView) layout.findViewById(R.id.recylerview_moneywon_list);
            messageText = (TextView) layout.findViewById(R.id.wonbyyou_text1);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");
            messageText.setTypeface(font);
            progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            // The bar stays hidden until loadWonBids shows it.
            progressBar.setVisibility(View.GONE);
            return layout;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Reloads for any returning activity, whatever its request and result codes.
            loadWonBids();
        }
    }
