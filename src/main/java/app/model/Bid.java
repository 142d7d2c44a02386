/*
 * Serializable holder for one active bid parsed from the server reply. The constructor keeps the
 * id, winner count, amount, timestamp, endsIn and isLucky, and drops the active and
 * multiple-winner strings.
 */
package app.model;

import java.io.Serializable;

public class Bid implements Serializable{
    public String bidId;
    public int winnerCount;
    public int winAmount;
    public long timestamp;
    public int endsIn;
    public String isLucky;

    public Bid(String id,int wCount,int amount,long time,int endsIn,String isActive,String multipleWinners,String isLucky){
        this.bidId = id;
        this.winnerCount = wCount;
        this.winAmount = amount;
        this.timestamp = time;
        this.endsIn = endsIn;
        this.isLucky = isLucky;
    }

}
