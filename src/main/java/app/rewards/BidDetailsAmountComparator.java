/*
 * Compares BidSummary entries by winCount. Counts 3 and 7 give 4, so the entry with 7 sorts first.
 * The handler argument is ignored.
 */
package app.rewards;

import app.model.BidSummary;

import java.util.Comparator;

// Orders bids by descending count
public class BidDetailsAmountComparator implements Comparator {

    public BidDetailsAmountComparator(final com.android.volley.Response.Listener handler) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        BidSummary bid1 = (BidSummary) o1;
        BidSummary bid2 = (BidSummary) o2;
        return bid2.winCount - bid1.winCount;
    }
}
