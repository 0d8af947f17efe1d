package com.obdevan.keyboard.keyboard.gif;

/** Searches GIFs for a keyword, leaving out the ones the filter refuses. */
public interface GifLoader {
    void searchGif(String keyword, int count, GifFilter filter, OnGifLoadListener listener);
}
