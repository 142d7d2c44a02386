package app.verify.device;

/**
 * The SDK's holder of its SafetyNet callback (attestDevice, the attestor); the protection code casts it to the SDK's class.
 */
public interface SafetyNetCallbackHolder {
}
