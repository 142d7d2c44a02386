/*
 * Dialog button handler that hides the activity's toolbar and loads the feedback page in its web
 * view. It picks the QA host when the activity's staging flag is set and the production host
 * otherwise.
 */
package device.attestation;

import android.content.DialogInterface;

import com.inbrain.sdk.SurveysActivity;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    public final SurveysActivity activity;

    public FeedbackDialogClickListener(SurveysActivity surveysActivity) {
        this.activity = surveysActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SurveysActivity surveysActivity = this.activity;
        int marker = SurveysActivity.marker;
        surveysActivity.setToolbarVisible(false);
        surveysActivity.webView.loadUrl(String.format("%s/feedback", surveysActivity.useStaging ? "https://webview-qa.example" : "https://www.example"));
    }
}
