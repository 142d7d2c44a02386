/*
 * Shows one auction handed over in the launching intent, loads its current bids, runs a countdown
 * to its close and lets the user place a bid. onCreate wires the views, tabs and pager, works out
 * how many bids to fetch from the winner count, then calls loadBids. The loadBids response sorts
 * the bids, restarts the countdown and hands the list to the leaderboard on the first page. A bid
 * passes through a chain of requests: submitBid checks the typed amount, checkPointsAndBid fetches
 * the user's points, placeBid records the bid, and only its success leads to deductPoints. Each
 * request shows the shared progress dialog before it is queued.
 */
package com.garnenix.app;

import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.garnenix.app.modeldata.ApplicationInitialise;
import com.google.android.material.tabs.TabLayout;

import app.fragments.LeaderboardFragment;
import app.fragments.MainStorePagerAdapter;
import app.model.Bid;
import app.model.BidSummary;
import app.model.Placeholder;
import app.model.UserProfile;
import app.rewards.BidDetailsAmountComparator;
import app.rewards.BidDetailsBidsListener;
import app.rewards.BidDetailsCountdownTimer;
import app.rewards.BidDetailsErrorListener;
import app.rewards.VolleyManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidDetailsActivity extends AppCompatActivity {

    /**
     * Taken from the application object in onCreate; placing a bid sends its name and image.
     */
    public UserProfile userProfile;
    public SharedPreferences userPrefs;

    public TextView timeLeftView,timeHeadingView,winnersView,winAmountView,headingView;
    public EditText bidInput;
    public Button submitButton;
    /**
     * The auction read from the "gamesdata" extra. It supplies the bid id, the start timestamp,
     * the endsIn day count, the winner count and the win amount.
     */
    public Bid gameData;
    /**
     * Cleared at the start of each loadBids call and refilled from its response, so it stays empty
     * while a load is in flight.
     */
    public ArrayList<BidSummary> bids=new ArrayList<>();
    /**
     * Cleared by loadBidHistory before its request is sent.
     */
    public ArrayList<BidSummary> bidHistory=new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * All four are in seconds. The countdown gets remainingSeconds multiplied by 1000, and endTime
     * is startTime plus endsIn days expressed in seconds.
     */
    public long startTime,serverTime,endTime,remainingSeconds;
    public CountDownTimer countdownTimer;
    /**
     * Used as the limit on how many bids loadBids fetches: 10 for a single winner, and winners
     * plus five otherwise.
     */
    public int bidIncrement;
    /**
     * The user's code from the "userdata" preferences, or "noexist" when none is stored.
     */
    public String uniqueCode;

    public TabLayout tabs;
    public ViewPager pager;
    public MainStorePagerAdapter pagerAdapter;

    public Placeholder lock=new Placeholder();



    /**
     * Subtracts points by sending a negative amount. Success is read from
     * ResponseMetadata.HTTPStatusCode inside the JSON body. Transport failures go to the error
     * listener instead.
     */
    public void deductPoints(final int points, final String uniquecode)
    {
        // The minus sign is written into the URL ahead of the value, so points must be positive:
        // 5000 gives points=-5000.
        String url="https://points-api.example/default/lottery_adjustpoints?uniquecode="+uniquecode+"&points=-"+points;
        progressDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final JSONObject responseF=response;
                // The dialog is hidden before parsing, so it closes whatever the body contains.
                progressDialog.hide();
                try
                {
                    JSONObject status=responseF.getJSONObject("ResponseMetadata");
                    int statusCode=status.getInt("HTTPStatusCode");
                    if(statusCode==200)
                    {
                        Toast.makeText(BidDetailsActivity.this,getString(R.string.biddetailsactivity_str13),Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(BidDetailsActivity.this,"Something Went Wrong. Try Again Later Please.",Toast.LENGTH_LONG).show();
                    }


                }
                catch(Exception E)
                {
                    Toast.makeText(BidDetailsActivity.this,"Something Went Wrong. Try Again Later",Toast.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetailsActivity.this,"Something Isn't Right. Try Again Later: EP3",Toast.LENGTH_LONG).show();
            }
        });
        // The timeout is 60 seconds with zero retries, so Volley sends the deduction once and
        // never repeats it after a timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  0,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);


    }

    /**
     * Fetches up to limit bids for bidid, rebuilds bids, restarts the countdown from the server's
     * time_now and refreshes the leaderboard if it is the page on screen.
     */
    public void loadBids(final int limit,String bidid)
    {
        bids.clear();
        String url="https://bids-api.example/default/lottery_bids?option=1&bidid="+bidid+"&limit="+limit;
        progressDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final JSONObject responseF=response;
                progressDialog.hide();
                try
                {
                    // Parsed through toString so that time_now can arrive either as a JSON number
                    // or as a string.
                    long time_now=Long.parseLong(responseF.get("time_now").toString());
                    int success_code=responseF.getInt("success");
                    // a refresh replaces the running countdown, so one timer at a time updates the view
                    if(countdownTimer!=null)
                    {
                        countdownTimer.cancel();
                    }
                    if(success_code==1) //showing bids is available
                    {
                        JSONArray jsonArray=responseF.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject entry=jsonArray.getJSONObject(i);
                            String bidid=entry.getString("bidid");
                            int bidamount=entry.getInt("bidamount");
                            long timestamp=Long.parseLong(entry.get("timestamp").toString());
                            String username=entry.getString("user_name");
                            String transactionid=entry.getString("transactionid");
                            String uniqueid=entry.getString("user_uniquecode");
                            String image=entry.getString("user_image");
                            BidSummary bidSummary=new BidSummary(bidid,bidamount,timestamp,username,transactionid,uniqueid,image);
                            bids.add(bidSummary);


                        }
                        // Sorting runs once, after every entry is parsed. Here this is the
                        // anonymous listener, not the activity, and the comparator receives it.
                        Collections.sort(bids,new BidDetailsAmountComparator(this));
                        endTime=0;
                        remainingSeconds=0;
                        serverTime=time_now;
                        // The end is computed from the start timestamp, not from the response. For
                        // example, startTime 1,000,000 with endsIn 2 gives 1,000,000 + 172,800 =
                        // 1,172,800.
                        endTime=startTime+(gameData.endsIn*24*60*60);
                        // Using the server's time_now keeps the device clock out of the result.
                        // With time_now 1,100,000 this gives 72,800 seconds. After the close the
                        // value is negative, and CountDownTimer then finishes at once.
                        remainingSeconds=endTime-time_now;
                        long remainingTime=remainingSeconds*1000;
                        // Ticks every 1000 ms until remainingTime runs out.
                        countdownTimer=new BidDetailsCountdownTimer(BidDetailsActivity.this,remainingTime,1000).start();

                    }
                    else    //no bids available
                    {
                        // Repeats the same countdown computation, so the timer runs even when the
                        // auction has no bids yet.
                        endTime=0;
                        remainingSeconds=0;
                        serverTime=time_now;
                        endTime=startTime+(gameData.endsIn*24*60*60);
                        remainingSeconds=endTime-time_now;
                        long remainingTime=remainingSeconds*1000;
                        countdownTimer=new BidDetailsCountdownTimer(BidDetailsActivity.this,remainingTime,1000).start();
                    }

                    // Only the page on screen is checked. The leaderboard is refreshed only when
                    // position 0 is showing.
                    int position = pager.getCurrentItem();
                    Fragment current=pagerAdapter.getItem(position);


                    if(position==0) {

                        // The cast assumes the adapter's item 0 is a LeaderboardFragment. If it is
                        // not, the exception is caught below.
                        LeaderboardFragment fragment = (LeaderboardFragment) current;
                        fragment.showLeaderboard(bids, gameData.winnerCount);
                    }

                }
                catch(Exception E)
                {
                    // A failure only prints the trace. If it happens after the cancel above, no
                    // countdown runs until the next successful load.
                    E.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetailsActivity.this,"Something Isnt Right. Try Again Later EP5",Toast.LENGTH_LONG).show();
            }
        });


        // One retry is allowed, because repeating a read has no side effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  1,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);


    }


    /**
     * Reads the user's total_points and calls placeBid only when the bid fits. Any success value
     * other than 0 or 1 just hides the dialog.
     */
    public void checkPointsAndBid(final String bidid, final int bidamount, final String uniquecode, final String name, final String image)
    {
        //check points
        String url="https://userdata-api.example/default/lottery_getuserdata?option=0&invitecode="+uniquecode;
        progressDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final JSONObject responseF=response;
                progressDialog.hide();
                try
                {
                    int success=responseF.getInt("success");
                    if(success==1)
                    {
                        JSONObject data=responseF.getJSONObject("data");
                        int total_points=data.getInt("total_points");
                        // An equal amount passes: a bid of 5000 with 5000 points goes on to
                        // placeBid.
                        if (bidamount>total_points)
                        {
                            Toast.makeText(BidDetailsActivity.this,getString(R.string.biddetailsactivity_str11)+" "+total_points,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // The chain continues with a new request, and placeBid shows the
                            // dialog again.
                            placeBid(bidid,bidamount,uniquecode,name,image);
                        }
                    }
                    else if(success==0)
                    {
                        Toast.makeText(BidDetailsActivity.this,getString(R.string.biddetailsactivity_str12),Toast.LENGTH_LONG).show();
                    }


                }
                catch(Exception E)
                {
                    Toast.makeText(BidDetailsActivity.this,"Something Went Wrong. Try Again Later: EP1",Toast.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetailsActivity.this,"Something Isnt Right. Try Again Later EP4",Toast.LENGTH_LONG).show();
            }
        });


        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  1,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends the bid with the name and image URL-encoded as UTF-8, then calls deductPoints once the
     * server accepts it.
     */
    public void placeBid(final String bidid, final int bidamount, final String uniquecode, String name, String image)
    {
        String name_encoded="";
        // If encoding throws, name_encoded stays empty and image keeps the value it had at that
        // moment.
        try {

            name_encoded= URLEncoder.encode(name, "utf-8");
            image= URLEncoder.encode(image, "utf-8");
        }
        catch(Exception e)
        {

        }

        String url="https://bids-api.example/default/lottery_bids?option=0&bidid="+bidid+"&bidamount="+bidamount+"&uniquecode="+uniquecode+"&name="+name_encoded+"&image_url="+image;
        progressDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final JSONObject responseF=response;
                progressDialog.hide();
                try
                {
                    int success=responseF.getInt("success");
                    // m is read before the branch. A response without "m" therefore goes to the
                    // catch, even with success 1, and nothing is deducted.
                    String msg=responseF.getString("m");

                    if(success==1)
                    {

                        // The deduction happens only after the bid is accepted.
                        deductPoints(bidamount,uniquecode);


                    }
                    else if(success==0)
                    {
                        // Shows the server's own message as it is.
                        Toast.makeText(BidDetailsActivity.this,""+msg,Toast.LENGTH_LONG).show();
                    }


                }
                catch(Exception E)
                {
                    Toast.makeText(BidDetailsActivity.this,"Something Went Wrong. Try Again Later",Toast.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(BidDetailsActivity.this,"Something Isnt Right. Try Again Later: EP2 Encoded",Toast.LENGTH_LONG).show();
            }
        });


        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  1,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Asks for this user's bids on the current auction, passing uniqueCode as ic. The response and
     * the error are handled by listener objects that receive this activity.
     */
    public void loadBidHistory()
    {
        String bidid=gameData.bidId;
        bidHistory.clear();
        String url="https://bids-api.example/default/lottery_bids?option=6&bidid="+bidid+"&ic="+uniqueCode;
        progressDialog.show();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null, new BidDetailsBidsListener(this), new BidDetailsErrorListener(this));


        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000,  1,1.0f));
        VolleyManager.getInstance(this).createRequestQueue().add(jsonObjectRequest);

    }



    /**
     * Stops the countdown so that it does not keep ticking after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countdownTimer!=null)
        {
            countdownTimer.cancel();
        }
    }

    /**
     * The order matters. The progress dialog, pager and adapter must all exist before loadBids
     * runs, because its request and its response use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biddetails_exp1);

        userProfile=((ApplicationInitialise)getApplication()).userProfile;
        userPrefs=getSharedPreferences("userdata", Context.MODE_PRIVATE);

        timeLeftView=findViewById(R.id.auction_time_left);
        timeHeadingView=findViewById(R.id.auction_time_heading);
        winnersView=findViewById(R.id.bid_number_of_winners);
        winAmountView=findViewById(R.id.bid_winamount);
        headingView=findViewById(R.id.activity_heading);
        bidInput=findViewById(R.id.editText);
        submitButton = findViewById(R.id.button_submit_bid);
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        tabs=findViewById(R.id.bids_main_tabs);
        pager = findViewById(R.id.bids_pager);
        // With three pages, a limit of 2 keeps every page alive whichever one is selected.
        pager.setOffscreenPageLimit(2);

        uniqueCode=userPrefs.getString("uniquecode","noexist");

        // If the extra is absent, the cast yields null and the next line throws.
        gameData=(Bid) getIntent().getSerializableExtra("gamesdata");

        // In seconds, the same unit as the server's time_now used in loadBids.
        startTime=gameData.timestamp;

        //font declaration
        Typeface blbold = Typeface.createFromAsset(getAssets(),"blbold.ttf");
        Typeface blextralight = Typeface.createFromAsset(getAssets(),"blextralight.ttf");
        Typeface bllight = Typeface.createFromAsset(getAssets(),"bllight.ttf");
        Typeface blmedium = Typeface.createFromAsset(getAssets(),"blmedium.ttf");
        Typeface blregular = Typeface.createFromAsset(getAssets(),"blregular.ttf");
        Typeface blsemibold = Typeface.createFromAsset(getAssets(),"blsemibold.ttf");

        //setting internal features
        submitButton.setTypeface(blsemibold);
        bidInput.setTypeface(blsemibold);
        timeLeftView.setTypeface(blsemibold);
        timeHeadingView.setTypeface(bllight);
        winnersView.setTypeface(bllight);
        winAmountView.setTypeface(blsemibold);
        headingView.setTypeface(blbold);


        //setting top features
        int count=gameData.winnerCount;
        // For example, a winAmount of 5 shows "1000 COINS".
        int tokens=gameData.winAmount*200;
        // count is only enlarged after the winners text is built, so the text shows the real
        // number of winners. For example, 3 winners gives a limit of 8.
        if(count==1)
        {
            winnersView.setText(getString(R.string.biddetailsactivity_str1));
            winAmountView.setText(tokens+" "+"COINS");
            bidIncrement=10;
        }
        else
        {
            winnersView.setText(getString(R.string.biddetailsactivity_str2)+" "+count+" "+getString(R.string.biddetailsactivity_str3));
            winAmountView.setText(tokens+" "+"COINS"+" "+getString(R.string.biddetailsactivity_str4));
            // fetch five more bids than there are winners
            count=count+5;
            bidIncrement=count;
        }


        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are cleared and re-added so the three of them sit in order at positions 0 to 2,
        // matching the pager pages.
        tabs.removeAllTabs();
        tabs.addTab(tabs.newTab().setText(getString(R.string.biddetailsactivity_str5)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.biddetailsactivity_str6)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.biddetails2activity_str2)));

        pagerAdapter = new MainStorePagerAdapter(getSupportFragmentManager(), tabs.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        // The first load runs only once everything it touches exists.
        loadBids(bidIncrement,gameData.bidId);

    }

    /**
     * Checks the typed amount before starting the request chain. Empty text, zero and anything
     * below 5000 each get their own message. For example, 4999 is rejected and 5000 proceeds.
     */
    public void submitBid(View v)
    {
        try
        {
            String bidText=bidInput.getText().toString().trim();
            if(bidText.equals(""))
            {
                Toast.makeText(this,getString(R.string.biddetailsactivity_str7),Toast.LENGTH_LONG).show();
            }
            else
            {
                // Text that is not a number, or that is too large for an int, throws
                // NumberFormatException and reaches the catch below. Negative numbers fall into
                // the below-5000 case.
                int bidAmount=Integer.parseInt(bidText);
                if(bidAmount==0)
                {
                    Toast.makeText(this,getString(R.string.biddetailsactivity_str8),Toast.LENGTH_LONG).show();
                }
                else if(bidAmount<5000)
                {
                    //less than minimum bid
                   Toast.makeText(this,getString(R.string.biddetailsactivity_str9),Toast.LENGTH_LONG).show();
                }
                else
                {
                    //all good
                    String bidid=gameData.bidId;
                    String uniquecode=uniqueCode;
                    String name=userProfile.name;
                    String image=userProfile.image;
                    // The amount and the user details are passed through every later request
                    // unchanged.
                    checkPointsAndBid(bidid,bidAmount,uniquecode,name,image);
                }



            }
        }
        catch(Exception e)
        {
          Toast.makeText(this,getString(R.string.biddetailsactivity_str10),Toast.LENGTH_LONG).show();

        }

    }
}
