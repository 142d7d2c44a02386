package com.garnenix.app;

import android.os.Bundle;

import d.b.c.o;

public class TermsofserviceActivity extends o {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsofservice);

    }
}
