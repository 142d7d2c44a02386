/*
 * Builds the transactions url from BASE_URL, appId and apiKey and sends it as a GET through
 * ApiRequests.PostTask, with the token and no body. Each array element's id becomes a
 * TransactionItem, and the whole list goes to the TransactionSyncCallback. Parse failures and
 * non-auth errors end silently, so the callback then hears nothing.
 */
package device.attestation;

import device.attestation.model.TransactionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fetches the user's survey transactions: GET transactions/appId/apiKey, answer [{"id":12},...].
 */
public final class transactions {
    public interface TransactionListener {
        void onTransactions(List list);
    }

    /** With retry, an auth failure gets a fresh token and fetches once more. Other failures are dropped. */
    public void fetch(final boolean retry, String token, final TransactionSyncCallback callback, String appId, String apiKey) {
        String url = String.format("%s%s/%s/%s", ApiRequests.BASE_URL, "transactions", appId, apiKey);
        new ApiRequests.PostTask("GET", new ApiRequests.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<TransactionItem> items = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        // getLong throws on an element without an id, which drops the whole list
                        // rather than skipping that element.
                        items.add(new TransactionItem(array.getJSONObject(i).getLong("id")));
                    }
                    callback.onTransactions(items);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Exception exception) {
                // Only an AuthException with retry set asks callback.owner for a new token, and
                // that answer goes to ConfirmationListener. Any other error, or any failure with
                // retry false, stops here.
                if (retry && exception instanceof ApiRequests.AuthException) {
                    callback.owner.requestToken(new ConfirmationListener(callback));
                }
            }
        }).execute(url, token);
    }
}
