/*
 * Application subclass whose public userProfile field can be reached from anywhere holding the
 * application; onCreate adds nothing to the default start-up.
 */
package com.garnenix.app.modeldata;

import android.app.Application;

import app.model.UserProfile;

public class ApplicationInitialise extends Application {


        public UserProfile userProfile;


        @Override
        public void onCreate() {
            super.onCreate();

        }


    }
