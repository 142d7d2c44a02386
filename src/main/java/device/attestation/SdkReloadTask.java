/*
 * Stateless shared runnable that asks the SurveyCache singleton to reload each time it is
 * executed.
 */
package device.attestation;

import com.inbrain.sdk.SurveysActivity;

public final class SdkReloadTask implements Runnable {
    public static final SdkReloadTask INSTANCE = new SdkReloadTask();

    @Override
    public final void run() {
        int marker = SurveysActivity.marker;
        SurveyCache.getInstance().reload();
    }
}
