/*
 * Builds native ad requests in two layouts, banner and wide, and recolors parts of an ad view once
 * it exists. Static overloads take a Context, return null when it is null, and build a fresh
 * resource loader and style on each call. Instance methods read the padding, wide placement,
 * reward icons, container and loading flag that the nested Builder wrote into the manager's
 * fields. Each style with a CTA section takes its CTA text color from the shared static field,
 * falling back to the theme color when that field is 0. Each full style ends with a binder that
 * pairs every ad part with a view id in the chosen item layout.
 */
package com.jalvano.feature.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCTAStyle;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADMediaStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finead.view.style.FineADTAGStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.lantatix.finead.data.FineADSize;
import com.google.android.material.card.MaterialCardView;
import com.jalvano.feature.ColorRes;
import com.jalvano.feature.ViewIds;
import com.jalvano.feature.LayoutIds;

/**
 * Usually created through Builder. The public constructor leaves padding at 0, placement at
 * native_wide, the loading flag off, and the container and reward icons null.
 */
public class FineADRequestManager {
    public static final float ICON_AD_SIZE_RATIO_FOR_WIDE = 0.5f;	//광고 타입이 native_wide 일때 아이콘 사이즈 비율

    /**
     * Static and mutable, so a value set here reaches every request built afterwards, by any
     * manager or static overload. The value 0 means "use the theme's main-on color", so the int 0
     * (fully transparent black) can never be chosen as a CTA color.
     */
    public static int native_cta_text_color = 0;
    Context context;
    /**
     * Created once in the constructor from the same context. It looks up theme dimensions by name,
     * such as the list radius and the wide icon size.
     */
    ResourceLoader resourceLoader;
    boolean isDarkMode = false;

    // 배너형 광고 영역 좌우여백
    int horizontalPadding = 0;
    // 배너형 광고 영역 상하여백
    int verticalPadding = 0;
    // Wide 타입 광고 플레이스먼트
    String wideADPlacement = "native_wide";

    boolean showLoading = false; // 광고 로딩 표시 여부
    /**
     * Both reward drawables go to setRewardImageDrawable in all three instance request methods.
     * Either one stays null when its Builder setter is never called.
     */
    Drawable rewardIcon; // Reward Icon Drawable
    Drawable rewardCheckIcon; // Reward Selected Icon Drawable

    /**
     * Handed to each instance-built request through setADContainer. It stays null unless
     * Builder.setContainer is called, and the static overloads never set a container.
     */
    FineADView fineADView;

    /**
     * Unlike the static overloads, the instance request methods do not check this context for null
     * before resolving colors and sizes with it.
     */
    public FineADRequestManager(Context context) {
        this.context = context;
        this.resourceLoader = ResourceLoader.createInstance(context);
    }

    /**
     * The manager is created up front and each setter writes straight into its fields, so build()
     * returns that same instance. Setters called after build() still change it, and calling
     * build() twice yields one shared manager.
     */
    public static class Builder {
        private final FineADRequestManager fineADRequestManager;
        public Builder(Context context) {
            this.fineADRequestManager = new FineADRequestManager(context);
        }

        public FineADRequestManager build() {
            return this.fineADRequestManager;
        }

        public Builder setRewardIcon(Drawable drawable) {
            this.fineADRequestManager.rewardIcon = drawable;
            return this;
        }

        public Builder setRewardCheckIcon(Drawable drawable) {
            this.fineADRequestManager.rewardCheckIcon = drawable;
            return this;
        }

        public Builder setHorizontalPadding(int value) {
            this.fineADRequestManager.horizontalPadding = value;
            return this;
        }

        public Builder setVerticalPadding(int value) {
            this.fineADRequestManager.verticalPadding = value;
            return this;
        }

        public Builder setContainer(FineADView fineADView) {
            this.fineADRequestManager.fineADView = fineADView;
            return this;
        }

        public Builder setDarkMode(boolean darkMode) {
            this.fineADRequestManager.isDarkMode = darkMode;
            return this;
        }

        /**
         * Only getFineADRequest() and getLastFineADRequest() on an instance read this value. The
         * instance banner method and every static overload use fixed placement strings.
         */
        public Builder setWideADPlacement(String placement) {
            this.fineADRequestManager.wideADPlacement = placement;
            return this;
        }

        /**
         * The flag is passed to showLoading on each instance-built request. The static overloads
         * never pass it.
         */
        public Builder showLoading(boolean showLoading) {
            this.fineADRequestManager.showLoading = showLoading;
            return this;
        }

    }

    /**
     * 배너형 광고 요청 생성
     */
    public static FineADRequest getBannerFineADRequest(Context context) {
        // Delegates to the four-argument overload with both paddings 0, which gives a full banner
        // style with no contents padding.
        return getBannerFineADRequest(context, 0, 0, false);
    }

    /**
     * Also delegates to the four-argument overload, not the three-argument one with fixed vertical
     * padding. The horizontal value is used on both sides, and the vertical padding stays 0.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding) {
        return getBannerFineADRequest(context, horizontalPadding, 0, false);
    }

    /**
     * Produces a banner request with the full style: padding, colors, tag, icon, media, title,
     * description, CTA and binder. The paddings are passed as horizontal, vertical, horizontal,
     * vertical, so horizontalPadding 8 and verticalPadding 4 become 8, 4, 8, 4.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding, int verticalPadding, boolean isDarkMode) {
        if(context != null) {
            // A new loader is made on every call, so the named radius is resolved against the
            // caller's context each time rather than cached.
            ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement("native_banner");
            builder.setADSize(FineADSize.BANNER);
            builder.setADFormat(0);

            // The icon is a square 40dp wide, converted to pixels through the context. The (int)
            // casts in setSize drop any fractional pixel.
            float adIconWidth = GraphicsUtil.dpToPixel(context, 40.0);
            float adIconHeight = adIconWidth;

            // Colors come from ContextCompat.getColor with the given context, so they follow that
            // context's current resources. The title is one line at 17dp, the description one line
            // at 15dp, and the CTA text one line at 13dp.
            FineADNativeStyle style = new FineADNativeStyle.Builder(context)
                    /* 배너형 광고 여백 스타일 설정 함수 */
                    .setBannerContentsPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                    /* 광고 배경색 및 모서리 */
                    .setBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1))
                    .setADRadius(resourceLoader.getDimension("libthm_theme_list_radius"))

                    /* 광고 태그 스타일 및 모양 */
                    .setADTag(new FineADTAGStyle.Builder()
                            .setVisibility(0)
                            .setBackgroundColor(ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                            .setRadius(10, resourceLoader.getDimension("libthm_theme_list_radius"))
                            .build())

                    /* 광고 아이콘 사이즈 및 모양 */
                    .setADIcon(new FineADIconStyle.Builder()
                            .setSize((int)adIconWidth, (int)adIconHeight)
                            .setRadius(5f)
                            .build())

                    /* 광고 이미지 사이즈 및 모양 */
                    .setADMedia(new FineADMediaStyle.Builder()
                            .setRadius(resourceLoader.getDimension("libthm_theme_list_radius"))
                            .build())
                    .setADTitle(new FineADTextStyle.Builder()
                            .setMaxLines(1)
                            .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_1))
                            .setTextSize(GraphicsUtil.dpToPixel(context, 17.0))
                            .build())

                    /* 광고 설명 최대 라인 및 텍스트 스타일 */
                    .setADDescription(new FineADTextStyle.Builder()
                            .setMaxLines(1)
                            .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_2))
                            .setTextSize(GraphicsUtil.dpToPixel(context, 15.0))
                            .build())

                    /* 광고 CTA 버튼 스타일 */
                    .setADCTA(new FineADCTAStyle.Builder(context)
                            /* 광고 CTA 버튼 텍스트 스타일 */
                            .setText(new FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTextColor(native_cta_text_color != 0 ? native_cta_text_color : ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                                    .setTextSize(GraphicsUtil.dpToPixel(context, 13.0))
                                    .build())
                            .build())

                    /* 광고 뷰 바인더 */
                    .setBinder(new FineADNativeBinder.Builder()
                            .setADContentLayoutRcsID(LayoutIds.libthm_view_theme_photo_banner_ad_item)	//광고 아이템 레이아웃
                            .setADDescriptionRcsID(ViewIds.native_ad_description)
                            .setADIconRcsID(ViewIds.native_ad_icon)
                            .setADMediaRcsID(ViewIds.native_ad_media)
                            .setADPrivacyRcsID(ViewIds.native_ad_privacy)
                            .setADSponsoredRcsID(ViewIds.native_ad_sponsored)
                            .setADTagRcsID(ViewIds.native_ad_tag)
                            .setADTitleRcsID(ViewIds.native_ad_title)
                            .setADWarningsRcsID(ViewIds.native_ad_warnings)
                            .setADCtaRcsID(ViewIds.native_ad_cta)
                            .build())
                    .build();

            // The style is attached only after it is fully built. Static requests carry no
            // container, reward icons or loading flag.
            builder.setFineADStyle(style);

            return builder.build();
        }

        return null;
    }

    /**
     * A lighter banner style: only padding, background and corner radius are set. There is no tag,
     * icon, text style or binder, and the vertical padding is fixed at 3dp top and 7dp bottom. The
     * overload with two arguments never reaches this method.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding, boolean isDarkMode) {
        if(context != null) {
            ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement("native_banner");
            builder.setADSize(FineADSize.BANNER);
            builder.setADFormat(0);

            // Vertical padding comes from dpToPixel, so it scales with screen density. Only
            // horizontalPadding comes from the caller, and it is used as given.
            FineADNativeStyle style = new FineADNativeStyle.Builder(context)
                    /* 배너형 광고 여백 스타일 설정 함수 */
                    .setBannerContentsPadding(horizontalPadding, GraphicsUtil.dpToPixel(context, 3.0), horizontalPadding, GraphicsUtil.dpToPixel(context, 7.0))

                    /* 광고 배경색 및 모서리 */
                    .setBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1))
                    .setADRadius(resourceLoader.getDimension("libthm_theme_list_radius"))
                    .build();

            builder.setFineADStyle(style);

            return builder.build();
        }

        return null;
    }

    /**
     * Delegates to the two-argument wide overload with isDarkMode set to false.
     */
    public static FineADRequest getFineADRequest(Context context) {
        return getFineADRequest(context, false);
    }

    /**
     * Returns null for a null context. Otherwise builds a wide request whose placement is always
     * native_wide, whereas the instance getFineADRequest() uses the configurable wideADPlacement.
     */
    public static FineADRequest getFineADRequest(Context context, boolean isDarkMode) {
        if(context != null) {
            ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement("native_wide");
            builder.setADSize(FineADSize.WIDE);
            builder.setADFormat(0);

            // The icon size is a named theme dimension rather than a fixed dp value, and it is
            // used for both sides of the square icon.
            float adIconWidth = resourceLoader.getDimension("libthm_photo_theme_list_ad_icon_size");
            float adIconHeight = adIconWidth;

            // The wide style sets no contents padding. It allows two lines each for a bold 14dp
            // title and a 12dp description, and binds the wide item layout instead of the banner
            // one.
            FineADNativeStyle style = new FineADNativeStyle.Builder(context)
                    /* 광고 배경색 및 모서리 */
                    .setBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1))
                    .setADRadius(resourceLoader.getDimension("libthm_theme_list_radius"))

                    /* 광고 태그 스타일 및 모양 */
                    .setADTag(new FineADTAGStyle.Builder()
                            .setVisibility(0)
                            .setBackgroundColor(ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                            .setRadius(1, resourceLoader.getDimension("libthm_theme_list_radius"))
                            .build())

                    /* 광고 아이콘 사이즈 및 모양 */
                    .setADIcon(new FineADIconStyle.Builder()
                            .setSize((int)adIconWidth, (int)adIconHeight)
                            .setRadius(4f)
                            .build())

                    /* 광고 이미지 사이즈 및 모양 */
                    .setADMedia(new FineADMediaStyle.Builder()
                            .setRadius(resourceLoader.getDimension("libthm_theme_list_radius"))
                            .build())
                    .setADTitle(new FineADTextStyle.Builder()
                            .setMaxLines(2)
                            .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_1))
                            .setTypeface(Typeface.DEFAULT_BOLD)
                            .setTextSize(GraphicsUtil.dpToPixel(context, 14.0))
                            .build())

                    /* 광고 설명 최대 라인 및 텍스트 스타일 */
                    .setADDescription(new FineADTextStyle.Builder()
                            .setMaxLines(2)
                            .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_2))
                            .setTextSize(GraphicsUtil.dpToPixel(context, 12.0))
                            .build())

                    /* 광고 CTA 버튼 스타일 */
                    .setADCTA(new FineADCTAStyle.Builder(context)
                            /* 광고 CTA 버튼 텍스트 스타일 */
                            .setText(new FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTextColor(native_cta_text_color != 0 ? native_cta_text_color : ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                                    .setTextSize(GraphicsUtil.dpToPixel(context, 13.0))
                                    .build())
                            .build())

                    /* 광고 뷰 바인더 */
                    .setBinder(new FineADNativeBinder.Builder()
                            .setADContentLayoutRcsID(LayoutIds.libthm_view_theme_photo_ad_item)	//광고 아이템 레이아웃(Wide Ad)
                            .setADDescriptionRcsID(ViewIds.native_ad_description)
                            .setADIconRcsID(ViewIds.native_ad_icon)
                            .setADMediaRcsID(ViewIds.native_ad_media)
                            .setADPrivacyRcsID(ViewIds.native_ad_privacy)
                            .setADSponsoredRcsID(ViewIds.native_ad_sponsored)
                            .setADTagRcsID(ViewIds.native_ad_tag)
                            .setADTitleRcsID(ViewIds.native_ad_title)
                            .setADWarningsRcsID(ViewIds.native_ad_warnings)
                            .setADCtaRcsID(ViewIds.native_ad_cta)
                            .build())
                    .build();

            builder.setFineADStyle(style);

            return builder.build();
        }

        return null;
    }

    /**
     * 광고 뷰의 CTA 영역, 버튼, 카드뷰 색상 적용
     */
    public static void setCustomFineADView(FineADView adView) {
        // Delegates with isDarkMode set to false. Colors are still resolved through the view's own
        // context.
        setCustomFineADView(adView, false);
    }

    /**
     * adView.getContext() runs inside the try block, so a null adView ends silently in the empty
     * catch instead of throwing to the caller.
     */
    public static void setCustomFineADView(FineADView adView, boolean isDarkMode) {
        try {
            setCustomFineADView(adView.getContext(), adView, isDarkMode);
        }catch(Exception e) {}
    }

    /**
     * Each view is found by id and recolored only when the lookup returns it, so a layout that
     * lacks some of these ids is simply skipped for those views. Any exception, including a null
     * adView, is swallowed and leaves the remaining steps undone.
     */
    public static void setCustomFineADView(Context context, FineADView adView, boolean isDarkMode) {
        try {
            // The CTA container's background is the main-on theme color passed through
            // makeAlphaColor with factor 0.1f.
            ViewGroup ctaParent = adView.findViewById(ViewIds.native_ad_cta_parent);
            if(ctaParent != null) {
                ctaParent.setBackgroundColor(GraphicsUtil.makeAlphaColor(ContextCompat.getColor(context, ColorRes.libthm_main_on_color), 0.1f));
            }

            ImageView rightBtn = adView.findViewById(ViewIds.native_btn_right);
            if(rightBtn != null) {
                // SRC_IN keeps the icon's alpha shape and fills its visible pixels with the solid
                // color, so the button takes the theme tint whatever its original colors.
                rightBtn.setColorFilter(ContextCompat.getColor(context, ColorRes.libthm_main_on_color), PorterDuff.Mode.SRC_IN);
            }

            // Both the stroke and the card background are set, so the wide card's outline and its
            // fill follow the theme together.
            MaterialCardView materialCardView = adView.findViewById(ViewIds.mcv_native_wide_parent);
            if(materialCardView != null) {
                materialCardView.setStrokeColor(ContextCompat.getColor(context, ColorRes.finead_line));
                materialCardView.setCardBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1));
            }
        }catch(Exception e) {}
    }

    /**
     * Delegates with isDarkMode set to false.
     */
    public static FineADRequest getLastFineADRequest(Context context) {
        return getLastFineADRequest(context, false);
    }

    /**
     * Returns null for a null context. Otherwise returns a wide request with only placement, size
     * and format set and no style attached.
     */
    public static FineADRequest getLastFineADRequest(Context context, boolean isDarkMode) {
        if(context != null) {
            ResourceLoader.createInstance(context);
            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement("native_wide");
            builder.setADSize(FineADSize.WIDE);
            builder.setADFormat(0);

            GraphicsUtil.dpToPixel(context, 40.0);

            return builder.build();
        }

        return null;
    }

    /**
     * Builds the same style as the four-argument static banner overload, but the padding comes
     * from this manager's fields. It adds the reward icons, container and loading flag, and keeps
     * the placement at native_banner whatever wideADPlacement holds.
     */
    public FineADRequest getBannerFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_banner");
        builder.setADSize(FineADSize.BANNER);
        builder.setADFormat(0);
        // The drawables are passed exactly as the Builder stored them, null included.
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);
        builder.setADContainer(fineADView);
        builder.showLoading(showLoading);

        float adIconWidth = GraphicsUtil.dpToPixel(context, 40.0);
        float adIconHeight = adIconWidth;

        // This style must stay in step with the static banner overload by hand, because each one
        // builds its own copy.
        FineADNativeStyle style = new FineADNativeStyle.Builder(context)
                /* 배너형 광고 여백 스타일 설정 함수 */
                .setBannerContentsPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                /* 광고 배경색 및 모서리 */
                .setBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1))
                .setADRadius(resourceLoader.getDimension("libthm_theme_list_radius"))

                /* 광고 태그 스타일 및 모양 */
                .setADTag(new FineADTAGStyle.Builder()
                        .setVisibility(0)
                        .setBackgroundColor(ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                        .setRadius(10, resourceLoader.getDimension("libthm_theme_list_radius"))
                        .build())

                /* 광고 아이콘 사이즈 및 모양 */
                .setADIcon(new FineADIconStyle.Builder()
                        .setSize((int)adIconWidth, (int)adIconHeight)
                        .setRadius(5f)
                        .build())

                /* 광고 이미지 사이즈 및 모양 */
                .setADMedia(new FineADMediaStyle.Builder()
                        .setRadius(resourceLoader.getDimension("libthm_theme_list_radius"))
                        .build())
                .setADTitle(new FineADTextStyle.Builder()
                        .setMaxLines(1)
                        .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_1))
                        .setTextSize(GraphicsUtil.dpToPixel(context, 17.0))
                        .build())

                /* 광고 설명 최대 라인 및 텍스트 스타일 */
                .setADDescription(new FineADTextStyle.Builder()
                        .setMaxLines(1)
                        .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_2))
                        .setTextSize(GraphicsUtil.dpToPixel(context, 15.0))
                        .build())

                /* 광고 CTA 버튼 스타일 */
                .setADCTA(new FineADCTAStyle.Builder(context)
                        /* 광고 CTA 버튼 텍스트 스타일 */
                        .setText(new FineADTextStyle.Builder()
                                .setMaxLines(1)
                                .setTextColor(native_cta_text_color != 0 ? native_cta_text_color : ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                                .setTextSize(GraphicsUtil.dpToPixel(context, 13.0))
                                .build())
                        .build())

                /* 광고 뷰 바인더 */
                .setBinder(new FineADNativeBinder.Builder()
                        .setADContentLayoutRcsID(LayoutIds.libthm_view_theme_photo_banner_ad_item)	//광고 아이템 레이아웃
                        .setADDescriptionRcsID(ViewIds.native_ad_description)
                        .setADIconRcsID(ViewIds.native_ad_icon)
                        .setADMediaRcsID(ViewIds.native_ad_media)
                        .setADPrivacyRcsID(ViewIds.native_ad_privacy)
                        .setADSponsoredRcsID(ViewIds.native_ad_sponsored)
                        .setADTagRcsID(ViewIds.native_ad_tag)
                        .setADTitleRcsID(ViewIds.native_ad_title)
                        .setADWarningsRcsID(ViewIds.native_ad_warnings)
                        .setADCtaRcsID(ViewIds.native_ad_cta)
                        .build())
                .build();

        builder.setFineADStyle(style);

        return builder.build();
    }

    /**
     * Uses the same wide style as the static wide overload, but the placement comes from
     * wideADPlacement. The reward icons, container and loading flag are added as well.
     */
    public FineADRequest getFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        // A placement set through Builder.setWideADPlacement is applied here. Without it, the
        // default native_wide is used.
        builder.setADPlacement(wideADPlacement);
        builder.setADSize(FineADSize.WIDE);
        builder.setADFormat(0);
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);
        builder.setADContainer(fineADView);
        builder.showLoading(showLoading);

        // Resolved through the loader made in the constructor, so the size reflects the
        // construction context rather than a per-call one.
        float adIconWidth = resourceLoader.getDimension("libthm_photo_theme_list_ad_icon_size");
        float adIconHeight = adIconWidth;

        FineADNativeStyle style = new FineADNativeStyle.Builder(context)
                /* 광고 배경색 및 모서리 */
                .setBackgroundColor(ContextCompat.getColor(context, ColorRes.finead_bg_1))
                .setADRadius(resourceLoader.getDimension("libthm_theme_list_radius"))

                /* 광고 태그 스타일 및 모양 */
                .setADTag(new FineADTAGStyle.Builder()
                        .setVisibility(0)
                        .setBackgroundColor(ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                        .setRadius(1, resourceLoader.getDimension("libthm_theme_list_radius"))
                        .build())

                /* 광고 아이콘 사이즈 및 모양 */
                .setADIcon(new FineADIconStyle.Builder()
                        .setSize((int)adIconWidth, (int)adIconHeight)
                        .setRadius(4f)
                        .build())

                /* 광고 이미지 사이즈 및 모양 */
                .setADMedia(new FineADMediaStyle.Builder()
                        .setRadius(resourceLoader.getDimension("libthm_theme_list_radius"))
                        .build())

                /* 광고 타이틀 최대 라인 및 텍스트 스타일 */
                .setADTitle(new FineADTextStyle.Builder()
                        .setMaxLines(2)
                        .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_1))
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .setTextSize(GraphicsUtil.dpToPixel(context, 14.0))
                        .build())

                /* 광고 설명 최대 라인 및 텍스트 스타일 */
                .setADDescription(new FineADTextStyle.Builder()
                        .setMaxLines(2)
                        .setTextColor(ContextCompat.getColor(context, ColorRes.finead_text_2))
                        .setTextSize(GraphicsUtil.dpToPixel(context, 12.0))
                        .build())

                /* 광고 CTA 버튼 스타일 */
                .setADCTA(new FineADCTAStyle.Builder(context)
                        /* 광고 CTA 버튼 텍스트 스타일 */
                        .setText(new FineADTextStyle.Builder()
                                .setMaxLines(1)
                                .setTextColor(native_cta_text_color != 0 ? native_cta_text_color : ContextCompat.getColor(context, ColorRes.libthm_main_on_color))
                                .setTextSize(GraphicsUtil.dpToPixel(context, 13.0))
                                .build())
                        .build())

                /* 광고 뷰 바인더 */
                .setBinder(new FineADNativeBinder.Builder()
                        .setADContentLayoutRcsID(LayoutIds.libthm_view_theme_photo_ad_item)	//광고 아이템 레이아웃(Wide Ad)
                        .setADDescriptionRcsID(ViewIds.native_ad_description)
                        .setADIconRcsID(ViewIds.native_ad_icon)
                        .setADMediaRcsID(ViewIds.native_ad_media)
                        .setADPrivacyRcsID(ViewIds.native_ad_privacy)
                        .setADSponsoredRcsID(ViewIds.native_ad_sponsored)
                        .setADTagRcsID(ViewIds.native_ad_tag)
                        .setADTitleRcsID(ViewIds.native_ad_title)
                        .setADWarningsRcsID(ViewIds.native_ad_warnings)
                        .setADCtaRcsID(ViewIds.native_ad_cta)
                        .build())
                .build();

        builder.setFineADStyle(style);

        return builder.build();
    }

    /**
     * Carries this manager's placement, reward icons, container and loading flag, but no style.
     */
    public FineADRequest getLastFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement(wideADPlacement);
        builder.setADSize(FineADSize.WIDE);
        builder.setADFormat(0);
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);
        builder.setADContainer(fineADView);
        builder.showLoading(showLoading);

        GraphicsUtil.dpToPixel(context, 40.0);

        return builder.build();
    }

    /**
     * 배너형 광고 높이값 반환용 (WRAP_CONTENT)
     */
    public static int getNativeBannerHeight(Context context) {
        // For a non-null context it returns the WRAP_CONTENT constant, which is -2, so a layout
        // height set from it follows the content. A null context gives 0. Because the usual result
        // is negative, it must not be used in pixel arithmetic.
        if(context != null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return 0;
    }
}
