/*
 * Reads the device's advertising id on the thread that runs it and passes either the id or the
 * marker "errorReading" to the callback, which run casts to AdvertisingIdTokenHandler, so any
 * other callback type fails with ClassCastException.
 */
package app.verify.device;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.adjoe.protection.DeviceUtils;

public class AdvertisingIdTask implements Runnable {

    public final Context context;
    public final DeviceUtils.a callback;

    public AdvertisingIdTask(
            Context context,
            DeviceUtils.a callback) {

        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getAdvertisingIdInfo is a blocking call, so run this task off the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.getId() != null) {
                ((AdvertisingIdTokenHandler) callback).a(adInfo.getId());
            } else {
                ((AdvertisingIdTokenHandler) callback).a("errorReading");
            }
        } catch (Exception e) {
            // Report a marker value when the id can't be read
            ((AdvertisingIdTokenHandler) callback).a("errorReading");
        }
    }
}
