/*
 * Shows one card per title with its subtitle, reusing StoreConvertAdapter's card layout and
 * holder. A tap on any card opens the survey wall.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.app.R;
import com.inbrain.sdk.SurveysActivity;

/**
 * The earn-coins rows (titles[i] with subtitles[i]); each opens the survey wall.
 */
public class EarnOffersAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * These are parallel arrays: subtitles[i] belongs to titles[i], so subtitles needs at least
     * titles.length entries.
     */
    public String[] titles, subtitles;
    public String uniqueCode;
    public int[] coinValues;

    public EarnOffersAdapter(Context context, String[] titles, String[] subtitles, String uniqueCode, int[] coinValues) {
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
        this.uniqueCode = uniqueCode;
        this.coinValues = coinValues;
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone.
        return titles.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreConvertAdapter.StoreConvertViewHolder offerHolder = (StoreConvertAdapter.StoreConvertViewHolder) holder;
        offerHolder.heading.setText(titles[position]);
        offerHolder.subhead.setText(subtitles[position]);
        offerHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row starts the same activity; the position does not change the target.
                context.startActivity(new Intent(context, SurveysActivity.class));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the store card layout and wraps it in StoreConvertAdapter's holder, which
        // onBindViewHolder casts back.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_storeconvercoins_layout, parent, false);
        return new StoreConvertAdapter.StoreConvertViewHolder(view);
    }
}
