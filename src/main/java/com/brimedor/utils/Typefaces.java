package com.brimedor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Loads each asset font once and hands out the same Typeface afterwards, so equals() between two
 * calls with the same path is true. Returns null when the font cannot be read.
 */
public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        // The lock covers both the check and the put, so two threads cannot load the same font
        // twice.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    cache.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
                } catch (Exception e) {
                    Log.e("Typefaces", "Could not get typeface '" + assetPath + "'", e);
                    // A failure is not cached, so every later call tries to load the font again.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
