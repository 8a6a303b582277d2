/*
 * Opens the database, loads every group and shows them with Activity_Category12's adapter, so both
 * lists draw their rows the same way. A tapped group starts Activity_Category12 with that group's
 * key and display name.
 */
package com.milevel.bak.speakang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.Data.category12;

import java.util.ArrayList;

/**
 * The launcher. Lists the groups (their favourite is always '0'); a group opens its items with
 * the extras that the detail screens' returnMain_Click also puts.
 */
public class Activity_Main extends Activity {
    private ArrayList<category12> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        appInfo.connectData(this);
        // The click handler reads data later, so a position maps to the same group that the
        // adapter drew.
        data = appInfo.db.getAllCategories12();

        ListView lstList = findViewById(R.id.lstList);
        lstList.setAdapter(new Activity_Category12.ContentAdapter(this, data));
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category12 o = data.get(position);
                Intent intent = new Intent(Activity_Main.this, Activity_Category12.class);
                // KeyBack and Category2 carry the same key, and Title becomes the heading of the
                // next screen.
                intent.putExtra("KeyBack", o.Category2);
                intent.putExtra("Category2", o.Category2);
                intent.putExtra("Title", o.Category2Name);
                startActivity(intent);
            }
        });
    }
}
