/*
 * Hosts UI element child views in a frame layout and keeps a manager in step with them. Adding or
 * removing children also registers or unregisters them with the manager. Playback updates reach
 * the manager before the subclass hook, and events the manager emits go to the current listener.
 */
package com.naver.ads.video.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.naver.ads.internal.video.UiElementViewGroupManager
import com.naver.ads.video.AdProgress
import com.naver.ads.video.PlaybackState

abstract class UiElementViewGroup(context: Context) : FrameLayout(context),
    UiElementView<TrackingProvider> {

    interface EventListener {
        fun onEvent(eventProvider: VastEventProvider)
    }

    /**
     * Assigned only after the manager and internalUpdate have run, so during internalUpdate it
     * still holds the previous state.
     */
    var lastState: PlaybackState = PlaybackState.STATE_NONE
        private set

    @set:CallSuper
    open var eventListener: EventListener? = null

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)

        uiElementViewManager.addView(child)
    }

    override fun removeAllViews() {
        super.removeAllViews()

        uiElementViewManager.removeAllViews()
    }

    override fun removeView(view: View?) {
        super.removeView(view)

        uiElementViewManager.removeView(view)
    }

    /**
     * Created lazily on first use; the callback reads eventListener on each event, so a listener
     * set later still receives events.
     */
    override val uiElementViewManager: UiElementViewGroupManager by lazy {
        UiElementViewGroupManager(this) { eventProvider ->
            eventListener?.onEvent(eventProvider)
        }
    }

    override fun update(state: PlaybackState, progress: AdProgress, isExpanded: Boolean) {
        uiElementViewManager.update(state, progress, isExpanded)

        internalUpdate(state, progress, isExpanded)

        lastState = state
    }

    abstract fun internalUpdate(state: PlaybackState, progress: AdProgress, isExpanded: Boolean)

    fun interface Factory<TTrackingProvider : TrackingProvider> {
        fun create(context: Context): UiElementViewGroup
    }
}
