package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (the SDK is not served here): a plain view that layouts can
 * hold. It fetches no ad; it logs what the app asks of it under the tag "AdMob".
 */
public class AdView extends View {
    static final String TAG = "AdMob";

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner load requested for " + request.getTestDevices().size() + " test devices");
    }

    public void pause() {
        Log.i(TAG, "banner paused");
    }

    public void resume() {
        Log.i(TAG, "banner resumed");
    }

    public void destroy() {
        Log.i(TAG, "banner destroyed");
    }
}
