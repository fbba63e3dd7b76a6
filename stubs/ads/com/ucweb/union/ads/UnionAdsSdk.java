/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

import android.content.Context;

public class UnionAdsSdk {
    public static void start(Context context) {
    }
}
