/*
 * Hosts the store's two tabs and keeps the tab strip and the pager in step both ways. Selecting a
 * tab moves the pager, and swiping the pager selects the matching tab. onCreateView finds the two
 * views, and onActivityCreated wires them and fills the pager with a StorePagerAdapter sized from
 * the tab count.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.app.R;
import com.google.android.material.tabs.TabLayout;

public class StoreTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_store_tab, container, false);

        tabLayout = root.findViewById(R.id.store_main_tabs);
        viewPager = root.findViewById(R.id.store_pager);
        return root;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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

        // Clears any existing tabs so that the two added below are the only ones.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.storeearncoinsfragment_str8)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.storeearncoinsfragment_str9)));

        // The child fragment manager is used because the pages are nested in this fragment.
        // getCount follows the tab count, so a third tab would also need its own case in
        // StorePagerAdapter.getItem.
        final StorePagerAdapter adapter = new StorePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Without this listener, swiping would change the page but leave the old tab selected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

}
