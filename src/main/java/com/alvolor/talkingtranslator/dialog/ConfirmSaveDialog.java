/*
 * Quit confirmation dialog on a title-less fullscreen window. Cancel only closes it. Quit closes
 * it and finishes the owner activity, if one was set.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.databinding.ConfirmSaveBinding;
import com.alvolor.talkingtranslator.util.ThemeHelper;

import org.jetbrains.annotations.NotNull;

public class ConfirmSaveDialog extends BaseDialog {

    public ConfirmSaveBinding binding;

    public ConfirmSaveDialog(@NonNull @NotNull Context context) {
        super(context, ThemeResources.DialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so setupWindow comes first.
        setupWindow();
        binding = ConfirmSaveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        // Outside taps are ignored, so only the two buttons end the dialog.
        setCanceledOnTouchOutside(false);

        binding.tvConfirmQuit.setTextColor(ThemeHelper.getColor(getContext(), 0));

        binding.tvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        binding.tvConfirmQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The owner activity is present only if the caller set one; without it, quit just
                // dismisses.
                if (getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                }
            }
        });

    }
}
