/*
 * Shows the coin store list. onCreateView inflates the layout and keeps the RecyclerView.
 * onActivityCreated then reads the saved unique code from the "userdata" preferences and hands it,
 * with the amount and price arrays, to a CoinStoreAdapter. onCreateView must run first, because
 * recyclerView stays null until then.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.R;

import app.rewards.CoinStoreAdapter;
import app.model.Placeholder;

public class ConvertCoinsFragment extends Fragment {

    public CoinStoreAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public Placeholder sessionHelper = new Placeholder();
    public SharedPreferences preferences;
    public String uniqueCode;

    /**
     * The two arrays are kept in matching order (5 with 1000, 10 with 1900, 100 with 18500), so
     * change them together and keep their lengths equal.
     */
    public int[] coinAmounts = { 5,10,100};
    public int[] coinPrices = {1000,1900,18500};

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_storeconvertcoins, container, false);
        recyclerView = root.findViewById(R.id.recylerview1);
        return root;

    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preferences = getContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // "noexist" is the fallback when no code was ever saved, and it goes to the adapter
        // unchanged.
        uniqueCode = preferences.getString("uniquecode", "noexist");

        //recyclerviews setup
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CoinStoreAdapter(getContext(),coinAmounts,coinPrices,uniqueCode);
        recyclerView.setAdapter(adapter);
    }
}
