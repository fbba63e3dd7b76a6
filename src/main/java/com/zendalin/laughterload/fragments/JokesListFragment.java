/*
 * Lists the jokes of one category fetched from the server, and passes taps on a row, the back
 * arrow and the about text to the host activity. getJokesList clears the adapter, posts the
 * category id through GenericPostAsyncTask, and jokeListAsyncHandler turns the JSON reply into
 * Jokes for the adapter. A row tap sends the joke, its position, the category and the adapter's
 * full collection to the host through OnJokesSelected. The like-us row opens a fixed web page.
 */
package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raldanix.framework.AsyncTaskUtils.AsyncTaskHandler;
import com.raldanix.framework.AsyncTaskUtils.GenericPostAsyncTask;
import com.raldanix.framework.Utils.EndlessScrollListener;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.adapters.JokesListAdapter;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Jokes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class JokesListFragment extends Fragment {

    private View jokeListFragmentInflatedView;

    private TextView jokeTitleTextView;
    private ImageView jokeListViewBackButton;
    private ListView jokesListView;
    private Category currentCategory;
    private JokesListAdapter jokeAdapter;

    private Gson gson;
    /**
     * Built in onCreate and given to each GenericPostAsyncTask; handlePostTask receives the raw
     * response body.
     */
    private AsyncTaskHandler<String> jokeListAsyncHandler;

    private OnJokesSelected onJokeSelectedListener;
    private OnJokesListBackPressed onJokeListBackPressedListener;
    private JokeListAboutUsClicked onJokeListAboutUsClicked;
    private TextView aboutUsTextView;
    private LinearLayout likeUsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        gson = new Gson();

        jokeListAsyncHandler = new AsyncTaskHandler<String>() {
            @Override
            public void handlePostTask(String response) {
                Log.d("RESPONSE :", response);
                // Gson needs a TypeToken to read a generic collection, since the element type is
                // erased at run time.
                Type collectionType = new TypeToken<Collection<Jokes>>(){}.getType();
                List<Jokes> lcs = null;
                try {
                    lcs = gson.fromJson(response, collectionType);
                } catch (JsonSyntaxException notJson) {
                    // a body that is not JSON, such as an error page, holds no jokes
                }
                ArrayList<Jokes> jokes = new ArrayList<Jokes>();
                // A null, empty or non-JSON reply leaves the adapter as it is, which after
                // getJokesList means an empty list.
                if(lcs != null && lcs.size() > 0)
                {
                    for(Jokes c : lcs) {
                        jokes.add(c);
                    }

                    // jokeAdapter comes from onActivityCreated, which has to run before
                    // getJokesList can start the request that ends here.
                    jokeAdapter.setData(jokes);
                }

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_jokes_list,
                container, false);

        return jokeListFragmentInflatedView;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        jokeListViewBackButton = (ImageView) jokeListFragmentInflatedView.findViewById(R.id.jokeListViewBackButton);

        jokesListView = (ListView) jokeListFragmentInflatedView.findViewById(R.id.jokesListView);
        jokesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the adapter's whole collection along with the position, so the receiver
                // can step through the same list; these arguments match displayJoke's parameters.
                onJokeSelectedListener.onJokesSelected(jokeAdapter.getItem(position), position, currentCategory, jokeAdapter.getCollection());

            }
        });
        jokeTitleTextView = (TextView) jokeListFragmentInflatedView.findViewById(R.id.jokeTitleTextView);

        jokeListViewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other host calls, this throws if the activity did not implement the
                // interface and the field stayed null.
                onJokeListBackPressedListener.onJokesListBackPressed();
            }
        });

        aboutUsTextView = (TextView) jokeListFragmentInflatedView.findViewById(R.id.aboutUsTextView);

        aboutUsTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onJokeListAboutUsClicked.onJokeListAboutUsClicked();
                    }
                }
        );

        likeUsLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.likeUsButtonLayout);

        likeUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.facebook.com/examplepage"));
                // Opens the page in whatever app handles ACTION_VIEW for that link.
                getActivity().startActivity(intent);
            }
        });

        // Starts empty; getJokesList clears it and the response handler refills it.
        jokeAdapter = new JokesListAdapter(getActivity().getApplicationContext(), getActivity(), new ArrayList<Jokes>());
        jokesListView.setAdapter(jokeAdapter);
        jokesListView.setOnScrollListener(new EndlessScrollListener());



    }

    /**
     * Either overload stores the activity as all three listeners; the first cast that fails stops
     * the rest, and the failure is only printed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                onJokeSelectedListener = (OnJokesSelected) a;
                onJokeListBackPressedListener = (OnJokesListBackPressed) a;
                onJokeListAboutUsClicked = (JokeListAboutUsClicked) a;

            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            onJokeSelectedListener = (OnJokesSelected) activity;
            onJokeListBackPressedListener = (OnJokesListBackPressed) activity;
            onJokeListAboutUsClicked = (JokeListAboutUsClicked) activity;

        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    public interface OnJokesListBackPressed {
        void onJokesListBackPressed();
    }

    public interface OnJokesSelected {
        void onJokesSelected(Jokes joke, int jokeIndex, Category category, ArrayList<Jokes> jkList);
    }

    public interface JokeListAboutUsClicked {
        void onJokeListAboutUsClicked();
    }

    /**
     * Needs onActivityCreated to have run, since it uses the adapter and title view. Clears the
     * list, keeps the category for row taps, shows its name and posts the request; the rows arrive
     * later through jokeListAsyncHandler.
     */
    public void getJokesList(Category category) {

        jokeAdapter.clearData();
        currentCategory = category;
        jokeTitleTextView.setText(category.getCategoryName());

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The body is a one-element JSON array with the trimmed id as a string: an id of " 7 "
        // gives [{"categoryId":"7"}].
        String param = "[{\"categoryId\":" + "\"" + category.getCategoryId().trim() + "\"" + "}]";
        parameters.put("PARAMETERS", param);
        parameters.put("URL", Constants.BASE_URL + "/jokes_list.php");

        System.out.println("URL : " + Constants.BASE_URL + "/jokes_list.php");
        GenericPostAsyncTask.Execute(new GenericPostAsyncTask(getActivity(),getActivity(), jokeListAsyncHandler), parameters);
    }

}
