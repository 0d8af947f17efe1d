package com.obdevan.keyboard.keyboard.gif;

import java.util.List;

/** Told when a GIF search has ended, with the GIFs found. */
public interface OnGifLoadListener {
    void onGifLoadDone(boolean bSuccess, List<GifData> result);
}
