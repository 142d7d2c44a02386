/*
 * Binds the earn-tickets list and runs each row's action on tap. The action is chosen by comparing
 * the row's icon id against a fixed chain of drawables. Rewards go through credit, which builds a
 * points URL and passes it to send to be queued. The daily check-in asks the server for its date,
 * while the daily video uses the device clock. Both daily rewards compare a timestamp stored in
 * the userdata preferences against DAY_MS.
 */
package app.rewards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.BonusFriendsTCActivity;
import com.garnenix.app.ExplainUserActivity;
import com.garnenix.app.FriendRefCodeEntryActivity;
import com.garnenix.app.Home;
import com.garnenix.app.PlayGamesActivity;
import com.garnenix.app.R;
import com.inbrain.sdk.SurveysActivity;

import app.model.EarnTicketItem;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Earn-tickets rows. As in ProfileAdapter, the row's icon picks the action on tap. The daily check-in
 * and the daily video are credited at most once in 24 hours.
 */
public class EarnTicketsAdapter extends RecyclerView.Adapter {

    /**
     * One day is 86,400,000 ms.
     */
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;
    public ArrayList<EarnTicketItem> items;
    public Context context;
    public String countryCode;
    /**
     * The userdata preferences hold the unique code, the country code and the last check-in and
     * video timestamps.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * There are three separate spinners: checkDialog while the server date loads, dateCheckDialog
     * during the check-in credit and pointsDialog during the video credit.
     */
    public ProgressDialog checkDialog, dateCheckDialog, pointsDialog;

    public EarnTicketsAdapter(Context context, ArrayList<EarnTicketItem> items) {
        this.context = context;
        this.items = items;
        prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // Defaults to "zz" when no country code is stored; in this class it only feeds the subject
        // of the suggestion e-mail.
        countryCode = prefs.getString("cc", "zz");
        checkDialog = progressDialog();
        dateCheckDialog = progressDialog();
        pointsDialog = progressDialog();
    }

    public ProgressDialog progressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(R.string.common_msg1));
        // The dialog is not cancelable, so the user cannot dismiss it; the code must hide it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreConvertAdapter.StoreConvertViewHolder rowHolder = (StoreConvertAdapter.StoreConvertViewHolder) holder;
        final EarnTicketItem item = items.get(position);
        rowHolder.heading.setText(item.title);
        // The icon sits to the left of the title and also serves as the row's action key in
        // onClick.
        rowHolder.heading.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        rowHolder.subhead.setText(item.subtitle);

        rowHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are tested in order and the first matching icon wins. An icon that
                // matches none of them makes the tap do nothing.
                if (item.iconRes == R.drawable.instructions) {
                    context.startActivity(new Intent(context, ExplainUserActivity.class));
                } else if (item.iconRes == R.drawable.rateicon) {
                    new AlertDialog.Builder(context).setTitle(item.title).setMessage(item.subtitle)
                            .setPositiveButton("RATE", new RateAppClickListener(EarnTicketsAdapter.this))
                            .setNegativeButton("LATER", new NoOpDialogListener(EarnTicketsAdapter.this)).create().show();
                } else if (item.iconRes == R.drawable.ticketsdailycheckin) {
                    checkDialog.show();
                    // This date read is given one retry, unlike the credits, which get none.
                    send("https://time-api.example/_ah/api/handlert/v1/serverDate",
                            new RequestDateResponseListener(EarnTicketsAdapter.this), new WalletProgressErrorListener(EarnTicketsAdapter.this), 1);
                } else if (item.iconRes == R.drawable.videodaily) {
                    Date now = new Date();
                    // With no stored value, the default of 0 makes the gap huge, so a first watch
                    // always passes. For example, a video watched at time T and tapped again at T
                    // + 23 h gives a gap under 86,400,000 ms, so the toast shows.
                    if (now.getTime() - prefs.getLong("lastvideoindate", 0) < DAY_MS) {
                        Toast.makeText(context, "You have watched today's video. Come back tomorrow", Toast.LENGTH_LONG).show();
                    } else {
                        pointsDialog.show();
                        // Credits 300 points through credit, which uses no retry. The current time
                        // is passed to the listener along with the adapter.
                        credit(300, new VideoRewardListener(EarnTicketsAdapter.this, now),
                                new WalletDismissErrorListener(EarnTicketsAdapter.this));
                    }
                } else if (item.iconRes == R.drawable.surveyoffer1 || item.iconRes == R.drawable.surveyoffer2) {
                    context.startActivity(new Intent(context, SurveysActivity.class));
                } else if (item.iconRes == R.drawable.inputrefcode) {
                    context.startActivity(new Intent(context, FriendRefCodeEntryActivity.class));
                } else if (item.iconRes == R.drawable.bonus) {
                    context.startActivity(new Intent(context, BonusFriendsTCActivity.class));
                } else if (item.iconRes == R.drawable.ticketsinvite) {
                    ((Home) context).bottomNav.setSelectedItemId(R.id.nav_invite);
                } else if (item.iconRes == R.drawable.emailsugges) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                    // The subject carries the stored unique code (empty if none) and the country
                    // code.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion, App Id: " + prefs.getString("uniquecode", "") + " " + countryCode);
                    emailIntent.setType("plain/text");
                    // createChooser lets the user pick which app sends the mail.
                    context.startActivity(Intent.createChooser(emailIntent, "Suggest an Idea"));
                } else if (item.iconRes == R.drawable.ticketwebgames) {
                    context.startActivity(new Intent(context, PlayGamesActivity.class));
                }
            }
        });
    }

    /**
     * Called with the server's date: credits the check-in unless the last one is less than 24 hours
     * old, then stores that date.
     */
    public void awardDailyCheckin(final Date today) {
        // Example: a check-in stored at 1,000 and a today of 86,400,999 give a gap of 86,399,999,
        // just under DAY_MS, so the toast shows. One millisecond later the credit would go ahead.
        if (today.getTime() - prefs.getLong("lastcheckindate", 0) < DAY_MS) {
            Toast.makeText(context, "You have already checked in today. Come back tomorrow", Toast.LENGTH_LONG).show();
            return;
        }
        dateCheckDialog.show();
        // Credits 1000 points, the same amount the toast reports.
        credit(1000, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dateCheckDialog.dismiss();
                // The date is written only after the credit succeeds, so a failed credit leaves
                // the old date in place and the user can check in again.
                editor = prefs.edit();
                editor.putLong("lastcheckindate", today.getTime());
                editor.apply();
                Toast.makeText(context, "Added 1000 Tickets", Toast.LENGTH_LONG).show();
            }
        }, new SubmitErrorListener(this));
    }

    public void credit(int points, Response.Listener listener, Response.ErrorListener errorListener) {
        // The unique code defaults to "noexist" when none is stored.
        send("https://points-api.example/default/lottery_adjustpoints?points=" + points + "&uniquecode="
                + prefs.getString("uniquecode", "noexist"), listener, errorListener, 0);
    }

    /** Credits pass 0 retries: a retry after a slow reply could credit twice. */
    public void send(String url, Response.Listener listener, Response.ErrorListener errorListener, int retries) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
        // Sets a 60-second timeout with backoff 1.0, so any retry uses the same timeout. retries
        // counts the extra attempts after the first.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, retries, 1.0f));
        VolleyManager.getInstance(context).createRequestQueue().add(request);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share the store card layout and StoreConvertAdapter's holder, which
        // onBindViewHolder casts back.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_storeconvercoins_layout, parent, false);
        return new StoreConvertAdapter.StoreConvertViewHolder(view);
    }
}
