/*
 * Inflates an explanation screen, applies asset fonts to its four text views and, for the country
 * codes IN and US, replaces the third view's text. The code is read from the "cc" preference, and
 * any other value leaves that view's layout text as it is.
 */
package com.garnenix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Placeholder;

public class ExplainUserActivity extends AppCompatActivity {

    public SharedPreferences userPrefs;
    public String countryCode;
    public TextView titleView, subtitleView, rulesView, footerView;

    public Placeholder lock = new Placeholder();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explainuser);


        userPrefs = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // The "zz" default matches neither country check below.
        countryCode = userPrefs.getString("cc","zz");

        titleView = (TextView) findViewById(R.id.explaintouser_tv1);
        subtitleView = (TextView) findViewById(R.id.explaintouser_tv2);
        rulesView = (TextView) findViewById(R.id.explaintouser_tv3);
        footerView = (TextView) findViewById(R.id.explaintouser_tv4);

        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(),"blmedium.ttf");

        titleView.setTypeface(semiBoldFont);
        subtitleView.setTypeface(mediumFont);
        rulesView.setTypeface(mediumFont);
        footerView.setTypeface(semiBoldFont);

        // The comparison is exact and case-sensitive, so "in" does not match. The two codes
        // differ, so at most one branch applies.
        if(countryCode.equals("IN"))
        {
            rulesView.setText("2. Once you have minimum 20,000 Tickets, you can go to REDEEM TICKETS tab and exchange tickets for 10 Rupees Paytm Cash. Simple");
        }
        if(countryCode.equals("US"))
        {
            rulesView.setText("2. Once you have minimum 125,000 Tickets, you can go to REDEEM TICKETS tab and exchange tickets for $1 Real Cash. Simple");
        }

    }
}
