/*
 * Shows the user's own bids in a pull-to-refresh list for a BidDetails2Activity host. onCreateView
 * binds the list, the empty-state text and the refresh layout; onActivityCreated runs after it and
 * hooks the refresh gesture to the activity's refreshBids. setUserVisibleHint triggers the same
 * refresh the first time the page is shown, and setBids rebuilds the list from the bids it is
 * given.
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

import app.rewards.BidsByYouAdapter;
import app.model.BidSummary;

import com.garnenix.app.BidDetails2Activity;
import com.garnenix.app.R;

import java.util.ArrayList;

public class BidDetails2BidsFragment extends Fragment{
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public BidsByYouAdapter adapter;
    public TextView emptyText;
    public boolean loaded = false;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Needs onCreateView to have run, because it uses emptyText and recyclerView. Every call
     * installs a new layout manager and BidsByYouAdapter in place of the old ones.
     */
    public void setBids(ArrayList<BidSummary> bids, int bidIncrement){
        // Only the wording changes: zero bids gets one string and any other count gets another, so
        // emptyText stays visible.
        if(bids.size() == 0){
            this.emptyText.setText(getString(R.string.bidbyyoufrag_str1));
        }else{
            this.emptyText.setText(getString(R.string.bidbyyoufrag_str2));
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BidsByYouAdapter(getContext(),bids,bidIncrement);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops immediately rather than when data returns. getActivity() must
                // be a BidDetails2Activity, or the cast throws.
                refreshLayout.setRefreshing(false);
                BidDetails2Activity activity = (BidDetails2Activity) getActivity();
                activity.refreshBids();
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bidsbyyou,container,false);
        recyclerView = v.findViewById(R.id.recylerview_leaderboard_list);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "blmedium.ttf");
        emptyText = v.findViewById(R.id.leaderboards_nobid_text);
        emptyText.setTypeface(typeface);
        refreshLayout = v.findViewById(R.id.swiperefresh);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attach, getContext() is null, so an early hint is skipped without setting loaded.
        // After that, loaded limits the fetch to once per fragment instance.
        if(getContext() != null && isVisibleToUser && !loaded){
            loaded = true;
            BidDetails2Activity activity = (BidDetails2Activity) getActivity();
            activity.refreshBids();
        }
    }
}
