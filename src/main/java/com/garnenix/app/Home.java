/*
 * Hosts the main tabbed screen, wiring a bottom navigation bar and the options menu to a
 * navigation host and loading the user's data from a remote service. onCreate reads the stored
 * unique code from the "userdata" preferences, shows any "greet" text from the launching intent
 * and requests user data at once. The same request runs again when the toolbar refresh icon is
 * tapped. refreshUserData swaps the icon for a spinner and hands the response to separate listener
 * objects.
 */
package com.garnenix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garnenix.app.modeldata.ApplicationInitialise;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.model.Placeholder;
import app.model.UserProfile;
import app.rewards.HomeErrorListener;
import app.rewards.HomeExpPointsListener;
import app.rewards.VolleyManager;

public class Home extends AppCompatActivity {

    //Reference data
    public String greetMessage;

    //User data
    public SharedPreferences userPrefs;
    /**
     * The user's own unique code ("noexist" if never stored), sent as the invitecode parameter on
     * each refresh.
     */
    public String inviteCode;

    //Useful variables
    public Placeholder requestHelper = new Placeholder();
    public FirebaseAnalytics analytics;

    //UI elements
    public TextView titleTextView;
    public ProgressBar loadingProgress;
    public ImageView refreshButton;
    public BottomNavigationView bottomNav;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        bottomNav = findViewById(R.id.nav_view);

        //Getting reference
        titleTextView = findViewById(R.id.tb_textview3);
        loadingProgress = findViewById(R.id.tb_progressbarinfinite);
        refreshButton = findViewById(R.id.tb_imageview1);
        userPrefs = getSharedPreferences("userdata",Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        UserProfile profile = ((ApplicationInitialise) getApplication()).userProfile;

        //Retrieving user data
        inviteCode = userPrefs.getString("uniquecode","noexist");
        String referralCode = userPrefs.getString("referred_by","noexist");

        //getting extra string
        Intent intent = getIntent();
        greetMessage = intent.getStringExtra("greet");

        // Shown only when the intent carried a non-empty "greet" extra; a launch without it shows
        // nothing.
        if (greetMessage != null && !greetMessage.isEmpty() ) {

            Toast.makeText(this, greetMessage, Toast.LENGTH_LONG).show();
        }

        // Hook the bottom navigation up to the nav host's controller
        NavController navController = Navigation.findNavController(this,R.id.nav_host_fragment);
        // Selecting a tab navigates to the destination whose id matches the menu item's id.
        NavigationUI.setupWithNavController(bottomNav, navController);


        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshUserData();
            }
        });


        // Setting a reselect listener, even an empty one, stops BottomNavigationView from
        // reporting a reselection as a selection, so tapping the current tab does not navigate
        // again.
        bottomNav.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(MenuItem item) {

            }
        });


                // Loads data on every creation, including when a configuration change recreates
                // the activity.
                refreshUserData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item whose id matches a navigation destination navigates there; any other item falls
        // back to the default handling.
        return NavigationUI.onNavDestinationSelected(item, Navigation.findNavController(this, R.id.nav_host_fragment)) || super.onOptionsItemSelected(item);
    }

    /**
     * Queues a GET for the user's data; the spinner replaces the refresh icon so it cannot be
     * tapped again mid-request, and nothing in this method puts the icon back.
     */
    public void refreshUserData() {

        loadingProgress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);

        String url = "https://userdata.api.example/default/lottery_getuserdata?option=0&invitecode=" + inviteCode;

        JsonObjectRequest getUserDataRequest = new JsonObjectRequest(Request.Method.GET, url, null, new HomeExpPointsListener(Home.this), new HomeErrorListener(this));
        // 60000 ms timeout and one retry; with multiplier 1.0 the retry's timeout grows to 120000
        // ms.
        getUserDataRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        VolleyManager.getInstance(Home.this).createRequestQueue().add(getUserDataRequest);

    }

}
