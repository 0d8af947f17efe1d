/*
 * A RecyclerView that drops its adapter whenever it is detached from a window.
 */
package io.channel.plugin.android.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

internal class ChRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // The adapter must be set again if this view is reattached.
    adapter = null
  }
}
