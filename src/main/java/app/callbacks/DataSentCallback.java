/*
 * Volley success listener paired with CommitInstallEvent. It casts the response to JSONObject and
 * writes one debug log entry; the constructor does not keep its argument.
 */
package app.callbacks;

import android.util.Log;

import com.garnenix.app.services.CommitInstallEvent;

import com.android.volley.Response;

import org.json.JSONObject;

public class DataSentCallback implements Response.Listener {
    public DataSentCallback(CommitInstallEvent commitInstallEvent) {
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("DATA SENT","YESSSSSSSSSSSSSS");
    }
}
