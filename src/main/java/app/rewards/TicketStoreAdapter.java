/*
 * Adapts a list of Range tiers to StoreConvertAdapter by copying each tier into two parallel int
 * arrays sized to the tier count.
 */
package app.rewards;

import android.content.Context;

import app.model.Range;

import java.util.ArrayList;

/**
 * StoreConvertAdapter over StoreTicketsConvertActivity's tiers: each Range is (tickets, dollars).
 */
public class TicketStoreAdapter extends StoreConvertAdapter {

    public TicketStoreAdapter(Context context, ArrayList<Range> tiers, String inviteCode) {
        super(context, new int[tiers.size()], new int[tiers.size()], inviteCode);
        for (int i = 0; i < tiers.size(); i++) {
            // max fills prices and min fills tickets, so a tier with min 5000 and max 5 becomes
            // 5000 tickets for a price of 5.
            prices[i] = tiers.get(i).max;
            tickets[i] = tiers.get(i).min;
        }
    }
}
