package app.fragments;

import androidx.fragment.app.Fragment;

import d.o.c.f0;
import d.o.c.m0;

/**
 * Pager for two tabs whose fragments are created once and then reused.
 */
public class RulesPagerAdapter extends m0 {

    //integer to count number of tabs
    public int tabCount;

    public Fragment firstFragment, secondFragment;

    //Constructor to the class
    public RulesPagerAdapter(f0 fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Returns the fragment for the given tab position
    @Override
    public Fragment f(int position) {
        //Returning the current tabs
        switch (position) {
            // The fragment is kept in a field, so later calls for this position get the same
            // instance.
            case 0:
                if( firstFragment ==null){
                    firstFragment = new RulesFragment();
                }
                return firstFragment;
            case 1:
                if( secondFragment ==null){
                    secondFragment = new BidDetails2BidsFragment();
                }
                return secondFragment;

            // Positions past 1 return null, so tabCount must not exceed 2.
            default:
                return null;
        }
    }

    //Returns the number of tabs
    @Override
    public int c() {
        return tabCount;
    }


}
