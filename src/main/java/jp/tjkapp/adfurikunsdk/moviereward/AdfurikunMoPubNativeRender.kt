/*
 * Renders the wrapped native ad for MoPub by inflating the layout named in the ViewBinder and
 * placing the Adfurikun native view inside its root. Each inflated view gets a holder cached in a
 * weak map, so re-rendering the same view reuses that holder. After the view is swapped in, the
 * root is made visible and the binder's extras are applied. The holder itself keeps only a weak
 * reference to its view.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeRendererHelper
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.WeakHashMap

class AdfurikunMoPubNativeRender(private val viewBinder: ViewBinder) : MoPubAdRenderer<AdfurikunMoPubNativeAd.MoPubNative> {
    /**
     * Weak keys let an entry drop once its view is no longer referenced elsewhere.
     */
    private var holders: WeakHashMap<View, MoPubViewHolder>? = WeakHashMap()


    class ViewBinder(builder: Builder) {

        var layoutId: Int = 0
        var extras: Map<String, Int>

        data class Builder(var layoutId: Int) {
            var extras: MutableMap<String, Int> = mutableMapOf()

            init {
                // Runs after the property initializer, so the map is always a HashMap when
                // building starts.
                extras = HashMap()
            }

            fun addExtra(key: String, resourceId: Int): Builder {
                extras.put(key, resourceId)
                return this
            }
            fun addExtras(resourceIds: Map<String, Int>): Builder {
                // Replaces the map instead of merging; addExtra("a",1).addExtras(mapOf("b" to 2))
                // keeps only "b".
                extras = HashMap(resourceIds)
                return this
            }
            fun build(): ViewBinder {
                return ViewBinder(this)
            }
        }

        init {
            layoutId = builder.layoutId
            // Keeps the builder's map object itself, so an addExtra on that builder after build
            // still shows up here.
            extras = builder.extras
        }
    }

    class MoPubViewHolder {
        // Held weakly: the holder is the value for this same view in the weak holders map.
        private var mainViewRef: WeakReference<View>? = null
        var mainView: View?
            get() = mainViewRef?.get()
            set(value) { mainViewRef = value?.let { WeakReference(it) } }

        /**
         * A null view or binder yields a holder with no view, which updateViews and
         * setViewVisibility then skip or fail on.
         */
        fun fromViewBinder(view: View?, viewBinder: ViewBinder?): MoPubViewHolder {
            val holder = MoPubViewHolder()
            LogUtil.debug("adfurikun", "MoPubViewHolder.fromViewBinder() status=> view:{${view != null}} binder:{${viewBinder != null}}")
            if (view != null && viewBinder != null) {
                try {
                    LogUtil.debug_e("adfurikun", "MoPubViewHolder init ")
                    holder.mainView = view

                } catch (exception: ClassCastException) {
                    LogUtil.debug_e("adfurikun", "Could not cast from id in ViewBinder to expected View type", exception)
                    return MoPubViewHolder()
                }
            }
            return holder
        }
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // Not attached to the parent; the parent only supplies layout params.
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is AdfurikunMoPubNativeAd.MoPubNative
    }

    override fun renderAdView(view: View, ad: AdfurikunMoPubNativeAd.MoPubNative) {
        LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender renderAdView")
        // Lookup must come before creation so a recycled view keeps its first holder.
        var holder: MoPubViewHolder? = holders?.get(view)
        if (holder == null) {
            try {
                holder = MoPubViewHolder()?.fromViewBinder(view, viewBinder)
                holders?.put(view, holder)

            } catch (exception: Exception) {
                LogUtil.debug_e("adfurikun", "AdfurikunMoPubNativeRender renderAdView error", exception)
                exception.printStackTrace()
                // The holder stays null on failure, so only the extras update below runs.
                MoPubViewHolder()
            }

        }
        if (holder != null) {
            updateViews(holder, ad)
            setViewVisibility(holder, View.VISIBLE)
        }
        // Runs even when no holder could be made.
        NativeRendererHelper.updateExtras(view, viewBinder.extras, ad.extras)
        return
    }

    /**
     * Needs the inflated root to be a ViewGroup and still alive; otherwise the casts throw.
     * Removing children first means a re-render replaces the previous ad view rather than
     * stacking.
     */
    fun updateViews(holder: MoPubViewHolder?, nativeAd: AdfurikunMoPubNativeAd.MoPubNative) {
        LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews")
        if(holder != null){
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews video type:${nativeAd?.isVideo()}")

            (holder.mainView as ViewGroup).removeAllViews()
            (holder.mainView as ViewGroup).addView(nativeAd?.getNativeView())

        }else{
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews failed")

        }
    }

    fun setViewVisibility(nativeViewHolder: AdfurikunMoPubNativeRender.MoPubViewHolder, visibility: Int) {
        // A collected view is left untouched.
        if (nativeViewHolder.mainView != null) {
            nativeViewHolder.mainView?.visibility = visibility
        }

    }

}
