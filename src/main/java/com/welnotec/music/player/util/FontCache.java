/*
 * Caches asset typefaces by asset name in one static map shared by all callers, guarded by a
 * synchronized getter, so each font file is read once.
 */
package com.welnotec.music.player.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the assets, each created once.
 */
public class FontCache {

    private static final HashMap<String, Typeface> sCache = new HashMap<>();

    public static synchronized Typeface get(String assetName, Context context) {
        Typeface typeface = sCache.get(assetName);
        if (typeface == null) {
            // A failed load returns Typeface.DEFAULT without caching it, so the next call with
            // that name tries again.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            sCache.put(assetName, typeface);
        }
        return typeface;
    }
}
