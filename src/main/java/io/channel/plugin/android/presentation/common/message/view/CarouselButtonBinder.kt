/*
 * Fills a container with one button view per Button, creating each view through the given style
 * and sending taps to onAction with that button's Action. The container is emptied first, so
 * repeated binds replace earlier buttons rather than appending to them. An empty list leaves the
 * container hidden.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.view.base.ChLinearLayout

internal object CarouselButtonBinder {

    private const val BUTTON_SPACING_DP = 4f

    fun bind(
        container: ChLinearLayout,
        buttons: List<Button>,
        style: CarouselButtonStyle,
        onAction: (Action) -> Unit,
    ) {
        container.removeAllViews()
        container.isVisible = buttons.isNotEmpty()
        buttons.forEachIndexed { index, button ->
            val view = style.createView(
                context = container.context,
                title = button.title,
                color = LinkButtonColor.fromString(button.colorVariant),
            )
            view.setOnClickListener { onAction(button.action) }
            container.addView(
                view,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    // Only buttons after the first get the 4dp top margin, so spacing falls
                    // between buttons. For example, three buttons get two gaps.
                    if (index > 0) {
                        topMargin = Utils.dpToPx(container.context, BUTTON_SPACING_DP).toInt()
                    }
                },
            )
        }
    }
}
