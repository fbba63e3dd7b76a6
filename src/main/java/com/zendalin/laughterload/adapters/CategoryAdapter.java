/*
 * Renders a list of categories as one text row per Category, showing its name in a custom font
 * loaded from the app's assets. A row is inflated and its TextView looked up once, then the row is
 * reused through the view's tag.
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
import com.zendalin.laughterload.domains.Category;

import java.util.ArrayList;

public class CategoryAdapter extends GenericListAdapter<Category> {

    private Activity root;


    private int layoutId;

    private Typeface typeFace;


    public CategoryAdapter(Context c, Activity root,  ArrayList<Category> items) {

        super(c, items);
        this.root = root;

        this.layoutId = R.layout.category_layout_item;

        // Loaded once here and shared by every row, rather than read from assets on each bind.
        typeFace = Typeface.createFromAsset(c.getAssets(), "font/GROBOLD.ttf");
    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new CategoryHolder();
            holder.jokeTextView = (TextView) convertView.findViewById(R.id.jokeTextView);
            holder.jokeTextView.setTypeface(typeFace, Typeface.NORMAL);


            // The holder rides on the view, so a recycled row reaches its TextView without another
            // lookup.
            convertView.setTag(holder);
        } else {
            // recycle the already inflated view
            holder = (CategoryHolder) convertView.getTag();
        }





        // This is set on every call, because a recycled row still shows the name it last held.
        holder.jokeTextView.setText(items.get(position).getCategoryName());

        return convertView;
    }

    @Override
    public long getViewId(ArrayList<Category> items, int pos) {
        return -1;
    }

}
