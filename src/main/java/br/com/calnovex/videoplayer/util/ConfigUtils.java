package br.com.calnovex.videoplayer.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default preferences. A flag never set reads true.
 */
public class ConfigUtils {

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
