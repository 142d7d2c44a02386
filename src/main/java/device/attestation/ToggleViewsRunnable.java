/*
 * Runnable that shows or hides the surveys activity's header and footer together, according to the
 * flag it was built with. ShowLoadingRunnable posts it with true.
 */
package device.attestation;

import android.view.View;

import com.inbrain.sdk.SurveysActivity;

public final class ToggleViewsRunnable implements Runnable {
    public final SurveysActivity activity;
    public final boolean visible;

    public ToggleViewsRunnable(SurveysActivity surveysActivity, boolean visible) {
        this.activity = surveysActivity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        SurveysActivity surveysActivity = this.activity;
        boolean visible = this.visible;
        // GONE rather than INVISIBLE, so hidden views also give up their layout space.
        surveysActivity.headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The footer ends up visible exactly when the header is.
        surveysActivity.footerView.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }
}
