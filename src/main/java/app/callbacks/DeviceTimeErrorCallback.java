package app.callbacks;

import com.garnenix.app.services.DeviceTimeFetch;

import e.a.c.q;
import e.a.c.u;

public class DeviceTimeErrorCallback implements q.a {
    public DeviceTimeErrorCallback(DeviceTimeFetch deviceTimeFetch) {
    }

    /**
     * Failures are dropped silently; nothing is retried or reported.
     */
    @Override
    public void a(u error) {

    }
}
