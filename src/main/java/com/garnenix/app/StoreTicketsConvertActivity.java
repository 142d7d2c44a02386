/*
 * Shows two fixed conversion tiers in a vertical list. The constructor builds both Range entries.
 * onCreate adds them to items in display order, reads the user's code from the "userdata"
 * preferences and gives both to TicketStoreAdapter to render.
 */
package com.garnenix.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Placeholder;
import app.model.Range;
import app.rewards.TicketStoreAdapter;

import java.util.ArrayList;

public class StoreTicketsConvertActivity extends AppCompatActivity {

    public Placeholder lock;
    /**
     * Stays empty until onCreate adds the tiers; the adapter receives this same list.
     */
    public ArrayList<Range> items;
    public Range tierSmall;
    public Range tierLarge;

    public String uniqueCode;


    public SharedPreferences userPrefs;

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public TicketStoreAdapter adapter;

    public StoreTicketsConvertActivity(){
        lock = new Placeholder();
        items = new ArrayList<Range>();
        // Fixed tier values; they are only shown after onCreate adds them to items.
        tierSmall = new Range(25000000,5);
        tierLarge = new Range(50000000,12);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_tickets_convert);

        recyclerView = (RecyclerView) findViewById(R.id.recylerview1);

        userPrefs = getSharedPreferences("userdata", MODE_PRIVATE);

        // Insertion order sets row order: the smaller tier first, then the larger.
        items.add(tierSmall);
        items.add(tierLarge);

        // Falls back to "noexist" when no code is saved; the adapter gets the value unchanged.
        uniqueCode = userPrefs.getString("uniquecode", "noexist");


        layoutManager = new LinearLayoutManager(StoreTicketsConvertActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TicketStoreAdapter(StoreTicketsConvertActivity.this, items, uniqueCode);
        recyclerView.setAdapter(adapter);

    }
}
