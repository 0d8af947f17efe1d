/*
 * Forwards clicks and failures to the listener held by the wrapped WideBannerADListener, when it
 * is not null. After a successful participation it reloads the wide banner through the manager.
 * That reload does nothing if wide banners are off or the placement is empty.
 */
package com.lantatix.finead.util;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;

class WideBannerParticipatedListener extends FineADListener.SimpleFineADListener {
    final WideBannerADListener outer;

    public WideBannerParticipatedListener(WideBannerADListener listener) {
        this.outer = listener;
    }

    @Override
    public void onADClicked() {
        if (outer.listener != null) {
            outer.listener.onADClicked();
        }
    }

    @Override
    public void onADFailed(FineADError error) {
        if (outer.listener != null) {
            outer.listener.onADFailed(error);
        }
    }

    /**
     * 참여하기를 성공한 경우 발생되는 이벤트
     */
    @Override
    public void onParticipated() {
        // 와이드 배너 광고를 다시 불러옵니다.
        outer.manager.loadWideBanner(outer.manager.mWideBannerADPlacement, outer.manager.mWideBannerListener);
    }
}
