package com.obdevan.keyboard.keyboard.gif;

/** Decides which GIFs may be shown (banned ones are left out). */
public interface GifFilter {
    boolean isValidGif(String url);
}
