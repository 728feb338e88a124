package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdMob's InterstitialAd (the SDK is not served here). There is no ad network: a load
 * answers the listener with onAdFailedToLoad, and no ad is loaded unless a test's own call to
 * setLoadedForTest says so. Showing a loaded ad tells the listener that it opened. Every request
 * is logged under the tag "AdMob".
 */
public class InterstitialAd {
    private static boolean loadedForTest = false;

    private String adUnitId;
    private AdListener listener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    /** For tests only: marks every interstitial loaded until one is shown. */
    public static void setLoadedForTest(boolean loaded) {
        loadedForTest = loaded;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdView.TAG, "interstitial load requested for " + adUnitId);
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    public boolean isLoaded() {
        return loadedForTest;
    }

    public void show() {
        if (isLoaded()) {
            loadedForTest = false;
            Log.i(AdView.TAG, "interstitial shown for " + adUnitId);
            listener.onAdOpened();
        }
    }
}
