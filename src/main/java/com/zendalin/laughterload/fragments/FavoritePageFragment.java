/*
 * Shows one favorite joke at a time from a list handed in through displayJoke, with controls to
 * step back and forward, jump to a random joke, share the text, copy it to the clipboard, and
 * return to the host through the OnFavoritePageBackPressed callback. currentJokeIndex and
 * jokesList are the shared state. Each navigation handler moves the index, rewrites the joke text
 * and the "n/total" counter, then starts a CheckIfFavouriteTask that looks the joke's id up in the
 * favorites database and ticks or unticks the checkbox from the result. A tick or untick made by
 * the user adds or deletes that joke in the database on a background task. onActivityCreated must
 * run before displayJoke, because it finds the views and opens the data source that displayJoke
 * and the tasks use.
 */
package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.raldanix.framework.Utils.Helpers;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

public class FavoritePageFragment extends Fragment {
    /**
     * Kept from onCreateView so that onActivityCreated looks up every control in this fragment's
     * own layout.
     */
    private View jokeListFragmentInflatedView;

    private ImageView jokeListViewBackButton;
    /**
     * Zero-based position in jokesList of the joke on screen. The counter shows it plus one, so
     * index 2 of 5 reads "3/5".
     */
    private int currentJokeIndex;

    /**
     * Starts empty in onActivityCreated and is replaced in displayJoke by a copy of the caller's
     * list.
     */
    private ArrayList<Favorites> jokesList;
    private TextView jokeTextView, jokeCountTextView, jokeTitleTextView;
    private LinearLayout prevButtonLayout;
    private LinearLayout nextButtonLayout;
    private LinearLayout randPrevButtonLayout;
    private LinearLayout randNextButtonLayout;
    private LinearLayout copyToClipBoardLayout;
    private LinearLayout shareLayout;
    /**
     * Shows whether the current joke is stored as a favorite. It is set both by the user and by
     * the tasks' onPostExecute.
     */
    private CheckBox favouriteCheckBox;

    public interface OnFavoritePageBackPressed {
        public void onFavoritePageBackPressed();
    }

    private OnFavoritePageBackPressed onFavoritePageBackPressed;
    /**
     * Opened in onActivityCreated and used from the doInBackground of all three task classes.
     */
    private FavoritesDataSource favoritesDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            viewGroup, Bundle savedBundleInstance) {
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_joke_page, viewGroup, false);
        return jokeListFragmentInflatedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate, so each new view hierarchy gets its own data
        // source.
        favoritesDataSource = new FavoritesDataSource(getContext());
        jokesList = new ArrayList<>();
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
                // isPressed is true only when the change comes from the user's touch. The
                // setChecked calls in the tasks' onPostExecute also fire this listener, and this
                // check stops them from adding or deleting the joke a second time.
                if (buttonView.isPressed()){
                    if (isChecked){
                        // Adds and deletes go to the serial executor, so a tick and an untick
                        // are stored in the order they were made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                            // The joke is read at tick time, so the stored record is the joke
                            // currently on screen.
                            new AddFavouriteTask(jokesList.get(currentJokeIndex).getJokes()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        }
                        else {
                            new AddFavouriteTask(jokesList.get(currentJokeIndex).getJokes()).execute();
                        }
                    }
                    //checkbox got unselected
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                            // The joke id is a string in the domain object. parseInt turns it into
                            // the int the task holds, and the task turns it back into a string for
                            // the delete.
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        }
                        else {
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).execute();
                        }
                    }
                }

            }
        });

        prevButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first joke the click does nothing.
                if (currentJokeIndex > 0){
                    currentJokeIndex--;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokes().getJokesText());
                    // The counter is rebuilt from the new index, so going from index 1 of 4 shows
                    // "1/4".
                    jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        // Lookups run on the thread pool, so they do not queue behind a pending
                        // add or delete on the serial executor.
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).execute();
                    }
                }

            }
        });

        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last joke the click does nothing. With 3 jokes the index stops at 2.
                if (currentJokeIndex < jokesList.size() - 1){
                    currentJokeIndex++;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokes().getJokesText());
                    jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).execute();
                    }
                }
            }
        });

        // Jumps to an index drawn by Helpers.randInt between 0 and the current index.
        randPrevButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like prev and next, random jumps re-read the favorite state of the new joke.
                currentJokeIndex = Helpers.randInt(0, currentJokeIndex) ;
                jokeTextView.setText(jokesList.get(currentJokeIndex).getJokes().getJokesText());
                jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });

        // Jumps to an index drawn by Helpers.randInt between the current index and the last one.
        randNextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentJokeIndex = Helpers.randInt(currentJokeIndex, jokesList.size() - 1);
                jokeTextView.setText(jokesList.get(currentJokeIndex).getJokes().getJokesText());
                jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with a chooser lets the user pick any app that accepts plain text.
                // The body is the text on screen, not the entry in jokesList.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = jokeTextView.getText().toString();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Funny Joke");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        copyToClipBoardLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Before Honeycomb only android.text.ClipboardManager is available, and it takes
                // plain text directly. Later versions use android.content.ClipboardManager with a
                // ClipData labelled "Copied Text".
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
                    android.text.ClipboardManager clipboard = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(jokeTextView.getText());
                }
                else{
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData
                            .newPlainText("Copied Text", jokeTextView.getText());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getContext(), "Copied To Clipboard", Toast.LENGTH_LONG).show();
            }
        });

        // Hands navigation back to the host, which decides what replaces this page.
        jokeListViewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoritePageBackPressed.onFavoritePageBackPressed();
            }
        });
    }

    /**
     * The Context overload casts only when the context is an Activity. A host without the
     * interface leaves the listener null and only prints the cast failure.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                onFavoritePageBackPressed = (OnFavoritePageBackPressed) activity;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Older platforms call this overload instead, so the listener is captured on either path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFavoritePageBackPressed = (OnFavoritePageBackPressed) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The host calls this with the joke to show, its index, its category for the title, and the
     * full list. Title, counter, index and joke text are set on the calling thread. The list copy
     * and the favorite lookup for the joke at that index run on a separate thread.
     */
    public void displayJoke(Jokes joke, final int jokeIndex, Category category, final ArrayList<Favorites> jkList) {
        jokeTitleTextView.setText(category.getCategoryName());
        // The counter uses the size of jkList, because jokesList is replaced only later on the new
        // thread.
        jokeCountTextView.setText((jokeIndex + 1)+"/"+jkList.size());
        currentJokeIndex = jokeIndex;
        new Thread(){
            public void run(){
                synchronized (jokesList){
                    // The copy means later changes to the caller's list do not change what the
                    // navigation buttons step through.
                    jokesList = new ArrayList<>(jkList);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokes().getJokesId())).execute();
                    }
                }

            };
        }.start();
        // The text comes from the joke argument, not from jokesList, so it does not wait for the
        // copy.
        jokeTextView.setText(joke.getJokesText());
    }

    /**
     * Stores the given joke as a new Favorites record with "0" as its first argument.
     * doInBackground always returns true, so the box is left ticked.
     */
    private class AddFavouriteTask extends AsyncTask<Integer, Void, Boolean>
    {
        private Jokes jokes;
        public AddFavouriteTask(Jokes jokes){
            this.jokes = jokes;
        }
        @Override
        protected Boolean doInBackground(Integer... id){
            favoritesDataSource.addFavorites(new Favorites("0", jokes));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Runs on the UI thread after the insert. The listener ignores this call because the
            // box is not pressed.
            favouriteCheckBox.setChecked(result);
        }
    }

    /**
     * Deletes the favorite whose key is the joke id, held as an int and passed as a string.
     */
    private class DeleteFavouriteTask extends AsyncTask<Integer, Void, Boolean>
    {
        private int id;
        public DeleteFavouriteTask(Integer id){
            this.id = id;
        }
        @Override
        protected Boolean doInBackground(Integer... id){
            return favoritesDataSource.deleteFavorites(""+this.id);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Unticks the box whatever deleteFavorites returned.
            favouriteCheckBox.setChecked(false);
        }
    }

    /**
     * Looks up stored favorites for one joke id and reports whether any exist.
     */
    private class CheckIfFavouriteTask extends AsyncTask<Integer, Void, Boolean>
    {
        private int id;
        public CheckIfFavouriteTask(Integer id){
            this.id = id;
        }
        @Override
        protected Boolean doInBackground(Integer... id){
            ArrayList<Favorites> favorites = favoritesDataSource.loadFavorites(""+this.id);
            // Any match counts, so one record or several both tick the box. An empty result
            // unticks it.
            return favorites.size() > 0;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // This sets the box on each navigation and each displayJoke, so it reflects the
            // database rather than the previous joke's state.
            favouriteCheckBox.setChecked(result);
        }
    }
}
