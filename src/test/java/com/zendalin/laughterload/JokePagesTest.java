/*
 * Each test seeds favourites straight into the database, starts the app, opens a list and taps a
 * row. It then waits for the outer pager to settle on a joke page before reading that page's
 * views. The favourite box is checked in both directions: by reading it after each move, and by
 * pressing it and polling the database for that joke's rows.
 */
package com.zendalin.laughterload;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.zendalin.laughterload.adapters.JokesListAdapter;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category's jokes, and the three joke pages: stepping, random jumps, the favourite box, share
 * and copy.
 */
public class JokePagesTest extends AppTestBase {
    /**
     * This store opens the same database the app uses, so favourites seeded here appear in the
     * app, and the box's effect can be read back.
     */
    private final FavoritesDataSource store = new FavoritesDataSource(RuntimeEnvironment.getApplication());

    /**
     * Every seeded favourite gets category "2", whatever id is given.
     */
    private void favourite(String id, String text) {
        store.addFavorites(new Favorites(new Jokes(id, text, "2")));
    }

    private CheckBox box() {
        return view(R.id.jokeFavourtieCheck);
    }

    private void assertSharesAndCopies() {
        // The joke is read before either click, so both the share and the copy are compared
        // against the text shown on arrival.
        String joke = text(R.id.jokeTextView);
        click(R.id.shareLayout);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(joke, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.copyToClipBoardLayout);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(joke, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied To Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryShowsItsNameAndJokesWithLineBreaksAsSpaces() {
        startApp();
        // Category 0 is Knock Knock, with three jokes, and opening it moves the outer pager to
        // page 1, the jokes list.
        openCategory(0);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Knock Knock", text(R.id.jokeTitleTextView));
        ListView jokes = view(R.id.jokesListView);
        assertEquals(3, jokes.getAdapter().getCount());
        assertEquals("Knock knock. Who's there? Lett....", rowText(jokes, 0));
    }

    @Test
    public void aPreviewMeasuredBeforeItsBreaksAreReplacedStaysWithinTheText() {
        ArrayList<Jokes> jokes = new ArrayList<>();
        jokes.add(new Jokes("1", "Knock knock.\r\nWho?", "1"));
        // The adapter is built directly, with a null second argument and no parent, so that a
        // single row can be checked on its own.
        JokesListAdapter adapter = new JokesListAdapter(RuntimeEnvironment.getApplication(), null, jokes);
        TextView row = adapter.getView(0, null, null).findViewById(R.id.jokeTextView);
        // The two-character \r\n turns into one space, and the preview stays within the shortened
        // text before the dots are added.
        assertEquals("Knock knock. Who?....", row.getText().toString());
    }

    @Test
    public void aJokePageStepsWithinTheListJumpsAndKeepsTheFavouriteState() {
        // Seeding joke 4 lets the page show the box ticked when it arrives.
        favourite("4", "Why do cows wear bells? Because their horns don't work.");
        startApp();
        openCategory(1);
        tapRow(view(R.id.jokesListView), 0);
        settle();
        assertEquals(2, pager().getCurrentItem());
        // The box is only known to be correct once the progress overlay has hidden, so the wait
        // needs both conditions.
        waitUntil(() -> view(R.id.relativelayout_progress).getVisibility() == View.GONE && box().isChecked());
        assertEquals("Why do cows wear bells? Because their horns don't work.", text(R.id.jokeTextView));
        assertEquals("Animals", text(R.id.jokeTitleTextView));
        assertEquals("1/5", text(R.id.jokeCountTxt));

        click(R.id.prevButtonLayout);
        // Prev on the first joke leaves the count at 1/5.
        assertEquals("1/5", text(R.id.jokeCountTxt));
        // a random jump re-reads the favourite state, as a step does
        click(R.id.randNextButtonLayout);
        assertNotEquals("1/5", text(R.id.jokeCountTxt));
        waitUntil(() -> !box().isChecked());
        // The random jump landed somewhere from 2/5 to 5/5. Five next clicks reach 5/5 from any of
        // those, but only if next stops at the last joke rather than wrapping round.
        for (int i = 0; i < 5; i++) {
            click(R.id.nextButtonLayout);
        }
        assertEquals("5/5", text(R.id.jokeCountTxt));
        assertEquals("What do you call a fish with no eyes? A fsh.", text(R.id.jokeTextView));
        press(box());
        // The fish joke has id 12, so one press stores a row for it and a second press removes it.
        waitUntil(() -> store.loadFavorites("12").size() == 1);
        press(box());
        waitUntil(() -> store.loadFavorites("12").isEmpty());
        assertSharesAndCopies();

        click(R.id.randPrevButtonLayout);
        assertNotEquals("5/5", text(R.id.jokeCountTxt));
    }

    @Test
    public void theLatestJokePageHasNoTitleAndItsBackReloadsTheLatestJokes() {
        startApp();
        // Row 0 of the latest tab opens page 3, the latest joke page.
        tapRow(list(tab(JokeLatestListFragment.class)), 0);
        settle();
        assertEquals(3, pager().getCurrentItem());
        waitUntil(() -> view(R.id.relativelayout_progress).getVisibility() == View.GONE);
        assertEquals("", text(R.id.jokeTitleTextView));
        // The count here spans all twelve jokes.
        assertEquals("1/12", text(R.id.jokeCountTxt));
        assertEquals("What do you call a fish with no eyes? A fsh.", text(R.id.jokeTextView));

        press(box());
        waitUntil(() -> store.loadFavorites("12").size() == 1 && box().isChecked());
        click(R.id.randNextButtonLayout);
        waitUntil(() -> !box().isChecked());
        assertSharesAndCopies();

        // This back button returns to page 0 and fetches the latest jokes again, so the wait needs
        // the list to be refilled.
        click(R.id.jokeListViewBackButton);
        assertEquals(0, pager().getCurrentItem());
        waitUntil(() -> list(tab(JokeLatestListFragment.class)).getChildCount() > 0);
    }

    @Test
    public void theFavouritePageGoesThroughTheFavouritesFromTheTappedOne() {
        favourite("4", "Why do cows wear bells? Because their horns don't work.");
        favourite("7", "Ask a cow. She'll say moo.");
        favourite("9", "I told a joke about pizza. It was a little cheesy.");
        startApp();
        // The favourites list keeps the order in which they were seeded, so row 1 is joke 7.
        tapRow(openFavourites(3), 1);
        settle();
        assertEquals(4, pager().getCurrentItem());
        waitUntil(() -> box().isChecked());
        assertEquals("2/3", text(R.id.jokeCountTxt));
        assertEquals("Ask a cow. She'll say moo.", text(R.id.jokeTextView));
        click(R.id.nextButtonLayout);
        click(R.id.nextButtonLayout);
        assertEquals("3/3", text(R.id.jokeCountTxt));

        // a random jump forward lands from the current favourite to the last
        for (int i = 0; i < 30; i++) {
            // These while loops have no limit of their own, so they rely on prev always reaching
            // the first favourite.
            while (!text(R.id.jokeCountTxt).equals("1/3")) {
                click(R.id.prevButtonLayout);
            }
            click(R.id.randNextButtonLayout);
        }

        // and a random jump re-reads the favourite state
        while (!text(R.id.jokeCountTxt).equals("1/3")) {
            click(R.id.prevButtonLayout);
        }
        waitUntil(() -> box().isChecked());
        // Unticking joke 4 deletes its row. Next then moves to joke 7, which is still ticked, and
        // the random jumps back to 1/3 must show the box clear.
        press(box());
        waitUntil(() -> store.loadFavorites("4").isEmpty());
        click(R.id.nextButtonLayout);
        waitUntil(() -> box().isChecked());
        while (!text(R.id.jokeCountTxt).equals("1/3")) {
            // Random back jumps repeat until one of them lands on 1/3.
            click(R.id.randPrevButtonLayout);
        }
        waitUntil(() -> !box().isChecked());
        assertSharesAndCopies();

        click(R.id.jokeListViewBackButton);
        // From the favourite page, back also returns to page 0.
        assertEquals(0, pager().getCurrentItem());
    }
}
