/*
 * Collects a payout email and a payout method, then sends a prize request as a GET call through
 * the Volley queue, using the invite code and country code stored in the userdata preferences.
 * onCreate must run first, because it fills the fields that both the submit handler and
 * deductCoins read, including the non-cancelable spinner dialog. Success and failure of the prize
 * request go to listener classes that receive this activity. deductCoins separately asks the
 * points service to subtract coinAmount, then returns result code 200 to the caller and closes.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Placeholder;
import app.rewards.RequestPrizeErrorListener;
import app.rewards.RequestPrizeResponseListener;
import app.rewards.VolleyManager;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class RequestPrizeActivity extends AppCompatActivity {

    public Button submitButton;
    public EditText emailInput;
    public RadioGroup payoutGroup;
    /**
     * Label of the chosen payout, sent verbatim as the cn query parameter and updated by the radio
     * listener.
     */
    public String payoutMethod;
    public TextView prizeLabel;
    public ProgressDialog progressDialog;
    /**
     * Both come from the launching Intent's amt and coins extras and are 0 when absent.
     * dollarAmount goes into the prize request, and coinAmount is what deductCoins subtracts.
     */
    public int coinAmount, dollarAmount;
    /**
     * Read from preferences in onCreate. When a key is unset the value is the literal noexist, and
     * that text is then placed in the URLs as is.
     */
    public String inviteCode, countryCode;
    public SharedPreferences userPrefs;
    public RadioButton paypalOption, giftCardOption;
    public Placeholder sessionStore = new Placeholder();
    public static final int DEFAULT_CODE;
    /**
     * Joined with the host-relative path in deductCoins to form the points service URL.
     */
    public String urlPrefix = "https://points.";

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_prize);
        submitButton = findViewById(R.id.requestprize_button);
        emailInput = findViewById(R.id.requestprize_edittext);
        payoutGroup = findViewById(R.id.requestprize_radiogroup);
        prizeLabel = findViewById(R.id.requestprize_tv1);

        // Matches the label set for the first radio button, so a group the user never touches
        // still sends a PayPal request.
        payoutMethod = "Paypal Cash";
        dollarAmount = getIntent().getIntExtra("amt", 0);
        coinAmount =  getIntent().getIntExtra("coins", 0);
        paypalOption = findViewById(R.id.requestprize_radioButton1);
        giftCardOption = findViewById(R.id.requestprize_radioButton2);


        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(), "blsemibold.ttf");
        Typeface blightFont = Typeface.createFromAsset(getAssets(), "bllight.ttf");
        Typeface.createFromAsset(getAssets(), "blthin.ttf");
        Typeface blregularFont = Typeface.createFromAsset(getAssets(), "blregular.ttf");
        Typeface.createFromAsset(getAssets(), "blmedium.ttf");


        submitButton.setTypeface(semiBoldFont);
        prizeLabel.setTypeface(semiBoldFont);
        paypalOption.setTypeface(blightFont);
        giftCardOption.setTypeface(blightFont);
        emailInput.setTypeface(blregularFont);

        userPrefs = getSharedPreferences("userdata", MODE_PRIVATE);
        inviteCode =  userPrefs.getString("uniquecode", "noexist");
        countryCode = userPrefs.getString("cc", "noexist");
        userPrefs.getString("referred_by", "none");


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back button cannot close the spinner; it stays up until code
        // hides or dismisses it, as the deductCoins callbacks do.
        progressDialog.setCancelable(false);


        payoutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sets the hint and the payout label together, so the field prompt matches what is
                // sent; an unknown id leaves both unchanged.
                switch (checkedId) {
                    case R.id.requestprize_radioButton1:
                        payoutMethod = "Paypal Cash";
                        emailInput.setHint(getString(R.string.requestprizeactivity_str1));
                        break;
                    case R.id.requestprize_radioButton2:
                        payoutMethod = "Amazon Gift Card";
                        emailInput.setHint(getString(R.string.requestprizeactivity_str2));
                        break;
                    default:
                        break;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on trimmed text, so input of only spaces counts as empty and
                // shows the toast without sending any request.
                if(emailInput.getText().toString().trim().equals("")) {
                    Toast.makeText(RequestPrizeActivity.this, getString(R.string.friendrefcodeactivity_str3), Toast.LENGTH_LONG).show();
                } else {
                    String theUserEmail = emailInput.getText().toString().trim();
                    String encodedText;
                    try {
                        encodedText = URLEncoder.encode(theUserEmail,"utf-8");
                    } catch (Exception e) {
                        encodedText = theUserEmail;
                    }
                    // A new random id on each tap, so two submissions of the same email carry
                    // different txid values.
                    String transactionId = UUID.randomUUID().toString();
                    String targetUrl = "https://bids.api.example/default/lottery_bids?option=5&ic=" + inviteCode + "&cn=" + payoutMethod + "&dollar=" + dollarAmount + "&points=0&time=11&pemail=" + encodedText + "&appname=" + "moneyboy_v29_coins" + " &country=" + countryCode + "&txid=" + transactionId;
                    // Shown before queuing; the non-cancelable dialog covers the form while the
                    // request is in flight.
                    progressDialog.show();
                    JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new RequestPrizeResponseListener(RequestPrizeActivity.this), new RequestPrizeErrorListener(RequestPrizeActivity.this));
                    // 60000 ms timeout, one retry and a backoff multiplier of 1, so a timed-out
                    // attempt is sent once more with the same URL and txid after another 60
                    // seconds.
                    req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
                    VolleyManager.getInstance(RequestPrizeActivity.this).createRequestQueue().add(req);

                }
            }
        });
    }

    public void deductCoins() {
        // Reuses the dialog from onCreate, so its message stays changed for any later show.
        progressDialog.setMessage("Updating Coins!");
        progressDialog.show();

        String userCoins = "api.example/default/lottery_adjustpoints?points=-" + coinAmount + "&uniquecode=" + inviteCode + "-coins";
        JsonObjectRequest coinRequest = new JsonObjectRequest(Request.Method.GET, urlPrefix + userCoins, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject requestdata = (JSONObject) response;

                new Intent();
                // Result code 200 is what the launching activity receives after the adjustment
                // succeeds. finish only schedules teardown, so the dismiss call below still runs.
                setResult(200);
                finish();

                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RequestPrizeActivity.this, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
                // hide keeps the dialog instance so a later call can show it again, and the
                // activity stays open so the user can try again.
                progressDialog.hide();
            }
        });
        // Zero retries, so each call sends the deduction at most once, unlike the prize request.
        coinRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
        VolleyManager.getInstance(RequestPrizeActivity.this).createRequestQueue().add(coinRequest);



    }
}
