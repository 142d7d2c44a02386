// Stand-in for the inBrain surveys SDK's survey wall activity (an outside ad service): a plain screen with a
// header, a WebView, a footer and an overlay, handing on the device.attestation listeners.
package com.inbrain.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import device.attestation.ExitDialogClickListener;
import device.attestation.FeedbackDialogClickListener;
import device.attestation.HideOverlayClickListener;
import device.attestation.SdkReloadTask;
import device.attestation.ShowLoadingRunnable;
import device.attestation.SurveyCache;
import device.attestation.SurveysLongClickBlocker;

/**
 * Builds its screen in code: a header with Feedback and Close buttons, a WebView that runs
 * ShowLoadingRunnable with true as a page starts and false as it finishes, a footer, and an
 * overlay over all of them whose click goes to HideOverlayClickListener. Back steps through the
 * WebView's history before asking to leave, and closing posts SdkReloadTask to SurveyCache. The
 * useStaging extra only picks which of two fixed URLs is loaded.
 */
public class SurveysActivity extends Activity {
    public static final String EXTRA_STAGING = "useStaging";
    public static int marker;

    public WebView webView;
    public View headerView;
    public View footerView;
    public View overlayView;
    public boolean useStaging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useStaging = getIntent().getBooleanExtra(EXTRA_STAGING, false);

        LinearLayout header = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("Surveys");
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(button("Feedback", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SurveysActivity.this).setMessage("Send feedback?")
                        .setPositiveButton("Yes", new FeedbackDialogClickListener(SurveysActivity.this))
                        .setNegativeButton("No", null).show();
            }
        }));
        header.addView(button("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        }));
        headerView = header;

        webView = new WebView(this);
        webView.setOnLongClickListener(SurveysLongClickBlocker.INSTANCE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                runOnUiThread(new ShowLoadingRunnable(SurveysActivity.this, true));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new ShowLoadingRunnable(SurveysActivity.this, false));
            }
        });
        TextView footer = new TextView(this);
        footer.setText("Complete surveys to earn coins");
        footerView = footer;

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerView);
        column.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(footerView);

        TextView overlay = new TextView(this);
        overlay.setText("Tap to start");
        overlay.setBackgroundColor(0x99000000);
        overlay.setTextColor(Color.WHITE);
        overlay.setOnClickListener(new HideOverlayClickListener(this));
        overlayView = overlay;

        FrameLayout root = new FrameLayout(this);
        root.addView(column);
        root.addView(overlayView);
        setContentView(root);
        webView.loadUrl(useStaging ? "https://webview-qa.example" : "https://www.example");
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    void showExitDialog() {
        new AlertDialog.Builder(this).setMessage("Leave the surveys?")
                .setPositiveButton("Leave", new ExitDialogClickListener(this))
                .setNegativeButton("Stay", null).show();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showExitDialog();
        }
    }

    public void setToolbarVisible(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Rewards earned on the wall are fetched and confirmed once it closes.
        SurveyCache.getInstance().post(SdkReloadTask.INSTANCE);
        super.onDestroy();
    }
}
