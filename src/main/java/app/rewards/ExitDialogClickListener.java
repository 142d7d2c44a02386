package app.rewards;

import android.content.DialogInterface;

import com.garnenix.app.Home_exp1;

/**
 * Closes the activity whichever dialog button is pressed, because the button index is ignored.
 */
public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final Home_exp1 activity;

    public ExitDialogClickListener(final Home_exp1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
