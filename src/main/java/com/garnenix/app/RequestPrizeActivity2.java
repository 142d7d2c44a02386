/*
 * Offers the same payout form as RequestPrizeActivity on the same layout, but the prize comes from
 * a LeaderboardEntry passed in the starting Intent rather than from amount extras. The entry's
 * rank is sent as the dollar value and its userName as the txid, so the entry alone decides both.
 * onCreate must run before a tap, because it loads the entry, the stored invite and country codes,
 * and the spinner dialog. Results of the request go to listener classes that receive this
 * activity.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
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
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.LeaderboardEntry;
import app.model.Placeholder;
import app.rewards.RequestPrize2ErrorListener;
import app.rewards.RequestPrize2ResultListener;
import app.rewards.VolleyManager;

import java.net.URLEncoder;

public class RequestPrizeActivity2 extends AppCompatActivity {

    public Button submitButton;
    public EditText emailInput;
    public RadioGroup payoutGroup;
    public String payoutMethod;
    public TextView prizeLabel;
    public ProgressDialog progressDialog;
    public LeaderboardEntry prizeData;
    public String inviteCode, countryCode;
    public SharedPreferences userPrefs;
    public RadioButton paypalOption, giftCardOption;
    public Placeholder sessionStore = new Placeholder();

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

        // Precondition: the Intent carries a LeaderboardEntry under objectdata, because the submit
        // handler reads its rank and userName.
        prizeData = (LeaderboardEntry) getIntent().getSerializableExtra("objectdata");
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
        // A missing key yields the literal noexist, and that text is what the URL then carries.
        countryCode = userPrefs.getString("cc", "noexist");


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back button cannot close the spinner; it stays until code
        // explicitly hides or dismisses it.
        progressDialog.setCancelable(false);


        payoutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps the hint and the payout label in step, using fixed English hints here; an
                // unknown id leaves both unchanged.
                switch (checkedId) {
                    case R.id.requestprize_radioButton1:
                        payoutMethod = "Paypal Cash";
                        emailInput.setHint("Enter PayPal Email Address");
                        break;
                    case R.id.requestprize_radioButton2:
                        payoutMethod = "Amazon Gift Card";
                        emailInput.setHint("Enter Email Address");
                        break;
                    default:
                        break;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on trimmed text, so input of only spaces shows the toast and
                // sends nothing.
                if(emailInput.getText().toString().trim().equals("")) {
                    Toast.makeText(RequestPrizeActivity2.this, "Field cannot be empty", Toast.LENGTH_LONG).show();
                } else {
                    String theUserEmail = emailInput.getText().toString().trim();
                    String encodedText;
                    try {
                        // Percent-encodes the email so + and @ survive in the query; if encoding
                        // throws, the raw text is sent instead.
                        encodedText = URLEncoder.encode(theUserEmail,"utf-8");
                    } catch (Exception e) {
                        encodedText = theUserEmail;
                    }
                    // dollar comes from prizeData.rank and txid from prizeData.userName, so rank 5
                    // and userName u1 give dollar=5 and txid=u1, and every resubmission for the
                    // same entry repeats that txid.
                    String targetUrl = "https://bids.api.example/default/lottery_bids?option=5&ic=" + inviteCode + "&cn=" + payoutMethod + "&dollar=" + prizeData.rank + "&points=0&time=11&pemail=" + encodedText + "&appname=" + "money_boy_v7" + " &country=" + countryCode + "&txid=" + prizeData.userName;
                    // Shown before queuing; the non-cancelable dialog covers the form while the
                    // request is pending.
                    progressDialog.show();
                    JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new RequestPrize2ResultListener(RequestPrizeActivity2.this), new RequestPrize2ErrorListener(RequestPrizeActivity2.this));
                    // 60000 ms timeout with one retry at the same timeout, so a slow attempt is
                    // sent once more with an identical URL.
                    req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
                    VolleyManager.getInstance(RequestPrizeActivity2.this).createRequestQueue().add(req);
                }
            }
        });
    }
}
