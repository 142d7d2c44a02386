/*
 * Lists BidSummary entries as leaderboard rows, each showing a 1-based rank, the entry's bidId,
 * and its winCount after a localized label. Ranks 1 through highlightCount are drawn in the accent
 * colour and all later ranks in black.
 */
package app.rewards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.R;

import app.model.BidSummary;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BidSummary> items;
    /**
     * Number of leading ranks drawn in the accent colour; zero or a negative value leaves rank
     * colours unchanged.
     */
    public int highlightCount;

    public LeaderboardAdapter(Context context, ArrayList<BidSummary> leaderboard, int winners) {
        this.context = context;
        items = leaderboard;
        highlightCount = winners;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(),"blsemibold.ttf");
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(),"blregular.ttf");
        Typeface lightFont = Typeface.createFromAsset(context.getAssets(),"bllight.ttf");

        final LeaderboardViewHolder leaderboardViewHolder = (LeaderboardViewHolder) holder;
        leaderboardViewHolder.rank.setTypeface(lightFont);
        leaderboardViewHolder.userName.setTypeface(regularFont);
        leaderboardViewHolder.ticketsBid.setTypeface(boldFont);

        // Rank comes from list position alone, so the order of items decides the ranking.
        int rank = position+1;
        // Appending an empty string makes the number text, since setText with an int would be read
        // as a resource id.
        leaderboardViewHolder.rank.setText(rank +"");
        leaderboardViewHolder.userName.setText(items.get(position).bidId);
        leaderboardViewHolder.ticketsBid.setText(context.getString(R.string.leaderboardfrag_str2)+" "+items.get(position).winCount);
        // With highlightCount 1, only rank 1 gets the accent.
        if(highlightCount==1){
            if(rank==1) {
                leaderboardViewHolder.rank.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
            else{
                // Both branches set a colour because a recycled holder keeps the colour of the row
                // it showed before.
                leaderboardViewHolder.rank.setTextColor(Color.parseColor("#000000"));
            }
        }
        else if(highlightCount >1) {
            if (rank >= 1 && rank <= highlightCount) {
                leaderboardViewHolder.rank.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                leaderboardViewHolder.rank.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_leaderboard_layout, parent, false);
        return new LeaderboardViewHolder(view);
    }

    /**
     * Looks up the row's text views once per inflated row, so binding only sets text, fonts and
     * colour.
     */
    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        public TextView rank, userName, ticketsBid;
        public LeaderboardViewHolder(View itemview) {
            super(itemview);
            rank = itemview.findViewById(R.id.lb_rank);
            userName = itemview.findViewById(R.id.lb_user_name);
            ticketsBid = itemview.findViewById(R.id.lb_tickets_bid);
            CardView leaderboardCard = itemview.findViewById(R.id.leaderboard_data_card);
        }
    }
}
