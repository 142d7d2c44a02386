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

    public EditText prizeEditText;
    public Button prizeButton;
    public TextView prizeTextView;
    public ProgressDialog progressDialog;

    public String uniqueCode;
    public String referredBy;

    public Placeholder placeholder = new Placeholder();

    public SharedPreferences.Editor prefsEditor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendrefcodeentry);

        prizeButton = findViewById(R.id.requestprize_button);
        prizeEditText = findViewById(R.id.requestprize_edittext);
        prizeTextView = findViewById(R.id.requestprize_tv1);

        Typeface face = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");
        Typeface face2 = Typeface.createFromAsset(getAssets(),"blregular.ttf");
        prizeButton.setTypeface(face);
        prizeTextView.setTypeface(face);
        prizeEditText.setTypeface(face2);


        userPrefs = getSharedPreferences("userdata",Context.MODE_PRIVATE);
        uniqueCode = userPrefs.getString("uniquecode","noexist");
        userPrefs.getString("cc","noexist");



        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);



        prizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String referenceCode = prizeEditText.getText().toString().trim();

                if (referenceCode.equals("")) {
                    Toast.makeText(FriendRefCodeEntryActivity.this, getString(R.string.friendrefcodeactivity_str3), Toast.LENGTH_LONG).show();
                }

                else if (referenceCode.equals(uniqueCode)) {
                    Toast.makeText(FriendRefCodeEntryActivity.this, getString(R.string.friendrefcodeactivity_str4), Toast.LENGTH_LONG).show();
                }

                else {
                    String url = "https://accounts.api.example/default/lottery_useraccounts?option=3&invitecode="+referenceCode +"&uniquecode=" + uniqueCode;
                    progressDialog.show();
                    JsonObjectRequest AddFriendRefCodeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ReferralCodeSubmitListener(FriendRefCodeEntryActivity.this, referenceCode), new ReferralErrorListener(FriendRefCodeEntryActivity.this));
                    AddFriendRefCodeRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
                    VolleyManager.getInstance(FriendRefCodeEntryActivity.this).createRequestQueue().add(AddFriendRefCodeRequest);
                }
            }
        });









        referredBy = userPrefs.getString("referred_by","none");
        if (referredBy.equals("none")) {
            prizeButton.setVisibility(View.VISIBLE);
            prizeEditText.setVisibility(View.VISIBLE);
            prizeTextView.setText(getString(R.string.friendrefcodeactivity_str1));

        }
        else {
            prizeButton.setVisibility(View.GONE);
            prizeEditText.setVisibility(View.GONE);
            prizeTextView.setText(getString(R.string.friendrefcodeactivity_str2));

        }

    }

    public void adjustPoints() {

        progressDialog.setMessage(getString(R.string.friendrefcodeactivity_str5));
        progressDialog.show();


        String parms = "api.example/default/lottery_adjustpoints?" + "points=10000" +
                "&uniquecode="+uniqueCode;


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, baseUrl + parms, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.hide();

                prizeButton.setVisibility(View.GONE);
                prizeEditText.setVisibility(View.GONE);
                prizeTextView.setText(getString(R.string.friendrefcodeactivity_str2));




            }
        }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(FriendRefCodeEntryActivity.this, "Something isn't right. Try again later", Toast.LENGTH_LONG).show();
            progressDialog.hide();
        }
    });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        VolleyManager.getInstance(FriendRefCodeEntryActivity.this).createRequestQueue().add(jsObjRequest);






    }
}
