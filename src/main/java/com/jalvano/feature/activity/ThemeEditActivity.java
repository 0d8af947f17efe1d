/*
 * Adds an interstitial ad call to BaseActivity and leaves the ad loading hook empty.
 */
package com.jalvano.feature.activity;

import android.os.Bundle;

import com.lantatix.finead.FineADListener;

/**
 * 이미지 편집 activity
 */
public class ThemeEditActivity extends BaseActivity{

//====================================================================================
// Override method
//====================================================================================

    public void onCreate(Bundle icicle) {

        // BaseActivity.onCreate already calls loadAD, so it runs twice during creation; both calls
        // reach this class's empty version.
        super.onCreate(icicle);
        
        //광고 상태
        this.loadAD();


    }

    public void loadAD(){

    }

    public void showInterstitialAD(FineADListener.SimpleFineADListener listener){
        mFineADManager.showInterstitialAD(listener);
    }

}
