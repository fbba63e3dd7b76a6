/*
 * Robolectric tests, on AppTestBase's helpers, of how MainPageActivity's pager moves between
 * pages. Traced from the assertions: page 0 is the main page, and Back from joke page 2 goes to 1,
 * then 0. A favourite opens page 4, and About Us from a category is page 5. Back on the main page
 * finishes the activity. The last test checks that the interstitial appears after 60 seconds of
 * main-looper time and not again on later returns.
 */
package com.zendalin.laughterload;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;
import com.zendalin.laughterload.fragments.AboutUsFragment;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving between MainPageActivity's pages: About Us, like us, Back, and the interstitial's gate.
 */
public class NavigationTest extends AppTestBase {

    /**
     * Ends on page 2 showing category 1's first joke, with pending work settled.
     */
    private void openJokePage() {
        openCategory(1);
        tapRow(view(R.id.jokesListView), 0);
        settle();
    }

    /**
     * Uses the system Back key rather than the on-screen back button, then asserts the page it
     * lands on.
     */
    private void back(int expectedPage) {
        activity.onBackPressed();
        settle();
        assertEquals(expectedPage, pager().getCurrentItem());
    }

    @Test
    public void aboutUsOpensFromBothEntriesAndItsBackReturnsToTheMainPage() {
        startApp();
        click(R.id.mainPageAboutUsTextView);
        assertTrue(page() instanceof AboutUsFragment);
        click(R.id.jokeListViewBackButton);
        assertTrue(page() instanceof MainPagesFragment);

        openCategory(1);
        click(R.id.aboutUsTextView);
        // Reached from a category, About Us is pager index 5, and its back button returns to 0.
        assertEquals(5, pager().getCurrentItem());
        click(R.id.jokeListViewBackButton);
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void likeUsOpensTheFacebookPage() {
        startApp();
        openCategory(1);
        click(R.id.likeUsButtonLayout);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/examplepage"), intent.getData());
    }

    @Test
    public void backMovesBetweenThePagesAndLeavesFromTheMainPage() {
        // One stored favourite gives openFavourites(1) a row to tap.
        new FavoritesDataSource(RuntimeEnvironment.getApplication())
                .addFavorites(new Favorites(new Jokes("5", "What do you call a sleeping bull? A bulldozer.", "2")));
        startApp();
        openJokePage();
        assertEquals(2, pager().getCurrentItem());
        click(R.id.jokeListViewBackButton);
        assertEquals(1, pager().getCurrentItem());
        click(R.id.jokeListViewBackButton);
        assertEquals(0, pager().getCurrentItem());

        openJokePage();
        back(1);
        back(0);
        // A joke opened from the latest list returns straight to page 0 on Back, not to 1.
        tapRow(list(tab(JokeLatestListFragment.class)), 0);
        settle();
        back(0);
        tapRow(openFavourites(1), 0);
        settle();
        assertEquals(4, pager().getCurrentItem());
        back(0);
        click(R.id.mainPageAboutUsTextView);
        back(0);
        // Back on page 0 has no earlier page, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialIsShownAtMostOncePerMinute() throws Exception {
        startApp();
        assertFalse(adDisplayed());
        // Sixty seconds of main-looper time lets the app's timer show the interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(adDisplayed());

        openJokePage();
        back(1);
        // Within the next minute, returns from a joke page show no interstitial, even after two
        // trips.
        assertFalse(adDisplayed());
        tapRow(view(R.id.jokesListView), 0);
        settle();
        back(1);
        assertFalse(adDisplayed());

        // the timer ends with the activity
        leave();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(adDisplayed());
    }
}
