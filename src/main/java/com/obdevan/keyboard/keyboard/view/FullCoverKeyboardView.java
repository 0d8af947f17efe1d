/*
 * Abstract frame layout that covers the keyboard and takes its size, drawing and placement from
 * the surrounding keyboard container. Each measure pass runs calculateKeyboardSize, which combines
 * the preference-chosen keyboard size with the header and candidate-strip heights, then measures
 * at exactly that size and calls the subclass's onLayoutUpdated. onDraw reuses the heights and
 * extended flag stored by that pass, plus the theme from setTheme, to paint the background through
 * the owner container. A banner ad is loaded on request and destroyed when the view is detached,
 * hidden, or ads become disallowed.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.view.FineADView;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

/**
 * 일부를 제외한 키보드 전체를 가리는 뷰
 */
public abstract class FullCoverKeyboardView extends FrameLayout {

    /**
     * Created lazily by getResourceLoader, so read it through that accessor.
     */
    public ResourceLoader resourceLoader;

    public FineAD fineAd;
    public FineADView adView;
    public FrameLayout adContainer;
    public ImageView keyboardButton;
    /**
     * measuredSize is the size forced in the last onMeasure, and requestLayout clears it.
     */
    public Point keyboardSize = null, measuredSize = null;
    /**
     * Always includes the header and candidate heights, whatever the extended flag says.
     */
    public Point layoutBounds = new Point();
    /**
     * -1 means the level is read from preferences at the next measure; requestLayout resets it to
     * -1.
     */
    public int keyboardSizeLevel = -1;
    /**
     * When false, the measured height shrinks to just the candidates strip.
     */
    public boolean extended = true;
    public boolean candidatesAreaVisible;
    public KbdThemeStyle theme = null;

    public int topMargin = 0;
    public int headerHeight;
    public int candidatesHeight;
    public boolean skipBackground = false;

    /**
     * Captured once in initView; loadAd and onVisibilityChanged ask FineAdHelper again instead of
     * reading this field.
     */
    public Boolean canShowAd = true;

    /**
     * 키보드뷰 컨테이너
     */
    public KeyboardViewContainer ownerView = null;

    /**
     * Reset to zero by setTheme.
     */
    public int themeScrollX, themeScrollY;

    public FullCoverKeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public FullCoverKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullCoverKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns 0 unless the theme is a photo theme, and onDraw skips painting an overlay for 0.
     */
    public static int getOverlayColorForPhotoTheme(Context context, KbdThemeStyle theme, int alpha) {
        int color = 0;
        if (context != null && theme != null) {
            if (theme.isPhotoTheme()) {
                color = KeyboardViewContainer.getHeaderColor(context, theme, alpha);
            }
        }
        return color;
    }

    /**
     * The two parameters are the raw measure specs from onMeasure. Example with a 1080x700
     * keyboard, header 120, candidates 100, topMargin 20 and everything enabled: extended gives
     * height 700+120-20+100 = 900, and not extended gives 100.
     */
    public Point calculateKeyboardSize(int predictWidth, int predictHeight) {
        Point ret;

        KeyboardViewContainer ownerView = getOwnerView();
        int headerHeight;
        // The insta-font mode removes the header height entirely.
        if(ownerView.isShowInstaFont()){
            headerHeight = 0;
        }else {
            headerHeight = getResourceLoader().getDimension("libkbd_headerview_height");
        }
        int candidatesHeight = ownerView.getCandidatesAreaHeight();
        // The candidate strip counts as visible when the candidates area is enabled or the toolbar
        // preference is on.
        boolean candidatesAreaVisible = ownerView.isCandidatesAreaEnabled() || PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled();
        boolean headerViewEnabled = ownerView.isHeaderViewEnabled();

        this.headerHeight = headerHeight;
        this.candidatesAreaVisible = candidatesAreaVisible;
        this.candidatesHeight = candidatesHeight;

        // Read only once until requestLayout sets it back to -1.
        if (keyboardSizeLevel < 0) {
            keyboardSizeLevel = PrefUtil.getInstance(getContext()).getKeyboardSizeLevel();
        }

        keyboardSize = KeyboardBodyContainer.calcKeyboardSize(this, keyboardSizeLevel, predictWidth, predictHeight);

        ret = new Point(keyboardSize.x, keyboardSize.y);

        layoutBounds.set(keyboardSize.x, keyboardSize.y);
        if (headerViewEnabled) {
            layoutBounds.y += headerHeight;
        }
        if (candidatesAreaVisible) {
            layoutBounds.y += candidatesHeight - topMargin;
        }
        if (!extended) {
            ret.y = candidatesHeight;
        } else {
            if (headerViewEnabled) {
                ret.y += headerHeight;
            }
            ret.y -= topMargin;
            if (candidatesAreaVisible) {
                ret.y += candidatesHeight;
            }
        }
        // Zeroed after the calculation so that onDraw's top offset ignores a disabled header.
        if (!headerViewEnabled) {
            this.headerHeight = 0;
        }
        return ret;
    }

    /**
     * ResourceLoader 객체를 반환한다.
     */
    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            resourceLoader = ResourceLoader.createInstance(getContext());
        }
        return resourceLoader;
    }

    public void initView(Context context) {
        canShowAd = FineAdHelper.getInstance(context).canShowAD();
        setWillNotDraw(false);
    }

    /**
     * Any previous ad is destroyed first. adView receives the banner, and the separate container
     * is hidden if loading fails.
     */
    public void loadAd(final FineADView adView,final FrameLayout container) {
        destroyAd();

        if (FineAdHelper.getInstance(getContext()).canShowAD()) {
            LogUtil.e("FullCoverKeyboardView", "showAD");
            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement("banner_keyboard_top")
                    .setKeyboardTop(false)
                    .setADSize(FineADSize.BANNER)
                    .setADFormat(0)
                    .setADContainer(adView);
            fineAd = new FineAD.Builder(getContext())
                    .setADRequest(builder.build())
                    .build();
            fineAd.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData fineADData) {

                }

                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    container.setVisibility(GONE);
                }
            });
        }
    }

    public abstract void onLayoutPrepare();

    /**
     * Any exception, including one caused by no IME instance being set, is logged and ignored.
     */
    public void closeKeyboardOverlay() {
        try {
            // 오버레이를 숨기고 onBackKeyReleased()를 강제로 불러 닫는다.
            ImeCommon.mIme.getKeyboardContainer().hideForceOverlayView();
            ImeCommon.mIme.getKeyboardContainer().onBackKeyReleased();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * fineAd keeps its reference after onDestroy, so later calls destroy the same object again
     * until loadAd replaces it.
     */
    public void destroyAd() {
        if (fineAd != null) {
            fineAd.onDestroy();
            LogUtil.e("FullCoverKeyboardView", "hideAD");
        }
    }

    public ImeCommon getIme() {
        return ImeCommon.mIme;
    }

    /**
     * The owner container is cached after the first lookup; a null result is looked up again on
     * the next call.
     */
    public KeyboardViewContainer getOwnerView() {
        if (ownerView == null) {
            ownerView = KeyboardViewContainer.getContainerOfChildView(this);
        }
        return ownerView;
    }

    public KbdThemeStyle getTheme() {
        return theme;
    }

    /**
     * Needs the ll_overlay_header, fl_header_root and btn_keyboard ids already present in this
     * view's content; the keyboard button closes the overlay.
     */
    public void setupHeaderView() {
        LinearLayout llOverlayHeader = findViewById(getResourceLoader().id.get("ll_overlay_header")); // 상단 헤더영역뷰
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View headerView = getResourceLoader().inflateLayout("libkbd_keyboard_overlay_fullcover_header");
        llOverlayHeader.addView(headerView, headerParams);

        View flHeaderRoot = findViewById(getResourceLoader().id.get("fl_header_root"));
        flHeaderRoot.setBackgroundColor(Color.parseColor("#26000000"));  // 검정 15퍼센트

        keyboardButton = findViewById(getResourceLoader().id.get("btn_keyboard")); // 키보드 버튼
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboardOverlay();
            }
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public abstract void onLayoutUpdated();

    /**
     * Runs the same prepare-then-update order that setExtends uses.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLayoutPrepare();
        onLayoutUpdated();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyAd();
    }

    /**
     * Painting goes in three steps: a base color unless the background is a GIF or skipped, then
     * the owner's background, then the photo-theme overlay.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        KbdThemeStyle theme = this.theme;
        if (theme == null) {
            super.onDraw(canvas);
            return;
        }
        KeyboardViewContainer owner = getOwnerView();
        Drawable backgroundDrawable = theme.backgroundDrawable == null ? null : theme.backgroundDrawable.getDrawable();

        boolean isGifDrawable = backgroundDrawable instanceof KbdGifDrawable;
        if (!isGifDrawable && !skipBackground) {
            int color = theme.isColorTheme() && theme.backgroundColor != 0 ? theme.backgroundColor : Color.WHITE;
            canvas.drawColor(color);
        }

        // Shifts the owner's background down by the header only when the candidate strip is shown
        // and the background is not skipped.
        int top = (candidatesAreaVisible && !skipBackground) ? headerHeight : 0;

        boolean extended = this.extended;
        // Collapsed views use the short background, except for GIF themes with hidden candidates.
        // In that case control falls to the next branch, which draws the full GIF background.
        if (!extended && owner != null && (candidatesAreaVisible || !isGifDrawable)) {
            if (!isGifDrawable) {
                owner.drawBackground(canvas, top, false);
            } else {
                // With the default source-over blending, a transparent fill leaves the canvas
                // unchanged.
                canvas.drawColor(Color.TRANSPARENT);
            }
        } else if (backgroundDrawable != null && (extended || (backgroundDrawable instanceof KbdGifDrawable))) {
            if (owner != null) {
                owner.drawBackground(canvas, top, true);
            }
        }

        if (owner != null) {
            int ret = getOverlayColorForPhotoTheme(getContext(), theme, owner.getAlphaLevel());
            if (ret != 0) {
                canvas.drawColor(ret);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are passed through as predicted sizes, and the result is then
        // enforced as EXACTLY.
        int predictWidth = widthMeasureSpec;
        int predictHeight = heightMeasureSpec;
        measuredSize = calculateKeyboardSize(predictWidth, predictHeight);
        if (measuredSize == null) {
            super.onMeasure(predictWidth, predictHeight);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.x, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.y, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Subclasses get onLayoutUpdated on every measure pass, after the size is fixed.
            onLayoutUpdated();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Once ads are disallowed, the ad container is hidden and the ad is destroyed whatever the
        // visibility.
        if (adContainer != null) {
            boolean canShowAd = FineAdHelper.getInstance(getContext()).canShowAD();
            if (!canShowAd) {
                adContainer.setVisibility(GONE);
                destroyAd();
                return;
            }
        }
        // changedView may be an ancestor, so hiding any parent also destroys the ad.
        if (visibility != View.VISIBLE) {
            destroyAd();
        }
    }

    @Override
    public void requestLayout() {
        // Clearing the level makes the next measure read the keyboard size preference again.
        measuredSize = null;
        keyboardSizeLevel = -1;
        super.requestLayout();
    }

    /**
     * 키보드 연장 여부를 설정한다.
     */
    public void setExtends(boolean extends_) {
        // The subclass prepares while the old flag is still in place and updates after the change.
        onLayoutPrepare();
        this.extended = extends_;
        onLayoutUpdated();
    }

    /**
     * Non-photo themes take the header color, with 0 left if that lookup throws. Non-GIF themes
     * fall back to theme.backgroundColor and drop alpha, and a null theme ends up with color 0.
     */
    public void setTheme(KbdThemeStyle theme) {
        int backgroundColor = 0;

        try {
            if (theme != null && !theme.isPhotoTheme()) {
                backgroundColor = KeyboardViewContainer.getHeaderColor(getContext(), theme, -1);
            }
        } catch (Exception e) {
        }

        if (theme == null || !theme.isGifTheme()) {
            backgroundColor = backgroundColor == 0 && theme != null ? theme.backgroundColor : backgroundColor;
            backgroundColor = GraphicsUtil.removeAlphaColor(backgroundColor);
        }

        this.setBackgroundColor(backgroundColor);

        this.theme = theme;
        this.themeScrollX = this.themeScrollY = 0;
        this.postInvalidate();
    }

    /**
     * The field is stored even when the layout params carry no margins; calculateKeyboardSize
     * subtracts it from the height in any case.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = this.topMargin;
            setLayoutParams(params);
        }
    }

    public void toggleExtends() {
        setExtends(!extended);
    }
}
