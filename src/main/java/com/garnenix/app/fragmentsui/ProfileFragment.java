/*
 * Builds a fixed menu list with one LeaderboardEntry per icon, each paired by index with a label
 * string, and shows the list through ProfileAdapter in a vertical RecyclerView.
 */
package com.garnenix.app.fragmentsui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.R;

import app.model.LeaderboardEntry;
import app.rewards.ProfileAdapter;

import java.util.ArrayList;

/**
 * Lists ProfileAdapter's rows: each entry's country field is the label and its points field the icon.
 */
public class ProfileFragment extends Fragment {

    /**
     * icons and labels are parallel arrays. The loop runs over icons.length, so labels must be at
     * least as long or getString's index throws. The fifth row (the data icon) takes
     * profilefrag_str6 and the logout row takes str5.
     */
    public int[] icons = {R.drawable.email, R.drawable.privacy, R.drawable.tos, R.drawable.rules, R.drawable.data, R.drawable.logout};
    public int[] labels = {R.string.profilefrag_str1, R.string.profilefrag_str2, R.string.profilefrag_str3,
            R.string.profilefrag_str4, R.string.profilefrag_str6, R.string.profilefrag_str5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view_profile);
        ArrayList<LeaderboardEntry> rows = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            // Only the icon and label slots are filled; every other constructor argument is null
            // or 0.
            rows.add(new LeaderboardEntry(null, 0, icons[i], null, null, getString(labels[i]), 0, null, null));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ProfileAdapter(getContext(), rows));
        return root;
    }
}
