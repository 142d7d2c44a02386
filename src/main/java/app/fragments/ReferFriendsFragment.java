/*
 * Shows the user's invite code and referral counts, and lets them share the code or refresh the
 * counts. onCreateView inflates and styles the views. onActivityCreated fills them from the
 * "userdata" preferences, builds the progress dialog and wires both buttons. A refresh runs three
 * GET requests in turn: the friends count (handled by FriendsCountListener), then loadTicketCount,
 * then loadCoinCount, and each step saves its number to preferences. Every request is tagged with
 * this fragment so that onDestroyView can cancel whatever is still pending.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.R;

import app.rewards.VolleyManager;
import app.model.Placeholder;

import org.json.JSONObject;

public class ReferFriendsFragment extends Fragment {

    public Placeholder sessionHelper = new Placeholder();
    public String uniqueCode;
    public SharedPreferences preferences;
    /**
     * Shared with FriendsCountListener and FriendsErrorListener through this public field. It is
     * null until onActivityCreated builds it.
     */
    public ProgressDialog progressDialog;
    /**
     * Reassigned from preferences.edit() before every write, so it carries nothing from one write
     * to the next.
     */
    public SharedPreferences.Editor editor;

    public Button refreshButton, shareButton;
    public TextView cardOneTitle, cardOneSubtitle, cardOneFooter,
             uniqueCodeText, headerText, cardTwoTitle, invitedCountText,
             cardThreeTitle, ticketCountText, tipText;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_refer_friends, container, false);


        // Six fonts are loaded from assets on every view creation. createFromAsset throws if any
        // file is missing.
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(),
                "blbold.ttf");
        Typeface extraLightFont = Typeface.createFromAsset(getContext().getAssets(),
                "blextralight.ttf");
        Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(),
                "bllight.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(),
                "blmedium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(),
                "blregular.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getContext().getAssets(),
                "blsemibold.ttf");


        refreshButton = root.findViewById(R.id.refer_friends_refreshbutton);
        shareButton = root.findViewById(R.id.refer_friend_card_button);
        cardOneTitle = root.findViewById(R.id.refer_friend_card_tv1);
        cardOneSubtitle = root.findViewById(R.id.refer_friend_card_tv2);
        cardOneFooter = root.findViewById(R.id.refer_friend_card_tv3);
        uniqueCodeText = root.findViewById(R.id.refer_friend_card_tv4);
        headerText = root.findViewById(R.id.refer_friends_tv5);
        cardTwoTitle = root.findViewById(R.id.refer_friend_card2_tv1);
        invitedCountText = root.findViewById(R.id.refer_friend_card2_tv2);
        cardThreeTitle = root.findViewById(R.id.refer_friend_card3_tv1);
        ticketCountText = root.findViewById(R.id.refer_friend_card3_tv2);
        tipText = root.findViewById(R.id.refer_friend_card_tip);

        cardOneTitle.setTypeface(boldFont);
        cardOneSubtitle.setTypeface(regularFont);
        cardOneFooter.setTypeface(lightFont);
        uniqueCodeText.setTypeface(semiBoldFont);
        headerText.setTypeface(mediumFont);
        cardTwoTitle.setTypeface(semiBoldFont);
        invitedCountText.setTypeface(extraLightFont);
        cardThreeTitle.setTypeface(semiBoldFont);
        ticketCountText.setTypeface(extraLightFont);
        tipText.setTypeface(boldFont);
        refreshButton.setTypeface(semiBoldFont);
        shareButton.setTypeface(semiBoldFont);

        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preferences = getContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        uniqueCode = preferences.getString("uniquecode", "noexist");
        // Cached values appear at once, and a count shows 0 if it was never fetched. A refresh
        // overwrites them when its replies arrive.
        uniqueCodeText.setText("" + uniqueCode);
        invitedCountText.setText("" + preferences.getInt("friend_invited_count", 0));
        ticketCountText.setText("" + preferences.getInt("friend_invited_ticket_count", 0));

        // Built here because it needs the context. Every request step shows it and every handler
        // hides it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_msg1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it by tapping; only the response and error
        // handlers below hide it, and onDestroyView dismisses it.
        progressDialog.setCancelable(false);


        // Each tap starts a new chain with its own requests. Nothing blocks a second chain, but
        // the non-cancelable dialog covers the screen while a request is pending.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The code is appended as is, so with no saved code the request carries "noexist".
                String friendsCountUrl = "https://accounts-api.example/default/lottery_useraccounts?option=1&uniquecode=" + uniqueCode;
                progressDialog.show();
                JsonObjectRequest friendsCountRequest = new JsonObjectRequest(Request.Method.GET, friendsCountUrl, null, new FriendsCountListener(ReferFriendsFragment.this), new FriendsErrorListener(ReferFriendsFragment.this));
                // The fragment tag is what cancelAll(this) in onDestroyView matches.
                friendsCountRequest.setTag(ReferFriendsFragment.this);
                //timeout 60secs
                friendsCountRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding the request starts it, and the reply reaches the two listeners built
                // above, which act on this fragment's fields.
                VolleyManager.getInstance(getContext()).createRequestQueue().add(friendsCountRequest);
            }
        });

        // Shares a plain-text invite that contains the user's code through ACTION_SEND.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite Your Friends");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I am inviting you to install GarneNix. Win Cash Prizes daily for playing simple games.\n" +
                        "Please Input My Invite Code " + uniqueCode + " after installation, and you will get bonus tickets From Me! You can Download it from Google Play here: \nhttps://share.example/app");

                // createChooser makes Android show the app picker on every share instead of
                // reusing a default app.
                getContext().startActivity(Intent.createChooser(sendIntent, "Invite friends!"));
            }
        });

    }

    /**
     * The refresh requests still waiting are cancelled with the view, so no reply reaches a
     * fragment that has left its screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dismiss, unlike hide, removes the dialog's window, which must not outlive the fragment's
        // view.
        progressDialog.dismiss();
        VolleyManager.getInstance(getContext()).createRequestQueue().cancelAll(this);
    }

    /**
     * Second step of the refresh chain, called from FriendsCountListener. It fetches the ticket
     * count for this invite code. For example, {"success":1,"data":{"level1_points":7}} saves 7,
     * shows "7" and then calls loadCoinCount. When success is 0, or the data cannot be read, it
     * still moves on to loadCoinCount without changing the count. Any other success value, or a
     * missing "success" key, ends the chain with only a stack trace.
     */
    public void loadTicketCount(){
        String ticketCountUrl = "https://userdata-api.example/default/lottery_getuserdata?option=0&invitecode=" + uniqueCode;
        // Shown again because the previous step's handler hid it.
        progressDialog.show();
        JsonObjectRequest ticketCountRequest = new JsonObjectRequest(Request.Method.GET, ticketCountUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.hide();
                try {
                    int status = response.getInt("success");
                    if (status == 1) {
                        try {
                            // If "data" or "level1_points" is missing, the inner catch skips the
                            // save and the text update but still calls loadCoinCount.
                            int tickets = response.getJSONObject("data").getInt("level1_points");
                            editor = preferences.edit();
                            editor.putInt("friend_invited_ticket_count", tickets);
                            editor.commit();
                            ticketCountText.setText("" + tickets);

                            //load next
                            loadCoinCount();
                        } catch (Exception e) {
                            //load next
                            loadCoinCount();
                        }
                    } else if (status == 0) {
                        //load next
                        loadCoinCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                // A network or server error ends the chain here, so the coin count is not
                // requested.
                Toast.makeText(getContext(), getString(R.string.common_msg2), Toast.LENGTH_LONG).show();
            }
        });
        // Tagged so that onDestroyView cancels it if it is still pending.
        ticketCountRequest.setTag(this);
        ticketCountRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance(getContext()).createRequestQueue().add(ticketCountRequest);
    }

    /**
     * Last step of the refresh chain. It uses the same endpoint with "-coins" appended to the
     * code, so the code ABC asks for invitecode=ABC-coins. On success 1 it saves level1_points as
     * "friend_invited_coins", which no view here shows. It then toasts referfriendsfrag_str1, also
     * when that data cannot be read, and adds "!" when success is 0.
     */
    public void loadCoinCount(){
        String coinCountUrl = "https://userdata-api.example/default/lottery_getuserdata?option=0&invitecode=" + uniqueCode + "-coins";
        progressDialog.show();
        JsonObjectRequest coinCountRequest = new JsonObjectRequest(Request.Method.GET, coinCountUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.hide();
                try {
                    int status = response.getInt("success");
                    if (status == 1) {
                        try {
                            int coins = response.getJSONObject("data").getInt("level1_points");
                            editor = preferences.edit();
                            editor.putInt("friend_invited_coins", coins);
                            editor.commit();
                            Toast.makeText(getContext(), getString(R.string.referfriendsfrag_str1), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Reached when "data" or "level1_points" is missing. The same message
                            // is shown, but no value is saved.
                            Toast.makeText(getContext(), getString(R.string.referfriendsfrag_str1), Toast.LENGTH_LONG).show();
                        }
                    } else if (status == 0) {
                        Toast.makeText(getContext(), getString(R.string.referfriendsfrag_str1) + "!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                // Only the request error path shows the common error message, and nothing is
                // saved.
                Toast.makeText(getContext(), getString(R.string.common_msg2), Toast.LENGTH_LONG).show();
            }
        });
        // Tagged so that onDestroyView can cancel it while it is pending.
        coinCountRequest.setTag(this);
        coinCountRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance(getContext()).createRequestQueue().add(coinCountRequest);
    }

}
