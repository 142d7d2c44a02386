package app.async;

import io.adjoe.sdk.BaseAdjoeModel;

import org.json.JSONObject;

/**
 * The SDK's configuration as the init answer gives it.
 */
public class InitResponse extends BaseAdjoeModel {
    public final JSONObject config;

    public InitResponse(JSONObject config) {
        this.config = config;
    }
}
