/*
 * Builds the same extras as FineIconAdActivity through its createIntent, but targets this
 * subclass, which inherits every behaviour.
 */
package com.lantatix.finead.activity;

import android.content.Context;

/**
 * FineIconAdActivity 를 팝업창 형태(대화상자 테마)로 띄운다.
 */
public class FineIconADWindowActivity extends FineIconAdActivity {
    public static void startActivity(Context context, String[] loadingAnimationFileNames, String rewardKey, String placement) {
        context.startActivity(createIntent(context, FineIconADWindowActivity.class, loadingAnimationFileNames, rewardKey, placement));
    }
}
