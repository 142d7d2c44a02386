/*
 * Finishes the given activity when any dialog button is pressed; the which argument is ignored, so
 * every button closes it.
 */
package app.rewards;

import android.content.DialogInterface;

import android.app.Activity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ExitDialogClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
