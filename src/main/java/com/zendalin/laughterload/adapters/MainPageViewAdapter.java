/*
 * Builds the main activity's page fragments for a FragmentPagerAdapter, which calls getItem only
 * when its fragment manager holds no fragment for that position. It also records the page the
 * pager last made primary, so other code can reach the shown fragment through getCurrentFragment.
 */
package com.zendalin.laughterload.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zendalin.laughterload.fragments.AboutUsFragment;
import com.zendalin.laughterload.fragments.FavoritePageFragment;
import com.zendalin.laughterload.fragments.JokePageFragment;
import com.zendalin.laughterload.fragments.JokesListFragment;
import com.zendalin.laughterload.fragments.LatestJokePageFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;

/**
 * MainPageActivity's pages: 0 main, 1 jokes list, 2 joke page, 3 latest joke page, 4 favourite
 * page and 5 about us.
 */
public class MainPageViewAdapter extends FragmentPagerAdapter {

    /**
     * This value comes from the caller and is not checked against the switch below, so any count
     * above six repeats the last page.
     */
    private int numOfPages;
    /**
     * This field stays null until the pager first calls setPrimaryItem.
     */
    private Fragment currentFragment;

    public MainPageViewAdapter(FragmentManager fragmentManager, int numOfPages) {
        super(fragmentManager);
        this.numOfPages = numOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MainPagesFragment();
            case 1:
                return new JokesListFragment();
            case 2:
                return new JokePageFragment();
            case 3:
                return new LatestJokePageFragment();
            case 4:
                return new FavoritePageFragment();
            // This default serves position 5, and also every higher position that a larger
            // numOfPages allows.
            default:
                return new AboutUsFragment();
        }
    }

    @Override
    public int getCount() {
        return numOfPages;
    }

    /**
     * The pager calls this for the current page each time it changes, setCurrentItem included,
     * before setCurrentItem returns.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object here is what FragmentPagerAdapter.instantiateItem returned for this position,
        // which is the Fragment itself, so the cast holds.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        // Returns null before the first setPrimaryItem; after that, it returns the fragment of the
        // page most recently made primary.
        return currentFragment;
    }
}
