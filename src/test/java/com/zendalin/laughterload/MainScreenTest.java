/*
 * Robolectric tests of the main page, built on AppTestBase's helpers: each test starts the app,
 * reads the pager, tabs and list rows, and asserts what they show. The first test checks the
 * start-up window flag, default typeface, page count and bottom banner. The others cover the
 * latest-jokes list, the categories tab and the favourites list, including reloads and requests
 * whose answers arrive after leave() has ended the page.
 */
package com.zendalin.laughterload;

import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.ucweb.union.ads.BannerAdView;
import com.zendalin.laughterload.activities.UITestActivity;
import com.zendalin.laughterload.application.LaughterLoadApplication;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;
import com.zendalin.laughterload.fragments.CategoryFragment;
import com.zendalin.laughterload.fragments.FavouriteListFragment;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page: the start, and its three lists.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void startOpensTheMainPageFullScreenWithItsFontBannerAndInterstitial() throws Exception {
        startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LaughterLoadApplication);
        // A non-zero AND with FLAG_FULLSCREEN means the window carries the full-screen flag.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Robolectric's shadow of Typeface.DEFAULT reports which font asset now backs the default
        // family.
        assertEquals("font/GROBOLD.ttf", shadowOf(Typeface.DEFAULT).getFontDescription().getFamilyName());
        assertEquals(6, pager().getAdapter().getCount());
        assertTrue(page() instanceof MainPagesFragment);

        RelativeLayout layout = activity.findViewById(R.id.mainPageLayout);
        // The banner is expected as the layout's last child, so it must be added after the
        // layout's other views.
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof BannerAdView);
        // getRules() holds a non-zero value at ALIGN_PARENT_BOTTOM only when that rule was set on
        // the banner.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // the interstitial was preloaded and its listener got the stand-in's answer, no ad
        assertFalse(adDisplayed());
    }

    @Test
    public void latestJokesShowAsPreviewsNewestFirstAndLoadAgain() {
        startApp();
        ListView latest = list(tab(JokeLatestListFragment.class));
        assertEquals(12, latest.getAdapter().getCount());
        // Previews keep a joke's first 30 characters and append four dots: "What do you call a
        // fish with n" is exactly 30 characters. The cow joke on row 5 has 26, so it stays whole
        // but still gets the four dots.
        assertEquals("What do you call a fish with n....", rowText(latest, 0));
        // a joke shorter than 30 characters shows whole
        assertEquals("Ask a cow. She'll say moo.....", rowText(latest, 5));

        // Clearing the adapter lets waitUntil detect the adapter that the reload sets.
        latest.setAdapter(null);
        ((MainPagesFragment) page()).loadLatestData();
        waitUntil(() -> latest.getAdapter() != null);
        assertEquals(12, latest.getAdapter().getCount());

        // an answer that comes after the page is gone is dropped
        ((MainPagesFragment) page()).loadLatestData();
        // Leaving at once makes the answer to the request above arrive with no page, and the test
        // fails only if that throws.
        leave();
    }

    @Test
    public void categoriesLoadWhenTheirTabIsShownAndAgainWhenTheMainPageComesBack() {
        startApp();
        ListView categories = categories();
        // No adapter yet: the categories load when their tab becomes visible, not when the pager
        // builds the fragment.
        assertNull(categories.getAdapter());
        tabs().setCurrentItem(1);
        waitUntil(() -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Knock Knock", rowText(categories, 0));

        click(R.id.mainPageAboutUsTextView);
        click(R.id.jokeListViewBackButton);
        ListView shownAgain = categories();
        // Coming back from About Us rebuilds the main page, so categories() finds a new ListView
        // that must load its own rows.
        assertNotEquals(categories, shownAgain);
        waitUntil(() -> shownAgain.getAdapter() != null);
        assertEquals("Animals", rowText(shownAgain, 1));

        // This request is answered after leave(), like the latest-jokes case above.
        tab(CategoryFragment.class).getCategoryList();
        leave();

        // a pager shows its first page before that page is attached: the categories load once it is
        CategoryFragment first = new CategoryFragment();
        // The hint is set while the fragment has no activity or view yet, and the four rows must
        // still appear once commitNow attaches it to a bare UITestActivity.
        first.setUserVisibleHint(true);
        UITestActivity host = Robolectric.buildActivity(UITestActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        ListView firstList = first.getView().findViewById(R.id.categoryListView);
        waitUntil(() -> firstList.getAdapter() != null);
        assertEquals(4, firstList.getAdapter().getCount());
    }

    @Test
    public void favouritesListShowsStoredFavouritesReloadsAndItsBoxDeletesOne() {
        // Two favourites are stored before the app starts, so the favourites list reads them on
        // its first load.
        FavoritesDataSource store = new FavoritesDataSource(RuntimeEnvironment.getApplication());
        store.addFavorites(new Favorites(new Jokes("4", "Why do cows wear bells? Because their horns don't work.", "2")));
        store.addFavorites(new Favorites(new Jokes("7", "Ask a cow. She'll say moo.", "2")));
        startApp();
        assertEquals("Why do cows wear bells? Becaus....", rowText(openFavourites(2), 0));

        // A favourite added after start shows only once loadData() reloads, which is why the wait
        // is for the child count to reach 3.
        store.addFavorites(new Favorites(new Jokes("9", "I told a joke about pizza. It was a little cheesy.", "3")));
        ((MainPagesFragment) page()).loadData();
        waitUntil(() -> list(tab(FavouriteListFragment.class)).getChildCount() == 3);
        ListView favourites = list(tab(FavouriteListFragment.class));
        // two boxes cleared before either delete is done
        favourites.getChildAt(0).findViewById(R.id.favouriteCheckBox).performClick();
        // Both boxes are clicked before either delete finishes. Afterwards only the pizza joke
        // remains, and the store holds neither id 4 nor id 7, so neither delete is lost.
        favourites.getChildAt(1).findViewById(R.id.favouriteCheckBox).performClick();
        waitUntil(() -> favourites.getAdapter().getCount() == 1);
        assertTrue(store.loadFavorites("4").isEmpty());
        assertTrue(store.loadFavorites("7").isEmpty());
        assertEquals("I told a joke about pizza. It ....", rowText(favourites, 0));

        // Tapping a favourite opens pager page 4.
        tapRow(favourites, 0);
        assertEquals(4, pager().getCurrentItem());

        // Back on the main page, a favourites reload is fired and the page is left before its
        // answer arrives.
        pager().setCurrentItem(0);
        settle();
        ((MainPagesFragment) page()).loadData();
        leave();
    }
}
