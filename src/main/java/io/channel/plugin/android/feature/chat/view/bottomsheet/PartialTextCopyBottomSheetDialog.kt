/*
 * Bottom sheet that shows one chat message's text and preselects all of it so the user can copy
 * part of it. The constructor inflates the layout and adds it as content. It then picks a user or
 * host layout from the message's personType. Both layouts fill their text from getTextMessage,
 * which prefers a stored translation in the current language over the original text. After a
 * delay, preSelectTextToCopy selects everything and fakes a long press so the text view enters
 * selection mode.
 */
package io.channel.plugin.android.feature.chat.view.bottomsheet

import android.content.Context
import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetCopyPartialTextBinding
import com.dordavel.channel.plugin.android.enumerate.TranslationState
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import com.dordavel.channel.plugin.android.view.textview.ChTextView

import io.channel.plugin.android.extension.toSinglePlainText
import io.channel.plugin.android.selector.ProfileSelector
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TranslationStore

internal class PartialTextCopyBottomSheetDialog(
    context: Context,
    private val message: Message,
) : BaseBottomSheetDialog(context) {

    /**
     * The binding is inflated without a parent, so its layout params are set explicitly before the
     * view is added as content.
     */
    private val binding = ChDialogBottomSheetCopyPartialTextBinding.inflate(LayoutInflater.from(context))

    init {
        binding.root.run {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            addContentView(this)
        }

        binding.chButtonCopyPartialTextClose.setOnClickListener { dismiss() }

        with(message) {
            // Any personType other than these three leaves the message text unset.
            when (personType) {
                "user" -> {
                    setUserText()
                }
                "manager", "bot" -> {
                    setHostText()
                }
                else -> {}
            }
        }
    }

    /**
     * A translation is looked up by chat id, message id and the current language.
     */
    private fun getTextMessage(): String {
        val translationKey = TranslationInfo.createKey(
            message.chatId,
            message.id,
            SettingsStore.get().language.get().toString()
        )

        val translationInfo = TranslationStore.get().translation.get(translationKey)

        return when {
            // A null entry, a null state or the ORIGIN state all fall back to the original plain
            // text. Any other state flattens the translated blocks into one string.
            translationInfo?.state != TranslationState.ORIGIN && translationInfo?.state != null -> {
                translationInfo.blocks.toSinglePlainText()
            }
            else -> {
                message.plainText
            }
        }
    }

    /**
     * After 500 ms, all text is selected and a long click starts selection mode. A synthetic
     * ACTION_UP at the view's bottom-right corner then ends the press. The Spannable cast relies
     * on both setters passing a Spannable.
     */
    private fun ChTextView.preSelectTextToCopy() {
        postDelayed(
            {
                // Select the whole text, then simulate a long press followed by a touch release
                val spannableText = text as Spannable

                Selection.selectAll(spannableText)

                performLongClick()

                val eventTime = SystemClock.uptimeMillis()
                val event = MotionEvent.obtain(
                    eventTime,
                    eventTime + 1,
                    MotionEvent.ACTION_UP,
                    width.div(1.0f),
                    height.div(1.0f),
                    0
                )

                event.run {
                    // The event is marked as touchscreen input and is recycled right after
                    // dispatch to return it to the pool.
                    source = InputDevice.SOURCE_TOUCHSCREEN

                    dispatchTouchEvent(this)
                    recycle()
                }
            },
            500L
        )
    }

    private fun setHostText() {
        binding.run {
            // Only host messages show the avatar and name row.
            chLayoutHostMessage.visibility = View.VISIBLE
            chLayoutMessageProfile.visibility = View.VISIBLE

            // The profile may be null, and in that case the name falls back to empty.
            val profile = ProfileSelector.getMessageAuthorProfile(message)

            chAvatarMessageHolder.set(profile)
            chTextMessageHolderName.text = profile?.name ?: ""
            chTextHostMessage.run {
                setText(
                    Spannable.Factory
                        .getInstance()
                        .newSpannable(getTextMessage())
                )

                preSelectTextToCopy()
            }
        }
    }

    private fun setUserText() {
        binding.run {
            chLayoutUserMessage.visibility = View.VISIBLE
            chTextUserMessage.run {
                setText(
                    Spannable.Factory
                        .getInstance()
                        .newSpannable(getTextMessage())
                )

                preSelectTextToCopy()
            }
        }
    }
}
