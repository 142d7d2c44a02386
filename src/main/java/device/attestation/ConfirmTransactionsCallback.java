package device.attestation;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;

/**
 * Handles the result of a confirm-transactions POST for transactionIds, the set that was stored
 * when the request was sent.
 */
public final class ConfirmTransactionsCallback implements SuccessCallback {
    public final SurveyCache owner;
    public final Set transactionIds;

    public ConfirmTransactionsCallback(SurveyCache surveyCache, Set set) {
        this.owner = surveyCache;
        this.transactionIds = set;
    }

    @Override
    public final void onSuccess() {
        // Confirmed ids go into ignoredIds first, so later fetches drop them. Then they leave the
        // stored pending set.
        this.owner.ignoredIds.addAll(this.transactionIds);
        Set<Long> set = this.owner.getTransactions();
        set.removeAll(this.transactionIds);
        this.owner.saveTransactions(set);
    }

    /**
     * Any error other than an auth failure is dropped, and the ids stay stored and unconfirmed.
     */
    @Override
    public final void onError(Throwable error) {
        // On an authentication failure, request a fresh token and retry the confirmation
        if (error instanceof ApiRequests.AuthException) {
            this.owner.requestToken(new ApiRequests.StatusCallback() {
                // A failed token request ends the retry silently.
                @Override
                public final void onError(Throwable error) {
                }

                @Override
                public final void onResult(String token) {
                    Objects.requireNonNull(ConfirmTransactionsCallback.this.owner);
                    confirmTransactions(token, ConfirmTransactionsCallback.this.transactionIds);
                }

                private final void confirmTransactions(String token, Set set) {
                    // On success, the retry does the same bookkeeping. A second failure does not
                    // retry, so there is at most one refresh per failed confirmation.
                    SuccessCallback retryCallback = new SuccessCallback() {
                        @Override
                        public final void onError(Throwable error) {
                        }

                        @Override
                        public final void onSuccess() {
                            ConfirmTransactionsCallback.this.owner.ignoredIds.addAll(ConfirmTransactionsCallback.this.transactionIds);
                            Set<Long> set = ConfirmTransactionsCallback.this.owner.getTransactions();
                            set.removeAll(ConfirmTransactionsCallback.this.transactionIds);
                            ConfirmTransactionsCallback.this.owner.saveTransactions(set);
                        }
                    };
                    String appId = ConfirmTransactionsCallback.this.owner.appId;
                    String apiKey = ConfirmTransactionsCallback.this.owner.apiKey;
                    // A null or empty set sends nothing.
                    if (set != null && !set.isEmpty()) {
                        // Same URL and body as the first attempt, now sent with the refreshed
                        // token.
                        String url = String.format("%s%s/%s/%s", new Object[]{"https://api.example/api/v1/external-surveys/", "confirm-transactions", appId, apiKey});
                        JSONArray array = new JSONArray();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            array.put((Long) iterator.next());
                        }
                        new ApiRequests.PostTask(new CallbackAdapter(retryCallback)).execute(new String[]{url, token, array.toString()});
                    }
                }
            });
        }
    }
}
