package com.Leadbolt;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Leadbolt's AdController (the SDK is not served here): it delivers no ad, and logs
 * each load that the app asks for, with its section id, under the tag "Leadbolt".
 */
public class AdController {
    private static final String TAG = "Leadbolt";
    private final String sectionId;

    public AdController(Context context, String sectionId) {
        this.sectionId = sectionId;
    }

    public void loadNotification() {
        Log.i(TAG, "notification load for section " + sectionId);
    }

    public void loadIcon() {
        Log.i(TAG, "icon load for section " + sectionId);
    }
}
