/*
 * Pressing the success dialog's button sets result code 200 and finishes the credit activity, so
 * an activity that started it for a result receives 200.
 */
package app.rewards;

import android.content.DialogInterface;
import android.content.Intent;

import com.garnenix.app.CreditCoinsActivity;

public class CreditDialogClickListener implements DialogInterface.OnClickListener {
    public final CreditCoinsActivity activity;
    public CreditDialogClickListener(CreditCoinsActivity creditActivity) {
        activity = creditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent toMain = new Intent();
        activity.setResult(200);
        activity.finish();

    }
}
