package app.callbacks;

import android.util.Log;

import com.garnenix.app.services.CommitInstallEvent;

import e.a.c.q;

import org.json.JSONObject;

public class DataSentCallback implements q.b_2 {
    public DataSentCallback(CommitInstallEvent commitInstallEvent) {
    }

    /**
     * The response must be a JSONObject, or the cast throws ClassCastException.
     */
    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("DATA SENT","YESSSSSSSSSSSSSS");
    }
}
