/*
 * Overrides getMessage to add its own tag in front of the parent's already tagged text, so the
 * result carries both prefixes.
 */
package app.verify.device;

public class ProtectionNativeException extends ProtectionException {

    public ProtectionNativeException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        return "AdjoeProtectionNative: " + super.getMessage();
    }
}
