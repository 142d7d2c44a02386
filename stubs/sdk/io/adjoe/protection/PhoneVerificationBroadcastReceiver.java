// Stand-in for io.adjoe.protection.PhoneVerificationBroadcastReceiver, the protection library's SMS receiver:
// only the listener it is handed (no SMS arrives here).
package io.adjoe.protection;

import app.verify.device.HintVerifier;

public class PhoneVerificationBroadcastReceiver {
    public static HintVerifier.CallbackHolder b;
}
