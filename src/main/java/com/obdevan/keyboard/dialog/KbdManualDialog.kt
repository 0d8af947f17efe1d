/*
 * A full-screen dialog that shows a manual layout and can only be closed through its own buttons.
 * The view binding is inflated when onCreate first reads it, and the window is then dimmed and
 * stretched to fill the screen. Two of the three buttons dismiss the dialog. The third opens a
 * video, first through the YouTube app scheme and, if no app handles that, through the web page.
 */
package com.obdevan.keyboard.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.obdevan.fineadkeyboardsdk.databinding.KbdManualBinding
import java.util.Locale

@StabilityInferred(parameters = 0)
class KbdManualDialog(context: Context) : BaseDialog(context) {

    companion object {
        val TAG = KbdManualDialog::class.java.simpleName
    }


    /**
     * Lazy, so the layout is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: KbdManualBinding by lazy {
        KbdManualBinding.inflate(layoutInflater)
    }

    fun applyFont(textView : TextView, context: Context)
    {
        // Only the language part of the default locale is checked, so every Korean or English
        // region gets the asset font and all other languages fall back to the system default. The
        // asset is loaded again on each call.
        val currentLanguage = Locale.getDefault().language
        when(currentLanguage){
            "ko" -> {
                textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cookie_run_black.ttf");
            }
            "en" -> {
                textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cookie_run_black.ttf");
            }
            else -> {
                textView.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        window?.setDimAmount(0.85f)
        // MATCH_PARENT for both sides makes the dialog window cover the whole screen behind its
        // 0.85 dim.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        super.onCreate(savedInstanceState)
        with(binding) {
            applyFont(binding.tvAiRecommendationTitle, context)
            tvShowTheme.setOnClickListener {
                this@KbdManualDialog.dismiss()
            }
            tvShowDetail.setOnClickListener {
                openYoutubeVideo()
            }
            ivDismiss.setOnClickListener {
                this@KbdManualDialog.dismiss()
            }
            // With outside touches disabled here and the back key ignored in onBackPressed, the
            // two click listeners above are the only ways the dialog closes.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onBackPressed() {
        // Do Nothing
    }

    private fun openYoutubeVideo() {
        val videoId = "zPajLliLM_k"
        val videoPlayUri = "vnd.youtube://$videoId"

        val videoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(videoPlayUri))
        // resolveActivity returns null when no installed app handles the vnd.youtube scheme, and
        // in that case the same video id is opened as an https URL instead.
        if (videoIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(videoIntent)
        } else {
            val webUri = "https://www.youtube.com/watch?v=$videoId"
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUri))
            context.startActivity(webIntent)
        }
    }

}
