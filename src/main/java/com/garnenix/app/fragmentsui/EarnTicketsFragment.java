package com.garnenix.app.fragmentsui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.FullContestRulesActivity;
import com.garnenix.app.R;
import com.garnenix.app.StoreTicketsConvertActivity;
import com.garnenix.app.TicketsConvertCoinsActivity;
import com.google.android.material.button.MaterialButton;

import app.model.Placeholder;
import app.model.EarnTicketItem;
import app.rewards.EarnTicketsAdapter;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeNotInitializedException;

import java.util.ArrayList;

public class EarnTicketsFragment extends Fragment {

    public RecyclerView recyclerView;
    public MaterialButton playGamesButton;
    public MaterialButton redeemButton;
    public ArrayList<EarnTicketItem> items;

    public SharedPreferences userPrefs;

    public TextView warningText;
    public TextView subtitleText;
    public TextView titleText;
    public String countryCode;

    public Placeholder lock;

    public EarnTicketsFragment(){
        lock = new Placeholder();
        items = new ArrayList<EarnTicketItem>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userPrefs = getContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        countryCode = userPrefs.getString("cc", "zz");

        Typeface tf_regular = Typeface.createFromAsset(getContext().getAssets(), "blregular.ttf");
        Typeface tf_regular_1 = Typeface.createFromAsset(getContext().getAssets(), "blsemibold.ttf");
        Typeface tf_bold = Typeface.createFromAsset(getContext().getAssets(), "blbold.ttf");
        Typeface tf_medium = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");

        warningText.setTypeface(tf_regular);
        subtitleText.setTypeface(tf_bold);
        titleText.setTypeface(tf_medium);
        redeemButton.setTypeface(tf_regular_1);
        playGamesButton.setTypeface(tf_regular_1);

        playGamesButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        playGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = Adjoe.getOfferwallIntent(getContext());
                    getContext().startActivity(intent);
                }
                catch(AdjoeNotInitializedException ex0)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.storeearncoinsfragment_str10), Toast.LENGTH_LONG).show();
                }
                catch(AdjoeException ex1)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.storeearncoinsfragment_str10), Toast.LENGTH_LONG).show();

                }




            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(userPrefs.getInt("setting_2",0)==1){
                    Intent intent1 = new Intent(getContext(), TicketsConvertCoinsActivity.class);
                    startActivity(intent1);

                }
                else{
                    Intent intent = new Intent(getContext(), StoreTicketsConvertActivity.class);
                    startActivity(intent);

                }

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
        ss.setSpan(clickableSpan, 0, ss.length(), 0);


        EarnTicketItem item1 = new EarnTicketItem(getString(R.string.earnticketsfrag_str1), getString(R.string.earnticketsfrag_str5), R.drawable.inputrefcode);

        EarnTicketItem item2 = new EarnTicketItem(getString(R.string.earnticketsfrag_str2), getString(R.string.earnticketsfrag_str6),
                R.drawable.ticketsinvite);
        EarnTicketItem item3 = new EarnTicketItem(getString(R.string.earnticketsfrag_str3), getString(R.string.earnticketsfrag_str7),
                R.drawable.rateicon);
        EarnTicketItem item4 = new EarnTicketItem(getString(R.string.earnticketsfrag_str4), getString(R.string.earnticketsfrag_str8), R.drawable.instructions);

        EarnTicketItem item5 = new EarnTicketItem(getString(R.string.earnticketsfrag_str17), getString(R.string.earnticketsfrag_str18),
                R.drawable.bonus);

        EarnTicketItem item6 = new EarnTicketItem(getString(R.string.earnticketsfrag_str22),
                getString(R.string.earnticketsfrag_str23), R.drawable.ticketsdailycheckin);

        EarnTicketItem item7 = new EarnTicketItem(getString(R.string.earnticketsfrag_str25), getString(R.string.earnticketsfrag_str26),
                R.drawable.emailsugges);
        EarnTicketItem item8 = new EarnTicketItem(getString(R.string.storeearncoinsfragment_str2), getString(R.string.storeearncoinsfragment_str4),
                R.drawable.surveyoffer1);

        EarnTicketItem item9 = new EarnTicketItem(getString(R.string.storeearncoinsfragment_str3), getString(R.string.storeearncoinsfragment_str4),
                R.drawable.surveyoffer2);

        EarnTicketItem item10 = new EarnTicketItem(getString(R.string.earnticketsfrag_str9), getString(R.string.earnticketsfrag_str10),
                R.drawable.ticketwebgames);

        EarnTicketItem item11 = new EarnTicketItem(getString(R.string.earnticketsfrag_str28), getString(R.string.earnticketsfrag_str29),
                R.drawable.videodaily);

        EarnTicketItem item13 = new EarnTicketItem("Watch 1 Rewarded Video & Get 300 Tickets",
         "Watch 30 second video every 24 hours & get 300 Tickets", R.drawable.videodaily);


        items.add(item4);
        items.add(item3);
        items.add(item6);

        items.add(item11);


        if(countryCode.equals("IN")){
            items.remove(item11);
            items.add(item13);
        }

        items.add(item9);
        items.add(item8);
        items.add(item1);
        items.add(item5);
        items.add(item2);

        items.add(item7);
        items.add(item10);

        if(userPrefs.getInt("setting_4", 0)==1){
            items.remove(item10);
        }


        if(countryCode.equals("PH")){
            items.remove(item11);

        }

        if(userPrefs.getString("cc", "zz").equals("ID")){
            items.remove(item3);
        }
        if(userPrefs.getInt("rated", 0)==1){
            items.remove(item3);
        }

        if(userPrefs.getInt("invite3", 0)==1){
            items.remove(item5);
        }

        if(!userPrefs.getString("referred_by","none").equals("none")){
            items.remove(item1);
        }

        if(userPrefs.getInt("setting_5", 0)==1){
            items.remove(item5);
            items.remove(item6);
        }

        new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new EarnTicketsAdapter(getContext(),items));


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_earntickets, container, false);

        subtitleText = (TextView)rootView.findViewById(R.id.playgames_title2);
        titleText = (TextView)rootView.findViewById(R.id.earntickets_tv1);

        warningText = (TextView)rootView.findViewById(R.id.warring_tv1);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recylerview1);

        playGamesButton = (MaterialButton)rootView.findViewById(R.id.playgames_button2);
        redeemButton = (MaterialButton)rootView.findViewById(R.id.redeemticketsbutton);

        redeemButton.setVisibility(View.GONE);

        return rootView;
    }
}
