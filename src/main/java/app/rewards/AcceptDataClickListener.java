/*
 * Stores the value 1 under the preferences key "accepteddata" when a dialog button is clicked,
 * using the SharedPreferences held by the given LoginActivity.
 */
package app.rewards;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.garnenix.app.LoginActivity;

public class AcceptDataClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public AcceptDataClickListener(LoginActivity loginActivity) {
        activity  = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor prefsEditor = activity.prefs.edit();
        prefsEditor.putInt("accepteddata", 1);
        // commit writes synchronously, so the flag is on disk before onClick returns.
        prefsEditor.commit();
    }

}
