package app.callbacks;

import com.garnenix.app.services.DeviceTimeFetch;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Stores the server's date as the last daily check-in, so a returning user checks in again only 24
 * hours after signing in.
 */
public class ServerTimeListener implements Response.Listener {
    public final DeviceTimeFetch service;

    public ServerTimeListener(DeviceTimeFetch deviceTimeFetch) {
        service = deviceTimeFetch;
    }

    @Override
    public void onResponse(Object response) {
        try {
            String requestMessage = ((JSONObject) response).getString("requestMessage");
            long serverTime = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.ENGLISH).parse(requestMessage).getTime();
            service.editor = service.userPrefs.edit();
            service.editor.putLong("lastcheckindate", serverTime);
            service.editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
