/*
 * Builds the tickets earning screen: an offerwall button, a redeem button and a list of earning
 * options. onCreateView inflates the layout, stores the views and hides the redeem button.
 * onActivityCreated then reads the country and several flags from the "userdata" preferences. It
 * adds every EarnTicketItem in a fixed order, then removes items based on those values, and hands
 * the remaining list to EarnTicketsAdapter.
 */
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
    /**
     * Created once in the constructor; onActivityCreated appends to it without clearing it.
     */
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
        // Uses "zz" when no country is saved, which matches none of the country checks below.
        countryCode = userPrefs.getString("cc", "zz");

        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "blregular.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getContext().getAssets(), "blsemibold.ttf");
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "blbold.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");

        warningText.setTypeface(regularFont);
        subtitleText.setTypeface(boldFont);
        titleText.setTypeface(mediumFont);
        redeemButton.setTypeface(semiBoldFont);
        playGamesButton.setTypeface(semiBoldFont);

        playGamesButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        playGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both catch blocks show the same toast, so an SDK that is not initialised and
                    // any other Adjoe failure look the same to the user.
                    Intent intent = Adjoe.getOfferwallIntent(getContext());
                    getContext().startActivity(intent);
                }
                catch(AdjoeNotInitializedException e)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.storeearncoinsfragment_str10), Toast.LENGTH_LONG).show();
                }
                catch(AdjoeException e)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.storeearncoinsfragment_str10), Toast.LENGTH_LONG).show();

                }




            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A setting_2 value of 1 sends the user to the single-tier coin screen; any other
                // value, including a missing one, opens the two-tier store screen.
                if(userPrefs.getInt("setting_2",0)==1){
                    Intent coinsIntent = new Intent(getContext(), TicketsConvertCoinsActivity.class);
                    startActivity(coinsIntent);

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
        // The span is attached to ss here, but ss is not assigned to any view in this method.
        ss.setSpan(clickableSpan, 0, ss.length(), 0);


        EarnTicketItem enterCodeItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str1), getString(R.string.earnticketsfrag_str5), R.drawable.inputrefcode);

        EarnTicketItem inviteItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str2), getString(R.string.earnticketsfrag_str6),
                R.drawable.ticketsinvite);
        EarnTicketItem rateItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str3), getString(R.string.earnticketsfrag_str7),
                R.drawable.rateicon);
        EarnTicketItem howItWorksItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str4), getString(R.string.earnticketsfrag_str8), R.drawable.instructions);

        EarnTicketItem friendsBonusItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str17), getString(R.string.earnticketsfrag_str18),
                R.drawable.bonus);

        EarnTicketItem checkInItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str22),
                getString(R.string.earnticketsfrag_str23), R.drawable.ticketsdailycheckin);

        EarnTicketItem suggestIdeaItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str25), getString(R.string.earnticketsfrag_str26),
                R.drawable.emailsugges);
        EarnTicketItem surveysItem = new EarnTicketItem(getString(R.string.storeearncoinsfragment_str2), getString(R.string.storeearncoinsfragment_str4),
                R.drawable.surveyoffer1);

        EarnTicketItem moreSurveysItem = new EarnTicketItem(getString(R.string.storeearncoinsfragment_str3), getString(R.string.storeearncoinsfragment_str4),
                R.drawable.surveyoffer2);

        EarnTicketItem webGamesItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str9), getString(R.string.earnticketsfrag_str10),
                R.drawable.ticketwebgames);

        EarnTicketItem videoItem = new EarnTicketItem(getString(R.string.earnticketsfrag_str28), getString(R.string.earnticketsfrag_str29),
                R.drawable.videodaily);

        // Same icon as videoItem, but with fixed text instead of a string resource; it is only
        // added for country "IN".
        EarnTicketItem indiaVideoItem = new EarnTicketItem("Watch 1 Rewarded Video & Get 300 Tickets",
         "Watch 30 second video every 24 hours & get 300 Tickets", R.drawable.videodaily);


        // Items are added in display order and then filtered by the checks below. For country "IN"
        // with every flag at 0 and no referrer, this gives 11 rows, with the India video in fourth
        // place.
        items.add(howItWorksItem);
        items.add(rateItem);
        items.add(checkInItem);

        items.add(videoItem);


        // Replaces the standard video row, so the India item goes in at the end of the list built
        // so far. That is right after checkInItem, because nothing else has been added yet.
        if(countryCode.equals("IN")){
            items.remove(videoItem);
            items.add(indiaVideoItem);
        }

        items.add(moreSurveysItem);
        items.add(surveysItem);
        items.add(enterCodeItem);
        items.add(friendsBonusItem);
        items.add(inviteItem);

        items.add(suggestIdeaItem);
        items.add(webGamesItem);

        // A setting_4 value of 1 removes the web games row that was just added last.
        if(userPrefs.getInt("setting_4", 0)==1){
            items.remove(webGamesItem);
        }


        if(countryCode.equals("PH")){
            // For "PH" this removes the standard video row with no replacement.
            // ArrayList.remove(Object) leaves the list unchanged when the item is absent, so this
            // line has no effect for "IN".
            items.remove(videoItem);

        }

        // Reads the same key with the same default as countryCode, so it behaves the same as
        // countryCode.equals("ID").
        if(userPrefs.getString("cc", "zz").equals("ID")){
            items.remove(rateItem);
        }
        // rateItem may already be gone from the "ID" check; a second remove does nothing.
        if(userPrefs.getInt("rated", 0)==1){
            items.remove(rateItem);
        }

        if(userPrefs.getInt("invite3", 0)==1){
            items.remove(friendsBonusItem);
        }

        // Any saved referrer other than the default "none" hides the enter-code row.
        if(!userPrefs.getString("referred_by","none").equals("none")){
            items.remove(enterCodeItem);
        }

        // A setting_5 value of 1 hides both the friends bonus and the check-in rows, even if
        // invite3 already removed the bonus row.
        if(userPrefs.getInt("setting_5", 0)==1){
            items.remove(friendsBonusItem);
            items.remove(checkInItem);
        }

        new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the filtered list as it stands after every removal above.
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

        // Hidden as soon as the view is created; nothing in this class makes it visible again,
        // even though onActivityCreated sets its click listener.
        redeemButton.setVisibility(View.GONE);

        return rootView;
    }
}
