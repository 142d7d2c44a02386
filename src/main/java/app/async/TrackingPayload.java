package app.async;

import io.adjoe.sdk.BaseAdjoeModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Holds the {@link #token}, {@link #sdkHash}, {@link #deviceId} and {@link #androidId},
 * plus optional database and log data, and builds them into a JSON object.</p>
 */
public class TrackingPayload extends BaseAdjoeModel {
    public final String token;
    public final String sdkHash;
    public final String deviceId;
    public final String androidId;
    public JSONObject databaseData;
    public JSONArray logData;

    public TrackingPayload(String token, String sdkHash, String deviceId, String androidId) {
        this.token = token;
        this.sdkHash = sdkHash;
        this.deviceId = deviceId;
        this.androidId = androidId;
    }

    public JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null token, hash or id leaves that key
        // out rather than writing a JSON null.
        json.put("Token", this.token);
        json.put("SDKHash", this.sdkHash);
        json.put("DeviceID", this.deviceId);
        json.put("AndroidID", this.androidId);
        // DatabaseData and LogData are optional and appear only once set.
        if (this.databaseData != null) {
            json.put("DatabaseData", this.databaseData);
        }
        if (this.logData != null) {
            json.put("LogData", this.logData);
        }
        return json;
    }
}
