/*
 * Shared stateless long-click listener that always returns true, consuming every long press so the
 * view's default long-press handling does not run.
 */
package device.attestation;

import android.view.View;

import com.inbrain.sdk.SurveysActivity;

public final class SurveysLongClickBlocker implements View.OnLongClickListener {
    public static final SurveysLongClickBlocker INSTANCE = new SurveysLongClickBlocker();

    @Override
    public final boolean onLongClick(View view) {
        int marker = SurveysActivity.marker;
        return true;
    }
}
