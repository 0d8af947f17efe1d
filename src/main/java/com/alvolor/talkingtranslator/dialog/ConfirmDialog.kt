/*
 * Shows a modal confirm dialog with an optional title, a message and a confirm button whose label
 * and action the caller supplies. Cancel only dismisses, and touching outside does not close it.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.databinding.ConfirmDialogBinding

class ConfirmDialog(
    context: Context,
    private val title: String? = null,
    private val message: String,
    private val buttonText: String,
    private val onConfirm: () -> Unit,
) : BaseDialog(context, R.style.DialogTheme) {
    private lateinit var binding: ConfirmDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        setDim()
        binding = ConfirmDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)


        // A null title hides the title view entirely, so no empty gap is left above the message.
        if(title != null) {
            binding.tvConfirmTitle.visibility = View.VISIBLE
            binding.tvConfirmTitle.text = title
        } else
            binding.tvConfirmTitle.visibility = View.GONE

        binding.tvConfirmMessage.text = message

        binding.tvConfirmCancel.setOnClickListener {
            dismiss()
        }

        binding.tvConfirmQuit.text = buttonText
        // onConfirm runs before dismiss, so the dialog is still showing while the callback
        // executes, and it closes afterwards.
        binding.tvConfirmQuit.setOnClickListener {
            onConfirm()
            dismiss()
        }


    }
}
