/*
 * Forwards clicks and failures to the caller's listener held by the wrapped BannerADListener, when
 * that listener is not null. After a successful participation it reloads the banner using the
 * manager's stored placement and listener, not the wrapped one.
 */
package com.lantatix.finead.util;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;

class BannerParticipatedListener extends FineADListener.SimpleFineADListener {
    final BannerADListener outer;

    public BannerParticipatedListener(BannerADListener bannerADListener) {
        this.outer = bannerADListener;
    }

    @Override
    public void onADClicked() {
        if (outer.listener != null) {
            outer.listener.onADClicked();
        }
    }

    @Override
    public void onADFailed(FineADError error) {
        // Failures go straight to the caller, so this path neither hides the banner view nor logs
        // the error.
        if (outer.listener != null) {
            outer.listener.onADFailed(error);
        }
    }

    /**
     * 참여하기를 성공한 경우 발생되는 이벤트
     */
    @Override
    public void onParticipated() {
        // 배너 광고를 다시 불러옵니다.
        outer.manager.loadBanner(outer.manager.mBannerADPlacement, outer.manager.mBannerListener);
    }
}
