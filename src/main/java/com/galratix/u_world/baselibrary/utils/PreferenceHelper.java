/*
 * Wraps private-mode SharedPreferences: each call fetches the named file from the context, then
 * reads or writes one value. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background, so a read straight after a put sees the new value.
 */
package com.galratix.u_world.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to named SharedPreferences files; subclasses name their file and keys.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, Context context, String key, int defValue) {
        return prefs(file, context).getInt(key, defValue);
    }

    public static void putInt(String file, Context context, String key, int value) {
        prefs(file, context).edit().putInt(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String file, Context context, String key) {
        return prefs(file, context).getString(key, null);
    }

    /**
     * The default comes back only when the key is absent, not when the stored value is empty.
     */
    public static String getStringOrDefault(String file, Context context, String key, String defValue) {
        return prefs(file, context).getString(key, defValue);
    }

    public static void putString(String file, Context context, String key, String value) {
        prefs(file, context).edit().putString(key, value).apply();
    }
}
