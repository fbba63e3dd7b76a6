package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanix.framework.AsyncTaskUtils.AsyncTaskHandler;
import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.adapters.FavouriteListAdapter;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

/**
 * Shows the stored favourites and reports a tapped one to the hosting activity, which must
 * implement OnFavoriteSelected.
 */
public class FavouriteListFragment extends Fragment {
    // The list of jokes
    private ListView jokesListView;
    private FavouriteListAdapter jokeAdapter;
    // The view inflated by onCreateView
    private View jokeListFragmentInflatedView;
    private AsyncTaskHandler<String> jokeListAsyncHandler;
    // The back button
    private ImageView jokeListViewBackButton;
    // The name of the current category
    private TextView jokeTitleTextView;
    // The currently selected category
    private Category currentCategory;
    // Our interface for notifying the parent when a favourite is selected
    private OnFavoriteSelected onFavoriteSelectedListener;
    private JokesListFragment.OnJokesListBackPressed onJokeListBackPressedListener;
    // Favourites DAO
    private FavoritesDataSource favoritesDataSource;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedBundleInstance) {
        // Inflate fragment_favourite_list.xml
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_favourite_list, viewGroup, false);
        return jokeListFragmentInflatedView;
    }

    /**
     * Runs after onCreateView, so the inflated view exists for the lookups below. From Honeycomb
     * on, plain execute() runs tasks one at a time, so the load goes to the thread pool executor
     * instead.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialise DAO
        favoritesDataSource = new FavoritesDataSource(this.getContext());

        // Get references to the back button and the list of jokes
        jokeListViewBackButton = (ImageView) jokeListFragmentInflatedView.findViewById(R.id.jokeListViewBackButton);
        jokesListView = (ListView) jokeListFragmentInflatedView.findViewById(R.id.jokesListView);

        jokesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Favorites favorite = jokeAdapter.getItem(position);
                // Favourites can come from any category, so an empty Category is sent. The
                // receiver also gets the whole loaded list and the tapped index into it.
                onFavoriteSelectedListener.onFavoriteSelected(favorite.getJokes(), position, new Category("", ""), jokeAdapter.getCollection());
            }
        });

        // Load the favourites off the UI thread
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new LoadFavouriteListTask(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Integer[]) null);
        else
            new LoadFavouriteListTask(0).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the parent has implemented our joke selection interface, then we can call the method to notify them
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                // Both casts share one try, so if this cast fails the back-press listener is not
                // assigned either.
                onFavoriteSelectedListener = (OnFavoriteSelected) a;
                onJokeListBackPressedListener = (JokesListFragment.OnJokesListBackPressed) a;
            }
            catch (ClassCastException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Makes the same assignments as onAttach(Context), for the Activity overload.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the parent has implemented our joke selection interface, then we can call the method to notify them
        try {
            onFavoriteSelectedListener = (OnFavoriteSelected) activity;
            onJokeListBackPressedListener = (JokesListFragment.OnJokesListBackPressed) activity;
        }
        catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    // The interface that will be called by the parent
    public interface OnFavoriteSelected {
        void onFavoriteSelected(Jokes joke, int positionInCollection, Category cat, ArrayList<Favorites> collection);
    }
    /**
     * Reads favourites from the DAO on a worker thread and binds them on the UI thread.
     */
    private class LoadFavouriteListTask extends AsyncTask<Integer, Void, ArrayList<Favorites>> {
        private int id;

        public LoadFavouriteListTask(Integer id) {
            this.id = id;
        }

        protected ArrayList<Favorites> doInBackground(Integer... params) {
            return favoritesDataSource.loadFavorites();
        }

        /**
         * Runs on the UI thread, so the list view can be changed here. Each load replaces the
         * earlier adapter with a new one over the fresh result, unless this fragment has left its
         * activity by then.
         */
        protected void onPostExecute(ArrayList<Favorites> result) {
            if (getActivity() == null)
                return;
            jokeAdapter = new FavouriteListAdapter(getActivity().getApplicationContext(), getActivity(), favoritesDataSource, result);
            jokesListView.setAdapter(jokeAdapter);
        }
    }
}
