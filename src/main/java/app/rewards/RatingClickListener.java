/*
 * Handles a click in a rating dialog by reading the star count from the dialog view's RatingBar. A
 * rating of 4 or 5 stars opens the app's store listing, while any other rating only shows a
 * thank-you toast.
 */
package app.rewards;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.garnenix.app.R;

public class RatingClickListener implements DialogInterface.OnClickListener {

    public final EarnTicketsAdapter adapter;
    public final View rootView;

    public RatingClickListener(EarnTicketsAdapter adapter, View rootView) {
        this.adapter = adapter;
        this.rootView = rootView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        RatingBar bar = rootView.findViewById(R.id.rbar);
        // The float rating is truncated, so 4.5 stars counts as 4 and 3.9 counts as 3.
        int numOfStar = (int)bar.getRating();
        if(numOfStar == 4 || numOfStar == 5){
            Uri uri = Uri.parse("market://details?id=" + adapter.context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            int flag = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT;

            goToMarket.addFlags(flag);
            // If no app handles the market: URI, the same listing is opened as an https page
            // instead.
            try {
                adapter.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + adapter.context.getPackageName())));
            }
        }
        else{
            Toast.makeText(adapter.context, "Thank you for rating", Toast.LENGTH_LONG).show();
        }
    }
}
