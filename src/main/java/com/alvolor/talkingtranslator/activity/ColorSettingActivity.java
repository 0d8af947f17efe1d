/*
 * Lets the user pick one of the themes in themeNames from a four-column grid. Each pick is
 * previewed with a circular color reveal over the theme area, and the sample icon and both buttons
 * are tinted to match. selectedIndex is the state shared by the grid, the preview, the background
 * painting and the finish button. Confirming a premium theme without the full version opens the
 * subscription screen. Otherwise the theme is saved, an interstitial ad is shown, and the screen
 * closes after a toast and a widget refresh.
 */
package com.alvolor.talkingtranslator.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.google.android.material.card.MaterialCardView;
import com.alvolor.talkingtranslator.BillingThemeResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.ColorAdapter;
import com.alvolor.talkingtranslator.model.ColorModel;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.view.CircularExpandingView;
import com.alvolor.talkingtranslator.view.GridSpaceDecoration;
import com.alvolor.talkingtranslator.widget.WidgetManager;

import java.util.ArrayList;

public class ColorSettingActivity extends ActionbarBaseActivity {

    public RecyclerView recyclerView;
    public ArrayList<ColorModel> colorModels;
    public ColorAdapter colorAdapter;
    /**
     * Display names from a string-array resource, indexed in step with themeNames, so the array
     * needs at least as many entries as there are theme names.
     */
    public String[] colorNames;
    public static final int SPAN_COUNT = 4;
    public AnalyticsHelper logWriter;

    public CircularExpandingView circularView;
    public RelativeLayout themeLayout;
    public TextView colorNameText;
    public ImageView recogImage;
    public LinearLayout settingColorButtonLayout;

    /**
     * Theme keys in grid order; a position here is the same index used by selectedIndex,
     * colorNames and colorModels.
     */
    public String[] themeNames = {"theme_mint", "theme_jamong", "theme_dragon_fruit", "theme_blue_lemon"
            , "theme_green", "theme_pink", "theme_purple", "theme_gray", "theme_lightgreen"
            , "theme_yellow", "theme_blue", "theme_black"};

    public MaterialCardView cancelCard;
    public TextView cancelText;
    public MaterialCardView finishCard;
    public TextView finishText;

    /**
     * Stays -1 unless setupColorList finds the stored theme; the preview, background and finish
     * handlers all index arrays with it, so it must be a valid position before they run.
     */
    public int selectedIndex = -1;

    @Override
    public CharSequence getToolbarTitle() {
        return getText(StringResources.menu_color_setting);
    }

    /**
     * Inflates without attaching (attachToRoot is false), then adds the view to the base class's
     * contentsLayout explicitly.
     */
    public final void incldeLayout() {
        LayoutInflater inflater = getLayoutInflater();
        View childView = inflater.inflate(LayoutRes.activity_color_setting,contentsLayout,false);
        contentsLayout.addView(childView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before setView looks up views, recyclerView must be
        // bound before setupColorList uses it, and selectedIndex must be set from the stored theme
        // before the first preview.
        incldeLayout();
        setShowInterstitialAD(true);
        logWriter = AnalyticsHelper.getInstance(this);
        setView();
        setupColorList();
        previewColor(selectedIndex);
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume, so the flag is already false when the base implementation
        // runs.
        useThemeStatusBar = false;
        super.onResume();
    }

    /**
     * Posted to the UI thread; any exception, such as an out-of-range index, is caught and printed
     * rather than closing the screen.
     */
    public final void previewColor(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    final int selectedColor = ThemeHelper.getColor(ColorSettingActivity.this, themeNames[index], Color.TRANSPARENT);
                    if (ThemeHelper.hasGradient(ColorSettingActivity.this, themeNames[index])) {
                        int[] colors = ThemeHelper.getGradient(ColorSettingActivity.this, themeNames[index]);
                        circularView.setColors(colors);
                    } else {
                        circularView.setColor(selectedColor);
                    }

                    // Stretches the reveal view to the theme area's current height so the
                    // expanding circle covers it.
                    ViewGroup.LayoutParams lp = circularView.getLayoutParams();
                    lp.height = themeLayout.getHeight();

                    circularView.setVisibility(View.VISIBLE);
                    Animator animator = circularView.expand();

                    // Listeners are removed before cancel, so cancelling fires no earlier end
                    // callback and only the listener added below stays attached.
                    animator.removeAllListeners();
                    animator.cancel();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // When the reveal ends, the overlay is hidden and the same color is
                            // painted onto themeLayout itself, so the preview persists after the
                            // animation.
                            circularView.setVisibility(View.GONE);
                            applyBackground();
                        }
                    });
                    animator.start();

                    colorNameText.setText(colorNames[index]);
                    // SRC_IN keeps the icon's shape and replaces its pixels with the theme color.
                    recogImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                    finishCard.setCardBackgroundColor(selectedColor);

                    cancelCard.setStrokeColor(selectedColor);
                    cancelCard.invalidate();
                    cancelText.setTextColor(selectedColor);

                    setThemeColor(ThemeHelper.getColor(ColorSettingActivity.this, themeNames[index], Color.TRANSPARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds one ColorModel per theme name and attaches the adapter and spacing to the grid; a
     * failure anywhere is caught and printed, which can leave the grid only partly set up.
     */
    public final void setupColorList() {
        colorModels = new ArrayList<>();
        colorNames = getResources().getStringArray(BillingThemeResources.theme);
        try {
            for (int i = 0; i < themeNames.length; i++) {
                if (themeNames[i].equals(AppPreferences.getInstance(this).getTheme())) {
                    selectedIndex = i;
                }
                // A theme counts as premium when the lookup with argument 6, the same one used for
                // the gradient start color, returns anything other than Color.TRANSPARENT.
                colorModels.add(new ColorModel.Builder()
                        .withThemeName(themeNames[i])
                        .withColorName(colorNames[i])
                        .withColor(ThemeHelper.getColor(this, themeNames[i], Color.TRANSPARENT))
                        .withGradientStartColor(ThemeHelper.getColor(this, themeNames[i], 6))
                        .withGradientEndColor(ThemeHelper.getColor(this, themeNames[i], 7))
                        .isPremium(ThemeHelper.getColor(this, themeNames[i], 6) != Color.TRANSPARENT)
                        .build());
            }



            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter starts with the stored selection; each item change stores the new index
            // and previews it.
            colorAdapter = new ColorAdapter(this, colorModels, selectedIndex);
            colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
                @Override
                public void onItemChanged(int index) {
                    selectedIndex = index;
                    previewColor(selectedIndex);
                }
            });
            // The int cast drops any fractional part of the margin dimension.
            recyclerView.addItemDecoration(new GridSpaceDecoration(SPAN_COUNT, (int) getResources().getDimension(DimensionResources.space_color_item_margin), false));
            recyclerView.setAdapter(colorAdapter);

            applyBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gradient themes get a new gradient drawable built from the theme colors and the current
     * background; solid themes keep the existing drawable and tint it with SRC_IN, overwriting any
     * earlier tint.
     */
    public final void applyBackground() {
        if (ThemeHelper.hasGradient(this, themeNames[selectedIndex])) {
            int[] gradientColors = ThemeHelper.getGradient(this, themeNames[selectedIndex]);
            themeLayout.setBackground(ThemeHelper.getGradientDrawable(gradientColors, themeLayout.getBackground()));
        } else {
            int selectedColor = ThemeHelper.getColor(this, themeNames[selectedIndex], Color.TRANSPARENT);

            themeLayout.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }

    }

    public final void setView() {
        recyclerView = findViewById(ViewIds.rv_color);
        circularView = findViewById(ViewIds.cev_color);
        themeLayout = (RelativeLayout) findViewById(ViewIds.rl_theme);
        colorNameText = (TextView) findViewById(ViewIds.tv_color_name);
        recogImage = (ImageView) findViewById(ViewIds.iv_recog);
        settingColorButtonLayout = (LinearLayout) findViewById(ViewIds.ll_setting_color_btn);

        cancelCard = (MaterialCardView) findViewById(ViewIds.cv_cancel);
        cancelText = (TextView) findViewById(ViewIds.tv_cancel);

        // Closes without saving, so the stored theme is unchanged.
        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        finishCard = (MaterialCardView) findViewById(ViewIds.cv_finish);
        finishText = (TextView) findViewById(ViewIds.tv_finish);

        finishCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this branch the preference is left untouched and the screen stays open behind
                // the subscription screen.
                if (colorModels.get(selectedIndex).isPremium && !AppPreferences.getInstance(ColorSettingActivity.this).isFullVersion()) {
                    SubscriptionActivity.startActivity(ColorSettingActivity.this, 3);
                    ViewHelper.showCenterToast(ColorSettingActivity.this, getString(StringResources.translate_need_to_premium_upgrade));
                } else {
                    logWriter.writeLog("SETTING_COLOR", null, colorNames[selectedIndex]);

                    AppPreferences.getInstance(ColorSettingActivity.this).setTheme(themeNames[selectedIndex]);

                    // Dismissal, failure and close all route to _onAdClosed, so the notice and
                    // close happen whatever the ad outcome.
                    showInterstitialAD(new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADDismiss(boolean isFinish) {
                            Logger2.d(BaseActivity.TAG,"showInterstitialAD >>> onADDismiss isFinish : "+isFinish);
                            _onAdClosed();
                        }

                        @Override
                        public void onADFailed(FineADError fineADError) {
                            logADError(fineADError, "showInterstitialAD");
                            _onAdClosed();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Logger2.d(BaseActivity.TAG,"showInterstitialAD >>> onAdClosed");
                            _onAdClosed();
                        }

                        private void _onAdClosed(){
                            showNoticeAndFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * finish only requests closing, so this activity is still a usable context for
     * WidgetManager.updateAll right after it.
     */
    public final void showNoticeAndFinish() {
        Toast.makeText(this, getResources().getString(StringResources.str_notice_color_change, colorNames[selectedIndex]), Toast.LENGTH_SHORT).show();

        finish();
        WidgetManager.updateAll(this);
    }

}
