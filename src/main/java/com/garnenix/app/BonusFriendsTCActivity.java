/*
 * Shows bonus terms with a claim button and credits points through chained requests. A click reads
 * "invite3" from the "userdata" preferences. If that value is still the sentinel default, an
 * account request goes out and its outcome is handled by the BonusFriends listener classes;
 * otherwise a message says the bonus is unavailable. claimBonus sends two point-credit requests in
 * sequence, and the second is queued only from the first one's success callback.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import app.model.Placeholder;
import app.rewards.BonusFriendsErrorListener;
import app.rewards.BonusFriendsResponseListener;
import app.rewards.BonusFriendsRetryErrorListener;
import app.rewards.BonusInviteResponseListener;
import app.rewards.VolleyManager;

import org.json.JSONObject;

public class BonusFriendsTCActivity extends AppCompatActivity {

    public TextView titleView,subtitleView,detailView;
    public Button claimButton;
    /**
     * Holds only the start of the address. claimBonus appends the rest of the host, the path and
     * the query.
     */
    public String uniqueCode,apiBaseUrl="https://points-api.";
    public SharedPreferences userPrefs;
    public SharedPreferences.Editor userEditor;
    public ProgressDialog progressDialog;

    public Placeholder lock = new Placeholder();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_friends_t_c);

        Typeface boldFont = Typeface.createFromAsset(getAssets(),"blbold.ttf");
        Typeface extraLightFont = Typeface.createFromAsset(getAssets(),"blextralight.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");

        titleView = (TextView) findViewById(R.id.bonus_friends_tv1);
        subtitleView = (TextView) findViewById(R.id.bonus_friends_tv2);
        detailView = (TextView) findViewById(R.id.bonus_friends_tv3);
        claimButton = (Button) findViewById(R.id.bonus_friends_button);

        titleView.setTypeface(boldFont);
        subtitleView.setTypeface(semiBoldFont);
        detailView.setTypeface(extraLightFont);
        claimButton.setTypeface(semiBoldFont);

        userPrefs = getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // Falls back to "noexist" when no code is stored.
        uniqueCode = userPrefs.getString("uniquecode","noexist");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than this default is treated as already claimed.
                int inviteBonusState = userPrefs.getInt("invite3",11222321);

                // the sentinel default means the bonus has not been claimed yet
                if(inviteBonusState == 11222321) {
                    String url = "https://accounts-api.example/default/lottery_useraccounts?option=1&uniquecode="+uniqueCode;
                    progressDialog.show();
                    // The response and error handlers receive this activity, so they can use its
                    // fields and methods.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new BonusFriendsResponseListener(BonusFriendsTCActivity.this),new BonusFriendsErrorListener(BonusFriendsTCActivity.this));

                    // 60-second timeout with one retry.
                    jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,  1,1.0f));
                    VolleyManager.getInstance(BonusFriendsTCActivity.this).createRequestQueue().add(jsonObjectRequest);
                }
                else
                {
                    Toast.makeText(BonusFriendsTCActivity.this,getString(R.string.activitybonus_str3),Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    public void claimBonus()
    {
        // The new message stays on the shared dialog for every later show.
        progressDialog.setMessage("Crediting now.");
        progressDialog.show();

        String url = apiBaseUrl + "example/default/lottery_adjustpoints?";
        String parameters = "points=100&uniquecode=" + uniqueCode;
        // Gives a query of the form points=100&uniquecode= followed by the user's code.
        url = url + parameters;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The first response body is not inspected. Any successful response moves on to
                // the second credit, with the dialog hidden and shown again with a new message.
                progressDialog.hide();

                progressDialog.setMessage("Crediting now");
                progressDialog.show();

                String inviteUrl = apiBaseUrl + "example/default/lottery_adjustpoints?points=50000&uniquecode=" + uniqueCode;
                JsonObjectRequest inviteRequest = new JsonObjectRequest(Request.Method.GET, inviteUrl, null, new BonusInviteResponseListener(BonusFriendsTCActivity.this), new BonusFriendsRetryErrorListener(BonusFriendsTCActivity.this));
                // Zero retries, so this credit is sent only once.
                inviteRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,  0,1.0f));
                VolleyManager.getInstance(BonusFriendsTCActivity.this).createRequestQueue().add(inviteRequest);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the first request fails, the second one is never sent.
                Toast.makeText(BonusFriendsTCActivity.this, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
                progressDialog.hide();

            }
        });

        // Zero retries, so the first credit is also sent only once.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,  0,1.0f));
        VolleyManager.getInstance(BonusFriendsTCActivity.this).createRequestQueue().add(jsonObjectRequest);
    }
}
