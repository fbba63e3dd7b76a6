package com.raldanix.framework.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over items, which it holds as given, not copied. Subclasses make each row in
 * createView and give its id in getViewId.
 */
public abstract class GenericListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ArrayList<T> items;

    public GenericListAdapter(Context context, ArrayList<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);

    public abstract long getViewId(ArrayList<T> items, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getViewId(items, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }
}
