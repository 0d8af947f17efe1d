/*
 * Renders a native banner ad from a fixed layout. It fills the layout's views from a
 * NativeAssetProvider, colours them for light or dark mode, and registers each view it shows with
 * GfpNativeAdView so the ad view knows which child plays which asset role. When an optional asset
 * (title/advertiser, body, call to action, icon) is missing, its view is set to GONE and is not
 * registered. The badge and the ad-choices view are set up on every bind. The nested Factory
 * builds instances from a Context, and showing-interest changes are ignored.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasImageView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.R

class DefaultNativeBannerTemplateAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NativeTemplateAdView {

    private val adIcon: NasImageView
    private val titleAdvertiser: TextView
    private val body: TextView
    private val adBadge: ImageView
    private val adChoicesView: GfpAdChoicesView
    private val callToActionContainer: ViewGroup
    private val callToAction: TextView
    private val callToActionArrow: ImageView

    /**
     * The layout is inflated into this view itself, so the findViewById calls below find its
     * children. The inflate must therefore come before these field assignments.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__default_native_banner_template_ad_view, this)

        adIcon = findViewById(R.id.ad_icon)
        titleAdvertiser = findViewById(R.id.ad_title_advertiser)
        body = findViewById(R.id.ad_body)
        adBadge = findViewById(R.id.ad_badge)
        adChoicesView = findViewById(R.id.ad_choices_view)
        callToActionContainer = findViewById(R.id.ad_call_to_action_container)
        callToAction = findViewById(R.id.ad_call_to_action)
        callToActionArrow = findViewById(R.id.ad_call_to_action_arrow)
    }

    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        // Every colour and drawable below comes in a _dark or _light variant, chosen by this one
        // flag.
        val isDarkMode = renderingOptions.isDarkMode
        setBackgroundColor(
            if (isDarkMode) {
                ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_background_color_dark)
            } else {
                ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_background_color_light)
            }
        )
        val title = nativeAssetProvider.title
        val advertiser = nativeAssetProvider.advertiserName
        // The view is hidden first, so when bind runs again with neither a title nor an
        // advertiser, text from an earlier bind stays hidden.
        titleAdvertiser.visibility = GONE
        if (title != null || advertiser != null) {
            titleAdvertiser.visibility = VISIBLE
            titleAdvertiser.setTextColor(
                if (isDarkMode) {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_advertiser_font_color_dark)
                } else {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_advertiser_font_color_light)
                }
            )
            // Title takes priority over advertiser. With title "A" and advertiser "B", "A" is
            // shown and the view is registered as the title view. With only "B", it is shown and
            // registered as the advertiser view instead.
            titleAdvertiser.text = title ?: advertiser
            if (title != null) {
                nativeAdView.setTitleView(titleAdvertiser)
            } else {
                nativeAdView.setAdvertiserView(titleAdvertiser)
            }
        }
        // The badge drawable is always set, whatever assets are present.
        adBadge.setImageDrawable(
            if (isDarkMode) {
                ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_dark)
            } else {
                ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_light)
            }
        )
        // This local shadows the body field, so the TextView is reached through this.body.
        val body = nativeAssetProvider.body
        if (body != null) {
            this.body.visibility = VISIBLE
            this.body.setTextColor(
                if (isDarkMode) {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_body_font_color_dark)
                } else {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_body_font_color_light)
                }
            )
            this.body.text = body
            nativeAdView.setBodyView(this.body)
        } else {
            this.body.visibility = GONE
        }
        // The local callToAction shadows the TextView field of the same name.
        val callToAction = nativeAssetProvider.callToAction
        if (callToAction != null) {
            callToActionContainer.visibility = VISIBLE
            this.callToAction.setTextColor(
                if (isDarkMode) {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_cta_font_color_dark)
                } else {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_cta_font_color_light)
                }
            )
            this.callToAction.text = callToAction
            // The whole container, arrow included, is registered as the call-to-action view, not
            // just the text.
            nativeAdView.setCallToActionView(callToActionContainer)
        } else {
            callToActionContainer.visibility = GONE
        }
        val adIcon = nativeAssetProvider.icon
        if (adIcon != null) {
            this.adIcon.visibility = VISIBLE
            this.adIcon.setBorderColor(
                if (isDarkMode) {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_icon_border_color_dark)
                } else {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_icon_border_color_light)
                }
            )
            // Only the drawable is taken from the icon asset, and it is shown inside the bordered
            // NasImageView.
            this.adIcon.setImageDrawable(adIcon.drawable)
            nativeAdView.setIconView(this.adIcon)
        } else {
            this.adIcon.visibility = GONE
        }
        // Registered unconditionally, so the ad view always has an ad-choices slot.
        nativeAdView.setAdChoicesView(adChoicesView)
    }

    override fun onUserShowInterestChanged(
        showInterest: Boolean,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        // no-op
    }

    /**
     * Creates a new template view for each call, using only the given context and no attributes or
     * style.
     */
    internal class Factory : NativeTemplateAdView.Factory {
        override fun create(context: Context): NativeTemplateAdView {
            return DefaultNativeBannerTemplateAdView(context = context)
        }
    }
}
