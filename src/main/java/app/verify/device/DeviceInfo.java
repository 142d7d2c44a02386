package app.verify.device;

/**
 * The server's register challenge with the tokens built from it, sent with the user's device data.
 */
public class DeviceInfo {
    public final Long challenge;
    public final String token;
    public final String token2;
    public final String udsNames;

    public DeviceInfo(Long challenge, String token, String token2, String udsNames) {
        this.challenge = challenge;
        this.token = token;
        this.token2 = token2;
        this.udsNames = udsNames;
    }
}
