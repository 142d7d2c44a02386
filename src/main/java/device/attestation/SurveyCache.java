package device.attestation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import device.attestation.callback.SurveyFilter;
import device.attestation.model.TransactionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The surveys SDK's state: keys, token, the host's filters, the last fetched transactions, the ids
 * confirmed in this run (ignoredIds) and the ids still to confirm (stored in preferences).
 */
public final class SurveyCache {
    public static final SurveyCache instance = new SurveyCache();

    public final Set<Long> ignoredIds = new HashSet<>();
    public final List<SurveyFilter> filters = new ArrayList<>();
    public Set<TransactionItem> cachedTransactions = new HashSet<>();
    public SharedPreferences prefs;
    public String appId;
    public String apiKey;
    public String token;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static SurveyCache getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String apiKey) {
        this.prefs = context.getApplicationContext().getSharedPreferences("surveys-sdk", Context.MODE_PRIVATE);
        this.appId = appId;
        this.apiKey = apiKey;
    }

    public boolean isReady() {
        return prefs != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey);
    }

    /** The stored ids awaiting confirmation, as a new HashSet. */
    public Set<Long> getTransactions() {
        HashSet<Long> ids = new HashSet<>();
        for (String id : prefs.getStringSet("transactions", new HashSet<String>())) {
            ids.add(Long.valueOf(id));
        }
        return ids;
    }

    public void saveTransactions(Set<Long> ids) {
        HashSet<String> stored = new HashSet<>();
        for (Long id : ids) {
            stored.add(String.valueOf(id));
        }
        prefs.edit().putStringSet("transactions", stored).apply();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** POST token/appId/apiKey, answer {"token":"..."}; the token is kept before the callback hears of it. */
    public void requestToken(final ApiRequests.StatusCallback callback) {
        String url = String.format("%s%s/%s/%s", ApiRequests.BASE_URL, "token", appId, apiKey);
        new ApiRequests.PostTask(new ApiRequests.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    token = new JSONObject(response).getString("token");
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onResult(token);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        }).execute(url, null, "{}");
    }

    /** POST confirm-transactions/appId/apiKey with the ids as a JSON array; nothing for an empty set. */
    public void confirmTransactions(String token, Set<Long> ids, SuccessCallback callback) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        String url = String.format("%s%s/%s/%s", ApiRequests.BASE_URL, "confirm-transactions", appId, apiKey);
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = ids.iterator();
        while (iterator.hasNext()) {
            array.put(iterator.next());
        }
        new ApiRequests.PostTask(new CallbackAdapter(callback)).execute(url, token, array.toString());
    }

    /** Fetches the transactions again (after the survey wall closes); without a token, one is got first. */
    public void reload() {
        if (!isReady()) {
            return;
        }
        TransactionSyncCallback callback = new TransactionSyncCallback(this, true);
        if (TextUtils.isEmpty(token)) {
            requestToken(new ConfirmationListener(callback));
        } else {
            new transactions().fetch(true, token, callback, appId, apiKey);
        }
    }
}
