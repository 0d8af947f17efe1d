/*
 * Builds the link button view for a carousel card in one of two visual styles: each constant
 * creates its own button class, sets the title as text and applies the color through that style's
 * color setter. CarouselContentView and CarouselItemView carry the chosen constant down to
 * CarouselButtonBinder.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.view.View

import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageLinkButtonView
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.view.button.LinkButton
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView

/**
 * 캐러셀 버튼 렌더링 스타일 — 버튼 visual style(MESSAGE/POPUP)과 색상 enum을 함께 묶어
 * 뷰 생성 책임을 enum 에 위임한다.
 */
internal enum class CarouselButtonStyle {
    MESSAGE {
        override fun createView(
            context: android.content.Context,
            title: String,
            color: LinkButtonColor,
        ): View = MessageLinkButtonView(context).apply {
            text = title
            setMessageButtonColor(color)
        }
    },
    POPUP {
        override fun createView(
            context: android.content.Context,
            title: String,
            color: LinkButtonColor,
        ): View = (PopupLinkButtonView(context) as LinkButton).apply {
            text = title
            setPopupButtonColor(color)
        }
    };

    /**
     * Every constant must implement this, and callers get back a plain View, so a new style only
     * needs a constant with its own view class and color setter.
     */
    abstract fun createView(context: android.content.Context, title: String, color: LinkButtonColor): View
}
