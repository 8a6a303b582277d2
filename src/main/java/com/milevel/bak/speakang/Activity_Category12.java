/*
 * Lists the items of the group whose key arrives as the Category2 extra, under the Title extra,
 * and opens the pronunciation filter screen for a tapped item. onCreate connects the database
 * before it reads from it. One list then backs both the adapter and the click handler, so a
 * position names the same item in each. ContentAdapter is also used by the launcher, so a change
 * to its rows shows on both screens.
 */
package com.milevel.bak.speakang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Data.category12;

import java.util.ArrayList;

/**
 * One group's items, each with its favourite icon. An item opens the sound list, which
 * bookmarks it by Category2ID.
 */
public class Activity_Category12 extends Activity {
    private ArrayList<category12> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category12);

        // connectData must run first, because on a first start appInfo.db is still null.
        appInfo.connectData(this);
        data = appInfo.db.getCategories2(getIntent().getExtras().getString("Category2"));

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getExtras().getString("Title"));

        ListView lstList = findViewById(R.id.lstList);
        lstList.setAdapter(new ContentAdapter(this, data));
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category12 o = data.get(position);
                Intent intent = new Intent(Activity_Category12.this, Activity_Detail_Pronunciation_Filter.class);
                // Category2ID names the item to bookmark, and Category2 passes the group key on.
                intent.putExtra("Category2ID", o.Category2ID);
                intent.putExtra("Category2", o.Category2);
                startActivity(intent);
            }
        });
    }

    /** A row a category12: its Category2Name beside its favourite icon. */
    static class ContentAdapter extends ArrayAdapter<category12> {

        public ContentAdapter(Context context, ArrayList<category12> items) {
            // This layout's root is a single TextView, which the cast in getView relies on.
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            category12 o = getItem(position);
            v.setText(o.Category2Name);
            v.setCompoundDrawablesWithIntrinsicBounds(o.getFavoriteImageID(), 0, 0, 0);
            // The value is in pixels, not dp, so the gap is 16 pixels on every screen density.
            v.setCompoundDrawablePadding(16);
            return v;
        }
    }
}
