/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

/** An ad: the banner or the interstitial that a listener's call is about. */
public interface UnionAd {
}
