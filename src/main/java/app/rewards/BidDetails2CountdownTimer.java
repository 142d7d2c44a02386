/*
 * Counts down the time left for the second bid-details screen and writes it into the activity's
 * timeLeftText on each tick.
 */
package app.rewards;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.garnenix.app.BidDetails2Activity;

public class BidDetails2CountdownTimer extends CountDownTimer {

    public final BidDetails2Activity activity;

    public BidDetails2CountdownTimer(final BidDetails2Activity activity,
                                 final long millisInFuture,
                                 final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisRemaining) {
        // Integer division drops the partial second, so 59,999 ms left shows as 59 seconds, which
        // formatElapsedTime renders as 00:59.
        final long remainingSeconds = millisRemaining / 1000;
        activity.timeLeftText.setText("" + DateUtils.formatElapsedTime(remainingSeconds));
    }

    @Override
    public void onFinish() {

    }
}
