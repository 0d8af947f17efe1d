/*
 * Wraps a video ad implementation for a placement and forwards loading, closing and state queries
 * to it. It shows the ad only from inside TnkVideoAdActivity: outside it, show stores this item in
 * a static field and starts that activity, which shows the item if it is loaded and otherwise
 * finishes. Only RewardVideoAdListener listeners are passed on, and any other listener receives an
 * error.
 */
package com.tnkfactory.ad

import android.content.Context
import android.content.Intent
import com.tnkfactory.ad.pub.AdImplFactory
import com.tnkfactory.ad.pub.VideoAdImpl

class RewardVideoAdItem : AdItem {
    private var context: Context?
    private var implObj: VideoAdImpl?

    constructor(context: Context?, placementId: String?, listener: RewardVideoAdListener?) {
        this.context = context
        this.implObj = AdImplFactory.of(this).create(placementId)
        setListener(listener)
    }

    override fun getValue(key: String?): Any? {
        val implObj = this.implObj ?: return null
        return implObj.values[key]
    }

    override fun setValue(key: String?, value: Any?) {
        implObj?.let { it.values[key] = value }
    }

    override fun show() {
        val context = this.context
        // Inside the ad activity the implementation shows directly; this is where the activity's
        // own show(this) call ends up.
        if (context is TnkVideoAdActivity) {
            implObj?.show(context)
        } else {
            // The ad is shown from TnkVideoAdActivity, which picks up this item
            TnkVideoAdActivity.pendingAdItem = this
            // With a null context the item is still stored as pending, but no activity starts.
            if (context != null) {
                context.startActivity(Intent(context, TnkVideoAdActivity::class.java))
            }
        }
    }

    override fun show(context: Context?) {
        if (context is TnkVideoAdActivity) {
            implObj?.show(context)
        } else {
            // A second show before the activity reads the field replaces the pending item, so only
            // the latest one is shown.
            TnkVideoAdActivity.pendingAdItem = this
            if (context != null) {
                context.startActivity(Intent(context, TnkVideoAdActivity::class.java))
            }
        }
    }

    override fun load() {
        implObj?.load(this.context, true)
    }

    override fun close() {
        // Throws NullPointerException when there is no implementation, unlike the null-tolerant
        // methods.
        implObj!!.close()
    }

    override fun isEmpty(): Boolean {
        return implObj?.isEmpty() ?: true
    }

    override fun isLoaded(): Boolean {
        return implObj?.isLoaded() ?: false
    }

    override fun isInvalidated(): Boolean {
        return implObj?.isInvalidated() ?: true
    }

    override fun getTransactionId(): String? {
        // Returns an empty string when the implementation has no id, and null only when there is
        // no implementation.
        if (implObj != null) return implObj?.getTransactionId() ?: ""
        return null
    }

    override fun getPlacementId(): String? {
        if (implObj != null) return implObj?.placementId
        return null
    }

    constructor(context: Context?, placementId: String?) {
        this.context = context
        this.implObj = AdImplFactory.of(this).create(placementId)
    }

    override fun setListener(listener: AdListener?) {
        if (listener is RewardVideoAdListener) {
            implObj?.listener = listener
        } else {
            listener?.onError(null, AdError.FAIL_MUST_SET_REWARD_VIDEO_LISTENER)
        }
    }
}
