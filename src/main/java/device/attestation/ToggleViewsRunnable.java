package device.attestation;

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
        // 0 is View.VISIBLE and 8 is View.GONE.
        surveysActivity.headerView.setVisibility(visible ? 0 : 8);
        // visible ^ true equals !visible, so the footer ends up visible exactly when the header
        // is.
        surveysActivity.footerView.setVisibility(visible ^ true ? 8 : 0);
    }
}
