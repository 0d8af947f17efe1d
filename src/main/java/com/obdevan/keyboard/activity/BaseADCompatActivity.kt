/*
 * Sets up ad managers for an activity and forwards lifecycle calls to them. onCreate asks
 * FineAdHelper whether ads may show and builds the banner manager with that flag. onPause,
 * onResume and onDestroy pass through to the banner manager, and to the wide-banner manager once
 * it has been set. loadInterstitial and showInterstitial handle interstitials, and
 * setWideBannerADView places an ad view inside an inflated footer.
 */
package com.obdevan.keyboard.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obdevan.fineadkeyboardsdk.databinding.RecyclerFooterWideBinding
import com.obdevan.keyboard.finead.FineAdHelper
import com.lantatix.finead.FineADListener
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.FineADView
import com.jalvano.feature.ViewIds
import com.jalvano.feature.util.GraphicsUtil

open class BaseADCompatActivity : AppCompatActivity() {
    /**
     * Replaced in onCreate by canShowAD, then gates banner display and loading, and interstitial
     * loading.
     */
    private var bShowAD = true
    lateinit var fineADManager: FineADManager
    lateinit var fineADManagerInterstitial: FineADManager
    lateinit var fineADManagerWide: FineADManager
    lateinit var mWideADView: FineADView
    /**
     * Uses bShowAD as it stands at the moment of the call, so it should run after onCreate.
     */
    fun loadInterstitial() {

        fineADManagerInterstitial = FineADManager.Builder(this).loadInterstitialAD(bShowAD)
            .setInterstitialADPlacemenet("nonreward_video").build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bShowAD = FineAdHelper.getInstance(this).canShowAD()
        // Built on every create, so the lifecycle methods use it without a check. The wide manager
        // may be unset, so they test isInitialized first.
        fineADManager = FineADManager.Builder(this).showAd(bShowAD)
            .loadBannerAd(bShowAD).setBannerADPlacement("banner").build()
    }

    override fun onDestroy() {
        super.onDestroy()
        fineADManager.onDestroy()
        if (this::fineADManagerWide.isInitialized) {
            fineADManagerWide.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        fineADManager.onPause()
        if (this::fineADManagerWide.isInitialized) {
            fineADManagerWide.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        fineADManager.onResume()
        if (this::fineADManagerWide.isInitialized) {
            fineADManagerWide.onResume()
        }
    }

    /**
     * Clears itemView and adds a freshly inflated footer. A null fineADView leaves the footer's ad
     * container empty.
     */
    fun setWideBannerADView(itemView: ViewGroup, fineADView: FineADView?) {

        try {

            itemView.removeAllViews()
            val footerBinding = RecyclerFooterWideBinding.inflate(
                LayoutInflater.from(itemView.context), itemView, false
            )
            val mainView: View = footerBinding.root
            val footerContainer =
                mainView.findViewById<ViewGroup>(ViewIds.fl_wide_banner_ad_container)
            if (fineADView != null) {
                try {
                    // A view can have only one parent, so clearing the old parent detaches the ad,
                    // along with any siblings it had there.
                    if (fineADView.parent != null) {
                        (fineADView.parent as ViewGroup).removeAllViews()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                footerContainer.removeAllViews()
                footerContainer.addView(
                    fineADView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

            }

            val padding10dp = GraphicsUtil.dpToPixel(this, 10.0).toInt()
            val padding20dp = GraphicsUtil.dpToPixel(this, 20.0).toInt()
            // The 298dp content plus the 20dp top and bottom padding set below, 338dp in all.
            val height = GraphicsUtil.dpToPixel(this, 298.0).toInt() + (padding20dp * 2)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
            )
            params.gravity = Gravity.CENTER

            mainView.setPadding(padding10dp, padding20dp, padding10dp, padding20dp)
            itemView.addView(mainView, params)
        } catch (e: Exception) {
            // Failures are printed and ignored, so itemView may be left already emptied.
            e.printStackTrace()
        }

    }

    fun getBShowAD(): Boolean {
        return bShowAD
    }

    fun setBShowAD(bShowAD: Boolean) {

    }

    /**
     * Throws if loadInterstitial was never called, because the interstitial manager is lateinit.
     */
    fun showInterstitial(mListener: FineADListener.SimpleFineADListener) {
        fineADManagerInterstitial.showInterstitialAD(mListener)
    }

}
