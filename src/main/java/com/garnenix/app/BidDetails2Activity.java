/*
 * Runs the bid screen for one game. It reads the game from the launching intent, shows the game's
 * prize and a two-tab pager, and asks the bids server for the bid list. A bid the user enters
 * passes through a fixed chain: local checks in submitBid, a balance lookup in checkPointsAndBid,
 * the bid request in placeBid, then the point deduction in adjustPoints. Each step starts only
 * from the success callback of the step before. One shared ProgressDialog is shown before every
 * request and hidden by the callbacks defined here, and the stored unique code identifies the user
 * in the bid, user and points requests.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.modeldata.ApplicationInitialise;
import com.google.android.material.tabs.TabLayout;

import app.model.Bid;
import app.model.BidSummary;
import app.model.Placeholder;
import app.model.UserProfile;
import app.rewards.BidDetails2BidsListener;
import app.rewards.BidDetails2HideErrorListener;
import app.rewards.BidDetails2TimeListener;
import app.rewards.BidDetails2ToastErrorListener;
import app.rewards.VolleyManager;
import app.fragments.RulesPagerAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class BidDetails2Activity extends AppCompatActivity {

    public TextView timeLeftText;
    public TextView timeHeadingText;
    public TextView winnersText;
    public TextView winAmountText;
    public TextView headingText;
    public EditText bidInput;
    public Button submitButton;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Set in onCreate from the userdata preferences. When no code is stored it is the literal
     * noexist, and that value is then sent in requests as it is.
     */
    public String uniqueCode ;
    /**
     * Set to 1 in onCreate and passed as the limit query parameter of the first bid-list request.
     */
    public int bidLimit;

    public RulesPagerAdapter pagerAdapter;
    /**
     * Emptied at the start of refreshBidList, before its request is queued.
     */
    public ArrayList<BidSummary> bidList = new ArrayList<>();
    /**
     * Emptied at the start of refreshBids, before its request is queued.
     */
    public ArrayList<BidSummary> pendingBids = new ArrayList<>();
    public Placeholder bidHolder = new Placeholder();
    public Bid gameData;
    public UserProfile userProfile;
    /**
     * Only gameEndTime is assigned here, copied from the game's timestamp in onCreate.
     */
    public long lastUpdateTime,lastBidTime,timeLimit,gameEndTime;
    /**
     * Cancelled in onDestroy when set, so it stops ticking once the activity is gone.
     */
    public CountDownTimer countdownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biddetails2);
        // The profile comes from the application object, and its name and image are later sent
        // with a bid.
        userProfile = ((ApplicationInitialise) getApplication()).userProfile;

        timeLeftText = (TextView)findViewById(R.id.auction_time_left);
        timeHeadingText = (TextView)findViewById(R.id.auction_time_heading);
        winnersText = (TextView)findViewById(R.id.bid_number_of_winners);
        winAmountText = (TextView)findViewById(R.id.bid_winamount);
        headingText = (TextView)findViewById(R.id.activity_heading);
        bidInput = (EditText)findViewById(R.id.editText);
        submitButton = (Button) findViewById(R.id.button_submit_bid);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner blocks the screen until a callback hides it.
        progressDialog.setCancelable(false);
        tabLayout = (TabLayout)findViewById(R.id.bids_main_tabs);
        viewPager = (ViewPager) findViewById(R.id.bids_pager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);
        prefs = getSharedPreferences("userdata", MODE_PRIVATE);
        uniqueCode = prefs.getString("uniquecode","noexist");

        // The game arrives as a serialized Bid under the gamesdata key. Its bidId keys every bids
        // request, and its timestamp becomes gameEndTime.
        gameData = (Bid)getIntent().getSerializableExtra("gamesdata");
        gameEndTime = gameData.timestamp;
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "blbold.ttf");
        Typeface extraLightTypeface = Typeface.createFromAsset(getAssets(),"blextralight.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(),"bllight.ttf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(),"blmedium.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(),"blregular.ttf");
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");

        submitButton.setTypeface(semiBoldTypeface);
        bidInput.setTypeface(semiBoldTypeface);
        timeLeftText.setTypeface(semiBoldTypeface);
        timeHeadingText.setTypeface(lightTypeface);
        winnersText.setTypeface(lightTypeface);
        winAmountText.setTypeface(semiBoldTypeface);
        headingText.setTypeface(boldTypeface);

        // The prize shown is 200 times the game's winAmount. For example, winAmount 5 displays
        // 1000 COINS.
        int winAmountInt = 200 * gameData.winAmount;
        winnersText.setText(getString(R.string.biddetails2activity_str1));
        winAmountText.setText(String.valueOf(winAmountInt) + " COINS");
        bidLimit = 1;

        // Tab taps move the pager, and the page-change listener added below moves the selected tab
        // on swipes, so the two stay in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are cleared before exactly two are added. The adapter below is sized from
        // getTabCount, so it gets 2 only because it is built after the tabs exist.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.biddetails2activity_str2)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.biddetailsactivity_str6)));

        pagerAdapter = new RulesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Loads the bid list once with a limit of 1. The response goes to BidDetails2TimeListener
        // and errors go to BidDetails2HideErrorListener.
        refreshBidList(bidLimit);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private void refreshBidList(int limit) {
        String bidId = gameData.bidId;
        bidList.clear();
        // bidId and limit are appended as they are, without URL encoding.
        String urlBidList = "https://bids-api.example/default/lottery_bids?option=1&bidid="+bidId+"&limit="+limit;
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlBidList, null, new BidDetails2TimeListener(this), new BidDetails2HideErrorListener(this));
        // Waits 60000 ms with one retry and a backoff multiplier of 1.0, so the second attempt
        // also waits up to 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);
    }

    public void refreshBids() {
        String bidId = gameData.bidId;
        pendingBids.clear();
        JsonObjectRequest jsonObjectRequest;
        // Queries with option 6, keyed by the game and the user's unique code. The response goes
        // to BidDetails2BidsListener and failures go to BidDetails2ToastErrorListener.
        String urlBidList = "https://bids-api.example/default/lottery_bids?option=6&bidid="+bidId+"&ic="+uniqueCode;
        progressDialog.show();
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlBidList, null, new BidDetails2BidsListener(this), new BidDetails2ToastErrorListener(this));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);
    }

    public void submitBid(View view) {
        try{
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
            // shows str7.
            String inputString = bidInput.getText().toString().trim();
            if(inputString.equals("")){
                Toast.makeText(this,getString(R.string.biddetailsactivity_str7), Toast.LENGTH_LONG).show();
            }
            else{
                // A non-numeric entry, or one outside the int range, throws NumberFormatException
                // here, and the outer catch turns it into the str10 toast.
                int bidAmount = Integer.parseInt(inputString);
                if(bidAmount == 0){
                    Toast.makeText(this,getString(R.string.biddetailsactivity_str8), Toast.LENGTH_LONG).show();
                }
                else if(bidAmount < 5000) {
                    Toast.makeText(this, getString(R.string.biddetailsactivity_str9), Toast.LENGTH_LONG).show();
                }
                else{
                    // Only a user whose stored friend_invited_count is at least 2 may bid. A
                    // missing key reads as 0 and is refused.
                    int invitedCount = prefs.getInt("friend_invited_count",0);
                    if(invitedCount >= 2){
                        // For example, input 12000 with an invited count of 3 goes on to the
                        // balance check with the game's bidId and the profile's name and image.
                        checkPointsAndBid(gameData.bidId,bidAmount,uniqueCode,userProfile.name,userProfile.image);
                    }
                    else {
                        Toast.makeText(this, getString(R.string.biddetails2activity_str3), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        catch (Exception e){
            Toast.makeText(this,getString(R.string.biddetailsactivity_str10), Toast.LENGTH_LONG).show();
        }
    }

    public void checkPointsAndBid(final String bidId, final int bidAmount, final String uniqueCode, final String name, final String imageUrl) {
        // The unique code is sent as the invitecode parameter to look up this user's data.
        String url = "https://users-api.example/default/lottery_getuserdata?option=0&invitecode=" + uniqueCode;
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                progressDialog.hide();
                try {
                    int successCode = jsonResponse.getInt("success");
                    if(successCode == 1){
                        JSONObject data = jsonResponse.getJSONObject("data");
                        int totalPoints = data.getInt("total_points");
                        // A bid equal to the balance is allowed, and only a larger one is refused.
                        // For example, a bid of 6000 against total_points 5500 shows str11
                        // followed by 5500.
                        if(bidAmount > totalPoints){
                            Toast.makeText(BidDetails2Activity.this,getString(R.string.biddetailsactivity_str11)+" "+String.valueOf(totalPoints),Toast.LENGTH_LONG).show();
                        }
                        else {
                            placeBid(bidId, bidAmount, uniqueCode, name, imageUrl);
                        }
                    }
                    else if(successCode == 0){
                        Toast.makeText(BidDetails2Activity.this,getString(R.string.biddetailsactivity_str12),Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(BidDetails2Activity.this,"Something Went Wrong. Try Again Later: EP1",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, or a timeout after the one retry, ends here, and no bid is
                // placed.
                progressDialog.hide();
                Toast.makeText(BidDetails2Activity.this,"Something Isnt Right. Try Again Later EP4",Toast.LENGTH_LONG).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);
    }

    public void placeBid(String bidId, final int bidAmount, final String uniqueCode, String name, String imageUrl) {
        String encodedName = "";
        try{
            // The name and image URL go into the query string, so both are encoded as UTF-8. If
            // encoding throws, the empty catch leaves encodedName empty and imageUrl as it was
            // passed in.
            encodedName = URLEncoder.encode(name,"utf-8");
            imageUrl = URLEncoder.encode(imageUrl,"utf-8");
        }
        catch (Exception e){

        }
        String placeBidUrl = "https://bids-api.example/default/lottery_bids?option=0&bidid="+bidId+"&bidamount="+String.valueOf(bidAmount)+"&uniquecode="+uniqueCode+"&name="+encodedName+"&"+"image_url="+imageUrl;
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, placeBidUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.hide();
                try {
                    // m is read before the branch, so a response without m goes to the catch even
                    // when success is 1, and no deduction is requested.
                    int successStatus = jsonObject.getInt("success");
                    String message = jsonObject.getString("m");
                    if(successStatus == 0){
                        Toast.makeText(BidDetails2Activity.this,""+message,Toast.LENGTH_LONG).show();
                    }
                    else if(successStatus == 1){
                        // The deduction is requested only after the server reports the bid as
                        // placed.
                        adjustPoints(bidAmount,uniqueCode);
                    }
                }catch (Exception e){
                    Toast.makeText(BidDetails2Activity.this,"Something Went Wrong. Try Again Later",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetails2Activity.this,"Something Isn't Right. Try Again Later: EP2 Encoded",Toast.LENGTH_LONG).show();
            }
        });
        // 6 * 10000 is also 60000 ms, matching the timeout of the other requests, with one retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10000, 1, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);

    }

    // Deducts the placed bid amount from the user's points
    public void adjustPoints(int bidAmount, String uniqueCode){
        // The points value is built as a negative number. For example, a bid of 12000 gives
        // points=-12000.
        String url = "https://points-api.example/default/lottery_adjustpoints?uniquecode="+uniqueCode;
        String deductUrl = url+"&points=-"+String.valueOf(bidAmount);
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, deductUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                progressDialog.hide();
                try {
                    // Success is read from the nested ResponseMetadata.HTTPStatusCode rather than
                    // from a success field, and only 200 counts.
                    JSONObject jsonMetadata = jsonResponse.getJSONObject("ResponseMetadata");
                    int responseCode = jsonMetadata.getInt("HTTPStatusCode");
                    if(responseCode == 200){
                        Toast.makeText(BidDetails2Activity.this,getString(R.string.biddetailsactivity_str13), Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(BidDetails2Activity.this,"Something Went Wrong. Try Again Later Please.",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(BidDetails2Activity.this,"Something Went Wrong. Try Again Later",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetails2Activity.this,"Something Isn't Right. Try Again Later: EP3",Toast.LENGTH_LONG).show();
            }
        });
        // Zero retries, so a deduction that times out is sent only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10000, 0, 1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);

    }
}
