package com.obdevan.keyboard.event;

import com.lantatix.common.data.GSONData;

/**
 * A notification of an in-app event, shown once at or after its time (epoch milliseconds).
 */
public class PushConfig extends GSONData {
    public int appEventPushCode;
    public String pushTitle;
    public String pushText;
    public String pushImageUrl;
    public String pushBigPictureUrl;
    public long pushTime;
    public boolean hasShown;

    /** Due and not shown yet. */
    public boolean needToShow() {
        return !hasShown && System.currentTimeMillis() >= pushTime;
    }
}
