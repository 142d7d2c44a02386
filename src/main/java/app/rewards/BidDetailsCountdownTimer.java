/*
 * Counts down the time left for the bid-details screen and writes it into the activity's
 * timeLeftView on each tick.
 */
package app.rewards;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.garnenix.app.BidDetailsActivity;

public class BidDetailsCountdownTimer extends CountDownTimer {

    public final BidDetailsActivity activity;

    public BidDetailsCountdownTimer(final BidDetailsActivity activity,
                                 final long millisInFuture,
                                 final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisRemaining) {
        // Milliseconds are truncated to whole seconds, so 3,725,000 ms becomes 3725 seconds, which
        // formatElapsedTime shows as 1:02:05.
        final long remainingSeconds = millisRemaining / 1000;
        activity.timeLeftView.setText("" + DateUtils.formatElapsedTime(remainingSeconds));
    }

    @Override
    public void onFinish() {

    }
}
