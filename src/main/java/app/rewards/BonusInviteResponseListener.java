/*
 * Once the credit request succeeds, marks the invite bonus as claimed (invite3 = 1) and confirms
 * with a toast.
 */
package app.rewards;

import android.widget.Toast;

import com.garnenix.app.BonusFriendsTCActivity;

/**
 * The bonus has been credited: invite3 = 1 marks it claimed.
 */
public class BonusInviteResponseListener implements com.android.volley.Response.Listener {

    public final BonusFriendsTCActivity activity;

    public BonusInviteResponseListener(BonusFriendsTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressDialog.hide();
        // The reply body is not read, so any reply that Volley delivers as a success sets the
        // flag. commit writes synchronously, so the flag is stored before the toast appears.
        activity.userEditor = activity.userPrefs.edit();
        activity.userEditor.putInt("invite3", 1);
        activity.userEditor.commit();
        Toast.makeText(activity, "Bonus tickets have been credited", Toast.LENGTH_LONG).show();
    }
}
