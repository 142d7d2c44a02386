package app.fragments;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Store pager that builds a new fragment on every call and keeps no instances.
 */
public class StorePagerAdapter extends FragmentPagerAdapter {

    //integer to count number of tabs
    public int tabCount;

    //Constructor to the class
    public StorePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Returns the fragment for the given tab position
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Position order must match the tab order added in StoreTabsFragment.
            case 0:
                return new EarnCoinsFragment();
            case 1:
                return new ConvertCoinsFragment();

            // Positions past 1 return null, so tabCount must not exceed 2.
            default:
                return null;
        }
    }

    //Returns the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }


}
