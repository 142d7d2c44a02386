/*
 * Thrown when face verification is used without its extra library dependency; the message names
 * the artifact to add.
 */
package app.verify.device;

public class MissingFaceVerificationException extends ProtectionException {
    public MissingFaceVerificationException() {
        super("To use the face verification, you must add the dependency 'io.adjoe:adjoe-sdk-android-face-verification:1.1.0'");
    }
}
