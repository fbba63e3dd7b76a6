/*
 * Shows one joke at a time from a list handed in through displayJoke, with buttons that step or
 * jump at random backward and forward, share the joke, copy it, and go back. The checkbox stores
 * or removes the shown joke as a favourite. Each time the shown joke changes, a
 * CheckIfFavouriteTask asks FavoritesDataSource in the background whether the joke is stored, and
 * sets the checkbox. All listeners and tasks share jokesList and currentJokeIndex.
 * onActivityCreated must run before displayJoke, because it binds the views and creates the data
 * source; the back button calls the host activity captured in onAttach.
 */
package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.raldanix.framework.Utils.Helpers;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

public class LatestJokePageFragment extends Fragment {
    /**
     * Inflated in onCreateView; onActivityCreated finds every child view in it, so those lookups
     * rely on onCreateView having already run.
     */
    private View jokeListFragmentInflatedView;
    private TextView jokeTextView, jokeTitleTextView, jokeCountTextView;
    private ImageView jokeListViewBackButton;
    private LinearLayout prevButtonLayout, nextButtonLayout, shareLayout, randPrevButtonLayout, randNextButtonLayout, copyToClipBoardLayout;
    private CheckBox favouriteCheckBox;
    /**
     * Empty until displayJoke replaces it with a copy of the caller's list; every button reads it
     * at currentJokeIndex.
     */
    private ArrayList<Jokes> jokesList;
    private FavoritesDataSource favoritesDataSource;
    /**
     * Zero-based position of the shown joke in jokesList; the count label shows it plus one, so
     * index 0 of 10 reads "1/10".
     */
    private int currentJokeIndex;
    private RelativeLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedBundleInstance) {
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_joke_page, viewGroup, false);

        return jokeListFragmentInflatedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every task below reads or writes favourites through this one instance, built from the
        // fragment's context.
        favoritesDataSource = new FavoritesDataSource(getContext());

        jokesList = new ArrayList<Jokes>();

        jokeTextView = (TextView) jokeListFragmentInflatedView.findViewById(R.id.jokeTextView);
        jokeTitleTextView = (TextView) jokeListFragmentInflatedView.findViewById(R.id.jokeTitleTextView);
        jokeCountTextView = (TextView) jokeListFragmentInflatedView.findViewById(R.id.jokeCountTxt);
        favouriteCheckBox = (CheckBox) jokeListFragmentInflatedView.findViewById(R.id.jokeFavourtieCheck);
        prevButtonLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.prevButtonLayout);
        nextButtonLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.nextButtonLayout);
        randPrevButtonLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.randPrevButtonLayout);
        randNextButtonLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.randNextButtonLayout);
        shareLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.shareLayout);
        copyToClipBoardLayout = (LinearLayout) jokeListFragmentInflatedView.findViewById(R.id.copyToClipBoardLayout);
        jokeListViewBackButton = (ImageView) jokeListFragmentInflatedView.findViewById(R.id.jokeListViewBackButton);


        favouriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to user taps, not to programmatic setChecked calls
                if(buttonView.isPressed()) {
                    if (isChecked) {
                        // Adds and deletes go to the serial executor, so a tick and an untick
                        // are stored in the order they were made.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // A tick stores the whole Jokes object at the current index, so the
                            // stored favourite carries the joke, not just its id.
                            new AddFavouriteTask(jokesList.get(currentJokeIndex)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        }
                        else{
                            new AddFavouriteTask(jokesList.get(currentJokeIndex)).execute();
                        }
                    }
                    else{
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // An untick passes only the joke id, parsed to int here;
                            // Integer.parseInt throws NumberFormatException for an id that is not
                            // a decimal integer.
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        }
                        else{
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                        }
                    }
                }
            }
        });


        prevButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the first joke the tap does nothing; from index 2 of 10 it moves to index 1
                // and shows "2/10".
                if(currentJokeIndex > 0) {
                    currentJokeIndex--;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                    jokeCountTextView.setText(((currentJokeIndex + 1) + "/" + jokesList.size()));


                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The favourite lookup only reads, so it goes to the thread pool rather
                        // than the serial queue used for adds and deletes.
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else{
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }
                }

            }
        });

        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 10 jokes the last index is 9, so a tap there is ignored.
                if(currentJokeIndex < (jokesList.size() - 1)) {
                    currentJokeIndex++;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                    jokeCountTextView.setText(((currentJokeIndex + 1) + "/" + jokesList.size()));


                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else{
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }
                }

            }
        });

        randPrevButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentJokeIndex > 0) {
                    // Passes 0 and currentJokeIndex - 1 as the bounds to Helpers.randInt; at index
                    // 5 the bounds are 0 and 4. At index 0 the index stays put.
                    currentJokeIndex = Helpers.randInt(0, (currentJokeIndex - 1));
                }

                // Runs even when the index did not change, so at the first joke the same joke is
                // shown and checked again.
                jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                jokeCountTextView.setText(((currentJokeIndex + 1) + "/" + jokesList.size()));
                new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

            }
        });

        randNextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentJokeIndex < (jokesList.size() - 1)) {
                    // At index 3 of 10 the bounds passed are 4 and 9; at the last joke the index
                    // stays put and that joke is shown again.
                    currentJokeIndex = Helpers.randInt((currentJokeIndex + 1), (jokesList.size() - 1));
                }

                jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                jokeCountTextView.setText(((currentJokeIndex + 1) + "/" + jokesList.size()));
                new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares whatever text is on screen, not a field read from jokesList.
                String shareBody = jokeTextView.getText().toString();
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Funny Joke");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


        copyToClipBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Older platforms only have the text clipboard API; newer ones take a ClipData
                // with the label "Copied Text".
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cb.setText(jokeTextView.getText());
                }
                else{
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", jokeTextView.getText());
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(getContext(), "Copied To Clipboard", Toast.LENGTH_LONG).show();
            }
        });

        jokeListViewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set only when the host activity implements
                // OnLatestJokePageBackPressed; otherwise the cast in onAttach failed and just
                // printed a stack trace.
                onLatestJokePageBackPressed.onLatestJokePageBackPressed();
            }
        });

        progressLayout = (RelativeLayout) jokeListFragmentInflatedView.findViewById(R.id.relativelayout_progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A Context that is not an Activity is skipped, leaving the callback unset.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                onLatestJokePageBackPressed = (OnLatestJokePageBackPressed) activity;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onLatestJokePageBackPressed = (OnLatestJokePageBackPressed) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sets the label, title and index at once, shows the joke from the joke argument, and copies
     * the list on a separate thread. That thread then starts the favourite check and hides the
     * progress overlay. Until the copy finishes, the buttons still walk the previous list.
     */
    public void displayJoke(Jokes joke, int jokeIndex, ArrayList<Jokes> jkList) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });

        jokeTitleTextView.setText("");
        // Uses jkList's size because jokesList has not been replaced yet at this point.
        jokeCountTextView.setText((jokeIndex + 1) + "/" + jkList.size());
        currentJokeIndex = jokeIndex;

        Thread t = new Thread() {
            public void run() {

                synchronized(jokesList) {
                    // A new ArrayList, so later changes to the caller's list do not change what
                    // the buttons walk through.
                    jokesList = new ArrayList<Jokes>(jkList);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else{
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
                }

            }
        };

        t.start();

        // Text comes from the joke argument rather than jokesList, because the copy may not exist
        // yet when this line runs.
        jokeTextView.setText(joke.getJokesText());
    }

    /**
     * Answers whether the joke id has a stored favourite and ticks or unticks the checkbox to
     * match. The id comes from the constructor; the varargs parameter of doInBackground is not
     * read. Because setChecked here is not a tap, the isPressed guard in the listener keeps it
     * from starting an add or delete.
     */
    private class CheckIfFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private int id;

        public CheckIfFavouriteTask(Integer id) {
            this.id = id;
        }


        @Override
        protected Boolean doInBackground(Integer... id) {

            // The int id is turned back into a string for the query; any returned row at all
            // counts as a favourite.
            ArrayList<Favorites> favorites = favoritesDataSource.loadFavorites(this.id + "");

            if (favorites.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            favouriteCheckBox.setChecked(result.booleanValue());
        }
    }

    /**
     * Stores a new Favorites built from "0" and the joke. doInBackground always returns true, so
     * the checkbox ends up ticked after the write.
     */
    private class AddFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private Jokes jokes;

        public AddFavouriteTask(Jokes jokes) {
            this.jokes = jokes;
        }


        @Override
        protected Boolean doInBackground(Integer... id) {

            favoritesDataSource.addFavorites(new Favorites("0", this.jokes));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            favouriteCheckBox.setChecked(result.booleanValue());
        }
    }

    /**
     * Removes the favourite with the given id; the Boolean from deleteFavorites is returned but
     * onPostExecute unticks the checkbox regardless of it.
     */
    private class DeleteFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private int id;

        public DeleteFavouriteTask(Integer id) {
            this.id = id;
        }


        @Override
        protected Boolean doInBackground(Integer... id) {

            return favoritesDataSource.deleteFavorites(this.id + "");
        }

        @Override
        protected void onPostExecute(Boolean result) {

            favouriteCheckBox.setChecked(false);

        }
    }

    /**
     * Implemented by the host activity to handle the back button on this page.
     */
    public interface OnLatestJokePageBackPressed {
        void onLatestJokePageBackPressed();
    }

    private OnLatestJokePageBackPressed onLatestJokePageBackPressed;

}
