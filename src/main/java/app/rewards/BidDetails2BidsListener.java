/*
 * Turns a bid-list reply into BidSummary entries for the second bid-details screen. onResponse
 * hides the activity's progress dialog. When the reply's success field is 1, it adds one summary
 * per element of the data array to the activity's pendingBids list, without clearing the list
 * first, and then re-sorts the whole list newest first. Whatever the success value, it then hands
 * the list to the pager page at index 1 if that page is showing.
 */
package app.rewards;

import androidx.fragment.app.Fragment;

import com.garnenix.app.BidDetails2Activity;

import app.fragments.BidDetails2BidsFragment;
import app.model.BidSummary;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidDetails2BidsListener implements com.android.volley.Response.Listener {

    public final BidDetails2Activity activity;

    public BidDetails2BidsListener(final BidDetails2Activity activity) {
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
                    // The value goes through get() and toString() before parsing, so both a JSON
                    // number and a numeric string are accepted.
                    long timestamp = Long.parseLong(bid.get("timestamp").toString());
                    String userName = bid.getString("user_name");
                    String congratsCode = bid.getString("transactionid");
                    String uniqueCode = bid.getString("user_uniquecode");
                    String imageUrl = bid.getString("user_image");

                    // Create summary
                    BidSummary bidSummary = new BidSummary(bidId, bidAmount, timestamp,
                            userName, congratsCode, uniqueCode, imageUrl);

                    // Add summary
                    activity.pendingBids.add(bidSummary);
                }

                Collections.sort(activity.pendingBids, new BidDetails2TimestampComparator(this));

            }
            int currentPage = activity.viewPager.getCurrentItem();
            Fragment currentFragment = activity.pagerAdapter.getItem(currentPage);
            // Only page 1 is refreshed, and its fragment is cast to BidDetails2BidsFragment; on
            // any other page the sorted list simply stays in the activity.
            switch (currentPage) {
                case 1:
                    BidDetails2BidsFragment selectedBids = (BidDetails2BidsFragment) currentFragment;
                    selectedBids.setBids(activity.pendingBids, 0);
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing key or a failed cast, stops processing; summaries
            // added before it stay in the list.
            e.printStackTrace();
        }
    }
}
