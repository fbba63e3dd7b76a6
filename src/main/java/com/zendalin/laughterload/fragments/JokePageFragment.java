/*
 * Shows one joke at a time from a list handed over by displayJoke, with step and random
 * navigation, a favourite tick box, sharing and copying. displayJoke sets the title, counter and
 * starting index, then a background thread copies the list into jokesList and starts a favourites
 * lookup for the shown joke. Each move changes currentJokeIndex, redraws the text and the
 * "n/total" counter, and runs CheckIfFavouriteTask so the box matches the stored state. Ticking or
 * unticking the box writes through AddFavouriteTask or DeleteFavouriteTask. The back arrow is
 * handed to the host activity through OnJokePageBackPressed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.raldanix.framework.Utils.Helpers;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

public class JokePageFragment extends Fragment{


    /**
     * Root view from onCreateView; onActivityCreated finds every child view inside it, so
     * inflation has to come first.
     */
    private View jokeListFragmentInflatedView;

    private TextView jokeTextView;
    private TextView jokeTitleTextView;
    private TextView jokeCountTextView;
    private CheckBox favouriteCheckBox;
    private LinearLayout prevButtonLayout;
    private LinearLayout nextButtonLayout;
    private LinearLayout randNextButtonLayout;
    private LinearLayout randPrevButtonLayout;
    private LinearLayout shareLayout;
    private LinearLayout copyToClipBoardLayout;
    private ImageView jokeListViewBackButton;
    private RelativeLayout progressLayout;
    /**
     * Created in onActivityCreated from the fragment's context and used from the background step
     * of all three tasks.
     */
    private FavoritesDataSource favoritesDataSource;

    /**
     * Zero-based position of the shown joke in jokesList; the counter shows it plus one, so index
     * 4 of 10 jokes reads "5/10".
     */
    private int currentJokeIndex;

    /**
     * Empty until displayJoke's thread replaces it with a copy of the list it was given; every
     * button handler indexes into it with currentJokeIndex.
     */
    private ArrayList<Jokes> jokesList;

    private OnJokePageBackPressed onJokePageBackPressed;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        jokeListFragmentInflatedView = inflater.inflate(R.layout.fragment_joke_page,
                container, false);

        return jokeListFragmentInflatedView;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The data source and the empty list are made here, before any listener is wired, so the
        // handlers start with a non-null list.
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
                // setChecked calls from the three tasks also fire this listener; only a pressed
                // box, meaning a user tap, writes to the store, so showing a stored state never
                // starts another add or delete.
                if(buttonView.isPressed()) {
                    if (isChecked) {
                        // Adds and deletes go to the serial executor, so a tick and an untick
                        // are stored in the order they were made.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new AddFavouriteTask(jokesList.get(currentJokeIndex)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        }else{
                            new AddFavouriteTask(jokesList.get(currentJokeIndex)).execute();
                        }
                    } else {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The joke id is held as a string and parsed here; Integer.parseInt
                            // throws NumberFormatException if it is not a decimal integer.
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
                        } else {
                            new DeleteFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                        }
                    }
                }
            }
        });


        prevButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // At the first joke the click does nothing, so the index never drops below zero.
                if (currentJokeIndex > 0) {
                    currentJokeIndex--;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                    jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // After the index moves, the box is re-read from the store for the new
                        // joke; these lookups only read, so they go to the thread pool rather than
                        // the serial queue used for writes.
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }
                }
            }
        });

        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops at the last joke, so the index never passes size minus one.
                if (currentJokeIndex < jokesList.size() - 1) {
                    currentJokeIndex++;
                    jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                    jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }
                }
            }
        });

        randPrevButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(currentJokeIndex > 0) {
                            // Jumps back to an index from Helpers.randInt between 0 and one below
                            // the current one; for current index 5 the call is randInt(0, 4). At
                            // index 0 the index is kept, but the joke is still redrawn and the box
                            // rechecked.
                            currentJokeIndex = Helpers.randInt(0, (currentJokeIndex-1));
                        }
                        jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                        jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                        // Unlike the step buttons, this calls executeOnExecutor with no SDK check.
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

                    }
                }
        );

        randNextButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(currentJokeIndex < jokesList.size() - 1) {
                            // Draws from the jokes after the current one: current index 3 in a
                            // list of 10 calls randInt(4, 9). At the last joke only the redraw and
                            // recheck happen.
                            currentJokeIndex = Helpers.randInt(currentJokeIndex + 1, (jokesList.size() - 1));
                        }
                        jokeTextView.setText(jokesList.get(currentJokeIndex).getJokesText());
                        jokeCountTextView.setText((currentJokeIndex + 1) + "/" + jokesList.size());
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
        );



        shareLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Sends the text on screen, not the list entry, as plain text with a fixed subject,
               // and lets the user pick the target app from a chooser.
               Intent sharingIntent = new Intent(Intent.ACTION_SEND);
               sharingIntent.setType("text/plain");
               String shareBody = jokeTextView.getText().toString();
               sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Funny Joke");
               sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
               startActivity(Intent.createChooser(sharingIntent, "Share via"));

           }
        });

        copyToClipBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Honeycomb only android.text.ClipboardManager exists and takes text
                // directly; later versions take a ClipData with a label.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(jokeTextView.getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text",jokeTextView.getText());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getContext(), "Copied To Clipboard", Toast.LENGTH_LONG).show();

            }
        });


        jokeListViewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the host does not implement OnJokePageBackPressed, this field was left null
                // in onAttach.
                onJokePageBackPressed.onJokePageBackPressed();
            }
        });

        // Looked up last; displayJoke shows this overlay while the list is copied and hides it
        // afterwards.
        progressLayout = (RelativeLayout) jokeListFragmentInflatedView.findViewById(R.id.relativelayout_progress);

    }

    /**
     * Newer lifecycles call this overload, older ones the Activity overload; both store the host
     * as the back listener. If the host does not implement the interface, the cast failure is only
     * printed and the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                onJokePageBackPressed = (OnJokePageBackPressed) a;

            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            onJokePageBackPressed = (OnJokePageBackPressed) activity;

        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity, which decides what happens when the page's back arrow is
     * tapped.
     */
    public interface OnJokePageBackPressed {
        void onJokePageBackPressed();
    }


    /**
     * Must run after onActivityCreated, since it writes to the views found there. Title, counter
     * and index are set on the calling thread at once; the list copy and favourite lookup follow
     * on a new thread, and the joke text is set right after that thread starts.
     */
    public void displayJoke(Jokes joke, int jokeIndex, final Category category, final ArrayList<Jokes> jkList) {


        // Posted to the UI thread so the overlay can be shown even when the caller is on another
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
        jokeTitleTextView.setText(category.getCategoryName());
        jokeCountTextView.setText((jokeIndex + 1) + "/" + jkList.size());
        // Set before the thread starts, because the thread reads it to choose which joke to look
        // up.
        currentJokeIndex = jokeIndex;

        new Thread() {
            public void run() {// this code snippet run in separate thread
                synchronized (jokesList) {
                    // Copies jkList, so later changes to the caller's list do not reach this page.
                    jokesList = new ArrayList<Jokes>(jkList);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        new CheckIfFavouriteTask(Integer.parseInt(jokesList.get(currentJokeIndex).getJokesId())).execute();
                    }


                    // Hides the overlay once the copy is made and the lookup is started, not when
                    // the lookup returns.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }
        }.start();
        jokeTextView.setText(joke.getJokesText());

    }


    /**
     * Removes the stored favourite for one joke id, then unticks the box.
     */
    private class DeleteFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private int id;

        public DeleteFavouriteTask(Integer id) {
            this.id = id;
        }

        @Override
        protected Boolean doInBackground(Integer... id) {
            // Uses the id given to the constructor, turned back into a string for the data source;
            // the varargs argument is not read.
            return favoritesDataSource.deleteFavorites("" + this.id);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Unticks the box whatever deleteFavorites returned.
            favouriteCheckBox.setChecked(false);
        }
    }


    /**
     * Stores the joke as a new favourite; doInBackground always returns true, so the box ends up
     * ticked after any add that does not throw.
     */
    private class AddFavouriteTask extends AsyncTask<Integer, Void, Boolean> {
        private Jokes jokes;

        public AddFavouriteTask(Jokes jokes) {
            this.jokes = jokes;
        }

        @Override
        protected Boolean doInBackground(Integer... id) {
            favoritesDataSource.addFavorites(new Favorites("0", jokes));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            favouriteCheckBox.setChecked(result);

        }
    }

    private class CheckIfFavouriteTask extends AsyncTask<Integer, Void, Boolean> {

        private int id;

        public CheckIfFavouriteTask(Integer id) {
            this.id = id;
        }

        @Override
        protected Boolean doInBackground(Integer... id) {
            // The joke counts as a favourite when the lookup returns at least one row; an empty
            // list gives false.
            ArrayList<Favorites> favorites = favoritesDataSource.loadFavorites("" + this.id);
            return favorites.size() > 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // This setChecked is not a press, so the box listener ignores it and nothing is
            // written back.
            favouriteCheckBox.setChecked(result);
        }
    }

}
