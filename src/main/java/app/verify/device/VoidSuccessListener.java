/*
 * Success listener that ignores its result, for tasks whose success needs no handling.
 */
package app.verify.device;

import com.google.android.gms.tasks.OnSuccessListener;

public class VoidSuccessListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object result) {

    }
}
