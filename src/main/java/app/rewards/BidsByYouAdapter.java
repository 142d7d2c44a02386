/*
 * Binds each BidSummary to a two-line card showing its win count and its time formatted as a
 * readable date. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it by
 * position. The list passed in is kept by reference, so changes made to it appear once the adapter
 * is notified.
 */
package app.rewards;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BidSummary;

import com.garnenix.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the user's past bids with their win count and time. The constructor's third argument
 * bidIncrement is not stored.
 */
public class BidsByYouAdapter extends RecyclerView.Adapter {

    public ArrayList<BidSummary> bids;
    public Context context;

    public BidsByYouAdapter(Context context, ArrayList<BidSummary> bids, int bidIncrement){
        this.context = context;
        this.bids=bids;
    }

    @Override
    public int getItemCount() {
        return bids.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Typeface ubuntuBold = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");
        Typeface ubuntuRegular = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");

        BidsByYouViewHolder bidViewHolder = ((BidsByYouViewHolder)holder);
        bidViewHolder.name.setTypeface(ubuntuBold);
        bidViewHolder.ticketsBid.setTypeface(ubuntuRegular);
        // timestamp holds seconds, and multiplying by 1000L gives the milliseconds Date expects,
        // computed in long arithmetic; for example, 1500 becomes 1,500,000 ms.
        long time = bids.get(position).timestamp*1000L;
        Date date = new java.util.Date(time);
        // No locale or time zone is given, so month names and hours follow the device defaults.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss");
        String formattedDate = dateFormat.format(date);
        bidViewHolder.name.setText(context.getString(R.string.bidbyyouadap_str1) + " " + bids.get(position).winCount );
        bidViewHolder.ticketsBid.setText(context.getString(R.string.bidbyyouadap_str2) + " " + formattedDate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_bidsbyyou_layout, parent, false);
        return new BidsByYouViewHolder(view);
    }

    /**
     * Caches the two text views of a row so binding only sets text and typefaces.
     */
    public static class BidsByYouViewHolder extends RecyclerView.ViewHolder{
        public TextView name, ticketsBid;

        public BidsByYouViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.lb_user_name);
            this.ticketsBid = itemView.findViewById(R.id.lb_tickets_bid);
            CardView card = itemView.findViewById(R.id.leaderboard_data_card);
        }
    }
}
