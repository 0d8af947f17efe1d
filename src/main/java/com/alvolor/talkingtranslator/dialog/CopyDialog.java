/*
 * Menu with two copy actions for a translation: the translation alone, or the original and the
 * translation on separate lines. Each action trims the texts, puts them on the clipboard as plain
 * text, shows a toast, closes the dialog and logs an analytics event. Taps on the root container
 * only close it.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.databinding.DialogCopyBinding;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;

public class CopyDialog extends BaseDialog {

	public DialogCopyBinding binding;
	public String originalText;
	public String translatedText;
	public LangData originalLang;
	public LangData translatedLang;

	public CopyDialog(@NonNull Context context,String org,String trans,LangData orgLangdata,
					  LangData transLangdata) {
		super(context, ThemeResources.LangDialogTheme);
		this.originalText = org;
		this.translatedText = trans;
		this.originalLang = orgLangdata;
		this.translatedLang = transLangdata;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features are requested before the content view is set.
		setupWindow();
		binding = DialogCopyBinding.inflate(getLayoutInflater(), null, false);
		setContentView(binding.getRoot());
		super.onCreate(savedInstanceState);
		setupListeners();
	}

	public final void setupListeners() {
		binding.llCopyPartially.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the translation is copied, with surrounding whitespace trimmed.
				copyToClipboard(translatedText.trim());
				dismiss();
				AnalyticsHelper.getInstance(getContext()).writeLog("CLICK_INTER_COPY");
			}
		});

		binding.llCopyTogether.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each part is trimmed separately; for example, "Hello " and " Hola" become
				// "Hello\nHola".
				copyToClipboard(originalText.trim()+"\n"+translatedText.trim());
				dismiss();
				AnalyticsHelper.getInstance(getContext()).writeLog("CLICK_INTER_COPY_TOGETHER");
			}
		});

		binding.rlCopyParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public final void copyToClipboard(String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			if (clipboard != null) {
				clipboard.setPrimaryClip(clip);
			}
			// The message is formatted with the interpreter label text as its argument.
			Toast.makeText(getContext(), getContext().getString(StringResources.str_copy, getContext().getText(StringResources.interpreter)), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
