package app.verify.device;

import java.security.MessageDigest;

/**
 * The user's ids: the stored uuid, the partner's ids and the advertising id (the app id). The attestor
 * reads it as its configuration.
 */
public class UserParams {
    public final String userUuid;
    public final String partnerId;
    public final String appId;
    public final String apiKey;
    public final String client;
    public final String advertisingId;
    public final String externalUserId;
    public final String clientUserId;

    public UserParams(String userUuid, String partnerId, String appId, String apiKey, String client) {
        this.userUuid = userUuid;
        this.partnerId = partnerId;
        this.appId = appId;
        this.apiKey = apiKey;
        this.client = client;
        this.advertisingId = appId;
        this.externalUserId = partnerId;
        this.clientUserId = apiKey;
    }

    /**
     * SHA-256 of the advertising id as lowercase hex, or null without an id.
     */
    public String getAdvertisingIdHashed() {
        if (advertisingId == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(advertisingId.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
