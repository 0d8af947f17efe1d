package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

/**
 * A view that hosts ad mute content.
 *
 * The AdChoices container is always kept in front of the other children and cannot be removed.
 */
open class GfpAdMuteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The container of the AdChoices view(s). @hide */
    val adChoicesContainer = FrameLayout(context, attrs, defStyleAttr).apply {
        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
    }

    /** @hide */
    @get:JvmName("isPlaceInAdViewCorner")
    var placeInAdViewCorner: Boolean = false

    init {
        // The container property is declared above this block, so it already exists when added
        // here; the add runs through the addView override.
        addView(adChoicesContainer)
    }

    override fun addView(view: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(view, index, params)
        // Every addView overload ends here, so the container is moved back to last place and stays
        // drawn above newly added children.
        super.bringChildToFront(adChoicesContainer)
    }

    override fun bringChildToFront(view: View?) {
        super.bringChildToFront(view)
        if (adChoicesContainer != view) {
            // Keeps the container ahead of whatever view was just raised.
            super.bringChildToFront(adChoicesContainer)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Re-adds the container so clearing the view never leaves it out.
        super.addView(adChoicesContainer)
    }

    override fun removeView(view: View?) {
        // Removing the container is silently ignored.
        if (adChoicesContainer != view) {
            super.removeView(view)
        }
    }

    /** @hide */
    interface Callback {
        /**
         * @param feedback [AdMuteFeedback].
         */
        fun onAdMuted(feedback: AdMuteFeedback)

        /**
         * @param privacyUrl privacy policy link.
         */
        fun onPrivacyClicked(privacyUrl: String)
    }
}
