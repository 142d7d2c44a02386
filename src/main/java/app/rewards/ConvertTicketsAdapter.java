/*
 * Shows a list of ticket ranges as cards, each labelled with its minimum formatted with thousands
 * separators. Tapping a card sends a GET for the user's data, keyed by invite code, through the
 * shared Volley queue. TicketCheckListener then compares the user's total with that range's min
 * and either opens LSCShowActivity with the range's max or shows a toast. ErrorToastListener
 * reports request failures.
 */
package app.rewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garnenix.app.R;

import app.model.Placeholder;
import app.model.Range;

import java.util.ArrayList;

public class ConvertTicketsAdapter extends RecyclerView.Adapter {
    public Placeholder requestDefaults  = new Placeholder();
    public Context context;
    public ArrayList<Range> items;
    public String inviteCode;
    public ConvertTicketsAdapter(Context context, ArrayList<Range> tickets, String invite) {
        this.context = context;
        items = tickets;
        inviteCode = invite;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The three font files must exist in the app's assets, as createFromAsset throws when a
        // file is missing.
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(),"blregular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(context.getAssets(),"blmedium.ttf");
        Typeface headingFont = Typeface.createFromAsset(context.getAssets(),"blbold.ttf");
        final ConvertViewHolder convertHolder = (ConvertViewHolder) holder;
        convertHolder.heading.setTypeface(headingFont);
        convertHolder.subhead.setTypeface(regularFont);
        convertHolder.timeLeft.setTypeface(mediumFont);
        // min is both the cost checked against the user's total and the number shown in the
        // subhead; max is only passed on as the amount for the next screen.
        int max = items.get(position).max;
        int min = items.get(position).min;
        String subhead = context.getString(R.string.storeconverticketsfragment_str2);
        // %,d groups digits by the default locale, e.g. 25000 becomes "25,000" in an English
        // locale.
        String formattedString = String.format("%,d", min);
        convertHolder.subhead.setText(formattedString + " "+ subhead);
        // min, max and context are captured per bind, so each card checks against its own range
        // when tapped.
        convertHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response is expected to carry success and data.total_points, as read by
                // TicketCheckListener.
                String url = "https://lottery-api.example/default/lottery_getuserdata?option=0&invitecode="+inviteCode;
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new TicketCheckListener(ConvertTicketsAdapter.this,min,context,max),new ErrorToastListener(ConvertTicketsAdapter.this,context));
                // Timeout 60000 ms, one retry, backoff multiplier 1.0: a timed-out attempt is
                // retried once with the same 60-second timeout before the error listener runs.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                // createRequestQueue returns the singleton's existing queue, building and starting
                // one only if none exists yet.
                VolleyManager.getInstance(context).createRequestQueue().add(request);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_convertticketstocoins_layout, parent, false);
        return new ConvertViewHolder(view);
    }


    /**
     * Caches the four views of one inflated card; heading and timeLeft only receive fonts, so
     * their text comes from the layout.
     */
    public static class ConvertViewHolder extends RecyclerView.ViewHolder {
        public TextView heading, subhead, timeLeft;
        public CardView card;
        public ConvertViewHolder(View itemview) {
            super(itemview);
            heading = itemview.findViewById(R.id.bidsessionheading);
            subhead = itemview.findViewById(R.id.bidsessionsubhead);
            timeLeft = itemview.findViewById(R.id.bidsessiontimeleft);
            card = itemview.findViewById(R.id.bidsession_card);
        }
    }
}
