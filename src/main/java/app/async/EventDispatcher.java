/*
 * Broadcasts the SDK's init configuration to receivers inside the app's own package.
 */
package app.async;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers that the SDK has its configuration.
 */
public final class EventDispatcher {
    public static final String ACTION_INIT = "io.adjoe.sdk.INIT";

    public static void dispatch(Context context, InitResponse response, FraudFlag fraudFlag, boolean cached) {
        // setPackage limits delivery to this app. The extras carry the config as a JSON string,
        // the fraud flag's code and whether the answer came from cache.
        context.sendBroadcast(new Intent(ACTION_INIT).setPackage(context.getPackageName())
                .putExtra("config", response.config.toString())
                .putExtra("fraud", fraudFlag.code)
                .putExtra("cached", cached));
    }
}
