/*
 * Dialog button handler that closes the surveys activity by finishing it, whichever button was
 * pressed, since the button index is never checked.
 */
package device.attestation;

import android.content.DialogInterface;

import com.inbrain.sdk.SurveysActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final SurveysActivity activity;

    public ExitDialogClickListener(SurveysActivity surveysActivity) {
        this.activity = surveysActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int marker = SurveysActivity.marker;
        this.activity.finish();
    }
}
