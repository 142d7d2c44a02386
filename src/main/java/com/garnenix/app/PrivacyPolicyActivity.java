package com.garnenix.app;

import android.os.Bundle;

import d.b.c.o;

public class PrivacyPolicyActivity extends o {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
