/*
 * IntentService that copies each intent's "uniqueid", "postdata" and "country" extras into a JSON
 * body and POSTs it to reportUrl with Volley. DataSentCallback and CommitInstallErrorCallback
 * receive this service to handle the outcome. onHandleIntent only queues the request and returns,
 * so the send finishes on Volley's own threads after this method ends.
 */
package com.garnenix.app.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.callbacks.CommitInstallErrorCallback;
import app.callbacks.DataSentCallback;
import app.rewards.VolleyManager;

import org.json.JSONObject;

public class CommitInstallEvent  extends IntentService {

        public String uniqueId;
        public String postData;
        public String country;
        public String reportUrl="https://install-api.example/default/reportInstallnKPI";

        public CommitInstallEvent() {
            super("");
        }

        public int timeoutMs = 60000;
        /**
         * One payload object serves every intent. put overwrites the same three keys each time,
         * and org.json's put with a null value removes the key, so an extra missing from a later
         * intent drops that field even if an earlier intent set it.
         */
        public JSONObject payload = new JSONObject();



        public void onCreate(){
            super.onCreate();
        }

        @Override
        public void onHandleIntent(@Nullable Intent intent) {

            uniqueId = intent.getStringExtra("uniqueid");
            postData = intent.getStringExtra("postdata");
            country = intent.getStringExtra("country");
            try{
                payload.put("uniqueid",uniqueId );
                payload.put("postdata",postData );
                payload.put("country", country);

            }catch (Exception e){
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                    reportUrl, payload, new DataSentCallback(CommitInstallEvent.this),
                    new CommitInstallErrorCallback(CommitInstallEvent.this));


            // timeoutMs gives the first attempt 60000 ms and one retry is allowed; the multiplier
            // 1.0 adds another 60000 ms, so the retry waits 120000 ms.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    1,
                    1.0f));

            // The service itself is passed as the Context for the shared request queue.
            VolleyManager.getInstance(CommitInstallEvent.this).
                    createRequestQueue().add(jsonObjRequest);

        }
    }
