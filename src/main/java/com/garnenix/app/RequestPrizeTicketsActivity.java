/*
 * Collects a payout contact for a prize and sends the request to a server with Volley. onCreate
 * reads the prize amount and coin count from the launching Intent, and the user's code and country
 * from the "userdata" preferences. It then decides which radio options are shown and which
 * prize-type string starts selected. The radio listener keeps prizeType and the input hint matched
 * to the selection. The submit button builds a GET URL from these fields and passes the reply to
 * separate listener classes. deductTickets sends a negative points adjustment and closes the
 * screen on success; it needs the dialog and uniqueCode that onCreate sets up.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Placeholder;
import app.rewards.RequestPrizeTicketsResponseListener;
import app.rewards.RequestPrizeTicketsErrorListener;
import app.rewards.VolleyManager;

import java.net.URLEncoder;
import java.util.UUID;

public class RequestPrizeTicketsActivity extends AppCompatActivity {

    public static final int defaultResult = 0;
    public Placeholder lock;
    /**
     * Prize amount from the "amt" extra, sent as the dollar parameter; a value of 1 hides the
     * first radio option.
     */
    public int amount;
    /**
     * Number of points removed by deductTickets, taken from the "coins" extra.
     */
    public int coins;
    public SharedPreferences userPrefs;
    public String countryCode;
    public String uniqueCode;
    public ProgressDialog progressDialog;
    public Button submitButton;
    public EditText contactInput;
    public RadioGroup prizeTypeGroup;
    public RadioButton paypalRadioButton;
    public RadioButton giftCardRadioButton;
    public TextView infoText;
    /**
     * Label sent as the cn query parameter; starts as the first option's string and is replaced by
     * the amount, country and radio-selection logic.
     */
    public String prizeType;

    /**
     * Only the start of the host; deductTickets appends the rest of the host and the path
     * directly, with no separator between the two strings.
     */
    public String baseUrl;

    public RequestPrizeTicketsActivity() {

        lock = new Placeholder();
        baseUrl = "https://points-api.";

    }

    /**
     * Shows the progress dialog, then sends one GET that subtracts coins from the account named by
     * uniqueCode. It must run after onCreate, because progressDialog and uniqueCode are set there.
     */
    public void deductTickets(){
        progressDialog.setMessage("Updating Tickets!");
        progressDialog.show();
        // The minus sign is written as literal text, so a coins value of 500 produces points=-500
        // in the query.
        final String urlTail = "service.example/default/lottery_adjustpoints?points=-"+coins+"&uniquecode="+uniqueCode;

        String serverURI =  baseUrl + urlTail;

        com.android.volley.Request deductRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, serverURI, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Intent resultIntent = new Intent();
                        // Passes only the status code 200 to the caller's onActivityResult; no
                        // data Intent is attached.
                        setResult(200);

                        finish();

                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the screen stays open and only a toast is shown, so the user
                        // can try again.
                        Toast.makeText(RequestPrizeTicketsActivity.this, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
                        // The dialog is hidden rather than dismissed, so the same instance can be
                        // shown again by a later request.
                        progressDialog.hide();


                    }
                });
        // 60-second timeout with zero retries, so Volley sends the points adjustment at most once;
        // the backoff multiplier has no effect when there are no retries.
        deductRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        VolleyManager.getInstance(RequestPrizeTicketsActivity.this).createRequestQueue().add(deductRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_prize);

        submitButton = (Button) findViewById(R.id.requestprize_button);
        contactInput = (EditText) findViewById(R.id.requestprize_edittext);
        prizeTypeGroup = (RadioGroup) findViewById(R.id.requestprize_radiogroup);
        infoText = (TextView) findViewById(R.id.requestprize_tv1);
        prizeType = "Paypal Cash";
        // Missing extras default to 0, which matches neither the amount==1 branch nor a real
        // deduction.
        amount = getIntent().getIntExtra("amt", 0);
        coins = getIntent().getIntExtra("coins", 0);

        userPrefs = getSharedPreferences("userdata", MODE_PRIVATE);
        // "noexist" is used when nothing is saved, and that text goes into the request URLs
        // unchanged.
        uniqueCode = userPrefs.getString("uniquecode", "noexist");
        countryCode = userPrefs.getString("cc", "noexist");
        userPrefs.getString("referred_by", "none");


        paypalRadioButton = (RadioButton) findViewById(R.id.requestprize_radioButton1);
        giftCardRadioButton = (RadioButton) findViewById(R.id.requestprize_radioButton2);

        // The radio listener is registered further down, so this check() call does not reach it;
        // that is why prizeType and the hint are set by hand here.
        if(amount==1)
        {
            paypalRadioButton.setVisibility(View.GONE);
            prizeTypeGroup.check(R.id.requestprize_radioButton2);
            prizeType = "Amazon Gift Card";
            contactInput.setHint(getString(R.string.requestprizeactivity_str2));
        }
        // Runs after the amount check, so its prizeType wins when both conditions apply. For
        // country "IN" with setting_5 equal to 1, the first option is relabelled and the second is
        // hidden.
        if(countryCode.equals("IN")&&(userPrefs.getInt("setting_5", 0)==1)){
            paypalRadioButton.setText("Paytm Cash");
            giftCardRadioButton.setVisibility(View.GONE);
            prizeType = "Paytm";
            contactInput.setHint("Enter 10 digit phone number linked to Paytm");

        }


        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(), "blsemibold.ttf");
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "bllight.ttf");
        Typeface thinFont = Typeface.createFromAsset(getAssets(), "blthin.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "blregular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "blmedium.ttf");

        submitButton.setTypeface(semiBoldFont);
        infoText.setTypeface(semiBoldFont);
        paypalRadioButton.setTypeface(lightFont);
        giftCardRadioButton.setTypeface(lightFont);
        contactInput.setTypeface(regularFont);

        // One dialog is shared by the submit request and deductTickets. Making it non-cancelable
        // keeps it on screen until the code hides it.
        progressDialog = new ProgressDialog(this);
        // Set progress dialog style spinner
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        // Only the two known button IDs change state; any other checkedId leaves prizeType and the
        // hint as they were.
        prizeTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.requestprize_radioButton1:
                        // do operations specific to this selection
                        prizeType = "Paypal Cash";
                        contactInput.setHint(getString(R.string.requestprizeactivity_str1));
                        break;
                    case R.id.requestprize_radioButton2:
                        // do operations specific to this selection
                        prizeType = "Amazon Gift Card";
                        contactInput.setHint(getString(R.string.requestprizeactivity_str2));
                        break;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Input that is empty or only whitespace shows a toast, and no request is sent.
                if(contactInput.getText().toString().trim().equals("")){
                    Toast.makeText(RequestPrizeTicketsActivity.this, getString(R.string.friendrefcodeactivity_str3), Toast.LENGTH_LONG).show();
                }
                else{
                    String contact = contactInput.getText().toString().trim();

                    try {
                        contact = URLEncoder.encode(contact, "utf-8");
                    } catch (Exception ex) {
                    }

                    final String emailId =  contact  ;

                    // A new random id is made on every tap, so two taps send two different txid
                    // values.
                    String transactionId = UUID.randomUUID().toString();

                    // Fixed values option=5, points=0 and time=11 are sent with the user's code,
                    // prize type, amount, encoded contact, country and transaction id. Only the
                    // contact is encoded.
                    String url = "https://bids-api.service.example/default/lottery_bids?option=5"+
                            "&ic="+uniqueCode+ "&cn="+prizeType+"&dollar="+amount+"&points=0&time=11&pemail="+emailId
                            +"&appname="+"moneyboy_v39_tickets"+" &country="+countryCode+"&txid="+transactionId;

                    // The dialog is shown here, and this method does not hide it. The listeners
                    // receive this activity to handle the reply.
                    progressDialog.show();

                    com.android.volley.Request prizeRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                            new RequestPrizeTicketsResponseListener(RequestPrizeTicketsActivity.this),
                            new RequestPrizeTicketsErrorListener(RequestPrizeTicketsActivity.this));

                    // Add the request to the RequestQueue.
                    prizeRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
                    VolleyManager.getInstance(RequestPrizeTicketsActivity.this).createRequestQueue().add(prizeRequest);

                }

            }
        });
    }

}
