/*
 * Runs the exchange as soon as the screen opens. It reads amt and tickets from the intent and the
 * stored code from preferences, shows a spinner the user cannot dismiss, then calls the
 * adjust-points endpoint twice. The coin credit is sent only from inside the success listener of
 * the ticket debit, so a failed debit never leads to a credit. Both requests share
 * LscErrorListener2 for failures, and when both succeed the screen hides the spinner, shows a
 * toast and finishes.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.rewards.LscErrorListener2;
import app.rewards.VolleyManager;

import org.json.JSONObject;

/**
 * Exchanges "tickets" tickets for "amt" coins: the tickets come off the user's account, then the coins
 * go onto its "-coins" wallet.
 */
public class LSCShowActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public int amt, tickets;
    public String uniqueCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_coins);

        // Missing extras default to 0, and both requests are still sent, with points=0.
        amt = getIntent().getIntExtra("amt", 0);
        tickets = getIntent().getIntExtra("tickets", 0);
        uniqueCode = getSharedPreferences("userdata", MODE_PRIVATE).getString("uniquecode", "noexist");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The debit goes to the plain account with a negated value: tickets 5 sends points=-5 with
        // an empty wallet suffix.
        adjustPoints(-tickets, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                adjustPoints(amt, "-coins", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.hide();
                        Toast.makeText(LSCShowActivity.this, amt + " Coins Have Been Credited Successfully", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
        });
    }

    public void adjustPoints(int points, String wallet, Response.Listener<JSONObject> listener) {
        // The wallet text is joined straight onto the code, so "-coins" turns uniquecode=abc into
        // uniquecode=abc-coins.
        String url = "https://points-api.example/default/lottery_adjustpoints?points=" + points + "&uniquecode=" + uniqueCode + wallet;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, new LscErrorListener2(this));
        // A 60 s timeout with zero retries, so Volley never resends an adjustment by itself.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(request);
    }
}
