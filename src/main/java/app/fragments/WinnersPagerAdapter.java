package app.fragments;

import androidx.fragment.app.Fragment;

import com.garnenix.app.fragmentsui.WinnersFragment;
import com.garnenix.app.fragmentsui.WonByYou2Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Winners pager that builds a new fragment on every call and keeps no instances.
 */
public class WinnersPagerAdapter extends FragmentPagerAdapter {

    //integer to count number of tabs
    public int tabCount;

    //Constructor to the class
    public WinnersPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Returns the fragment for the given tab position
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Position 0 takes WinnersFragment from another package, and position 1 takes
            // WonByYou2Fragment.
            case 0:
                return new WinnersFragment();

            case 1:
                return new WonByYou2Fragment();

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
