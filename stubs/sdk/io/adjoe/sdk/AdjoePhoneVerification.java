// Stand-in for io.adjoe.sdk.AdjoePhoneVerification, the offerwall SDK's phone verification: its callbacks and the
// holders (a, b_2, c_2, d_2) in which it hands them to the protection library.
package io.adjoe.sdk;

import app.verify.device.CheckHolder;
import app.verify.device.HintVerifier;
import app.verify.device.PhoneVerificationStatusHolder;
import app.verify.device.VerifyHolder;

/**
 * Declares the phone verification callback interfaces, plus four holder classes that each keep one
 * callback in a final field a and implement a device verification holder type; nothing here calls
 * any callback.
 */
public final class AdjoePhoneVerification {

    public interface Callback {
        void onRequestHintFailure(AdjoeException exception);

        void onError(AdjoeException exception);
    }

    public interface CheckCallback {
        void onSuccess();

        void onAlreadyVerified();

        void onAlreadyTaken();

        void onTooManyAttempts();

        void onInvalidCountryCode();

        void onError(AdjoeException exception);
    }

    public interface VerifyCallback {
        void onVerified();

        void onInvalidCode();

        void onTooManyAttempts();

        void onMaxAllowedDevicesReached();

        void onError(AdjoeException exception);
    }

    public interface StatusCallback {
        void onVerified();

        void onNotVerified();

        void onError(AdjoeException exception);
    }

    public static final class a implements HintVerifier.CallbackHolder {
        public final Callback a;

        public a(Callback callback) {
            this.a = callback;
        }
    }

    public static final class b_2 implements CheckHolder {
        public final CheckCallback a;

        public b_2(CheckCallback callback) {
            this.a = callback;
        }
    }

    public static final class c_2 implements PhoneVerificationStatusHolder {
        public final StatusCallback a;

        public c_2(StatusCallback callback) {
            this.a = callback;
        }
    }

    public static final class d_2 implements VerifyHolder {
        public final VerifyCallback a;

        public d_2(VerifyCallback callback) {
            this.a = callback;
        }
    }
}
