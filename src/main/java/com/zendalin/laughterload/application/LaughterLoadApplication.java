/*
 * Starts UnionAdsSdk once, when the process creates the Application and before any activity is
 * created.
 */
package com.zendalin.laughterload.application;

import android.app.Application;

import com.ucweb.union.ads.UnionAdsSdk;

public class LaughterLoadApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UnionAdsSdk.start(this);
    }
}
