/*
 * Static helpers that open the same private preferences file on every call and read or write one
 * typed value, with fixed defaults for the readers. ActivityTracker stores its TCF flags through
 * putBoolean.
 */
package app.zallavan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the private file ZallavanPrefs, separate from the default shared
 * preferences.
 */
class PrefsHelper {

    /**
     * Returns false when the key is absent, and throws ClassCastException if the key holds another
     * type.
     */
    public static boolean getBoolean2(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    /**
     * defaultBol is unboxed, so it must not be null; it is returned only when the key is absent.
     */
    public static boolean getBooleanWithDefault(Context context, String key, Boolean defaultBol) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultBol);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString2(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong2(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        return sharedPref.getLong(key, 0);
    }

    /**
     * The put methods use apply, which updates the in-memory values at once and writes to disk in
     * the background without reporting failure. A value of another type under the same key is
     * replaced.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ZallavanPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
