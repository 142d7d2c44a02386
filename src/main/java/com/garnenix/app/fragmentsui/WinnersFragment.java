/*
 * Shows a winners list. onCreateView inflates the layout and binds the list and message views.
 * onActivityCreated then hides the message, shows a blocking spinner dialog and queues a Volley
 * GET. The response and error are handled by WinnersResponseListener and WinnersErrorListener,
 * which both receive this fragment and can reach the public recyclerView, adapter, progressDialog,
 * messageText and winners fields. The fragment lifecycle runs onCreateView before
 * onActivityCreated, which is required because messageText is bound there.
 */
package com.garnenix.app.fragmentsui;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.R;

import app.model.LeaderboardEntry;
import app.rewards.VolleyManager;
import app.rewards.WinnersAdapter;
import app.fragments.WinnersErrorListener;
import app.fragments.WinnersResponseListener;

import java.util.ArrayList;

public class WinnersFragment extends Fragment {

        public RecyclerView recyclerView;
        public RecyclerView.LayoutManager layoutManager;
        public WinnersAdapter adapter;
        public ProgressDialog progressDialog;
        public TextView messageText;
        public ArrayList<LeaderboardEntry> winners = new ArrayList<>();

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // messageText stays hidden unless something later makes it visible; nothing in this
            // class shows it again.
            messageText.setVisibility(View.GONE);
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.common_msg1));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, and nothing in this class dismisses it;
            // closing it is left to code holding this fragment.
            progressDialog.setCancelable(false);
            // Empties the list so entries from an earlier call are not kept alongside the new
            // response.
            winners.clear();
            String urlAddress = "https://bids-api.example/default/lottery_bids?"+"option="+3;

            progressDialog.show();
            JsonObjectRequest winnersRequest = new JsonObjectRequest(Request.Method.GET,
                    urlAddress, null,new WinnersResponseListener(WinnersFragment.this), new WinnersErrorListener(WinnersFragment.this)
            );

            // Volley's policy gives the first attempt 60 s and allows one retry; the multiplier of
            // 1.0 adds 60000 * 1.0 to the timeout, so the retry waits 120 s.
            winnersRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    1,
                    1.0f));


            // Adding the request only queues it, so this method returns at once and the listeners
            // run once the request finishes.
            VolleyManager.getInstance(getContext()).
                    createRequestQueue().add(winnersRequest);

        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.fragment_winners,container,false);
            recyclerView = (RecyclerView) layout.findViewById(R.id.recylerview_winners_list);
            messageText = (TextView) layout.findViewById(R.id.winners_text1);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");
            messageText.setTypeface(font);
            return layout;
        }

    }
