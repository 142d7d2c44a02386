/*
 * Builds the earn-coins offer list. onCreateView inflates the layout and keeps the warning text
 * and the RecyclerView. onActivityCreated sets the warning's font, builds two-row title, subtitle
 * and coin-value arrays from string resources, reads the saved unique code and hands all of them
 * to an EarnOffersAdapter.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.R;

import app.rewards.EarnOffersAdapter;
import app.model.Placeholder;

public class EarnCoinsFragment extends Fragment {

    public EarnOffersAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public Placeholder sessionHelper = new Placeholder();
    public SharedPreferences preferences;
    public String uniqueCode;

    public TextView warningText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_storeearncoins, container, false);
        warningText = root.findViewById(R.id.warring_tv1);
        recyclerView = root.findViewById(R.id.recylerview1);

        return root;

    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // offersTitle and warningcontent are read but not passed to any view or adapter below.
        String surveysTitle =  getString(R.string.storeearncoinsfragment_str2);
        String moreSurveysTitle =  getString(R.string.storeearncoinsfragment_str3);
        String offersTitle =  getString(R.string.storeearncoinsfragment_str6);
        String surveysSubtitle = getString(R.string.storeearncoinsfragment_str4);

        String warningcontent = getString(R.string.storeearncoinsfragment_str7);

        // createFromAsset throws if the font file is absent from the assets, and it loads the file
        // again each time the activity is created.
        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(),
                "blregular.ttf");

        // The font is loaded in onActivityCreated here, not in onCreateView as in most other
        // fragments, so it applies after the view exists.
        warningText.setTypeface(regularFont);

        // The three arrays line up by index: row 0 is surveysTitle with 11 and row 1 is
        // moreSurveysTitle with 12. Both rows share surveysSubtitle. Keep the lengths equal when
        // adding a row.
        String titlearray[] = {surveysTitle,moreSurveysTitle};
        String subtitlearray[] = {surveysSubtitle,surveysSubtitle};
        int[] coinvalues = {11,12};

        preferences = getContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // If no code was ever saved, "noexist" is passed to the adapter as the code.
        uniqueCode = preferences.getString("uniquecode", "noexist");

        //recyclerviews setup
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EarnOffersAdapter(getContext(), titlearray, subtitlearray, uniqueCode, coinvalues);
        recyclerView.setAdapter(adapter);
    }
}
