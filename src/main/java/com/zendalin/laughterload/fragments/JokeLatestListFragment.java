package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raldanix.framework.AsyncTaskUtils.AsyncTaskHandler;
import com.raldanix.framework.AsyncTaskUtils.GenericGetAsyncTask;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.adapters.JokeLatestListAdapter;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.domains.Jokes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Lists the latest jokes fetched from the server for a host that implements OnLatestJokesSelected.
 * Nothing is fetched until getLatestJokesList is called.
 */
public class JokeLatestListFragment extends Fragment {
    // The list of jokes
    private ListView jokesListView;
    private JokeLatestListAdapter jokeAdapter;
    // The view inflated by onCreateView
    private View jokeListFragmentInflatedView;
    private AsyncTaskHandler<String> jokeListAsyncHandler;
    // The back button
    private ImageView jokeListViewBackButton;
    // Our interface for notifying the parent when a joke is selected
    private OnLatestJokesSelected onLatestJokeSelectedListener;
    private JokesListFragment.OnJokesListBackPressed onJokeListBackPressedListener;
    private Gson gson;


    /**
     * The response handler is built here because getLatestJokesList passes it to the task, so
     * onCreate must run before any fetch.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();

        jokeListAsyncHandler = new AsyncTaskHandler<String>() {
            @Override
            public void handlePostTask(String response) {
                Log.d("RESPONSE :", response);
                // The TypeToken keeps the generic element type, so Gson builds Jokes objects
                // rather than maps and fills an ArrayList for the Collection.
                Type collectionType = new TypeToken<Collection<Jokes>>() {}.getType();
                ArrayList<Jokes> jokes = null;
                try {
                    jokes = gson.fromJson(response, collectionType);
                } catch (JsonSyntaxException notJson) {
                    // a body that is not JSON, such as an error page, holds no jokes
                }
                // A null result from an empty body, or an empty list, leaves the current adapter
                // in place, so the list keeps what it showed. So does an answer that comes after
                // this fragment has left its activity.
                if (jokes != null && jokes.size() > 0 && getActivity() != null) {
                    jokeAdapter = new JokeLatestListAdapter(getActivity().getApplicationContext(), getActivity(), jokes);
                    jokesListView.setAdapter(jokeAdapter);
                }
            }
        };
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedBundleInstance) {
        // Inflate fragment_latest_joke_page.xml
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_latest_joke_page, viewGroup, false);
        return jokeListFragmentInflatedView;
    }

    /**
     * Only wires up views and the click listener here. Loading is left to getLatestJokesList.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        jokeListViewBackButton = (ImageView) jokeListFragmentInflatedView.findViewById(R.id.jokeListViewBackButton);
        jokesListView = (ListView) jokeListFragmentInflatedView.findViewById(R.id.jokesListView);

        jokesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's collection, which is passed whole along with the
                // tapped joke.
                onLatestJokeSelectedListener.onLatestJokesSelected(jokeAdapter.getItem(position), position, jokeAdapter.getCollection());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the parent has implemented our joke selection interface, then we can call the method to notify them
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                // Both casts share one try, so if the first cast fails the back-press listener
                // stays unassigned.
                onLatestJokeSelectedListener = (JokeLatestListFragment.OnLatestJokesSelected) a;
                onJokeListBackPressedListener = (JokesListFragment.OnJokesListBackPressed) a;
            }
            catch (ClassCastException ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the parent has implemented our joke selection interface, then we can call the method to notify them
        try {
            onLatestJokeSelectedListener = (OnLatestJokesSelected) activity;
            onJokeListBackPressedListener = (JokesListFragment.OnJokesListBackPressed) activity;
        }
        catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    // The interface that will be called by the parent
    public interface OnLatestJokesSelected {
        void onLatestJokesSelected(Jokes joke, int positionInCollection, ArrayList<Jokes> collection);
    }

    /**
     * Sends a GET to get_latest_joke.php with an empty PARAMETERS value. The result comes back
     * through jokeListAsyncHandler, which sets the adapter on jokesListView, so the views from
     * onActivityCreated must exist by then.
     */
    public void getLatestJokesList() {
        // Build the request parameters for fetching the latest jokes.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("PARAMETERS", "");
        parameters.put("URL", Constants.BASE_URL + "/get_latest_joke.php");
        System.out.println("URL : " + Constants.BASE_URL + "/get_latest_joke.php");
        GenericGetAsyncTask.Execute(new GenericGetAsyncTask(this.getActivity(), this.getActivity(), jokeListAsyncHandler), parameters);
    }
}
