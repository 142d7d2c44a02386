/*
 * Mutable pair of a token string and the SafetyNet callback holder to notify.
 */
package app.verify.device;

public class RegisterTokenState {
    public String token;
    public SafetyNetCallbackHolder callback;

    public RegisterTokenState(String token, SafetyNetCallbackHolder callback) {
        this.token = token;
        this.callback = callback;
    }
}
