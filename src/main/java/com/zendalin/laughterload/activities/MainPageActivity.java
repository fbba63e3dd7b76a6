/*
 * Hosts a six-page ViewPager and routes between its pages. Fragments report selections and back
 * presses through the implemented callbacks, and each handler moves the pager to a target page,
 * then hands data to that page's fragment: 0 main, 1 jokes list, 2 joke page, 3 latest joke page,
 * 4 favorite page, 5 about us. A banner sits at the bottom of the layout, and an interstitial is
 * tried on some back navigations, gated by a flag that a 60-second repeating timer sets and that
 * each show, close or ad error clears.
 */
package com.zendalin.laughterload.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.raldanix.framework.Utils.FontsOverride;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.adapters.MainPageViewAdapter;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;
import com.zendalin.laughterload.fragments.AboutUsFragment;
import com.zendalin.laughterload.fragments.CategoryFragment;
import com.zendalin.laughterload.fragments.FavoritePageFragment;
import com.zendalin.laughterload.fragments.FavouriteListFragment;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;
import com.zendalin.laughterload.fragments.JokePageFragment;
import com.zendalin.laughterload.fragments.JokesListFragment;
import com.zendalin.laughterload.fragments.LatestJokePageFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.BannerAdView;
import com.ucweb.union.ads.InterstitialAd;
import com.ucweb.union.ads.UnionAd;

import java.util.ArrayList;

public class MainPageActivity extends FragmentActivity implements
        CategoryFragment.OnCategorySelected,
        JokesListFragment.OnJokesSelected,
        FavouriteListFragment.OnFavoriteSelected,
        FavoritePageFragment.OnFavoritePageBackPressed,
        JokesListFragment.OnJokesListBackPressed,
        JokeLatestListFragment.OnLatestJokesSelected,
        JokePageFragment.OnJokePageBackPressed,
        LatestJokePageFragment.OnLatestJokePageBackPressed,
        MainPagesFragment.MainPageAboutUsClicked,
        AboutUsFragment.OnAboutUsBackPressed,
        JokesListFragment.JokeListAboutUsClicked{

    private ViewPager mainPageViewPager;
    /**
     * True means the next qualifying back navigation tries to show the interstitial. Example: the
     * flag starts true, so a back press from page 2 at 10 s tries a show and clears it, and the
     * next try waits until the timer fires at 60 s.
     */
    private boolean adDisplayed;
    /**
     * Created and preloaded in onCreate, then loaded again with the same request each time an ad
     * closes.
     */
    private InterstitialAd interstitial;
    /**
     * Kept so that onDestroy can cancel the repeating timer; startAdTimer runs in onCreate, so it
     * is set before onDestroy can use it.
     */
    private Handler adTimerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView or Android throws; together
        // with the fullscreen flag it removes the title bar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_main_page);


        // start display ad timer
        adDisplayed = true;
        startAdTimer();

        FontsOverride.setDefaultFont(this, "DEFAULT", "font/GROBOLD.ttf");
        initUI();

        // create banner view and set ad listener to it
        BannerAdView adView = new BannerAdView(this);
        adView.setAdListener(new UnionAdListener());

        AdRequest adRequest = AdRequest.newBuilder()
                .pub("PLACEHOLDER_BANNER_PUB_ID")
                .build();
        // The banner is added to the root RelativeLayout and laid out full width with its own
        // height, at the bottom.
        RelativeLayout banner_wrapper = (RelativeLayout) findViewById(R.id.mainPageLayout);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, adView.getId());
        adView.setLayoutParams(relativeParams);
        banner_wrapper.addView(adView);
        adView.loadAd(adRequest);

        // The interstitial uses a separate request with its own placement id, which the listener
        // keeps so that it can load the next ad after a close.
        AdRequest inRequest = AdRequest.newBuilder()
                .pub("PLACEHOLDER_INTERSTITIAL_PUB_ID")
                .build();
        interstitial = new InterstitialAd(this);

        interstitial.setAdListener(new InterstitialAdListener(inRequest));

        // preload an interstitial ad
        interstitial.loadAd(inRequest);
    }

    private void initUI(){
        // The adapter is built for 6 pages, matching the indexes 0 to 5 that the navigation
        // handlers below move between.
        MainPageViewAdapter pagerAdapter = new MainPageViewAdapter(getSupportFragmentManager(),6);
        mainPageViewPager = (ViewPager)findViewById(R.id.view_pager);
        mainPageViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // Pending back-stack entries of the framework fragment manager are popped first, and only
        // when none remain does back move between pager pages.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            // On the main page back falls through to the default behavior, which leaves the
            // activity.
            if (mainPageViewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else if (mainPageViewPager.getCurrentItem() == 1) {
                // After returning to page 0 the main page reloads its data, but only when the
                // adapter's current fragment really is a MainPagesFragment.
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            } else if (mainPageViewPager.getCurrentItem() == 2) {
                // Going back from the joke page to the list is the only path in this method that
                // may show the interstitial, and the flag is cleared right after so the next try
                // waits for the timer.
                mainPageViewPager.setCurrentItem(1);
                if(adDisplayed) {
                    interstitial.show();
                    synchronized (this){
                        adDisplayed=false;
                    }
                }
            } else if (mainPageViewPager.getCurrentItem() == 3) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            } else if (mainPageViewPager.getCurrentItem() == 4 || mainPageViewPager.getCurrentItem() == 5) {
                // The favorite page and the about page both return to the main page and reload it.
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            }
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Moves to the jokes list page and asks it to fetch the chosen category's jokes, provided
        // the current fragment is a JokesListFragment.
        mainPageViewPager.setCurrentItem(1);
        Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
        if(f instanceof JokesListFragment && f!=null)
            ((JokesListFragment) f).getJokesList(category);
    }

    @Override
    public void onJokesSelected(Jokes joke,int jokeIndex,Category category,ArrayList<Jokes> jokesList){
        // The whole list and the index are passed along so the joke page can show the chosen joke
        // within its list.
        mainPageViewPager.setCurrentItem(2);
        Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
        if(f instanceof JokePageFragment && f!=null)
            ((JokePageFragment) f).displayJoke(joke, jokeIndex, category, jokesList);
    }

    @Override
    public void onLatestJokesSelected(Jokes joke,int jokeIndex,ArrayList<Jokes> jokesList){
        // Latest jokes open on page 3, a separate page from the category joke page.
        mainPageViewPager.setCurrentItem(3);
        Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
        if(f instanceof LatestJokePageFragment && f!=null)
            ((LatestJokePageFragment) f).displayJoke(joke,jokeIndex,jokesList);

    }

    @Override
    public void onFavoriteSelected(Jokes joke, int jokeIndex,Category category, ArrayList<Favorites> favoritesList) {
        // Favorites open on page 4 with the stored favorites list, not a list of jokes.
        mainPageViewPager.setCurrentItem(4);
        Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
        if(f instanceof FavoritePageFragment && f!=null)
            ((FavoritePageFragment) f).displayJoke(joke, jokeIndex,category,favoritesList);
    }

    @Override
    public void onJokePageBackPressed() {
        // Same branching as onBackPressed, except that page 5 has no branch, so a call while on
        // page 5 does nothing.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            if (mainPageViewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else if (mainPageViewPager.getCurrentItem() == 1) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            } else if (mainPageViewPager.getCurrentItem() == 2) {
                mainPageViewPager.setCurrentItem(1);
                if(adDisplayed) {
                    interstitial.show();
                    synchronized (this){
                        adDisplayed=false;
                    }
                }
            } else if (mainPageViewPager.getCurrentItem() == 3) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            } else if (mainPageViewPager.getCurrentItem() == 4) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            }
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onLatestJokePageBackPressed() {
        // Acts only on page 3: it may show the interstitial before going to the main page, then
        // reloads it with loadLatestData instead of loadData, unlike onBackPressed on the same
        // page.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            if (mainPageViewPager.getCurrentItem() == 3) {
                if(adDisplayed) {
                    interstitial.show();
                    synchronized (this){ adDisplayed=false; }
                }

                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadLatestData();
            }
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onFavoritePageBackPressed() {
        // Returns to the main page without reloading its data, unlike the other back handlers.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            if (mainPageViewPager.getCurrentItem() == 4) {
                mainPageViewPager.setCurrentItem(0);
            }
        }else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onJokesListBackPressed() {
        // Acts only on page 1, returning to the main page and reloading it.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            if (mainPageViewPager.getCurrentItem() == 1) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            }
        }else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onMainPageAboutUsClicked() {
        // Both about-us entry points, from the main page and from the jokes list, open page 5.
        mainPageViewPager.setCurrentItem(5);
    }

    @Override
    public void onJokeListAboutUsClicked() {
        mainPageViewPager.setCurrentItem(5);
    }

    @Override
    public void onAboutUsBackPressed() {
        // Acts only on page 5, returning to the main page and reloading it.
        if(getFragmentManager().getBackStackEntryCount()== 0) {
            if (mainPageViewPager.getCurrentItem() == 5) {
                mainPageViewPager.setCurrentItem(0);
                Fragment f = ((MainPageViewAdapter) mainPageViewPager.getAdapter()).getCurrentFragment();
                if (f instanceof MainPagesFragment && f != null)
                    ((MainPagesFragment) f).loadData();
            }
        }else {
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending post on the timer Handler, so
     * the self-reposting Runnable never fires again after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // the ad timer ends with the activity
        adTimerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    // ad events
    class UnionAdListener implements AdListener {

        /**
         * Banner ad events need no handling, so every callback in this listener is empty.
         */
        @Override
        public void onAdLoaded(UnionAd unionAd) {
        }

        @Override
        public void onAdClosed(UnionAd unionAd) {

        }

        @Override
        public void onAdShowed(UnionAd unionAd) {
        }

        @Override
        public void onAdClicked(UnionAd unionAd) {
        }

        @Override
        public void onAdError(UnionAd unionAd, AdError adError) {
        }
    }

    /**
     * Keeps the interstitial's request so that closing one ad can load the next with the same
     * settings.
     */
    class InterstitialAdListener implements AdListener {
        private AdRequest inRequest;

        public InterstitialAdListener(AdRequest inRequest){
            this.inRequest=inRequest;
        }
        @Override
        public void onAdLoaded(UnionAd unionAd) {

        }

        @Override
        public void onAdClosed(UnionAd unionAd) {
            // Closing clears the flag and loads the next interstitial, so an ad can be ready when
            // the timer sets the flag again.
            synchronized (this) {
                adDisplayed = false;
            }
            // load the next interstitial ad
            interstitial.loadAd(inRequest);
        }

        @Override
        public void onAdShowed(UnionAd unionAd) {}

        @Override
        public void onAdClicked(UnionAd unionAd) {}

        @Override
        public void onAdError(UnionAd unionAd, AdError adError) {
            // A failed ad also clears the flag, so no show is tried until the timer sets it again,
            // and no new load is requested here.
            synchronized (this) {
                adDisplayed = false;
            }
        }
    }


    /**
     * The Handler is created in onCreate, so this runs on the main looper. It first fires after
     * 60000 ms, sets adDisplayed true, then reposts itself every 60000 ms until onDestroy.
     */
    private void startAdTimer(){
        final Handler h = new Handler();
        adTimerHandler = h;
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (this){ adDisplayed=true;}
                // Inside run, this is the Runnable itself, which is how it posts itself again for
                // the next 60000 ms.
                h.postDelayed(this, 60000);
            }
        }, 60000);
    }


}
