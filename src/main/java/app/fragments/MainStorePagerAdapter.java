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

    public Fragment firstFragment, secondFragment, thirdFragment;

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
                if( firstFragment ==null){
                    firstFragment = new LeaderboardFragment();
                }
                return firstFragment;
            case 1:
                if( secondFragment ==null){
                    secondFragment = new BidsByYouFragment();
                }
                return secondFragment;
            // RulesTwoFragment needs a BidDetailsActivity host with a bid set.
            case 2:
                if(thirdFragment ==null){
                    thirdFragment = new RulesTwoFragment();
                }
                return thirdFragment;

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
