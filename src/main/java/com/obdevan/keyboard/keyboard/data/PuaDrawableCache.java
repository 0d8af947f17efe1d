/*
 * Memoizes the drawable PrefUtil returns for a private-use-area character, keyed by the
 * character's four-digit lowercase hex code, so each character is fetched from PrefUtil at most
 * once per cache instance.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

import java.util.HashMap;

public class PuaDrawableCache {

    public Context context = null;
    public HashMap drawableCache = new HashMap();

    public PuaDrawableCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public Drawable getPUACharDrawable(char puaChar) {

        String cacheKey = String.format("%04x", (int) puaChar & 0xffff).toLowerCase();
        Drawable d = null;

        if( drawableCache.containsKey( cacheKey ) ){
            d = (Drawable) drawableCache.get( cacheKey );
        } else {
            d = PrefUtil.getInstance(context).getPUACharDrawable( puaChar );
            // A null result is stored too, and containsKey then stays true, so a missing drawable
            // is not requested again.
            drawableCache.put( cacheKey, d );
        }

        return d;
    }
}
