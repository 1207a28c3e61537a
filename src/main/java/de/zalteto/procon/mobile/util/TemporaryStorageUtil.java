package de.zalteto.procon.mobile.util;

import android.content.Context;

/**
 * Keeps single string values in a private SharedPreferences store, so they outlive the process,
 * e.g. the camera target while the camera app runs.
 */
public class TemporaryStorageUtil {

    public static void addString(Context context, String storeName, String key, String value) {
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key is not stored.
     */
    public static String getString(Context context, String storeName, String key) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Nothing happens without a context.
     */
    public static void deleteEntry(Context context, String storeName, String key) {
        if (context != null) {
            context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().remove(key).commit();
        }
    }
}
