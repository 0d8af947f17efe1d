/*
 * Wraps a video ad implementation created for a placement and forwards loading, showing, closing
 * and state queries to it, using the context kept from construction. When there is no
 * implementation, queries return defaults: empty and invalidated report true, loaded reports
 * false, and the ids are null. Only AdListenerExt listeners are passed on.
 */
package com.tnkfactory.ad

import android.content.Context
import com.tnkfactory.ad.pub.AdImplFactory
import com.tnkfactory.ad.pub.VideoAdImpl

class InterstitialVideoAdItem : AdItem {
    private var context: Context?
    private var implObj: VideoAdImpl?

    constructor(context: Context?, placementId: String?, listener: InsterstitialVideoAdListener?) {
        this.context = context
        this.implObj = AdImplFactory.of(this).create(placementId)
        setListener(listener)
    }

    constructor(context: Context?, placementId: String?) {
        this.context = context
        this.implObj = AdImplFactory.of(this).create(placementId)
    }

    override fun getValue(key: String?): Any? {
        // Returns null when there is no implementation; otherwise looks the key up in its values
        // map.
        val implObj = this.implObj ?: return null
        return implObj.values[key]
    }

    override fun setValue(key: String?, value: Any?) {
        implObj?.let { it.values[key] = value }
    }

    override fun show() {
        implObj?.show(context)
    }

    override fun show(context: Context?) {
        implObj?.show(context)
    }

    override fun load() {
        implObj?.load(this.context, true)
    }

    override fun close() {
        // Unlike the other methods, this throws NullPointerException when there is no
        // implementation.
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
        // An existing implementation with no transaction id yields an empty string, as distinct
        // from the null returned when there is no implementation.
        if (implObj != null) return implObj?.getTransactionId() ?: ""
        return null
    }

    override fun getPlacementId(): String? {
        if (implObj != null) return implObj?.placementId
        return null
    }

    /**
     * Only an AdListenerExt is accepted; any other listener is notified with an error.
     */
    override fun setListener(listener: AdListener?) {
        if (listener is AdListenerExt) {
            implObj?.listener = listener
        } else {
            listener?.onError(null, AdError.FAIL_MUST_SET_REWARD_VIDEO_LISTENER)
        }
    }
}
