/*
 * Fills a splash native ad template. The constructor inflates the layout and finds the ad-choices,
 * icon and media views. bind sets the background color, shows or hides the icon, stores the media
 * aspect ratio and registers the views with the native ad view. On each measure pass, the media
 * view's width is set from the parent height and that ratio, so the width only applies after bind
 * has run and the layout it requests has happened.
 */
package com.naver.gfpsdk.mediation.nativetemplate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.R
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeTemplateAdView

internal class SplashNativeTemplateAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NativeTemplateAdView {

    private val adChoicesView: GfpAdChoicesView
    private val iconView: ImageView
    private val mediaView: GfpMediaView
    /**
     * Stays zero until bind stores the media aspect ratio, and while it is zero the media width is
     * left as it is.
     */
    private var aspectRatio: Float = 0f

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.gfp__ad__splash_native_template_ad_view, this)
        adChoicesView = findViewById(R.id.ad_choices)
        iconView = findViewById(R.id.ad_icon)
        mediaView = findViewById(R.id.ad_media)
    }

    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        val backgroundColor =
            nativeAssetProvider.adStyleOption?.getBackgroundColor(context) ?: Color.WHITE
        setBackgroundColor(backgroundColor)

        nativeAssetProvider.icon?.let {
            iconView.isVisible = true
            iconView.setImageDrawable(it.drawable)
            nativeAdView.setIconView(iconView)
        } ?: run {
            iconView.isGone = true
        }

        aspectRatio = renderingOptions.mediaData.aspectRatio
        // Triggers a new measure pass so onMeasure recomputes the media width with the new ratio.
        requestLayout()

        // Hidden but still registered with the native ad view.
        adChoicesView.isVisible = false
        nativeAdView.setAdChoicesView(adChoicesView)
        nativeAdView.setMediaView(mediaView)
    }

    override fun onUserShowInterestChanged(
        showInterest: Boolean,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // The width has to be set before super.onMeasure so the media child is measured with it.
        updateMediaWidth(parentHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun updateMediaWidth(parentHeight: Int) {
        if (parentHeight <= 0) return

        val ratio = aspectRatio
        if (ratio <= 0f) return // 0이나 음수면 안 됨!

        // For example, a parent height of 1000 gives a height of 450, and a ratio of 1.5 then
        // gives a width of 675; the media height itself is not set here.
        val desiredHeight = (parentHeight * 0.45f).toInt()
        val desiredWidth = (desiredHeight * ratio).toInt()

        val lp = mediaView.layoutParams
        // Only the layout params field is changed, with no extra layout request, because this runs
        // inside measurement.
        if (lp.width != desiredWidth) {
            lp.width = desiredWidth
        }
    }

    class Factory : NativeTemplateAdView.Factory {
        override fun create(context: Context): NativeTemplateAdView {
            return SplashNativeTemplateAdView(context)
        }
    }
}
