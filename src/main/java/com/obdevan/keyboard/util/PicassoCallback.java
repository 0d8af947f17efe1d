package com.obdevan.keyboard.util;

import com.squareup.picasso.Callback;

/**
 * A Picasso callback in the older form: subclasses implement onError() without the exception; the
 * exception form hands on to it unless a subclass handles it itself.
 */
public abstract class PicassoCallback implements Callback {
    public abstract void onError();

    @Override
    public void onError(Exception e) {
        onError();
    }
}
