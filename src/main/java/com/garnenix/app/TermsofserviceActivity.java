/*
 * Displays the static activity_termsofservice layout and has no other logic.
 */
package com.garnenix.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TermsofserviceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsofservice);

    }
}
