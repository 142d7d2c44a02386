/*
 * Serializable leaderboard row holding the user name, rank, points, avatar, country, timestamp and
 * status. The constructor sets them all once, and they are exposed as public, mutable fields.
 */
package app.model;

import java.io.Serializable;

public class LeaderboardEntry implements Serializable{
    public String userName;
    public int rank;
    public int points;
    public String avatar;
    public String country;
    public long timestamp;
    public String status;

    /**
     * Serializable entry; bidId and bidIncrement are accepted but not stored.
     */
    public LeaderboardEntry(String userName,int rank,int points,String bidId,String avatar,String country,long time,String bidIncrement,String status){
        this.userName = userName;
        this.rank = rank;
        this.points = points;
        this.avatar = avatar;
        this.country = country;
        this.timestamp = time;
        this.status = status;
    }

}
