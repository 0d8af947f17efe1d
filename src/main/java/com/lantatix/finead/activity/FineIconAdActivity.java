/*
 * Screen opened for an icon ad. startActivity() and the subclass both build their intent through
 * createIntent, which packs the loading animations, reward key and placement as extras. onCreate
 * inflates the layout, reads those extras back and gives them to an IconADUtils whose doFinish
 * closes this activity. onDestroy passes the teardown on to that same adUtils.
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.IconADUtils;

/**
 * 아이콘 광고를 눌렀을 때 뜨는 화면: IconADUtils 로 아이콘 배치의 광고를 보이고, 광고가 닫히거나 실패하면 닫힌다.
 */
public class FineIconAdActivity extends Activity {
    public static final String EXTRA_LOADING_ANIMATIONS = "EXTRA_LOADING_ANIMATIONS";
    public static final String EXTRA_REWARD_KEY = "EXTRA_REWARD_KEY";
    public static final String EXTRA_PLACEMENT = "EXTRA_PLACEMENT";

    public IconADUtils adUtils;

    public static void startActivity(Context context, String[] loadingAnimationFileNames, String rewardKey, String placement) {
        context.startActivity(createIntent(context, FineIconAdActivity.class, loadingAnimationFileNames, rewardKey, placement));
    }

    /**
     * The target class is a parameter so that FineIconADWindowActivity can reuse the same extras
     * under its own class.
     */
    static Intent createIntent(Context context, Class<?> cls, String[] loadingAnimationFileNames, String rewardKey, String placement) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_LOADING_ANIMATIONS, loadingAnimationFileNames);
        intent.putExtra(EXTRA_REWARD_KEY, rewardKey);
        intent.putExtra(EXTRA_PLACEMENT, placement);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time through ResourceLoader rather than through a
        // compiled R id.
        View contentView = getLayoutInflater().inflate(ResourceLoader.createInstance(this).layout.get("finead_activity_ad"), null);
        setContentView(contentView);
        adUtils = new IconADUtils(contentView, getIntent().getStringArrayExtra(EXTRA_LOADING_ANIMATIONS),
                getIntent().getStringExtra(EXTRA_REWARD_KEY), getIntent().getStringExtra(EXTRA_PLACEMENT)) {
            @Override
            public void doFinish() {
                finish();
            }

            @Override
            public void doLoadFinishedAD(int width) {
            }
        };
        // Starts loading only after adUtils is assigned, so any callback that finishes the
        // activity already finds the field set.
        adUtils.initFineAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the ad helper, which runs after the activity's own onDestroy.
        adUtils.onDestroy();
    }
}
