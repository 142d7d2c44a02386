/*
 * Shows bids as cards, each with a coin prize, a winner line and the hours left before the bid
 * ends, and opens one of two detail screens when a card is tapped. The list and the reference time
 * timeNow are given once to the constructor. onCreateViewHolder inflates a card layout, and
 * onBindViewHolder fills it from the Bid at that position. Times are combined as seconds: the
 * bid's timestamp plus endsIn days, minus timeNow.
 */
package app.rewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Bid;

import com.garnenix.app.BidDetails2Activity;
import com.garnenix.app.BidDetailsActivity;
import com.garnenix.app.R;

import java.util.ArrayList;

public class ActiveBidsAdapter extends RecyclerView.Adapter {

    public ArrayList<Bid> bids;
    public Context context;
    public long timeNow=0;

    public ActiveBidsAdapter(Context context, ArrayList<Bid> bids, long timeNow){
        this.context = context;
        this.bids=bids;
        this.timeNow = timeNow;
    }

    @Override
    public int getItemCount() {
        return bids.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Typefaces are read from the app's assets each time a row is bound; they are not cached
        // across rows.
        Typeface ubuntuBold = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");
        Typeface ubuntuLight = Typeface.createFromAsset(context.getAssets(), "bllight.ttf");
        Typeface ubuntuThin = Typeface.createFromAsset(context.getAssets(), "blthin.ttf");
        Typeface ubuntuRegular = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");
        Typeface ubuntuMedium = Typeface.createFromAsset(context.getAssets(), "blmedium.ttf");
        Typeface ubuntuBoldi = Typeface.createFromAsset(context.getAssets(), "blbold.ttf");

        ActiveBidViewHolder bidViewHolder = ((ActiveBidViewHolder)holder);
        bidViewHolder.heading.setTypeface(ubuntuBoldi);
        bidViewHolder.subhead.setTypeface(ubuntuRegular);
        bidViewHolder.timeLeft.setTypeface(ubuntuMedium);
        String bidID = bids.get(position).bidId;

        String winAmountString = context.getString(R.string.activebidadap_str1);
        String winnersText1 = context.getString(R.string.activebidadap_str2);
        String winnersText2 = context.getString(R.string.activebidadap_str3);
        String endsInText1 = context.getString(R.string.activebidadap_str4);
        String endsInText2 = context.getString(R.string.activebidadap_str5);
        String luckyText1 = context.getString(R.string.activebidadap_str6);
        int winAmount = bids.get(position).winAmount;
        int winnerCount = bids.get(position).winnerCount;
        int endsIn = bids.get(position).endsIn;
        long timeStamp = bids.get(position).timestamp;
        String isLucky = bids.get(position).isLucky;
        // Any '$' characters in these three resource strings are stripped before numbers are
        // appended to them.
        winAmountString = winAmountString.replace("$","");
        winnersText2 = winnersText2.replace("$","");
        luckyText1 = luckyText1.replace("$","");

        // The stored winAmount is scaled by 200 for display in both heading and subhead; for
        // example, a winAmount of 5 is shown as 1000 COINS.
        winAmount = winAmount*200;
        bidViewHolder.heading.setText(winAmountString + winAmount + " COINS");

        // With more than one winner the subhead includes the winner count; with one or zero
        // winners it shows only the amount line.
        if(winnerCount > 1)
            bidViewHolder.subhead.setText(winnersText1 + " " + winnerCount + " " + winnersText2 + winAmount + " COINS");
        else
            bidViewHolder.subhead.setText(winnersText2 + winAmount + " COINS");

        // A lucky bid overwrites whichever subhead was set above; isLucky must be non-null because
        // equals is called on it.
        if(isLucky.equals("yes"))
            bidViewHolder.subhead.setText(luckyText1 + winAmount + " COINS");


        // endsIn is a day count converted to seconds, and integer division truncates to whole
        // hours. Example: timestamp 1000, endsIn 2 and timeNow 100000 give endTime 173800, and
        // (173800 - 100000) / 3600 = 20. An end time already passed gives a negative count.
        long endTime =  timeStamp + endsIn*24*60*60;
        long timeLeft = (endTime - timeNow)/3600;
        bidViewHolder.timeLeft.setText(endsInText1 + " " + timeLeft + " " + endsInText2);

        // The listener reads bids.get(position) when tapped, using the position captured at bind
        // time. The Bid goes into the intent as the "gamesdata" extra, so Bid has to be Parcelable
        // or Serializable for putExtra to accept it.
        bidViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lucky bids open BidDetails2Activity and all others open BidDetailsActivity; both
                // receive the same two extras.
                if(isLucky.equals("yes")) {
                    Intent intent = new Intent(context, BidDetails2Activity.class);
                    intent.putExtra("gamesdata", bids.get(position));
                    intent.putExtra("timenow", timeNow);
                    context.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(context, BidDetailsActivity.class);
                    intent.putExtra("gamesdata", bids.get(position));
                    intent.putExtra("timenow", timeNow);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Every row uses the same card layout, whatever the viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_activebids_layout, parent, false);
        return new ActiveBidsAdapter.ActiveBidViewHolder(view);

    }

    /**
     * Holds the four views found once per inflated card, so binding a recycled row needs no
     * lookups.
     */
    public static class ActiveBidViewHolder extends RecyclerView.ViewHolder{
        public TextView heading, subhead, timeLeft;
        public CardView card;

        public ActiveBidViewHolder(View itemView) {
            super(itemView);
            this.heading = itemView.findViewById(R.id.bidsessionheading);
            this.subhead = itemView.findViewById(R.id.bidsessionsubhead);
            this.timeLeft = itemView.findViewById(R.id.bidsessiontimeleft);
            this.card = itemView.findViewById(R.id.bidsession_card);
        }
    }
}
