/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

import android.content.Context;

/** Every load is answered with onAdError, and show() shows nothing. */
public class InterstitialAd implements UnionAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adListener.onAdError(this, new AdError());
    }

    public void show() {
    }
}
