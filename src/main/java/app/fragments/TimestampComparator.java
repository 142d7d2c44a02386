package app.fragments;

import app.model.LeaderboardEntry;

import java.util.Comparator;

// Orders won prizes and past winners newest first by their timestamp
public class TimestampComparator implements Comparator {

    public TimestampComparator(final com.android.volley.Response.Listener listener) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        LeaderboardEntry entry1 = (LeaderboardEntry) o1;
        LeaderboardEntry entry2 = (LeaderboardEntry) o2;
        return Long.compare(entry2.timestamp, entry1.timestamp);
    }
}
