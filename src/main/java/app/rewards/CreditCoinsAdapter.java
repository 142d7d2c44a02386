/*
 * Shows LeaderboardEntry rows as coin rewards in a RecyclerView, each with a coin amount and a
 * claim button. onCreateViewHolder inflates the row and the nested holder looks up its views once.
 * onBindViewHolder sets the fonts, the amount and the button state from the entry at that
 * position. An enabled button sends the entry to CreditCoinsActivity through the fragment, and the
 * result comes back under request code 101.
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

import com.garnenix.app.CreditCoinsActivity;
import com.garnenix.app.R;

import java.util.ArrayList;

public class CreditCoinsAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list by reference rather than a copy, so changes to it only appear after
     * the caller notifies the adapter.
     */
    public ArrayList<LeaderboardEntry> items;
    public Context context;
    public Fragment fragment;

    public CreditCoinsAdapter(Context context, ArrayList<LeaderboardEntry> entryArrayList,Fragment fragment) {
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
        CreditCoinsViewHolder creditCoinsViewHolder = (CreditCoinsViewHolder) holder;
        creditCoinsViewHolder.amount.setTypeface(blsemibold);
        creditCoinsViewHolder.amount2.setTypeface(blsemibold);
        creditCoinsViewHolder.heading.setTypeface(blregular);
        creditCoinsViewHolder.claimButton.setTypeface(blsemibold);

        // The entry's avatar field carries the claim flag here. Only the exact string "yes" counts
        // as claimed, any other value leaves the button active, and a null avatar throws on
        // equals.
        String isClaimed = items.get(position).avatar;
        int coins = items.get(position).rank;
        // Each rank unit is worth 200 coins, so rank 3 shows 600. Concatenating with "" turns the
        // int into text, because setText with a bare int is read as a resource id.
        coins = coins * 200;
        creditCoinsViewHolder.amount2.setText(coins+"");

        if (isClaimed.equals("yes"))
        {
            creditCoinsViewHolder.claimButton.setText(context.getString(R.string.wonbyyou_str1));
            creditCoinsViewHolder.claimButton.setEnabled(false);
        }
        else {
            creditCoinsViewHolder.claimButton.setText(context.getString(R.string.wonbyyou_str2));
            creditCoinsViewHolder.claimButton.setEnabled(true);
        }

        creditCoinsViewHolder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole entry travels as the "objectdata" extra, so LeaderboardEntry must be
                // Serializable or Parcelable for putExtra to accept it.
                Intent intent = new Intent(context,
                        CreditCoinsActivity.class)
                        .putExtra("objectdata",items.get(position));

                // Starting the activity from the fragment makes that fragment's onActivityResult
                // receive the outcome, matched by code 101.
                fragment.startActivityForResult(intent,101);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView attaches the row itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_wonbyyou_layout, parent, false);
        return new CreditCoinsViewHolder(v);
    }


    public static class CreditCoinsViewHolder extends RecyclerView.ViewHolder {

        public TextView heading, amount, amount2;
        public Button claimButton;

        public CreditCoinsViewHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.wonbyyou_heading);
            amount = v.findViewById(R.id.wonbyyou_amount);
            amount2 = v.findViewById(R.id.wonbyyou_amount2);
            claimButton = v.findViewById(R.id.wonbyyou_button);
        }
    }

}
