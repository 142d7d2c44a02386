package app.fragments;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager for three tabs whose fragments are created once and then reused.
 */
public class MainStorePagerAdapter extends FragmentPagerAdapter {

    //integer to count number of tabs
    public int tabCount;

    public Fragment leaderboardFragment, bidsByYouFragment, rulesFragment;

    //Constructor to the class
    public MainStorePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Returns the fragment for the given tab position
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Each position builds its fragment on the first call and hands back that same
            // instance afterwards.
            case 0:
                if( leaderboardFragment ==null){
                    leaderboardFragment = new LeaderboardFragment();
                }
                return leaderboardFragment;
            case 1:
                if( bidsByYouFragment ==null){
                    bidsByYouFragment = new BidsByYouFragment();
                }
                return bidsByYouFragment;
            // RulesTwoFragment needs a BidDetailsActivity host with a bid set.
            case 2:
                if(rulesFragment ==null){
                    rulesFragment = new RulesTwoFragment();
                }
                return rulesFragment;

            // Positions past 2 return null, so tabCount must not exceed 3.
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
