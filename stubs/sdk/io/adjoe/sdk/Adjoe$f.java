// Stand-in for io.adjoe.sdk.Adjoe$f, the offerwall SDK's holder of the app's FaceVerificationStatusCallback that it hands the protection library.
package io.adjoe.sdk;

import app.verify.device.FaceStatusHolder;

public final class Adjoe$f implements FaceStatusHolder {
    public final Adjoe.FaceVerificationStatusCallback val$a;

    public Adjoe$f(Adjoe.FaceVerificationStatusCallback callback) {
        this.val$a = callback;
    }
}
