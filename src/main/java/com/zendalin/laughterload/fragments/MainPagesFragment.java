package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalin.laughterload.R;

/**
 * The main page: an About Us entry, and the latest jokes, the categories and the favourites as
 * titled tabs. The tabs report to the hosting activity themselves, which must also implement
 * MainPageAboutUsClicked.
 */
public class MainPagesFragment extends Fragment {

    private static final int[] TAB_TITLES = {R.string.tab_latest, R.string.tab_categories, R.string.tab_favourites};

    private MainPageAboutUsClicked mainPageAboutUsClicked;

    public interface MainPageAboutUsClicked {
        void onMainPageAboutUsClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs' views are made anew each time this page's views are: fill the latest jokes
        // again. The categories fill their own list again.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof JokeLatestListFragment) {
                    ((JokeLatestListFragment) f).getLatestJokesList();
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedBundleInstance) {
        return inflater.inflate(R.layout.fragment_main_pages, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.mainPageAboutUsTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPageAboutUsClicked.onMainPageAboutUsClicked();
            }
        });

        ViewPager tabs = (ViewPager) getView().findViewById(R.id.mainPagesViewPager);
        tabs.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new JokeLatestListFragment();
                if (position == 1)
                    return new CategoryFragment();
                return new FavouriteListFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                mainPageAboutUsClicked = (MainPageAboutUsClicked) context;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reloads the favourites from the database: their tab loads them when its views are made.
     */
    public void loadData() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof FavouriteListFragment && f.getView() != null)
                getChildFragmentManager().beginTransaction().detach(f).attach(f).commitNowAllowingStateLoss();
        }
    }

    /**
     * Fetches the latest jokes again.
     */
    public void loadLatestData() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof JokeLatestListFragment && f.getView() != null)
                ((JokeLatestListFragment) f).getLatestJokesList();
        }
    }
}
