/*
 * Runnable that sets the surveys activity's footer for a loading state. When loading, it first
 * sends ToggleViewsRunnable(true) through runOnUiThread to show the header.
 */
package device.attestation;

import android.view.View;

import com.inbrain.sdk.SurveysActivity;

public final class ShowLoadingRunnable implements Runnable {
    public final SurveysActivity activity;
    public final boolean loading;

    public ShowLoadingRunnable(SurveysActivity surveysActivity, boolean loading) {
        this.activity = surveysActivity;
        this.loading = loading;
    }

    @Override
    public final void run() {
        SurveysActivity surveysActivity = this.activity;
        boolean loading = this.loading;
        int marker = SurveysActivity.marker;
        // runOnUiThread runs the action at once when already on the UI thread, so there the footer
        // is first shown and then hidden by the next statement.
        if (loading) {
            surveysActivity.runOnUiThread(new ToggleViewsRunnable(surveysActivity, true));
        }
        // The footer is hidden while loading and shown otherwise.
        surveysActivity.footerView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
