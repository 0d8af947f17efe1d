/*
 * Keeps one interest observer running on a template ad view only while that view is attached to a
 * window. Construction registers this object as the view's attach-state listener. Each attach
 * creates and starts an InterestObserver with a 0.5 ratio and 1000 ms, and each detach disconnects
 * it. Every interest change is handed to the view, if it is still alive and is a
 * NativeTemplateAdView, together with the asset provider and rendering options kept here. After
 * release() the listener is removed, so later attaches no longer restart observation.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.ads.visibility.InterestEvent
import com.naver.ads.visibility.InterestObserver
import java.lang.ref.WeakReference

class NativeTemplateInterestObserver(
    templateAdView: View,
    private val assetProvider: NativeAssetProvider,
    private val renderingOptions: NativeTemplateAdView.RenderingOptions
) : View.OnAttachStateChangeListener {

    companion object {
        private const val VISIBILITY_RATIO = 0.5
        private const val VISIBLE_DURATION_MS = 1000L

        /**
         * Only nextEvent.isIntersecting is used and prevEvent is ignored. If the view has been
         * collected or is not a NativeTemplateAdView, the event is dropped.
         */
        private fun handleInterestChanged(
            observer: NativeTemplateInterestObserver,
            prevEvent: InterestEvent,
            nextEvent: InterestEvent
        ) {
            (observer.viewRef.get() as? NativeTemplateAdView)
                ?.onUserShowInterestChanged(
                    showInterest = nextEvent.isIntersecting,
                    assetProvider = observer.assetProvider,
                    renderingOptions = observer.renderingOptions
                )
        }
    }

    /**
     * Held weakly so this object does not keep the view alive; the init block still uses the
     * strong constructor parameter.
     */
    private val viewRef = WeakReference(templateAdView)
    private var interestObserver: InterestObserver? = null

    init {
        templateAdView.addOnAttachStateChangeListener(this)
        // 화면에 이미 추가되어 있다면, onViewAttachedToWindow 호출되지 않을 수 있으므로 수동 호출.
        if (templateAdView.isAttachedToWindow) {
            onViewAttachedToWindow(templateAdView)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Stops a second observer from being created, for example when init already called this
        // manually and the framework then delivers the attach callback as well.
        if (interestObserver != null) {
            return
        }
        interestObserver = InterestObserver.addInterestObserver(
            v,
            VISIBILITY_RATIO,
            VISIBLE_DURATION_MS
        ) { prevEvent, nextEvent ->
            handleInterestChanged(this, prevEvent, nextEvent)
        }.apply {
            observe()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        disconnectObserver()
    }

    fun release() {
        // If the view has already been collected, the listener cannot be removed, but the observer
        // is still disconnected.
        viewRef.get()?.removeOnAttachStateChangeListener(this)
        disconnectObserver()
    }

    private fun disconnectObserver() {
        interestObserver?.disconnect()
        // Cleared so that the next attach builds a fresh observer instead of returning early.
        interestObserver = null
    }
}
