/*
 * Handles the result of posting a set of transaction ids to the confirm-transactions endpoint. On
 * success the ids join the owner's ignored set and are removed from its stored pending set, which
 * is then saved. On an authentication failure it asks the owner for a fresh token and posts the
 * same ids again, with a callback that does the same bookkeeping. Errors from that retry, from the
 * token request and from any non-authentication failure are all dropped.
 */
package device.attestation;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;

public final class ConfirmTransactionsCallback implements SuccessCallback {
    public final SurveyCache owner;
    public final Set<Long> transactionIds;

    public ConfirmTransactionsCallback(SurveyCache surveyCache, Set<Long> transactionIds) {
        this.owner = surveyCache;
        this.transactionIds = transactionIds;
    }

    @Override
    public final void onSuccess() {
        // Adding the ids to ignoredIds first means TransactionSyncCallback strips them from later
        // fetched lists, so they are not queued again.
        this.owner.ignoredIds.addAll(this.transactionIds);
        Set<Long> stored = this.owner.getTransactions();
        // Only the confirmed ids are removed, so ids stored after this request went out stay
        // pending.
        stored.removeAll(this.transactionIds);
        this.owner.saveTransactions(stored);
    }

    @Override
    public final void onError(Throwable error) {
        // On an authentication failure, request a fresh token and retry the confirmation
        if (error instanceof ApiRequests.AuthException) {
            this.owner.requestToken(new ApiRequests.StatusCallback() {
                @Override
                public final void onError(Throwable error) {
                }

                @Override
                public final void onResult(String token) {
                    Objects.requireNonNull(ConfirmTransactionsCallback.this.owner);
                    confirmTransactions(token, ConfirmTransactionsCallback.this.transactionIds);
                }

                private final void confirmTransactions(String token, Set<Long> ids) {
                    SuccessCallback retryCallback = new SuccessCallback() {
                        @Override
                        public final void onError(Throwable error) {
                        }

                        @Override
                        public final void onSuccess() {
                            ConfirmTransactionsCallback.this.owner.ignoredIds.addAll(ConfirmTransactionsCallback.this.transactionIds);
                            Set<Long> stored = ConfirmTransactionsCallback.this.owner.getTransactions();
                            stored.removeAll(ConfirmTransactionsCallback.this.transactionIds);
                            ConfirmTransactionsCallback.this.owner.saveTransactions(stored);
                        }
                    };
                    String appId = ConfirmTransactionsCallback.this.owner.appId;
                    String apiKey = ConfirmTransactionsCallback.this.owner.apiKey;
                    // A null or empty id set sends nothing, and the retry callback then never
                    // runs.
                    if (ids != null && !ids.isEmpty()) {
                        // No slash is added after the base. With base "B/", app "a1" and key "k1"
                        // this gives "B/confirm-transactions/a1/k1".
                        String url = String.format("%s%s/%s/%s", ApiRequests.BASE_URL, "confirm-transactions", appId, apiKey);
                        JSONArray array = new JSONArray();
                        Iterator<Long> iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            array.put(iterator.next());
                        }
                        new ApiRequests.PostTask(new CallbackAdapter(retryCallback)).execute(url, token, array.toString());
                    }
                }
            });
        }
    }
}
