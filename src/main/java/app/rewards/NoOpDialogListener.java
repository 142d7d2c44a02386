/*
 * Dialog click listener that takes no action; the EarnTicketsAdapter given to the constructor is
 * not kept.
 */
package app.rewards;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(EarnTicketsAdapter earnTicketsAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
