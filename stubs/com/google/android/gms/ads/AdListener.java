package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (the SDK is not served here): the events an ad reports to the
 * app. Every event does nothing unless the app overrides it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
