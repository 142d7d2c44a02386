/*
 * Lists LeaderboardEntry rows as cash prizes in a RecyclerView, using the same row layout as the
 * coin list. Binding shows the entry's rank as the amount and sets the claim button from the
 * entry's avatar flag. An enabled button sends the entry to RequestPrizeActivity2 through the
 * fragment, which receives the outcome under request code 101.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LeaderboardEntry;

import com.garnenix.app.R;
import com.garnenix.app.RequestPrizeActivity2;

import java.util.ArrayList;

public class WonPrizeAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference, so the caller and this adapter share one list.
     */
    public ArrayList<LeaderboardEntry> items;
    public Context context;
    public Fragment fragment;

    public WonPrizeAdapter(Context context, ArrayList<LeaderboardEntry> entryArrayList,Fragment fragment) {
        this.context = context;
        this.items = entryArrayList;
        this.fragment = fragment;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Typeface blsemibold = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");
        Typeface bllight = Typeface.createFromAsset(context.getAssets(), "bllight.ttf");
        Typeface blthin = Typeface.createFromAsset(context.getAssets(), "blthin.ttf");
        Typeface blregular = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");
        Typeface blmedium = Typeface.createFromAsset(context.getAssets(), "blmedium.ttf");
        WonPrizeViewHolder wonPrizeViewHolder = (WonPrizeViewHolder) holder;
        wonPrizeViewHolder.amount.setTypeface(blsemibold);
        wonPrizeViewHolder.amount2.setTypeface(blsemibold);
        wonPrizeViewHolder.heading.setTypeface(blregular);
        wonPrizeViewHolder.claimButton.setTypeface(blsemibold);

        String isClaimed = items.get(position).avatar;
        // Unlike the coin list, rank is shown as is with no multiplier, so rank 5 shows "5".
        wonPrizeViewHolder.amount2.setText(""+items.get(position).rank);

        // Only the exact "yes" marks a prize as claimed, which disables the button so that no
        // click reaches the listener below. A null avatar throws here.
        if (isClaimed.equals("yes"))
        {
            wonPrizeViewHolder.claimButton.setText("Claimed");
            wonPrizeViewHolder.claimButton.setEnabled(false);
        }
        else {
            wonPrizeViewHolder.claimButton.setText("Claim Money");
            wonPrizeViewHolder.claimButton.setEnabled(true);
        }

        wonPrizeViewHolder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is passed whole under "objectdata", so LeaderboardEntry must be
                // Serializable or Parcelable.
                Intent intent = new Intent(context,
                        RequestPrizeActivity2.class)
                        .putExtra("objectdata",items.get(position));

                // Launching from the fragment routes the result to that fragment rather than to
                // its activity.
                fragment.startActivityForResult(intent,101);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as CreditCoinsAdapter, so both holders look up the same view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_wonbyyou_layout, parent, false);
        return new WonPrizeViewHolder(v);
    }


    /**
     * Holds the row's views. Heading and amount get a font in onBindViewHolder but no text.
     */
    public static class WonPrizeViewHolder extends RecyclerView.ViewHolder {

        public TextView heading, amount, amount2;
        public Button claimButton;

        public WonPrizeViewHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.wonbyyou_heading);
            amount = v.findViewById(R.id.wonbyyou_amount);
            amount2 = v.findViewById(R.id.wonbyyou_amount2);
            claimButton = v.findViewById(R.id.wonbyyou_button);
        }
    }

}
