package app.fragments;

import app.model.LeaderboardEntry;

import java.util.Comparator;

// Orders won prizes newest first (WonByYou2Fragment keeps the timestamp in amount)
public class TimestampComparator implements Comparator {

    public TimestampComparator(final com.android.volley.Response.Listener listener) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        LeaderboardEntry entry1 = (LeaderboardEntry) o1;
        LeaderboardEntry entry2 = (LeaderboardEntry) o2;
        return Long.compare(entry2.amount, entry1.amount);
    }
}
