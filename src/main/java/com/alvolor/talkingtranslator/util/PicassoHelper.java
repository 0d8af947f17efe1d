/*
 * Lazily builds one Picasso instance on the first call, under the class lock, and shares it
 * afterwards; contexts from later calls are ignored. If the build throws, null is returned and the
 * next call tries again.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoHelper {
    private static Picasso picasso;

    public static synchronized Picasso getPicasso(Context mContext) {
        try {
            if (picasso == null) {
                picasso = new Picasso.Builder(mContext).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picasso;
    }
}
