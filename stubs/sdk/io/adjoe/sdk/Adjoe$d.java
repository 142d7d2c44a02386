// Stand-in for io.adjoe.sdk.Adjoe$d, the offerwall SDK's holder of the app's SafetyNetCallback that it hands the protection library.
package io.adjoe.sdk;

import app.verify.device.SafetyNetCallbackHolder;

public final class Adjoe$d implements SafetyNetCallbackHolder {
    public final Adjoe.SafetyNetCallback val$a;

    public Adjoe$d(Adjoe.SafetyNetCallback callback) {
        this.val$a = callback;
    }
}
