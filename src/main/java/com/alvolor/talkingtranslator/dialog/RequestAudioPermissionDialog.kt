/*
 * Shows a themed prompt whose OK button hands control to an optional callback, which is expected
 * to request the permission, and then closes the dialog. onCreate inflates the view binding and
 * styles it, and the click listener routes through onPermissionOkClicked.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.databinding.DialogRequestAudioPermissionBinding
import com.alvolor.talkingtranslator.util.ThemeHelper

class RequestAudioPermissionDialog(context: Context, callback: Callback?) : BaseDialog(context, R.style.LangDialogTheme) {

    lateinit var binding: DialogRequestAudioPermissionBinding
    private val callback = callback

    interface Callback {
        fun onRequestPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Base dialog window setup must run before the content view is set
        setupWindow()
        binding = DialogRequestAudioPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // One theme colour tints both the icon and the OK button, so they always match.
        val color = ThemeHelper.getColor(context, 0)
        binding.permissionIcon.setColorFilter(color)
        binding.tvPermissionOk.setBackgroundColor(color)
        binding.tvPermissionOk.setOnClickListener { onPermissionOkClicked() }
    }

    private fun onPermissionOkClicked() {
        // With a null callback, OK only dismisses the dialog.
        callback?.onRequestPermission()
        this.dismiss()
    }

}
