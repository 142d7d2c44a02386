/*
 * IntentService that, for each intent, opens the private "userdata" preferences and queues a
 * Volley GET to serverDateUrl. ServerTimeListener and DeviceTimeErrorCallback receive this
 * service, so they can reach userPrefs and editor through its public fields.
 */
package com.garnenix.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.model.Placeholder;
import app.callbacks.DeviceTimeErrorCallback;
import app.callbacks.ServerTimeListener;
import app.rewards.VolleyManager;

public class DeviceTimeFetch  extends IntentService {

        public String serverDateUrl = "https://time-api.example/_ah/api/handlert/v1/serverDate";

        public DeviceTimeFetch() {
            super("");
        }

        /**
         * userPrefs is assigned in onHandleIntent before the request is queued, so it is set by
         * the time either callback runs. editor is not assigned in this class.
         */
        public SharedPreferences userPrefs;
        public SharedPreferences.Editor editor;
        public Placeholder referralHelper = new Placeholder();
        public void onCreate(){
            super.onCreate();
        }

        @Override
        public void onHandleIntent(@Nullable Intent intent) {

            // This is the same "userdata" file the fragments read.
            userPrefs = getSharedPreferences("userdata",MODE_PRIVATE);

            // The callbacks are given this service rather than the preferences directly.
            JsonObjectRequest serverDateRequest = new JsonObjectRequest(Request.Method.GET,
                    serverDateUrl, null, new ServerTimeListener(DeviceTimeFetch.this),
                    new DeviceTimeErrorCallback(DeviceTimeFetch.this));


            // The first attempt gets 60 s and one retry is allowed; the multiplier 1.0 makes the
            // retry wait 120 s.
            serverDateRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    1,
                    1.0f));
            VolleyManager.getInstance(DeviceTimeFetch.this).
                    createRequestQueue().add(serverDateRequest);

        }

    }
