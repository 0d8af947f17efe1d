/*
 * Shows license details for a theme photo, with the licensor and an OK button that dismisses. The
 * view binding is created lazily on first use, so every getBinding() call returns the same
 * inflated views. onCreate sets that root as the content and then fills in the detail text, the
 * licensor line and the button listener. The whole license detail text is turned into a single
 * link pointing at the photo's licenseLink.
 */
package com.obdevan.keyboard.dialog

import android.content.Context
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.databinding.ThemePhotoLicenseBinding
import com.jalvano.feature.data.ThemePhoto
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class KbdPhotoLicenseDialog(context: Context, private val themePhoto: ThemePhoto) : BaseDialog(context) {

    /**
     * Assigned once in init and read only through getBinding(), so the layout is inflated a single
     * time, on first access.
     */
    private val bindingLazy: Lazy<ThemePhotoLicenseBinding>

    companion object {
        private fun onOkClicked(dialog: KbdPhotoLicenseDialog, view: View?) {
            dialog.dismiss()
        }

        // The link target is the scheme alone, i.e. the license link itself
        private fun emptyLinkText(matcher: Matcher, s: String): String {
            return ""
        }

    }

    init {
        bindingLazy = lazy { ThemePhotoLicenseBinding.inflate(LayoutInflater.from(context), null, false) }
    }

    private fun getBinding() = bindingLazy.value

    private fun bindLicenseDetail() {
        // The same string is used both as the displayed text and as the pattern below, so the link
        // covers the whole text.
        val licenseInfoDetail = context.getString(KbdStrings.libkbd_license_info_detail)
        getBinding().tvThemePhotoLicenseDetail.text = licenseInfoDetail
        val filter = Linkify.TransformFilter{ m, s ->
            return@TransformFilter emptyLinkText(m, s)
        }
        // Pattern.compile treats the detail text as a regular expression, so the match found in
        // the view is the text itself.
        val pattern = Pattern.compile(licenseInfoDetail)
        // The photo's licenseLink is passed as the scheme, and the filter appends nothing, so
        // every match links to exactly licenseLink; the null match filter accepts every match.
        Linkify.addLinks(getBinding().tvThemePhotoLicenseDetail, pattern, themePhoto.licenseLink, null, filter)
    }

    private fun bindLicensor() {
        // With a null or empty licensor, the text view keeps whatever its layout defines.
        if (!themePhoto.licensor.isNullOrEmpty()) {
            // The licensor name is filled into the format string libkbd_licensor.
            val licensor = context.getString(KbdStrings.libkbd_licensor, themePhoto.licensor)
            getBinding().tvThemePhotoLicensor.text = licensor
        }
    }

    private fun bindOkButton() {
        getBinding().tvThemePhotoLicenseOk.setOnClickListener {
            onOkClicked(this@KbdPhotoLicenseDialog, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        bindLicenseDetail()
        bindLicensor()
        bindOkButton()
    }

}
