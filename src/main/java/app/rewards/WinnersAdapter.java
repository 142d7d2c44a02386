/*
 * Binds past winners into the leaderboard's row layout and holder, one row per entry. The adapter
 * keeps the caller's list object itself, so entries added there show up once the adapter is
 * notified.
 */
package app.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LeaderboardEntry;

import com.garnenix.app.R;

import java.util.ArrayList;

/**
 * Lists past winners in the leaderboard's row: the winner's name and the coins won (the prize times 200).
 */
public class WinnersAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<LeaderboardEntry> winners;

    public WinnersAdapter(Context context, ArrayList<LeaderboardEntry> winners) {
        this.context = context;
        this.winners = winners;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return winners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaderboardAdapter.LeaderboardViewHolder row = (LeaderboardAdapter.LeaderboardViewHolder) holder;
        row.userName.setText(winners.get(position).userName);
        // Shows the entry's rank field multiplied by 200, so a rank of 5 reads "1000 COINS".
        row.ticketsBid.setText(winners.get(position).rank * 200 + " COINS");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses LeaderboardAdapter's holder, which onBindViewHolder casts back to reach userName
        // and ticketsBid.
        return new LeaderboardAdapter.LeaderboardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_leaderboard_layout, parent, false));
    }
}
