/*
 * Lists favourite jokes. Each row shows a short preview beside a checked box. Clicking the box
 * reads that row's position from the box's tag and deletes the favourite through the shared
 * FavoritesDataSource on a background task. The same Favorites object is then removed from the
 * items and the list is refreshed on the UI thread. Rows are recycled through FavouriteHolder, so
 * every bind resets the text, check state, tag and listener.
 */
package com.zendalin.laughterload.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldanix.framework.Adapters.GenericListAdapter;
import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.domains.Favorites;

import java.util.ArrayList;

public class FavouriteListAdapter extends GenericListAdapter<Favorites> {

    private Activity root;
    private Typeface typeFace;

    private FavoritesDataSource favoritesDataSource;

    private int layoutId;
    /**
     * This is -1 until a box is clicked, and afterwards the position of the last clicked row.
     */
    private int selectedPosition;

    public FavouriteListAdapter(Context c, Activity root, FavoritesDataSource favoritesDataSource,ArrayList<Favorites> items) {

        super(c, items);
        this.root = root;
        selectedPosition = -1;
        this.layoutId = R.layout.joke_layout_item;
        this.favoritesDataSource = favoritesDataSource;

        typeFace = Typeface.createFromAsset(c.getAssets(), "font/GROBOLD.ttf");

    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        FavouriteHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_list_layout_item, null);
            holder = new FavouriteHolder();
            holder.favoriteJokeTextView = (TextView) convertView.findViewById(R.id.jokeTextView);
            holder.favoriteCheckBox = (CheckBox) convertView.findViewById(R.id.favouriteCheckBox);
            holder.favoriteJokeTextView.setTypeface(typeFace, Typeface.NORMAL);


            convertView.setTag(holder);
        } else {
            holder = (FavouriteHolder) convertView.getTag();
        }

        // len is the shorter of 30 and the text length. A 12-character joke shows whole plus
        // "....", a 50-character one shows its first 30, and an empty one shows only "....".
        int len = 30;
        if (items.get(position).getJokes().getJokesText().length() < 30) {
            len = items.get(position).getJokes().getJokesText().length();
        }


        String text = items.get(position).getJokes().getJokesText();
        holder.favoriteJokeTextView.setText(text.substring(0, len) + "....");

        // Every row here is a favourite, so its box starts checked, even on a recycled view.
        holder.favoriteCheckBox.setChecked(true);
        // The position is stored on the box so the listener reads the row it is bound to now, not
        // one it held before recycling.
        holder.favoriteCheckBox.setTag(position);
        holder.favoriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (Integer) view.getTag();
                // From Honeycomb on, execute() runs tasks one at a time. The thread pool executor
                // lets deletions run side by side, and older versions use execute().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DeleteFavouriteTask(Integer.parseInt(getItem(selectedPosition).getJokes().getJokesId()), selectedPosition).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                } else {
                    new DeleteFavouriteTask(Integer.parseInt(getItem(selectedPosition).getJokes().getJokesId()), selectedPosition).execute();
                }

            }
        });

        return convertView;
    }

    @Override
    public long getViewId(ArrayList<Favorites> items, int pos) {
        return -1;
    }


    public ArrayList<Favorites> getCollection() {
        return items;
    }


    /**
     * Deletes one favourite off the UI thread and then drops its row. The id and the row's
     * favourite are fixed when the box is clicked, so a row dropped meanwhile moves no other.
     */
    private class DeleteFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private int id;
        private Favorites favorite;

        public DeleteFavouriteTask(Integer id, int index) {
            this.id = id;
            this.favorite = getItem(index);
        }

        @Override
        protected Boolean doInBackground(Integer... id) {

            // Runs off the UI thread and sends the id fixed at click time to the data source as a
            // string.
            return favoritesDataSource.deleteFavorites(String.valueOf(this.id));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Favorites keeps Object's equals, so remove() drops this exact object wherever it now
            // sits.
            items.remove(favorite);
            notifyDataSetChanged();

        }
    }

}
