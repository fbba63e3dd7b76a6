/*
 * Shows the latest jokes as text rows in the app's custom font, each trimmed to a short preview.
 * Views are recycled through JokesHolder, and getCollection hands callers the same list the
 * adapter draws from.
 */
package com.zendalin.laughterload.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldanix.framework.Adapters.GenericListAdapter;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

public class JokeLatestListAdapter extends GenericListAdapter<Jokes> {

    private Activity root;
    private Typeface typeFace;

    private int layoutId;

    public JokeLatestListAdapter(Context c, Activity root, ArrayList<Jokes> items) {

        super(c, items);
        this.root = root;
        this.layoutId = R.layout.latest_list_layout_item;

        // Read from assets once per adapter and applied to each newly inflated row.
        typeFace = Typeface.createFromAsset(c.getAssets(), "font/GROBOLD.ttf");


    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        JokesHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.latest_list_layout_item, null);
            holder = new JokesHolder();
            holder.jokeTextView = (TextView) convertView.findViewById(R.id.jokeTextView);
            holder.jokeTextView.setTypeface(typeFace, Typeface.NORMAL);

            convertView.setTag(holder);
        } else {
            holder = (JokesHolder) convertView.getTag();
        }

        // The preview is 30 characters, or the whole text when it is shorter. A 45-character joke
        // becomes its first 30 plus "....", and a 10-character one stays whole with "...." added.
        int len = 30;
        if (items.get(position).getJokesText().length() < 30) {
            len = items.get(position).getJokesText().length();
        }

        String text = items.get(position).getJokesText();

        holder.jokeTextView.setText(text.substring(0, len) + "....");

        return convertView;
    }

    @Override
    public long getViewId(ArrayList<Jokes> items, int pos) {
        return -1;
    }

    public ArrayList<Jokes> getCollection() {
        return items;
    }



}
