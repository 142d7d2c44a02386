package app.rewards;

import android.widget.Toast;

import com.garnenix.app.FriendRefCodeEntryActivity;

public class ReferralErrorListener implements e.a.c.q.a {

    public final FriendRefCodeEntryActivity activity;

    public ReferralErrorListener(final FriendRefCodeEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.a.c.u err) {
        // The error object is not inspected, so every failure gets the same message.
        Toast.makeText(activity, "Something isn't right. Try again later",
                Toast.LENGTH_LONG).show();
        activity.progressDialog.show();
    }
}
