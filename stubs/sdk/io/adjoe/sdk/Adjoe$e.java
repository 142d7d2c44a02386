// Stand-in for io.adjoe.sdk.Adjoe$e, the offerwall SDK's holder of the app's FaceVerificationCallback that it hands the protection library.
package io.adjoe.sdk;

import app.verify.device.FaceVerificationHolder;

public final class Adjoe$e implements FaceVerificationHolder {
    public final Adjoe.FaceVerificationCallback val$a;

    public Adjoe$e(Adjoe.FaceVerificationCallback callback) {
        this.val$a = callback;
    }
}
