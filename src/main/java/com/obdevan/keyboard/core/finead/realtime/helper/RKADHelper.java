/*
 * Keeps the Context passed in at construction and answers, through isSupportADType, whether an int
 * ad display type is supported.
 */
package com.obdevan.keyboard.core.finead.realtime.helper;

import android.content.Context;

/** 광고 지원을 위한 처리를 해주는 헬퍼 클래스 */
public class RKADHelper {

    public Context context;

    public RKADHelper(Context ctx) {
        context  = ctx;
    }

    public boolean isSupportADType(int adDisplayType) {

        boolean supportADPlatform = false;

        return supportADPlatform;
    }

}
