/*
 * Shows the active bids list with a header, a share button and a tappable rules link. onCreateView
 * inflates the layout and stores the views. onActivityCreated, which runs afterwards, styles those
 * views, wires the clicks and sends one GET for the bids. The reply goes to handler objects that
 * receive this fragment, so the auctions list and views are state shared with them.
 */
package com.garnenix.app.fragmentsui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.FullContestRulesActivity;
import com.garnenix.app.Home;
import com.garnenix.app.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Bid;
import app.model.Placeholder;
import app.rewards.ActiveBidsAdapter;
import app.rewards.VolleyManager;
import app.fragments.ActiveBidsSuccessHandler;
import app.fragments.ActiveBidsErrorHandler;

import java.util.ArrayList;

public class ActiveBidsFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Filled from outside this class by the request handlers, which receive the fragment; this
     * class only clears it.
     */
    public ArrayList<Bid> auctions;
    public ActiveBidsAdapter adapter;
    public ProgressDialog progressDialog;

    public SharedPreferences userPrefs;

    public TextView headerText;
    public TextView subtitleText;
    public TextView rulesText;

    public Button shareButton;

    public Placeholder lock;

    public ActiveBidsFragment(){
        auctions = new ArrayList<Bid>();
        lock = new Placeholder();
    }

    /**
     * Depends on onCreateView having run first, because every TextView and Button used here is
     * assigned there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userPrefs = getContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        int oldAuction = userPrefs.getInt("showoldauction", 0);

        progressDialog = new ProgressDialog(getContext());
        // Set progress dialog style spinner
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable, so the spinner stays up until the bid request handlers hide it.
        progressDialog.setCancelable(false);

        Typeface semiBoldFont = Typeface.createFromAsset(getContext().getAssets(), "blsemibold.ttf");
        Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), "bllight.ttf");
        Typeface thinFont = Typeface.createFromAsset(getContext().getAssets(), "blthin.ttf");
        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "blregular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "blbold.ttf");

        headerText.setTypeface(boldFont);

        subtitleText.setTypeface(regularFont);
        shareButton.setTypeface(mediumFont);

        rulesText.setTypeface(semiBoldFont);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the host to Home; if this fragment is hosted by any other activity,
                // tapping the button throws ClassCastException.
                Home home = (Home)getContext();
                // Selecting the invite tab in the host's bottom navigation triggers that tab's own
                // handling, so the share button only switches tabs.
                home.bottomNav.setSelectedItemId(R.id.nav_invite);
            }
        });



        SpannableString ss = new SpannableString(getString(R.string.fullrules));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(getContext(), FullContestRulesActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole string, so any tap on the text opens the rules screen.
        ss.setSpan(clickableSpan, 0, ss.length(), 0);
        rulesText.setText(ss);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan.
        rulesText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the text from flashing a colour when tapped.
        rulesText.setHighlightColor(Color.TRANSPARENT);


        // Cleared before the request, so entries from an earlier onActivityCreated call are not
        // mixed with the new reply.
        auctions.clear();

                progressDialog.show();

                // Fixed query option=2 with no user-specific parameters; the success and error
                // handlers get this fragment to update its views.
                Request bidsRequest = new JsonObjectRequest(Request.Method.GET, "https://bids-api.service.example/default/lottery_bids?option=2", null,
                        new ActiveBidsSuccessHandler(ActiveBidsFragment.this),
                        new ActiveBidsErrorHandler(ActiveBidsFragment.this));

                // 60-second timeout and one retry, so a slow server can keep the spinner up for
                // about two minutes.
                bidsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));

                // Add the request to the RequestQueue.

                VolleyManager.getInstance(getContext()).createRequestQueue().add(bidsRequest);


    }
    /**
     * Only inflates the layout and stores view references; all wiring waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_activebids, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview1);
        headerText = (TextView) rootView.findViewById(R.id.activebids_tv1);
        subtitleText = (TextView) rootView.findViewById(R.id.activebids_tv2);
        rulesText = (TextView) rootView.findViewById(R.id.explaintouser_tv7);

        shareButton = (Button) rootView.findViewById(R.id.shareauctionbutton);

        return rootView;
    }
}
