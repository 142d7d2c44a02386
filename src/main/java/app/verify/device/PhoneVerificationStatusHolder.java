package app.verify.device;

/**
 * The SDK's holder of its phone verification status callback; the protection code casts it to the SDK's class.
 */
public interface PhoneVerificationStatusHolder {
}
