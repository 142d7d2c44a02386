/*
 * Lists profile menu entries as cards with a label and an icon, and routes each tap by the icon's
 * drawable id. A tap can start an email to support, open one of four information screens, or sign
 * out. Each LeaderboardEntry is reused as a menu item: country supplies the label and points holds
 * a drawable resource id. Sign-out goes through the Google Sign-In client. When it completes, the
 * stored user keys are cleared from the "userdata" preferences and the app restarts at the login
 * screen.
 */
package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LeaderboardEntry;
import app.model.Placeholder;

import com.garnenix.app.DataCollectionUsageActivity;
import com.garnenix.app.FullContestRulesActivity;
import com.garnenix.app.LoginActivity;
import com.garnenix.app.PrivacyPolicyActivity;
import com.garnenix.app.R;
import com.garnenix.app.TermsofserviceActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter {

    public ArrayList<LeaderboardEntry> profiles;
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Placeholder helper = new Placeholder();
    public GoogleSignInClient signInClient;
    public GoogleSignInOptions signInOptions;

    public ProfileAdapter(Context context, ArrayList<LeaderboardEntry> profiles){
        this.context = context;
        this.profiles=profiles;
        // These preferences supply the email subject fields and are the ones cleared on logout.
        prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Typeface ubuntuBold = Typeface.createFromAsset(context.getAssets(), "blsemibold.ttf");

        ProfileViewHolder profileViewHolder = ((ProfileViewHolder)holder);
        profileViewHolder.nameText.setTypeface(ubuntuBold);
        profileViewHolder.nameText.setText(profiles.get(position).country);
        // points is used as a drawable resource id here, so it must name an existing drawable.
        profileViewHolder.image.setImageResource(profiles.get(position).points);

        profileViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawable id doubles as the action key, compared in order; an entry whose id
                // matches none of these branches does nothing when tapped.
                if(profiles.get(position).points == R.drawable.email){
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                    // The subject carries the stored unique code and country code, which fall back
                    // to an empty string and "zz" when unset.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Id: " + prefs.getString("uniquecode","" ) + "  V39 " + prefs.getString("cc", "zz"));
                    emailIntent.setType("plain/text");
                    // createChooser makes the system show an app picker even if a default sender
                    // is set.
                    context.startActivity(Intent.createChooser(emailIntent, "Contact Us"));

                }
                else if(profiles.get(position).points == R.drawable.privacy){
                    context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
                }
                else if(profiles.get(position).points == R.drawable.tos){
                    context.startActivity(new Intent(context, TermsofserviceActivity.class));
                }
                else if(profiles.get(position).points == R.drawable.rules){
                    context.startActivity(new Intent(context, FullContestRulesActivity.class));
                }
                else if(profiles.get(position).points == R.drawable.data){
                    context.startActivity(new Intent(context, DataCollectionUsageActivity.class));
                }
                else if(profiles.get(position).points == R.drawable.logout){
                    // The options and client are rebuilt on every logout tap and stored in fields;
                    // DEFAULT_SIGN_IN with requestEmail is the configuration used for sign-out.
                    signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();

                    signInClient = GoogleSignIn.getClient(context,
                            signInOptions);
                    // Casting context to Activity ties the callback to that activity's lifecycle,
                    // and throws ClassCastException if the adapter was built with a context that
                    // is not an Activity.
                    signInClient.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // This is an OnCompleteListener, so it runs whether sign-out succeeded
                            // or failed. commit writes the key removals synchronously before the
                            // login screen starts.
                            editor=prefs.edit();
                            editor.remove("uniquecode");
                            editor.remove("referred_by");
                            editor.remove("cc");
                            editor.remove("friend_invited_count");
                            editor.remove("friend_invited_ticket_count");
                            editor.remove("accepteddata");
                            editor.commit();
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the current task, so the
                            // login screen becomes its only activity and Back cannot return to the
                            // profile.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_profile_layout, parent, false);
        return new ProfileViewHolder(view);
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView image;
        public CardView card;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.profile_user_name);
            this.image = itemView.findViewById(R.id.profile_image);
            this.card = itemView.findViewById(R.id.profile_card);
        }
    }
}
