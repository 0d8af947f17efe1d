package com.obdevan.keyboard.core.finead.realtime;

import com.obdevan.keyboard.core.finead.realtime.data.RKADResponse;

/** Told when a keyword ad request has ended: whether ads were found, and the ads. */
public interface RKADLoadListener {
    void onResult(boolean bSuccess, RKADResponse response);
}
