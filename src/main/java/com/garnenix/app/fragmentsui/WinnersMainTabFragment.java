/*
 * Hosts a two-tab pager. onCreateView finds the TabLayout and ViewPager. onActivityCreated links
 * them in both directions: a selected tab moves the pager, and a swiped page selects the matching
 * tab. The pager gets a WinnersPagerAdapter sized by the tab count, so the tabs must be added
 * before that adapter is built.
 */
package com.garnenix.app.fragmentsui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.app.R;
import com.google.android.material.tabs.TabLayout;

import app.fragments.WinnersPagerAdapter;

public class WinnersMainTabFragment extends Fragment {

        public TabLayout tabLayout;
        public ViewPager viewPager;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Handles the tab-to-pager direction; unselect and reselect need no action.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Clearing first makes getTabCount() below equal exactly the two tabs added here, so
            // the adapter is built for 2 pages.
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.winnersmaintabfrag_str1)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.winnersmaintabfrag_str2)));

            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            WinnersPagerAdapter adapter = new WinnersPagerAdapter
                    (getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // Handles the pager-to-tab direction, so swiping also updates the selected tab.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.fragment_main_winners_tab,container,false);
            tabLayout = (TabLayout) layout.findViewById(R.id.winners_main_tabs);
            viewPager = (ViewPager) layout.findViewById(R.id.winners_pager);
            return layout;
        }

    }
