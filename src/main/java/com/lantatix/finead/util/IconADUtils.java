/*
 * Shared logic for an icon ad screen. initFineAD() builds an ad for the placement as format 2 with
 * rewardKey as the reward user id, then loads it. Once the ad loads, it passes the content view's
 * width to doLoadFinishedAD and then shows the ad. A load failure, a show failure or the ad
 * closing each ends in doFinish(), which the subclass supplies. onDestroy() passes destruction on
 * to the ad once initFineAD has created it.
 */
package com.lantatix.finead.util;

import android.view.View;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 아이콘 광고 화면(액티비티, 팝업창)의 공통 처리: 아이콘 배치의 전면 광고를 불러와 보이고, 광고가 닫히거나
 * 실패하면 doFinish() 를 부른다. getAnimationFileNames() 는 아이콘에 쓰는 기본 애니메이션(Lottie json) 목록이다.
 */
public abstract class IconADUtils {
    public final View contentView;
    public final String[] loadingAnimationFileNames;
    public final String rewardKey;
    public final String placement;
    public FineAD fineAD;

    public IconADUtils(View contentView, String[] loadingAnimationFileNames, String rewardKey, String placement) {
        this.contentView = contentView;
        this.loadingAnimationFileNames = loadingAnimationFileNames;
        this.rewardKey = rewardKey;
        this.placement = placement;
    }

    public abstract void doFinish();

    public abstract void doLoadFinishedAD(int width);

    /**
     * Builds a new list on each call, so callers may change it; the four names always come in this
     * order.
     */
    public static List<String> getAnimationFileNames() {
        List<String> list = new ArrayList<>();
        list.add("finead_giftbox.json");
        list.add("finead_giftbox2.json");
        list.add("finead_iconad_poya.json");
        list.add("finead_iconad_lira.json");
        return list;
    }

    public void initFineAD() {
        // The ad is built with the content view's context, so the view must already exist when
        // this is called.
        fineAD = new FineAD.Builder(contentView.getContext())
                .setADRequest(new FineADRequest.Builder()
                        .setADPlacement(placement)
                        .setADFormat(2)
                        .setUserIdForReward(rewardKey)
                        .build())
                .build();
        fineAD.load(new FineADListener.SimpleFineADListener() {
            @Override
            public void onADLoaded(FineADData data) {
                // This is the view's current width, which is 0 if it has not yet been laid out.
                doLoadFinishedAD(contentView.getWidth());
                fineAD.show(contentView.getContext(), new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onAdClosed() {
                        // A show failure and a close both finish the screen, so the screen never
                        // stays up without an ad.
                        doFinish();
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        doFinish();
                    }
                });
            }

            @Override
            public void onADFailed(FineADError error) {
                doFinish();
            }
        });
    }

    public void onDestroy() {
        // Does nothing before initFineAD() has run, because fineAD is still null.
        if (fineAD != null) fineAD.onDestroy();
    }
}
