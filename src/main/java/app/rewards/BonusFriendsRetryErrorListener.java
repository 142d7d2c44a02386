package app.rewards;

import com.garnenix.app.BonusFriendsTCActivity;

/** The bonus credit's failure: handled as the friends count's, spinner hidden and "try again later". */
public class BonusFriendsRetryErrorListener extends BonusFriendsErrorListener {

    public BonusFriendsRetryErrorListener(BonusFriendsTCActivity activity) {
        super(activity);
    }
}
