/*
 * Shows a toast with a custom view containing a message and an optional icon, placed near the top
 * of the screen. The companion keeps at most one displayed toast and one waiting toast. On Android
 * 11 and later, a toast callback tracks when each toast is shown or hidden. If an earlier toast is
 * still tracked when a new one is requested, the new toast waits until the old one is hidden. On
 * older versions every toast is shown at once.
 */
package io.channel.plugin.android.view.toast

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import com.dordavel.channel.plugin.android.databinding.ChViewBezierToastBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.util.AssetUtils
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec

internal class Toast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewBezierToastBinding>(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Set only by the Android 11+ shown callback and cleared on hide or on a new show call, so
         * on older versions it stays null.
         */
        private var currentToast: android.widget.Toast? = null
        /**
         * The toast waiting for the cancelled one to disappear; the hidden callback shows it and
         * then clears it.
         */
        private var nextToast: android.widget.Toast? = null

        fun show(
            context: Context,
            message: String,
            icon: Icon? = null
        ) {
            // Read before the cancel and reset below, because the reset would otherwise lose
            // whether a toast was active.
            val needToCancelCurrentToast = currentToast != null
            currentToast?.cancel()
            currentToast = null

            val chToast = android.widget.Toast(context)
            val toastView = Toast(context)
            toastView.text = message
            toastView.icon = icon
            chToast.setView(toastView)

            // Offset from the top edge is 10dp converted to pixels, for example 20 px at a density
            // of 2.
            val y = Utils.dpToPx(context, 10f).toInt()
            chToast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP, 0, y)
            chToast.duration = android.widget.Toast.LENGTH_LONG

            // Only Android 11+ reports shown and hidden events, which keep currentToast in step
            // with the screen and release nextToast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                chToast.addCallback(object : android.widget.Toast.Callback() {
                    override fun onToastShown() {
                        currentToast = chToast
                    }

                    override fun onToastHidden() {
                        currentToast = null
                        if (nextToast != null) {
                            nextToast?.show()
                            nextToast = null
                        }
                    }
                })
            }

            // On Android 11+ the new toast waits until the cancelled one is hidden
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && needToCancelCurrentToast) {
                nextToast = chToast
            } else {
                chToast.show()
            }
        }

        fun showMessage(context: Context, message: String) {
            show(context, message, null)
        }
    }

    sealed class Icon
    class Image(@DrawableRes val iconId: Int, val tint: ColorSpec?) : Icon()
    class Emoji(val emojiName: String) : Icon()

    /**
     * The setter updates the icon view before storing the value; null hides the icon view entirely
     * (GONE).
     */
    private var icon: Icon? = null
        set(value) {
            val iconView = binding.chIconBezierToast
            if (value == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE

                if (value is Image) {
                    iconView.setImageResource(value.iconId)
                    // The tint is optional; without one the drawable keeps its own colours.
                    value.tint?.let { iconView.setTint(it) }
                } else if (value is Emoji) {
                    // The emoji name is URL-encoded and inserted into a fixed image path, then
                    // loaded asynchronously into the icon view.
                    GlideManager.with(context)
                        .load(String.format("https://cdn.example/asset/emoji/images/44/%s.png", AssetUtils.urlEncode(value.emojiName)))
                        .centerCrop()
                        .dontAnimate()
                        .cacheOrigin()
                        .into(iconView)
                }
            }

            field = value
        }

    /**
     * Reads and writes go straight to the title view's text, so no separate copy is kept.
     */
    private var text by binding.chTextBezierToastTitle::text

    /**
     * Inflates the layout and attaches it to this view as its parent.
     */
    override fun initBinding(): ChViewBezierToastBinding {
        return ChViewBezierToastBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
