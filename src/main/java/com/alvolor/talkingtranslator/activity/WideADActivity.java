/*
 * Shows a full-screen wide ad in a dialog-style activity, but only while AppPreferences reports
 * that ads are enabled. startActivity checks that flag before launching, and onResume checks it
 * again, so the screen closes if ads were switched off while it was in the background. onCreate
 * hides the ad container, sets a random Lottie animation, and builds a FineADManager whose failure
 * callback closes the screen.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.util.IconADUtils;
import com.lantatix.finead.view.FineADView;
import com.alvolor.talkingtranslator.databinding.WideAdBinding;
import com.alvolor.talkingtranslator.util.AppPreferences;

import java.util.List;
import java.util.Random;

/**
 * Custom dialog for Wide ad
 */
public class WideADActivity extends BaseDialogActivity {
    public WideAdBinding binding;
    public FineADManager adManager;

    public static WideAdBinding getBinding(WideADActivity activity) {
        return activity.binding;
    }

    public static void startActivity(Context context) {
        boolean getADBoolean = AppPreferences.getInstance(context).isShowAD();
        if (getADBoolean) {
            Intent intent = new Intent(context, WideADActivity.class);
            // A context that is not an activity needs NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }
    public final void checkAdShown() {
        if (!AppPreferences.getInstance(this).isShowAD()) {
            finish();
        }
    }

    public final void loadWideAd() {
        adManager = new FineADManager.Builder(this)
                .loadWideBannerAd(true)
                .setWideBannerListener(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADView adView) {
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        finish();
                    }
                })
                .build();
    }

    public final void loadRandomAnimation() {
        binding.llAdWideContainer.setVisibility(View.GONE);

        String fileName = null;
        List<String> fileNames = IconADUtils.getAnimationFileNames();
        // If the name list is empty, fileName stays null and no animation is set.
        if (fileNames.size() > 0) {
            Random rnd = new Random();
            int nFile = rnd.nextInt(fileNames.size());
            fileName = fileNames.get(nFile);
        }

        if (!TextUtils.isEmpty(fileName)) {
            // A name without the .json suffix has it appended; for example, "x" becomes "x.json".
            if (fileName != null && !fileName.endsWith(".json")) {
                fileName = fileName + ".json";
            }

            if (fileName != null && fileName.endsWith(".json")) {
                binding.lavAdWide.setAnimation(fileName);
                binding.lavAdWide.setRepeatCount(LottieDrawable.INFINITE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WideAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadRandomAnimation();
        loadWideAd();
        setViewListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAdShown();
    }

    public final void setViewListener() {
        binding.ivAdWideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.fineRemoveAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the remove-ads screen without closing this one; when the user comes back,
                // onResume checks the ad flag again.
                RemoveADActivity.startActivity(WideADActivity.this);
            }
        });
    }
}
