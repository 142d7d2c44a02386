/*
 * After a status request succeeds, starts a non-forced transaction fetch. The fetch uses the
 * owning cache's stored token, app id and API key and hands its list to a new
 * TransactionSyncCallback; errors are ignored.
 */
package device.attestation;

import java.util.Objects;

public final class ConfirmationListener implements ApiRequests.StatusCallback {
    public final TransactionSyncCallback callback;

    @Override
    public final void onResult(String result) {
        SurveyCache surveyCache = this.callback.owner;
        transactions fetcher = new transactions();
        Objects.requireNonNull(surveyCache);
        // The result string passed to onResult is not used here.
        fetcher.fetch(false, surveyCache.token, new TransactionSyncCallback(surveyCache, false), surveyCache.appId, surveyCache.apiKey);
    }

    public ConfirmationListener(TransactionSyncCallback transactionSyncCallback) {
        this.callback = transactionSyncCallback;
    }

    @Override
    public final void onError(Throwable error) {
    }
}
