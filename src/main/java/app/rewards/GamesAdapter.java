/*
 * Binds each Prize to a card showing its name and a network image. A tap sends a view intent for
 * the prize's gameUrl carrying custom-tabs extras. The ImageLoader is taken from the VolleyManager
 * instance when the adapter is built and is passed to every row's NetworkImageView.
 */
package app.rewards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Prize;

import com.android.volley.toolbox.NetworkImageView;
import com.garnenix.app.R;

import java.util.ArrayList;

/**
 * Lists games with a remote image. Tapping a card opens the game's gameUrl in a browser tab.
 */
public class GamesAdapter extends RecyclerView.Adapter {

    public ArrayList<Prize> games;
    public Context context;
    public com.android.volley.toolbox.ImageLoader imageLoader;

    public GamesAdapter(Context context, ArrayList<Prize> games){
        this.context = context;
        this.games=games;
        imageLoader = VolleyManager.getInstance(context).imageLoader;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Typefaces are created from assets on every bind; only the medium one is applied, to the
        // title.
        Typeface ubuntuBold = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");
        Typeface ubuntuLight = Typeface.createFromAsset(context.getAssets(), "bllight.ttf");
        Typeface ubuntuThin = Typeface.createFromAsset(context.getAssets(), "blthin.ttf");
        Typeface ubuntuRegular = Typeface.createFromAsset(context.getAssets(), "blregular.ttf");
        Typeface ubuntuMedium = Typeface.createFromAsset(context.getAssets(), "blmedium.ttf");
        Typeface ubuntuBoldi = Typeface.createFromAsset(context.getAssets(), "blbold.ttf");

        GamesAdapter.GameViewHolder gameViewHolder = ((GamesAdapter.GameViewHolder)holder);
        gameViewHolder.title.setTypeface(ubuntuMedium);
        gameViewHolder.title.setText(games.get(position).name);
        // The prize's iconUrl is used as the image URL, and its name as the title; gameUrl is the
        // link opened on tap.
        gameViewHolder.image.setImageUrl(games.get(position).iconUrl, imageLoader);

        gameViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the game's link as a custom tab view intent
                try {
                    // The custom-tabs extras below ride on an ordinary ACTION_VIEW intent, so any
                    // app that handles the URI can be chosen to open it.
                    Intent toPlayInBrowser_Intent = new Intent(Intent.ACTION_VIEW);
                    // A freshly built intent has no session extra, so this branch always runs. It
                    // stores a null binder under the session key, and the presence of that key is
                    // what marks the intent as a custom-tab request without tying it to a session.
                    if (!toPlayInBrowser_Intent
                            .hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle extras = new Bundle();
                        androidx.core.app.BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null);
                        toPlayInBrowser_Intent.putExtras(extras);
                    }
                    // Allows the link to be handled by an instant app.
                    toPlayInBrowser_Intent.putExtra(
                            "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    toPlayInBrowser_Intent.putExtras(new Bundle());
                    toPlayInBrowser_Intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    // Uri.parse does no validation, so a malformed gameUrl only fails when the intent
                    // is launched.
                    toPlayInBrowser_Intent.setData(Uri.parse(games.get(position).gameUrl));
                    // Any exception thrown while building or launching the intent ends up in the
                    // catch below and shows a long toast instead of crashing. This includes a
                    // NullPointerException from a null gameUrl and an ActivityNotFoundException
                    // when nothing handles the URI.
                    androidx.core.content.ContextCompat
                            .startActivity(context,
                                    toPlayInBrowser_Intent, null);
                } catch (Exception e) {
                    Toast.makeText(context, "Please make sure you have chrome browser installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_game_layout, parent, false);
        return new GamesAdapter.GameViewHolder(view);
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public NetworkImageView image;
        public CardView card;

        public GameViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.game_title);
            this.image = itemView.findViewById(R.id.game_image);
            this.card = itemView.findViewById(R.id.leaderboard_data_card);
        }
    }

}
