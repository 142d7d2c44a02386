package com.garnenix.app;

import android.content.Intent;
import android.os.Bundle;

import d.b.c.o;

public class RefMoneyWinActivity extends o {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref_money_win);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
