/*
 * Lazily creates one shared Picasso instance. The method is synchronized so that concurrent first
 * calls build only one; if building throws, null is returned and the next call tries again.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoProvider{

    public static Picasso  picasso;

    public synchronized static  Picasso getPicasso(Context context){
        try{

            if( picasso == null) {
                picasso = new Picasso.Builder(context).build();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return picasso;
    }
}
