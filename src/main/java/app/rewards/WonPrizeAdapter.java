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

/**
 * Lists won prizes from LeaderboardEntry rows. The avatar field carries the claim state and rank
 * is the amount shown. A click opens RequestPrizeActivity2.
 */
public class WonPrizeAdapter extends RecyclerView.Adapter {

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

        // Fonts are read from the assets folder on every bind. createFromAsset throws if a file is
        // missing.
        Typeface blsemibold3 = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");
        Typeface bllight3 = Typeface.createFromAsset(context.getAssets(), "bllight.ttf");
        Typeface blthin3 = Typeface.createFromAsset(context.getAssets(), "blthin.ttf");
        Typeface blregular3 = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");
        Typeface blmedium3 = Typeface.createFromAsset(context.getAssets(), "blmedium.ttf");
        WonPrizeViewHolder creditCoinsViewHolder = (WonPrizeViewHolder) holder;
        creditCoinsViewHolder.amount.setTypeface(blsemibold3);
        creditCoinsViewHolder.amount2.setTypeface(blsemibold3);
        creditCoinsViewHolder.heading.setTypeface(blregular3);
        creditCoinsViewHolder.claimButton.setTypeface(blsemibold3);

        // The avatar field must not be null here. Only the exact string "yes" counts as claimed.
        String isClaimed = items.get(position).avatar;
        creditCoinsViewHolder.amount2.setText(""+items.get(position).rank);

        // Both branches set the text and the enabled state because recycled holders keep the
        // previous row's values.
        if (isClaimed.equals("yes"))
        {
            creditCoinsViewHolder.claimButton.setText("Claimed");
            creditCoinsViewHolder.claimButton.setEnabled(false);
        }
        else {
            creditCoinsViewHolder.claimButton.setText("Claim Money");
            creditCoinsViewHolder.claimButton.setEnabled(true);
        }

        creditCoinsViewHolder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole entry travels as the "objectdata" extra for the claim screen to read.
                Intent ii = new Intent(context,
                        RequestPrizeActivity2.class)
                        .putExtra("objectdata",items.get(position));

                // Starting from the fragment delivers the result, request code 101, to the
                // fragment rather than the activity.
                fragment.startActivityForResult(ii,101);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_wonbyyou_layout, parent, false);
        RecyclerView.ViewHolder vh = new WonPrizeViewHolder(v);
        return vh;
    }


    /**
     * Holds the row's views. Heading and amount get a font here but no text.
     */
    public static class WonPrizeViewHolder extends RecyclerView.ViewHolder {

        public TextView heading, amount, amount2;
        public Button claimButton;

        public WonPrizeViewHolder(View v) {
            super(v);
            heading = (TextView) v.findViewById(R.id.wonbyyou_heading);
            amount = (TextView) v.findViewById(R.id.wonbyyou_amount);
            amount2 = (TextView) v.findViewById(R.id.wonbyyou_amount2);
            claimButton = (Button) v.findViewById(R.id.wonbyyou_button);
        }
    }

}
