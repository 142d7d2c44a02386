/*
 * Compares BidSummary entries by timestamp. When the second entry is newer the difference is
 * positive and that entry sorts first; for example, 40 and 90 give 50. The listener argument is
 * unused.
 */
package app.rewards;

import app.model.BidSummary;

import java.util.Comparator;

// Orders bids newest first
public class BidDetailsTimestampComparator implements Comparator {

    public BidDetailsTimestampComparator(final BidDetailsBidsListener bidDetailsBidsListener) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        BidSummary bid1 = (BidSummary) o1;
        BidSummary bid2 = (BidSummary) o2;
        return (int) (bid2.timestamp - bid1.timestamp);
    }
}
