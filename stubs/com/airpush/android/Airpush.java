package com.airpush.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush SDK (not served here): creating it starts Airpush for an app id and key.
 * It delivers no ad, and logs the start under the tag "Airpush".
 */
public class Airpush {
    public Airpush(Context context, String appId, String apiKey, boolean option1, boolean option2,
            boolean option3) {
        Log.i("Airpush", "started with app id " + appId + " and key " + apiKey + " (" + option1
                + ", " + option2 + ", " + option3 + ")");
    }
}
