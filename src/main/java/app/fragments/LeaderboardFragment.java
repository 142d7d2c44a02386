/*
 * Shows the bid leaderboard inside BidDetailsActivity. onCreateView binds the list, the
 * empty-state text and the refresh layout, and onActivityCreated hooks the pull-to-refresh gesture
 * to the activity's loadBids. showLeaderboard rebuilds the list with a new LeaderboardAdapter from
 * the bids it receives. Unlike the bid-list fragments, it starts no load when it becomes visible.
 */
package app.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.rewards.LeaderboardAdapter;
import app.model.BidSummary;

import com.garnenix.app.BidDetailsActivity;
import com.garnenix.app.R;

import java.util.ArrayList;

public class LeaderboardFragment extends Fragment {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public LeaderboardAdapter adapter;
    public TextView emptyText;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Must run after onCreateView, since it uses recyclerView and emptyText. Each call replaces
     * both the layout manager and the adapter, so state from the earlier list is dropped.
     */
    public void showLeaderboard(ArrayList<BidSummary> bids, int bidIncrement){
        // The empty-state text is toggled by visibility rather than by changing its wording: it
        // shows only when there are zero bids.
        if(bids.size() == 0){
            emptyText.setVisibility(View.VISIBLE);
        }else{
            emptyText.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaderboardAdapter(getContext(),bids,bidIncrement);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once. The reload reuses the activity's current bidIncrement
                // and gameData.bidId, and the host must be BidDetailsActivity.
                refreshLayout.setRefreshing(false);
                BidDetailsActivity activity = (BidDetailsActivity) getActivity();
                activity.loadBids(activity.bidIncrement,activity.gameData.bidId);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leaderboard,container,false);
        recyclerView = v.findViewById(R.id.recylerview_leaderboard_list);
        // The font is loaded from assets each time the view is created; if the blmedium.ttf asset
        // is missing, createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");
        emptyText = v.findViewById(R.id.leaderboards_nobid_text);
        emptyText.setTypeface(typeface);
        refreshLayout = v.findViewById(R.id.swiperefresh);
        return v;
    }
}
