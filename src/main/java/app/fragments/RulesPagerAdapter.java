package app.fragments;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager for two tabs whose fragments are created once and then reused.
 */
public class RulesPagerAdapter extends FragmentPagerAdapter {

    //integer to count number of tabs
    public int tabCount;

    public Fragment rulesFragment, bidsFragment;

    //Constructor to the class
    public RulesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Returns the fragment for the given tab position
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // The fragment is kept in a field, so later calls for this position get the same
            // instance.
            case 0:
                if( rulesFragment ==null){
                    rulesFragment = new RulesFragment();
                }
                return rulesFragment;
            case 1:
                if( bidsFragment ==null){
                    bidsFragment = new BidDetails2BidsFragment();
                }
                return bidsFragment;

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
