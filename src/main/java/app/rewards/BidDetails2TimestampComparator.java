/*
 * Compares BidSummary entries by timestamp. A positive result when the second entry is newer sorts
 * that entry first; for example, timestamps 100 and 250 give 150. The listener argument is not
 * kept.
 */
package app.rewards;

import app.model.BidSummary;

import java.util.Comparator;

// Orders bids newest first
public class BidDetails2TimestampComparator implements Comparator {

    public BidDetails2TimestampComparator(final BidDetails2BidsListener bidDetails2BidsListener) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        BidSummary bid1 = (BidSummary) o1;
        BidSummary bid2 = (BidSummary) o2;
        return (int) (bid2.timestamp - bid1.timestamp);
    }
}
