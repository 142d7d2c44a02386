/*
 * Click handler that hides the surveys activity's overlay each time the view it is attached to is
 * tapped, whichever view that is.
 */
package device.attestation;

import android.view.View;

import com.inbrain.sdk.SurveysActivity;

public final class HideOverlayClickListener implements View.OnClickListener {
    public final SurveysActivity activity;

    public HideOverlayClickListener(SurveysActivity surveysActivity) {
        this.activity = surveysActivity;
    }

    @Override
    public final void onClick(View view) {
        int marker = SurveysActivity.marker;
        this.activity.setOverlayVisible(false);
    }
}
