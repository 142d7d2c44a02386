/*
 * Turns a bid-list reply into BidSummary entries for the bid-details screen. After hiding the
 * progress dialog, a reply with success 1 has each element of its data array added as a summary to
 * the activity's bidHistory. The list is not emptied beforehand, and the whole list is then sorted
 * newest first. Whatever the success value, the list is then passed to the pager page at index 1
 * when that page is current.
 */
package app.rewards;

import androidx.fragment.app.Fragment;

import com.garnenix.app.BidDetailsActivity;

import app.fragments.BidsByYouFragment;
import app.model.BidSummary;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidDetailsBidsListener implements com.android.volley.Response.Listener {

    public final BidDetailsActivity activity;

    public BidDetailsBidsListener(final BidDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject getresult = (JSONObject) response;
        activity.progressDialog.hide();
        try {
            int success = getresult.getInt("success");
            if (success == 1) {
                JSONArray bidData = getresult.getJSONArray("data");
                for (int i = 0; i < bidData.length(); i++) {
                    JSONObject bid = bidData.getJSONObject(i);
                    String bidId = bid.getString("bidid");
                    int bidAmount = bid.getInt("bidamount");
                    // Reading through get() and toString() lets the timestamp arrive either as a
                    // JSON number or as a numeric string.
                    long timestamp = Long.parseLong(bid.get("timestamp").toString());
                    String userName = bid.getString("user_name");
                    String congratsCode = bid.getString("transactionid");
                    String uniqueCode = bid.getString("user_uniquecode");
                    String imageUrl = bid.getString("user_image");

                    // Create summary
                    BidSummary bidSummary = new BidSummary(bidId, bidAmount, timestamp,
                            userName, congratsCode, uniqueCode, imageUrl);

                    // Add summary
                    activity.bidHistory.add(bidSummary);
                }

                Collections.sort(activity.bidHistory, new BidDetailsTimestampComparator(this));

            }
            int currentPage = activity.pager.getCurrentItem();
            Fragment currentFragment = activity.pagerAdapter.getItem(currentPage);
            // Only index 1 is handled, and its fragment is cast to BidsByYouFragment; on other
            // pages the sorted history stays in the activity.
            switch (currentPage) {
                case 1:
                    BidsByYouFragment youBids = (BidsByYouFragment) currentFragment;
                    youBids.setBids(activity.bidHistory, 0);
                    break;
            }
        } catch (Exception e) {
            // A missing key or a failed cast ends the handler here; summaries already added remain
            // in bidHistory.
            e.printStackTrace();
        }
    }
}
