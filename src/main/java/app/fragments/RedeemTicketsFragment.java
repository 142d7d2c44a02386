/*
 * Builds the ticket-redemption list by choosing a table of ticket counts and prices from the
 * country code stored in the userdata preferences. onCreateView binds the list and the warning
 * text. onActivityCreated must run after it: it reads the unique code and country, then passes one
 * matched pair of count and price arrays to a StoreConvertAdapter. India and unlisted countries
 * also depend on integer flags in the same preferences.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.rewards.StoreConvertAdapter;
import app.model.Placeholder;

import com.garnenix.app.R;

public class RedeemTicketsFragment extends Fragment {
    public String uniqueCode;
    public TextView warningText;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public StoreConvertAdapter adapter;
    public SharedPreferences prefs;
    public String countryCode;
    public Placeholder helper = new Placeholder();

    //USA
    public int[] usCounts = {1,5,10,20,100};
    /**
     * Each counts array is as long as its prices array, so entries line up by position, e.g.
     * usCounts[1]=5 beside usPrices[1]=500000.
     */
    public int[] usPrices = {100000,500000,950000,1850000,9250000};

    //Default
    public int[] fallbackCounts = {5,10};
    public int[] fallbackPrices = {1000000,1900000};

    //Other countries when setting_3 is on
    public int[] setting3Counts = {2,5,10,20,100};
    public int[] setting3Prices = {250000,500000,950000,1850000,9250000};

    //EU
    public int[] euCounts = {1,2,4,8,16,100};
    public int[] euPrices = {125000,250000,500000,950000,1850000,11000000};

    //UK
    public int[] gbCounts = {3,7,14,100};
    public int[] gbPrices = {400000,950000,1850000,12000000};

    //INDIA
    public int[] inCounts = {10,25,75,150,750};
    public int[] inPrices = {20000,30000,100000,200000,900000};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getContext().getSharedPreferences("userdata",Context.MODE_PRIVATE);
        // Missing keys fall back to "noexist" and "zz". The code "zz" matches no country branch,
        // so setting_3 decides the table.
        uniqueCode = prefs.getString("uniquecode","noexist");
        countryCode = prefs.getString("cc","zz");
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"blregular.ttf");
        warningText.setTypeface(typeface);
        // The warning is hidden by default; only the India table path makes it visible.
        warningText.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Codes are compared case-sensitively, so a lowercase "us" would fall through to the last
        // branch.
        if(countryCode.equals("US")){
            adapter = new StoreConvertAdapter(getContext(),usCounts,usPrices,uniqueCode);
        }else if(countryCode.equals("DE") || countryCode.equals("FR") || countryCode.equals("IT") || countryCode.equals("ES") || countryCode.equals("PL") || countryCode.equals("RO") || countryCode.equals("NL") || countryCode.equals("PT")) {
            adapter = new StoreConvertAdapter(getContext(),euCounts,euPrices,uniqueCode);
        }else if(countryCode.equals("GB")){
            adapter = new StoreConvertAdapter(getContext(),gbCounts,gbPrices,uniqueCode);
        }else if(countryCode.equals("IN")){
            int setting5 = prefs.getInt("setting_5",0);
            // For India, a setting_5 of 1 shows the warning and uses the India table. Any other
            // value, including the default 0, uses the fallback table.
            if(setting5 == 1){
                warningText.setVisibility(View.VISIBLE);
                adapter = new StoreConvertAdapter(getContext(),inCounts,inPrices,uniqueCode);
            }else{
                adapter = new StoreConvertAdapter(getContext(),fallbackCounts,fallbackPrices,uniqueCode);
            }
        }else{
            int setting3 = prefs.getInt("setting_3",0);
            // A setting_3 of 1 gives unlisted countries the five-tier table; otherwise they get
            // the two-tier fallback.
            if(setting3 == 1){
                adapter = new StoreConvertAdapter(getContext(),setting3Counts,setting3Prices,uniqueCode);
            }else{
                adapter = new StoreConvertAdapter(getContext(),fallbackCounts,fallbackPrices,uniqueCode);
            }
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_redeemtickets,container,false);
        recyclerView = v.findViewById(R.id.recylerview1);
        warningText = v.findViewById(R.id.warring_tv1);
        return v;
    }
}
