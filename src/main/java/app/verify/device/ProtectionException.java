/*
 * Checked exception, with or without a cause, whose getMessage puts a fixed tag before the message
 * it was given.
 */
package app.verify.device;

public class ProtectionException extends Exception {

    public ProtectionException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return "AdjoeProtection: " + super.getMessage();
    }

    public ProtectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
