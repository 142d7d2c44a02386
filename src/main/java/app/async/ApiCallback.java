package app.async;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives a JSON answer of the SDK's server; subclasses read it.
 */
public abstract class ApiCallback {
    public final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public void onResponse(JSONObject response) {
    }
}
