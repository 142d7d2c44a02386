/*
 * Builds SDK model objects from JSON by reflection.
 */
package app.async;

import io.adjoe.sdk.BaseAdjoeModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkDatabase {
    /** Builds the model through its (JSONObject) constructor. */
    public static BaseAdjoeModel fromJson(JSONObject json, Class<? extends BaseAdjoeModel> type) throws JSONException {
        try {
            // The type needs a public constructor that takes a JSONObject, as InitResponse has. A
            // missing constructor, or one that throws, becomes a JSONException naming the type.
            return type.getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            throw new JSONException("Cannot read " + type.getSimpleName() + ": " + e);
        }
    }
}
