package app.verify.device;

/**
 * The SDK's holder of its phone number check callback; the protection code casts it to the SDK's class.
 */
public interface CheckHolder {
}
