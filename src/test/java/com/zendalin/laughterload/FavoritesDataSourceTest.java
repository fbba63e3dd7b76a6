/*
 * Calls FavoritesDataSource directly on Robolectric's application context, covering add, load all,
 * load by joke id and delete by joke id. The exact counts asserted here assume that each test
 * starts with an empty favourites table.
 */
package com.zendalin.laughterload;

import com.raldanix.framework.SQLLiteDatabaseUtils.FavoritesDataSource;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDataSourceTest {
    private final FavoritesDataSource store = new FavoritesDataSource(RuntimeEnvironment.getApplication());

    /**
     * Every favourite added here has category "2" and the text "Joke " followed by its id. The
     * method returns addFavorites' result, which the first test expects to be above zero.
     */
    private long add(String jokesId) {
        return store.addFavorites(new Favorites(new Jokes(jokesId, "Joke " + jokesId, "2")));
    }

    @Test
    public void storesLoadsAndDeletesFavourites() {
        assertTrue(add("5") > 0);
        add("6");
        ArrayList<Favorites> all = store.loadFavorites();
        assertEquals(2, all.size());
        // The first row loaded is the one added first.
        assertEquals("5", all.get(0).getJokes().getJokesId());
        assertEquals("Joke 5", all.get(0).getJokes().getJokesText());
        assertEquals("2", all.get(0).getJokes().getCategoryId());
        assertTrue(store.deleteFavorites("5"));
        assertEquals("6", store.loadFavorites().get(0).getJokes().getJokesId());
    }

    @Test
    public void loadsByJokeIdAndDeletesEveryRowOfThatJoke() {
        add("5");
        // A second add of the same joke is accepted, so joke 5 now has two rows.
        add("5");
        add("6");
        assertEquals(2, store.loadFavorites("5").size());
        assertTrue(store.loadFavorites("7").isEmpty());
        assertTrue(store.deleteFavorites("5"));
        assertTrue(store.loadFavorites("5").isEmpty());
        assertEquals(1, store.loadFavorites("6").size());
        // Once no rows match, deleting joke 5 again reports false, and so does deleting with a
        // null id.
        assertFalse(store.deleteFavorites("5"));
        assertFalse(store.deleteFavorites(null));
    }
}
