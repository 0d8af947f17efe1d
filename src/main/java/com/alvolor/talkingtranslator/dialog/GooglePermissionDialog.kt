/*
 * Shows a full-screen guide for setting up speech recognition. onCreate inflates the layout and
 * tints both icons and the Next button with the theme colour. It then colours the first quoted
 * phrase in two explanation texts and applies the GooglePermissionData. That data decides which
 * sections stay visible and what Next does: open settings, launch the recognizer intent through
 * the caller's result launcher, or just close. Every Next action dismisses the dialog.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.alvolor.talkingtranslator.ThemeResources as TRTheme
import com.alvolor.talkingtranslator.data.GooglePermissionData
import com.alvolor.talkingtranslator.databinding.DialogGooglePermissionBinding
import com.alvolor.talkingtranslator.util.DialogManager
import com.alvolor.talkingtranslator.util.ThemeHelper

class GooglePermissionDialog(context: Context, private val permissionData: GooglePermissionData): BaseDialog(context, TRTheme.DialogFullScreenTheme){

    /**
     * Lazy, so the layout is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    val binding by lazy  { DialogGooglePermissionBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Tapping outside does not close the guide, so the user has to go through Next.
        setCanceledOnTouchOutside(false)

        applyIconColors()

        binding.tvGooglePermissionVer.highlightQuotedText()
        binding.tvGooglePermissionMic.highlightQuotedText()

        setGooglePermissionData(permissionData)
    }

    fun setGooglePermissionData(googlePermissionData: GooglePermissionData) {

        // With recognition handled, the verification section hides and the microphone section
        // keeps its layout state. Otherwise the microphone section hides once it is granted, and
        // both sections show when it is not.
        if (googlePermissionData.canHandleRecognize) {
            binding.containerGooglePermissionVer.visibility = View.GONE
        } else {
            if(googlePermissionData.isGrantedMicrophonePermissionFromGoogleApp) {
                binding.containerGooglePermissionMic.visibility = View.GONE
            } else {
                binding.containerGooglePermissionVer.visibility = View.VISIBLE
                binding.containerGooglePermissionMic.visibility = View.VISIBLE
            }
        }

        when {
            // Branches are tested in order, so the recognize check wins. When canHandleRecognize
            // is false, Next opens settings even if the microphone is also ungranted. Next only
            // closes when both flags are true.
            !googlePermissionData.canHandleRecognize -> {
                binding.tvGooglePermissionNext.setOnClickListener(View.OnClickListener {
                    openGoogleSettings(it)
                })
            }

            !googlePermissionData.isGrantedMicrophonePermissionFromGoogleApp -> {
                binding.tvGooglePermissionNext.setOnClickListener(View.OnClickListener {
                    startMicRecognizer(googlePermissionData,it)
                })
            }
            else -> {
                binding.tvGooglePermissionNext.setOnClickListener(View.OnClickListener {
                    closeDialog(it)
                })
            }
        }
    }

    private fun openGoogleSettings(view: View) {
        DialogManager.goToGoogleSetting(context, "com.google.android.tts")
        // The dialog closes right after the hand-off to DialogManager.
        this.dismiss()
    }

    private fun startMicRecognizer(data: GooglePermissionData, view: View) {
        val packageManager = context.packageManager
        val activities = packageManager.queryIntentActivities(data.recognizerIntent, 0)
        // Launches only when at least one activity resolves the recognizer intent; the dialog
        // dismisses either way.
        if (activities.isNotEmpty()) {
            data.toMicSpeakResultLauncher.launch(data.recognizerIntent)
        }
        this.dismiss()
    }

    private fun closeDialog(view: View) {
        this.dismiss()
    }

    private fun applyIconColors() {
        val keyColor = ThemeHelper.getColor(context, 0)
        binding.apply {
            ivGooglePermissionMic.setColorFilter(keyColor)
            ivGooglePermissionVer.setColorFilter(keyColor)
            tvGooglePermissionNext.background.setColorFilter(keyColor, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun extractQuotedText(input: String): String? {
        // 정규식을 사용하여 따옴표 안의 문자열을 찾음
        val regex = Regex("[‘’'\"](.*?)[‘’'\"]")
        // Group 0 is the whole match, quotes included; null when no pair of marks exists.
        return regex.find(input)?.groupValues?.getOrNull(0) // 따옴표를 포함한 전체 일치 문자열
    }
    private fun TextView.highlightQuotedText() {
        val fullText = this.text
        val spannable = SpannableString(fullText)

        // 텍스트에서 따옴표로 감싼 부분을 찾아 강조 색상을 적용합니다.
        val quotedText = extractQuotedText(spannable.toString())
        quotedText?.let {
            // For the text Tap "Allow" now, the match "Allow" starts at 4 and has length 7, so the
            // span covers 4 to 11, quotes included.
            val startIndex = spannable.indexOf(it)
            if (startIndex != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(ThemeHelper.getColor(this@GooglePermissionDialog.context, 0)),
                    startIndex,
                    startIndex + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The text is replaced only when a quoted part was found; otherwise it stays as it
            // was.
            this.text = spannable
        }
    }

    override fun initFineAD(){

    }
}
