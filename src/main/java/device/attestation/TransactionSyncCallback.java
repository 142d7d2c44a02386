/*
 * Receives a fetched transaction list and, only when it differs from the last list seen, decides
 * which transactions to confirm. The list is cached as a set, stripped of ignored ids and tested
 * against the cache's filters. Only when a filter matches and the cache is ready are the remaining
 * ids merged into the stored pending set and sent. The ids go out directly with a
 * ConfirmTransactionsCallback when a token is held, or through LoadSurveysTask when it is not.
 */
package device.attestation;

import android.text.TextUtils;

import device.attestation.callback.SurveyFilter;
import device.attestation.model.TransactionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public final class TransactionSyncCallback implements transactions.TransactionListener {
    public final SurveyCache owner;
    public final boolean forced;

    public final void onTransactions(List list) {
        SurveyCache surveyCache = this.owner;
        surveyCache.getClass();
        HashSet fetched = new HashSet(list);
        // Containment checked both ways is set equality, so a list that only reorders or repeats
        // already-cached items changes nothing.
        if (!surveyCache.cachedTransactions.containsAll(fetched) || !fetched.containsAll(surveyCache.cachedTransactions)) {
            // The cache is replaced before pruning, so it also records transactions that are about
            // to be dropped as ignored.
            surveyCache.cachedTransactions = fetched;
            // Items are removed in place from the caller's list, which must be an ArrayList or
            // this cast throws. Later steps see only the pruned list.
            Iterator iterator = ((ArrayList) list).iterator();
            while (iterator.hasNext()) {
                TransactionItem item = (TransactionItem) iterator.next();
                Iterator ignoredIterator = surveyCache.ignoredIds.iterator();
                while (true) {
                    if (ignoredIterator.hasNext()) {
                        if (item.id == ((Long) ignoredIterator.next()).longValue()) {
                            iterator.remove();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            boolean matched = false;
            // With no filters, matched stays false and nothing is confirmed. The loop never stops
            // early, so matches is called on every filter.
            if (!surveyCache.filters.isEmpty()) {
                Iterator filterIterator = surveyCache.filters.iterator();
                boolean anyMatch = false;
                while (filterIterator.hasNext()) {
                    if (((SurveyFilter) filterIterator.next()).matches(list)) {
                        anyMatch = true;
                    }
                }
                matched = anyMatch;
            }
            if (matched && surveyCache.isReady()) {
                HashSet newIds = new HashSet(list.size());
                Iterator itemIterator = list.iterator();
                while (itemIterator.hasNext()) {
                    TransactionItem item = (TransactionItem) itemIterator.next();
                    if (!surveyCache.ignoredIds.contains(item.id)) {
                        newIds.add(item.id);
                    }
                }
                Set pending = surveyCache.getTransactions();
                // Earlier unconfirmed ids are sent along with the new ones. For example, stored
                // {3} plus new {5,7} posts [3,5,7].
                pending.addAll(newIds);
                surveyCache.saveTransactions(pending);
                // Without a token, LoadSurveysTask first gets one, then confirms the stored set.
                if (TextUtils.isEmpty(surveyCache.token)) {
                    surveyCache.post(new ApiRequests.LoadSurveysTask(surveyCache, pending));
                    return;
                }
                String token = surveyCache.token;
                ConfirmTransactionsCallback confirmTransactionsCallback = new ConfirmTransactionsCallback(surveyCache, pending);
                String appId = surveyCache.appId;
                String apiKey = surveyCache.apiKey;
                if (!pending.isEmpty()) {
                    String url = String.format("%s%s/%s/%s", ApiRequests.BASE_URL, "confirm-transactions", appId, apiKey);
                    JSONArray array = new JSONArray();
                    Iterator idIterator = pending.iterator();
                    while (idIterator.hasNext()) {
                        array.put((Long) idIterator.next());
                    }
                    new ApiRequests.PostTask(new CallbackAdapter(confirmTransactionsCallback)).execute(url, token, array.toString());
                }
            }
        }
    }

    public TransactionSyncCallback(SurveyCache surveyCache, boolean forced) {
        this.owner = surveyCache;
        this.forced = forced;
    }
}
