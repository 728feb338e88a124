package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the AIR runtime's Java API (not to be had here): a context of an extension, whose
 * functions the runtime calls by name. The runtime hands it the Activity it runs in.
 */
public abstract class FREContext {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /** Called by the runtime, here the AIR-host example. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
