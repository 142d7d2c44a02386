/*
 * Lets a user enter a friend's referral code once, checking it on the device before sending it to
 * a remote accounts service. onCreate loads fonts and reads the user's own code and referral
 * status from the "userdata" preferences. It also builds one spinner dialog that both requests
 * share. A button tap validates the input and queues a GET on the shared Volley queue, passing the
 * outcome to separate success and error listener objects. The stored "referred_by" value decides
 * whether the form is shown, and adjustPoints sends a points-credit request that hides the form on
 * success.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Placeholder;
import app.rewards.ReferralCodeSubmitListener;
import app.rewards.ReferralErrorListener;
import app.rewards.VolleyManager;

import org.json.JSONObject;

public class FriendRefCodeEntryActivity extends AppCompatActivity {

    public String baseUrl = "https://points.";
    public SharedPreferences userPrefs;

    public EditText codeInput;
    public Button submitButton;
    public TextView messageText;
    public ProgressDialog progressDialog;

    /**
     * The user's own code, read once in onCreate and "noexist" when never stored; it is sent with
     * each request and compared against entered codes.
     */
    public String uniqueCode;
    public String referredBy;

    public Placeholder placeholder = new Placeholder();

    public SharedPreferences.Editor prefsEditor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendrefcodeentry);

        submitButton = findViewById(R.id.requestprize_button);
        codeInput = findViewById(R.id.requestprize_edittext);
        messageText = findViewById(R.id.requestprize_tv1);

        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(),"blregular.ttf");
        submitButton.setTypeface(semiBoldFont);
        messageText.setTypeface(semiBoldFont);
        codeInput.setTypeface(regularFont);


        userPrefs = getSharedPreferences("userdata",Context.MODE_PRIVATE);
        uniqueCode = userPrefs.getString("uniquecode","noexist");
        userPrefs.getString("cc","noexist");



        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot dismiss the spinner while a request runs; only a
        // hide() call removes it.
        progressDialog.setCancelable(false);



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Surrounding whitespace is dropped, so "  AB12 " is checked and sent as "AB12",
                // and input of only spaces counts as empty.
                String referenceCode = codeInput.getText().toString().trim();

                if (referenceCode.equals("")) {
                    Toast.makeText(FriendRefCodeEntryActivity.this, getString(R.string.friendrefcodeactivity_str3), Toast.LENGTH_LONG).show();
                }

                else if (referenceCode.equals(uniqueCode)) {
                    Toast.makeText(FriendRefCodeEntryActivity.this, getString(R.string.friendrefcodeactivity_str4), Toast.LENGTH_LONG).show();
                }

                else {
                    String url = "https://accounts.api.example/default/lottery_useraccounts?option=3&invitecode="+referenceCode +"&uniquecode=" + uniqueCode;
                    progressDialog.show();
                    JsonObjectRequest addFriendRefCodeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ReferralCodeSubmitListener(FriendRefCodeEntryActivity.this, referenceCode), new ReferralErrorListener(FriendRefCodeEntryActivity.this));
                    // 60000 ms timeout with one retry; Volley grows the timeout by 60000 × 1.0, so
                    // the retry may wait 120000 ms before the error listener runs.
                    addFriendRefCodeRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
                    VolleyManager.getInstance(FriendRefCodeEntryActivity.this).createRequestQueue().add(addFriendRefCodeRequest);
                }
            }
        });









        // A missing "referred_by" value defaults to "none", which keeps the entry form visible;
        // any stored value hides the input and button and shows the already-referred message.
        referredBy = userPrefs.getString("referred_by","none");
        if (referredBy.equals("none")) {
            submitButton.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.VISIBLE);
            messageText.setText(getString(R.string.friendrefcodeactivity_str1));

        }
        else {
            submitButton.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
            messageText.setText(getString(R.string.friendrefcodeactivity_str2));

        }

    }

    /**
     * Credits 10000 points to the current user's code and, on success, switches the screen to the
     * already-referred state.
     */
    public void adjustPoints() {

        // Replaces the shared dialog's message, and the new text stays for any later showing of
        // the spinner.
        progressDialog.setMessage(getString(R.string.friendrefcodeactivity_str5));
        progressDialog.show();


        String urlTail = "api.example/default/lottery_adjustpoints?" + "points=10000" +
                "&uniquecode="+uniqueCode;


        JsonObjectRequest creditRequest = new JsonObjectRequest(Request.Method.GET, baseUrl + urlTail, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.hide();

                submitButton.setVisibility(View.GONE);
                codeInput.setVisibility(View.GONE);
                messageText.setText(getString(R.string.friendrefcodeactivity_str2));




            }
        }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure only the toast and hiding the spinner happen, so the form is left as it
            // was.
            Toast.makeText(FriendRefCodeEntryActivity.this, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
            progressDialog.hide();
        }
    });
        // Zero retries, so a timed-out credit request is not sent again; there is one attempt with
        // a 60 s timeout.
        creditRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        VolleyManager.getInstance(FriendRefCodeEntryActivity.this).createRequestQueue().add(creditRequest);






    }
}
