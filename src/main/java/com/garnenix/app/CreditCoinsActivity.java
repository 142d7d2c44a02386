/*
 * Credits coins as soon as the screen opens. The amount is 200 times the rank of the object passed
 * in the "objectdata" extra. The request goes to the points endpoint with the user's code plus a
 * "-coins" suffix, and its result is handled by CreditSuccessListener and CreditErrorListener,
 * which receive this activity.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.model.LeaderboardEntry;
import app.model.Placeholder;
import app.rewards.CreditErrorListener;
import app.rewards.CreditSuccessListener;
import app.rewards.VolleyManager;

public class CreditCoinsActivity extends AppCompatActivity {

    public static final int defaultCoins = 0;
    public Placeholder lock = new Placeholder();
    public SharedPreferences userPrefs;
    public String uniqueCode,bidsBaseUrl="https://bids-api.",apiBaseUrl="https://points-api.";
    public ProgressDialog progressDialog;
    public LeaderboardEntry coinsOffer;
    /**
     * Starts at defaultCoins (0) and is replaced in onCreate.
     */
    public int coinAmount=defaultCoins;
    public String itemName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_coins);

        userPrefs=getSharedPreferences("userdata", Context.MODE_PRIVATE);
        uniqueCode=userPrefs.getString("uniquecode","noexist");

        coinsOffer = (LeaderboardEntry) getIntent().getSerializableExtra("objectdata");

        // For example, rank 3 gives 600 coins.
        coinAmount = 200*coinsOffer.rank;
        itemName=coinsOffer.userName;

        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        int points=coinAmount;
        String walletSuffix="-coins";
        progressDialog.setMessage("Crediting coins now.");
        progressDialog.show();

        String url = apiBaseUrl + "example/default/lottery_adjustpoints?";
        // The suffix is joined onto the code itself, so a code ABC is sent as
        // uniquecode=ABC-coins.
        String parameters = "points="+points+"&uniquecode=" + uniqueCode + walletSuffix;
        url = url + parameters;
        JsonObjectRequest creditRequest = new JsonObjectRequest(Request.Method.GET, url, null, new CreditSuccessListener(this),new CreditErrorListener(this));

        // Zero retries, so the credit is sent only once.
        creditRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,  0,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(creditRequest);
    }
}
