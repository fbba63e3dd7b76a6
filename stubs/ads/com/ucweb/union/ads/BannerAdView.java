/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.view.View;

/** An empty view: there is no ad to show, and every load is answered with onAdError. */
public class BannerAdView extends View implements UnionAd {
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adListener.onAdError(this, new AdError());
    }
}
