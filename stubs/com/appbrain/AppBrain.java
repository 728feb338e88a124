package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain SDK (not served here): it shows no ad, and logs what the app asks of
 * it under the tag "AppBrain".
 */
public class AppBrain {
    private static final String TAG = "AppBrain";
    private static final Ads ADS = new Ads();

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        public void showInterstitial(Context context) {
            Log.i(TAG, "interstitial requested");
        }
    }
}
