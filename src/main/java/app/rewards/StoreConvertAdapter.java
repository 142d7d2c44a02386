/*
 * Shows store cards that exchange tickets for a cash amount, one card per index of the parallel
 * prices and tickets arrays. The currency symbol in the heading comes from the country code saved
 * in the "userdata" preferences. A tap sends a Volley GET for the user's data with the invite
 * code. The card's amount and ticket count go to TicketConversionResponseListener, and errors go
 * to ToastErrorListener.
 */
package app.rewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Placeholder;

import com.garnenix.app.R;

import java.text.NumberFormat;
import java.util.Locale;

public class StoreConvertAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Both arrays are read at the same index, and prices sets the item count, so tickets must be
     * at least as long as prices.
     */
    public int[] prices,tickets;
    public Placeholder helper = new Placeholder();
    public String inviteCode;
    public String countryCode;
    public SharedPreferences prefs;

    public StoreConvertAdapter(Context context, int[] prices, int[] tickets, String inviteCode){
        this.context = context;
        this.prices=prices;
        this.tickets=tickets;
        this.inviteCode=inviteCode;

        prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // The country code is read once, with "zz" as the fallback; a value saved later is not
        // seen by this adapter.
        countryCode = prefs.getString("cc","zz");
    }

    @Override
    public int getItemCount() {
        return prices.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        Typeface ubuntuRegular = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");
        Typeface ubuntuMedium = Typeface.createFromAsset(context.getAssets(), "blmedium.ttf");
        Typeface ubuntuBoldi = Typeface.createFromAsset(context.getAssets(), "blbold.ttf");

        StoreConvertViewHolder storeViewHolder = ((StoreConvertViewHolder)holder);
        storeViewHolder.heading.setTypeface(ubuntuBoldi);
        storeViewHolder.subhead.setTypeface(ubuntuRegular);
        storeViewHolder.timeLeft.setTypeface(ubuntuMedium);
        final int amount = prices[position];
        final int ticketCount = tickets[position];
        String ticketsLabel = context.getString(R.string.storeconverticketsfragment_str2);

        // Eight EU country codes show a euro sign, GB shows a pound sign, and every other code,
        // including the "zz" fallback, shows a dollar sign. For example, amount 10 with "FR" shows
        // €10.
        if(countryCode.equals("DE") || countryCode.equals("FR") || countryCode.equals("IT") ||
                countryCode.equals("ES") || countryCode.equals("PL") || countryCode.equals("RO") ||
                countryCode.equals("NL") || countryCode.equals("PT")) {
            storeViewHolder.heading.setText("€" + amount);
        }
        else if(countryCode.equals("GB")){
            storeViewHolder.heading.setText("£" + amount);
        }
        else{
            storeViewHolder.heading.setText("$" + amount);
        }

        // The count is grouped with US separators whatever the device locale; for example, 25000
        // shows as 25,000.
        storeViewHolder.subhead.setText(NumberFormat.getNumberInstance(Locale.US).format(ticketCount) + " " + ticketsLabel);
        storeViewHolder.timeLeft.setText(context.getString(R.string.storeconverticketsfragment_str1));
        // An amount of exactly 1 replaces the default subtitle with a gift-card line.
        if(amount == 1){
            storeViewHolder.timeLeft.setText("Exchange tickets for amazon gift card");
        }

        // For India, the heading and subtitle set above are overwritten only when the stored
        // setting_5 equals 1; otherwise IN keeps the dollar heading.
        if(countryCode.equals("IN") && prefs.getInt("setting_5", 0) == 1){
            storeViewHolder.heading.setText("₹" + amount);
            storeViewHolder.timeLeft.setText("Exchange tickets for Paytm Cash");
        }

        storeViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://lottery-api.example/default/lottery_getuserdata?option=0&invitecode=" + inviteCode;
                // amount and ticketCount are final locals captured per bind, so a tap converts the
                // values of the card as it was last bound.
                com.android.volley.Request request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                        new TicketConversionResponseListener(StoreConvertAdapter.this, ticketCount, context, amount), new ToastErrorListener(StoreConvertAdapter.this, context));
                int socketTimeout = 60000;
                // Volley allows one retry here and grows the timeout by the multiplier: 60000 +
                // 60000 × 1.0, so the retry waits up to 120 seconds.
                request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(socketTimeout, 1, 1.0F));
                VolleyManager.getInstance(context).createRequestQueue().add(request);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_storeconvercoins_layout, parent, false);
        return new StoreConvertAdapter.StoreConvertViewHolder(view);

    }

    public static class StoreConvertViewHolder extends RecyclerView.ViewHolder{
        public TextView heading, subhead, timeLeft;
        public CardView card;

        public StoreConvertViewHolder(View itemView) {
            super(itemView);
            this.heading = itemView.findViewById(R.id.bidsessionheading);
            this.subhead = itemView.findViewById(R.id.bidsessionsubhead);
            this.timeLeft = itemView.findViewById(R.id.bidsessiontimeleft);
            this.card = itemView.findViewById(R.id.bidsession_card);
        }
    }
}
