/*
 * Volley error listener for DeviceTimeFetch requests. It keeps no reference to the fetcher and
 * does nothing when an error arrives.
 */
package app.callbacks;

import com.garnenix.app.services.DeviceTimeFetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DeviceTimeErrorCallback implements Response.ErrorListener {
    public DeviceTimeErrorCallback(DeviceTimeFetch deviceTimeFetch) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
