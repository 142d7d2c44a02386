/*
 * Runs the sign-in screen. onCreate loads the "userdata" preferences and builds clickable
 * legal-link text. It shows a disclosure dialog when "accepteddata" is 0, and goes straight to
 * Home when a stored unique code and a last signed-in account both exist. Otherwise the login
 * button starts the Google sign-in flow. Its result feeds getcountry, which sets the shared cc
 * field and then calls registeruser. registeruser reads cc to pick per-country preference flags,
 * so the two network calls must run in that order. All steps share prefs and the one progress
 * dialog pd.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnenix.app.modeldata.ApplicationInitialise;
import com.garnenix.app.services.DeviceTimeFetch;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Placeholder;
import app.model.UserProfile;
import app.rewards.AcceptDataClickListener;
import app.rewards.ExitDialogClickListener;
import app.rewards.VolleyManager;
import e.d.a.b_2;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * The "userdata" preference file, opened in onCreate; every later read or write goes through
     * it, so no network callback may run before onCreate.
     */
    public SharedPreferences prefs;
    public TextView titleText, taglineText, signInHintText, legalLinksText, dataUsageText;
    public Button loginButton;
    public String uniquecode;
    /**
     * The single progress dialog reused by both network calls; it is shown before each request and
     * hidden or dismissed in every listener.
     */
    public ProgressDialog pd;
    public Placeholder placeholder=new Placeholder();
    /**
     * Copy of the stored "accepteddata" flag; 0 means the disclosure dialog must be shown on this
     * launch.
     */
    public int accepteddata=0;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to pick out
     * the sign-in result.
     */
    public int RC_SIGN_IN=100;
    public GoogleSignInOptions googleSignInOptions;
    public Typeface boldTypeface, mediumTypeface, regularTypeface;
    /**
     * Country code from getcountry, or "NA" when that lookup fails; registeruser reads it, so it
     * must be set before registration.
     */
    public String cc="";
    public SpannableString ss,ss1;
    /**
     * Looks up the device's country and IP and then always moves on to registeruser, on success or
     * on a network error, so sign-in never stops at this step.
     */
    public void getcountry(final UserProfile userProfile){
        pd.show();
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, "https://urlshortner-152005.appspot.com/getCountry", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                pd.hide();
                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                    // The response key "query" is used as the IP address sent to registration.
                    cc=jsonObject.getString("countryCode");
                    String ip=jsonObject.getString("query");

                    SharedPreferences.Editor prefEditor=prefs.edit();
                    prefEditor.putString("cc",cc);
                    // commit writes synchronously, so the stored "cc" is in place before
                    // registeruser runs.
                    prefEditor.commit();

                    registeruser(ip,userProfile);

                } catch (JSONException e) {
                    // On a JSON parse error registeruser is not called and pd is already hidden,
                    // so the user stays on the login screen.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hide();

                // On failure both country and IP become "NA", so the account is still registered,
                // without country-specific flags.
                SharedPreferences.Editor prefEditor=prefs.edit();
                prefEditor.putString("cc","NA");
                prefEditor.commit();
                cc="NA";

                registeruser("NA", userProfile);

            }
        });
        // 60-second timeout with one retry; the backoff multiplier of 1.0 keeps the retry's
        // timeout at 60 seconds as well.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(request);
    }
    /**
     * Sends the user's email, a random candidate code and the IP to the account service. On
     * success it stores the server's reply in prefs and opens Home with the back stack cleared.
     */
    public void registeruser(String ipaddress, final UserProfile userProfile){
        String candidateCode;
        Random randomGenerator = new Random();
        char[] textChars = new char[9];
        // Fills the buffer from the end with 9 random letters or digits
        int result = 9;
        // The post-decrement means the body sees result 8 down to 0, so slots fill from index 8 to
        // 0. A rejected char does result++, restoring the counter so the same slot is tried again.
        while (result-- != 0) {
            // nextInt(91) plus 32 gives chars 32 to 122. The letter/digit test therefore keeps
            // only ASCII A-Z, a-z and 0-9; for example 97 gives 'a' and 33 gives '!', which is
            // rejected.
            char ch = (char) (randomGenerator.nextInt(91) + (int) ' ');
            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                if ((ch >= Character.MIN_LOW_SURROGATE) && (ch <= Character.MAX_LOW_SURROGATE)) {
                    if (result != 0) {
                        textChars[result] = ch; // Output low surrogate char first
                        textChars[--result] =
                                (char) (randomGenerator.nextInt(128) + (int) Character.MIN_HIGH_SURROGATE);
                    } else {
                        result++; // Redo the last iteration
                    }
                } else if ((ch >= Character.MIN_HIGH_SURROGATE) && (ch <= '\udb7f')) {
                    if (result != 0) {
                        textChars[result] =
                                (char) (randomGenerator.nextInt(128) + (int) Character.MIN_LOW_SURROGATE);
                        textChars[--result] = ch;
                    } else {
                        result++; // Redo the last iteration
                    }
                } else if ((ch >= '\udb80') && (ch <= Character.MAX_HIGH_SURROGATE)) {
                    result++; // Redo the last iteration
                } else {
                    textChars[result] = ch;
                }
            } else {
                result++; // Redo the last iteration
            }
        }


        // Lowercasing leaves 9 chars of a-z and 0-9, for example "Qx7P..." becomes "qx7p...", so
        // the code needs no URL escaping, unlike the email.
        candidateCode =new String (textChars).toLowerCase();


       String email= userProfile.email;



        pd.setMessage("Loading");
         pd.show();
        String url;


        // The request uses option 2. The code sent is only a candidate; the server returns the
        // code to keep in "data.uniquecode".
        url = "https://a0ips78uba.execute-api.us-east-2.amazonaws.com/default/lottery_useraccounts?option="+2+"&email="+Uri.encode(email)+"&uniquecode="+candidateCode+"&ip="+ipaddress;



        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();

            try {
                int success=response.getInt("success");
                // Any success value other than 1 shows the EP2 toast and leaves the user on this
                // screen with no preferences written.
                if(success==1){
                    JSONObject jsonObject=response.getJSONObject("data");
                    String serverCode=jsonObject.getString("uniquecode");
                    String referredBy=jsonObject.getString("referred_by");

                    SharedPreferences.Editor prefEditor=prefs.edit();
                    // The server's code is stored instead of the local candidate. Once saved,
                    // onCreate treats the user as registered on later launches.
                    prefEditor.putString("uniquecode",serverCode);
                    prefEditor.putString("referred_by",referredBy);
                    prefEditor.putInt("setting_2",1);
                    prefEditor.putInt("setting_3",1);
                    // setting_4 is set only for country codes IN, DE and ID, and setting_5 only
                    // for IN. With cc "NA" neither is written.
                    if(cc.equals("IN")||cc.equals("DE")||cc.equals("ID")){
                        prefEditor.putInt("setting_4",1);
                    }
                    if(cc.equals("IN")){
                        prefEditor.putInt("setting_5",1);
                    }
                    // The editor is committed here and again below. The first commit persists the
                    // base account data whether or not the account already existed.
                    prefEditor.commit();

                    ((ApplicationInitialise)getApplication()).userProfile = userProfile;

                    // A missing "already_existed" key throws JSONException, which is only printed,
                    // so Home is not opened even though the account data was already committed.
                    String already_existed=response.getString("already_existed");
                    Intent intent = new Intent(LoginActivity.this, Home.class);
                    // For returning accounts the extra flags are stored, a "Welcome Back" greeting
                    // is passed to Home, and DeviceTimeFetch is started; new accounts get none of
                    // these.
                    if(already_existed.equals("yes")){
                        prefEditor.putInt("dialog_init_bonus",1);
                        prefEditor.putInt("invite3",1);
                        prefEditor.putInt("credref",1);
                        prefEditor.commit();
                        intent.putExtra("greet", "Welcome Back " + userProfile.name);
                        Intent timeFetchIntent = new Intent(LoginActivity.this, DeviceTimeFetch.class);
                        startService(timeFetchIntent);
                    }
                    // NEW_TASK together with CLEAR_TASK removes this activity from the stack, so
                    // Back from Home does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(LoginActivity.this,"Something Isn't Right. Try Again Later. EP2",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            pd.hide();
                // The toast is shown only when the VolleyError carries a cause; pd is hidden in
                // either case.
                if(error.getCause()!=null){
                                   Toast.makeText(LoginActivity.this,"",Toast.LENGTH_LONG).show();
               }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(request);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored here after the superclass call.
        if(requestCode==RC_SIGN_IN){
            Task<GoogleSignInAccount> task= GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; its status
                // code is appended to the toast.
                GoogleSignInAccount account= task.getResult(ApiException.class);
                if(account!=null){
                    String name=account.getDisplayName();
                    String email = account.getEmail();
                    Uri photoUrl=account.getPhotoUrl();

                    // String concatenation turns a null photo URL into the text "null", so
                    // UserProfile never receives a null photo string.
                    UserProfile userProfile = new UserProfile(email, name, photoUrl + "");
                    getcountry(userProfile);


                }
            } catch (ApiException e) {
                Toast.makeText(LoginActivity.this,"Sign in failed"+e.getStatusCode(),Toast.LENGTH_LONG).show();
            }

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loginButton = findViewById(R.id.login);
        prefs=getSharedPreferences("userdata", Context.MODE_PRIVATE);

        pd= new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.common_msg1));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);


        titleText=findViewById(R.id.textView1);
        taglineText=findViewById(R.id.textView2);
        signInHintText=findViewById(R.id.textView3);

        legalLinksText=findViewById(R.id.textView4);
        dataUsageText=findViewById(R.id.textView6);



        // "noexist" is the sentinel for a user who has never completed registration; the
        // auto-forward check below compares against it.
        uniquecode=prefs.getString("uniquecode","noexist");


        String privacyPolicystring = getString(R.string.loginactivity_str5);
        ss = new SpannableString(privacyPolicystring);

        String dataUsageLabel = getString(R.string.profilefrag_str6);
        ss1 = new SpannableString(dataUsageLabel);

        String dataUsageString = ss1.toString();

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan termsOfServiceSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, TermsofserviceActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan dataUsageSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, DataCollectionUsageActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The data-usage span covers the whole label, so the offsets are always valid whatever the
        // translation.
        ss1.setSpan(dataUsageSpan, 0, dataUsageString.length(), 0);

        // The privacy and terms offsets are hard-coded per language and must match the translated
        // string resources; if a string changes length, these numbers must change too, or setSpan
        // can throw on out-of-range indices.
        if(Locale.getDefault().getLanguage().equals("pt")) {
            ss.setSpan(privacyPolicySpan, 0, 23, 0);
            ss.setSpan(termsOfServiceSpan, 26, ss.length(), 0);
        }
        else if(Locale.getDefault().getLanguage().equals("de")) {
            ss.setSpan(privacyPolicySpan, 0, 21, 0);
            ss.setSpan(termsOfServiceSpan, 26, ss.length(), 0);
        }
        else if(Locale.getDefault().getLanguage().equals("es")) {
            ss.setSpan(privacyPolicySpan, 0, 22, 0);
            ss.setSpan(termsOfServiceSpan, 25, ss.length(), 0);
        }
        else if(Locale.getDefault().getLanguage().equals("fr")) {
            ss.setSpan(privacyPolicySpan, 0, 29, 0);
            ss.setSpan(termsOfServiceSpan, 32, ss.length(), 0);
        }
        else {
            ss.setSpan(privacyPolicySpan, 0, 14, 0);
            // The default branch ends the terms span at 33 rather than at the string's length, so
            // it depends on the default string being at least 33 chars long.
            ss.setSpan(termsOfServiceSpan, 17, 33, 0);
        }
        legalLinksText.setText(ss);

        // LinkMovementMethod is what sends taps on the ClickableSpans to their onClick; without it
        // the links are not clickable.
        legalLinksText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from being painted with a highlight color.
        legalLinksText.setHighlightColor(Color.TRANSPARENT);

        dataUsageText.setText(ss1);
        dataUsageText.setMovementMethod(LinkMovementMethod.getInstance());
        dataUsageText.setHighlightColor(Color.TRANSPARENT);


        boldTypeface=Typeface.createFromAsset(getAssets(), "blbold.ttf");
        mediumTypeface=Typeface.createFromAsset(getAssets(), "blmedium.ttf");
        regularTypeface=Typeface.createFromAsset(getAssets(), "blregular.ttf");

        titleText.setTypeface(boldTypeface);
        taglineText.setTypeface(mediumTypeface);
        signInHintText.setTypeface(regularTypeface);
        legalLinksText.setTypeface(regularTypeface);
        dataUsageText.setTypeface(regularTypeface);


        googleSignInOptions= new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient= GoogleSignIn.getClient(this,googleSignInOptions);
        // Returns the account kept from an earlier sign-in, or null when none exists. A null
        // account blocks the auto-forward below even if a unique code is stored.
        GoogleSignInAccount googleAccount= GoogleSignIn.getLastSignedInAccount(this);
        UserProfile userProfile;
        if(googleAccount!=null){
            String name=googleAccount.getDisplayName();
            String givemname=googleAccount.getGivenName();
            String familyname=googleAccount.getFamilyName();
            String email = googleAccount.getEmail();
            Uri photoUrl=googleAccount.getPhotoUrl();
            userProfile = new UserProfile(email, name, photoUrl + "");
        }
        else{
            userProfile = null;
        }
        accepteddata=prefs.getInt("accepteddata",0);
        // The same SpannableStrings ss and ss1 are reused in the dialog, so its links open the
        // same screens as the ones on the main layout.
        if(accepteddata==0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

            View disclosureView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.custom_dialog_disclosure, null);

            TextView disclosureText = disclosureView.findViewById(R.id.cddisc_tv1);
            TextView disclosureLegalLinks = disclosureView.findViewById(R.id.cddisc_tv2);
            TextView disclosureDataUsage = disclosureView.findViewById(R.id.cddisc_tv3);
            TextView acceptPrompt = disclosureView.findViewById(R.id.cddisc_tv4);

            disclosureLegalLinks.setText(ss);
            disclosureLegalLinks.setMovementMethod(LinkMovementMethod.getInstance());
            disclosureLegalLinks.setHighlightColor(Color.TRANSPARENT);

            disclosureDataUsage.setText(ss1);
            disclosureDataUsage.setMovementMethod(LinkMovementMethod.getInstance());
            disclosureDataUsage.setHighlightColor(Color.TRANSPARENT);

            disclosureText.setTypeface(boldTypeface);
            disclosureLegalLinks.setTypeface(mediumTypeface);
            disclosureDataUsage.setTypeface(mediumTypeface);
            acceptPrompt.setTypeface(boldTypeface);

            builder.setView(disclosureView);

            builder.setPositiveButton(getString(R.string.customdialogdisc_str3), new AcceptDataClickListener(this));
            builder.setNegativeButton(getString(R.string.customdialogdisc_str4), new ExitDialogClickListener(this));
            AlertDialog dialog = builder.create();
            // Both cancel modes are off, so only the positive or negative button can close the
            // dialog. Each listener receives this activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        // Both a stored server code and a remembered account are needed to skip sign-in. Otherwise
        // the user stays here and must press the login button.
        if(!uniquecode.equals("noexist")&&userProfile!=null) {

            ApplicationInitialise application = (ApplicationInitialise) getApplication();
            b_2.b(false);
            b_2.a analyticsBuilder = new b_2.a();
            analyticsBuilder.a_4 = false;
            analyticsBuilder.a(application, "YOUR_ANALYTICS_API_KEY");

            ((ApplicationInitialise)getApplication()).userProfile = userProfile;
            Intent homeIntent = new Intent(this, Home.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ApplicationInitialise application = (ApplicationInitialise) getApplication();
                b_2.b(false);
                b_2.a analyticsBuilder = new b_2.a();
                analyticsBuilder.a_4 = false;
                analyticsBuilder.a(application, "YOUR_ANALYTICS_API_KEY");

                // The result of this intent arrives in onActivityResult under RC_SIGN_IN.
                Intent intent= googleSignInClient.getSignInIntent();
                startActivityForResult(intent,RC_SIGN_IN);
            }
        });



    }
}
