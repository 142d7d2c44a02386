/*
 * Shows a single fixed conversion tier in a vertical list. The constructor builds one Range.
 * onCreate sets the title font, adds that Range to items, reads the user's code from the
 * "userdata" preferences and passes both to ConvertTicketsAdapter to render.
 */
package com.garnenix.app;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Placeholder;
import app.model.Range;
import app.rewards.ConvertTicketsAdapter;

import java.util.ArrayList;

public class TicketsConvertCoinsActivity extends AppCompatActivity {

    public Placeholder lock;
    public ArrayList<Range> items;
    public Range coinTier;

    public String uniqueCode;

    public SharedPreferences userPrefs;

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ConvertTicketsAdapter adapter;

    public TextView titleText;

    public TicketsConvertCoinsActivity(){
        lock = new Placeholder();
        items = new ArrayList<Range>();
        // The only entry shown; it is added to items in onCreate rather than here.
        coinTier = new Range(50000,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_tickets_convert_coins);

        // Loaded from the app's assets; the file must exist there or createFromAsset throws at
        // runtime.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "blbold.ttf");

        recyclerView = (RecyclerView) findViewById(R.id.recylerview1);
        titleText = (TextView)findViewById(R.id.stcc_tv1);

        titleText.setTypeface(boldFont);

        userPrefs = getSharedPreferences("userdata", MODE_PRIVATE);

        // items holds exactly one element after this call, so the list shows one row.
        items.add(coinTier);

        // "noexist" is used when nothing is saved and is passed to the adapter unchanged.
        uniqueCode = userPrefs.getString("uniquecode", "noexist");


        layoutManager = new LinearLayoutManager(TicketsConvertCoinsActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ConvertTicketsAdapter(TicketsConvertCoinsActivity.this, items, uniqueCode);
        recyclerView.setAdapter(adapter);

    }
}
