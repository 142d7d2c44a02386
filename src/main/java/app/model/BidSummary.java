/*
 * Keeps only the win count, timestamp and bid id; the constructor ignores its prize,
 * winning-number, code and bidids arguments.
 */
package app.model;

public class BidSummary {
    public int winCount;
    public long timestamp;
    public String bidId;

    public BidSummary(String prize,int winCount,long timestamp,String bidId,String winningNumbers,String winningCodes,String bidids){
        this.winCount = winCount;
        this.timestamp = timestamp;
        this.bidId = bidId;
    }
}
