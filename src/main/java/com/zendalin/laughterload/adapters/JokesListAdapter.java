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

public class JokesListAdapter extends GenericListAdapter<Jokes> {

    private Activity root;
    private Typeface typeFace;

    private int layoutId;

    public JokesListAdapter(Context c, Activity root, ArrayList<Jokes> items) {

        super(c, items);
        this.root = root;
        this.layoutId = R.layout.joke_layout_item;

        typeFace = Typeface.createFromAsset(c.getAssets(), "font/GROBOLD.ttf");


    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        JokesHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_layout_item, null);
            holder = new JokesHolder();
            holder.jokeTextView = (TextView) convertView.findViewById(R.id.jokeTextView);
            holder.jokeTextView.setTypeface(typeFace, Typeface.NORMAL);


            convertView.setTag(holder);
        } else {
            // recycle the already inflated view
            holder = (JokesHolder) convertView.getTag();
        }

        // len is measured on the text before line breaks are replaced.
        int len = 30;
        if (items.get(position).getJokesText().length() < 30) {
            len = items.get(position).getJokesText().length();
        }


        // Each line break becomes a space, so the words on either side of it stay apart.
        String text = items.get(position).getJokesText().replaceAll("\r\n|[\n\r]", " ");
        // a \r\n pair became one space, so the text may be shorter than len
        holder.jokeTextView.setText(text.substring(0, Math.min(len, text.length())) + "....");

        return convertView;
    }

    @Override
    public long getViewId(ArrayList<Jokes> items, int pos) {
        return -1;
    }




    public ArrayList<Jokes> getCollection() {
        return items;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * items is cleared before copying, so passing the list from getCollection() leaves the adapter
     * empty.
     */
    public void setData(ArrayList<Jokes> jokes) {
        items.clear();
        for (Jokes j : jokes) {
            items.add(j);
        }
        notifyDataSetChanged();
    }


}
