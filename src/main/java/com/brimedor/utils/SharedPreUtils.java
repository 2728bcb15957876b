package com.brimedor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper around the app's one preferences file. init must run first (SplashActivity does
 * it); before that every getter returns its default and every putter does nothing.
 */
public class SharedPreUtils {
    private static final String NAME = "config";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context, so this static field holds no screen.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the next get already sees the new value.
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        // A stored 0 and a missing key both read as 0.
        return sp == null ? 0 : sp.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        if (sp != null) sp.edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp == null ? def : sp.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    /**
     * Never null: a missing key reads as "".
     */
    public static String getString(String key) {
        // A null passed to putString removes the key, so a cleared value also reads back as "".
        String value = sp == null ? null : sp.getString(key, "");
        return value == null ? "" : value;
    }

    public static void putString(String key, String value) {
        if (sp != null) sp.edit().putString(key, value).apply();
    }
}
