/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

public interface AdListener {
    void onAdLoaded(UnionAd unionAd);

    void onAdClosed(UnionAd unionAd);

    void onAdShowed(UnionAd unionAd);

    void onAdClicked(UnionAd unionAd);

    void onAdError(UnionAd unionAd, AdError adError);
}
