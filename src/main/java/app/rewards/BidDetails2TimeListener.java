package app.rewards;

import com.garnenix.app.BidDetails2Activity;

import org.json.JSONObject;

public class BidDetails2TimeListener implements com.android.volley.Response.Listener {

    public final BidDetails2Activity activity;

    public BidDetails2TimeListener(final BidDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        // The dialog is hidden before parsing, so it clears even when the response is malformed.
        activity.progressDialog.hide();
        try {
            // time_now is read through toString, so both numeric and string JSON values parse.
            long timeNow = Long.parseLong(getresult.get("time_now").toString());

            // Reset times
            activity.timeLimit = 0;
            activity.lastBidTime = 0;
            activity.lastUpdateTime = timeNow;

            // End time is the start time plus the game's length in days (86400 seconds each)
            activity.timeLimit = activity.gameEndTime + (86400 * activity.gameData.endsIn);
            // lastBidTime holds the seconds left. For example, limit 1000 and now 400 give 600 s,
            // which starts a 600000 ms timer.
            activity.lastBidTime = activity.timeLimit - timeNow;

            long millisInFuture = activity.lastBidTime * 1000;
            // A countdown already running is replaced, so one timer at a time updates the view.
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            activity.countdownTimer = new BidDetails2CountdownTimer(activity, millisInFuture, 1000L);
            activity.countdownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
