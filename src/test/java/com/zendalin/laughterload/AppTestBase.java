package com.zendalin.laughterload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalin.laughterload.activities.MainPageActivity;
import com.zendalin.laughterload.adapters.MainPageViewAdapter;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.fragments.CategoryFragment;
import com.zendalin.laughterload.fragments.FavouriteListFragment;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jokesapi.JokesApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the jokes API stand-in, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected JokesApiServer server;
    protected ActivityController<MainPageActivity> controller;
    protected MainPageActivity activity;
    private int pagerState;
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /**
     * The app's background tasks run one at a time, each where it is started, so that a test
     * knows when they are done.
     */
    @Before
    public void startServer() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new JokesApiServer(0, "stubs/jokes-api/jokes.json");
        Constants.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the main page and waits for the latest jokes. */
    protected void startApp() {
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        activity = controller.get();
        pager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pagerState = state;
            }
        });
        waitUntil(() -> list(tab(JokeLatestListFragment.class)).getChildCount() > 0);
    }

    /** Leaves the main page, as finishing it does, and lets the answers still due arrive. */
    protected void leave() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background tasks and the UI thread run until condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets 10 ms pass, and draws a frame, as the screen does: the pagers scroll as they draw. */
    protected void step() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        if (activity != null) {
            activity.getWindow().getDecorView().draw(frame);
        }
    }

    /** MainPageActivity's gate for the interstitial. */
    protected boolean adDisplayed() throws ReflectiveOperationException {
        Field gate = MainPageActivity.class.getDeclaredField("adDisplayed");
        gate.setAccessible(true);
        return gate.getBoolean(activity);
    }

    protected ViewPager tabs() {
        return activity.findViewById(R.id.mainPagesViewPager);
    }

    protected ViewPager pager() {
        return activity.findViewById(R.id.view_pager);
    }

    protected Fragment page() {
        return ((MainPageViewAdapter) pager().getAdapter()).getCurrentFragment();
    }

    protected <T extends Fragment> T tab(Class<T> type) {
        return find(find(activity.getSupportFragmentManager(), MainPagesFragment.class).getChildFragmentManager(), type);
    }

    protected static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected ListView categories() {
        return tab(CategoryFragment.class).getView().findViewById(R.id.categoryListView);
    }

    /** Taps a category on its tab, and waits for its jokes on page 1. */
    protected void openCategory(int position) {
        tabs().setCurrentItem(1);
        waitUntil(() -> categories().getAdapter() != null);
        tapRow(categories(), position);
        settle();
        waitUntil(() -> ((ListView) view(R.id.jokesListView)).getAdapter().getCount() > 0);
    }

    /** Shows the favourites tab, and waits for its rows. */
    protected ListView openFavourites(int rows) {
        tabs().setCurrentItem(2);
        waitUntil(() -> tab(FavouriteListFragment.class) != null && list(tab(FavouriteListFragment.class)).getChildCount() == rows);
        return list(tab(FavouriteListFragment.class));
    }

    protected static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.jokesListView);
    }

    protected <T extends View> T view(int id) {
        return page().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Waits for the pages to scroll into place, and the pager to drop the pages it left. */
    protected void settle() {
        waitUntil(() -> pagerState == ViewPager.SCROLL_STATE_IDLE);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Ticks or clears the box as a finger does, pressed while it clicks. */
    protected void press(CheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        step();
    }

    protected void tapRow(ListView list, int position) {
        waitUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        step();
    }

    protected static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.jokeTextView)).getText().toString();
    }
}
