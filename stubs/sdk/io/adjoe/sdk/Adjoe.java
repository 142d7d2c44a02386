// Stand-in for io.adjoe.sdk.Adjoe, the offerwall SDK's entry point (an ad service): the app never initialises it,
// so the offerwall is refused as the SDK refuses it; plus the callbacks the SDK hands the protection library.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

public final class Adjoe {

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        throw new AdjoeNotInitializedException("The adjoe SDK is not initialized");
    }

    public interface SafetyNetCallback {
        void onScheduled();

        void onSuccess();

        void onPlayServicesNotAvailable();

        void onError(Exception exception);
    }

    public interface FaceVerificationCallback {
        void onNotInitialized();

        void onTosIsNotAccepted();

        void onError(Exception exception);
    }

    public interface FaceVerificationStatusCallback {
        void onNotInitialized();

        void onTosIsNotAccepted();

        void onVerified();

        void onNotVerified();

        void onPendingReview();

        void onMaxAttemptsReached();

        void onError(Exception exception);
    }
}
