/*
 * Prompt that offers daily conversation reminders. Each creation raises a shown-counter in
 * preferences. It then builds the layout, tints both radio buttons and the OK text with theme
 * color 0, and fills two explanation texts from the default reminder times. OK enables reminders,
 * stores the default times and schedules all alarms. If the custom option is checked, OK also
 * opens the reminder settings screen. Later and taps on the root container only dismiss.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.activity.ConversationNotiActivity;
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.databinding.DialogConversationNotiBinding;
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ConversationListHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;

import java.text.Format;
import java.util.List;

public class ConversationNotiDialog extends BaseDialog {

	public DialogConversationNotiBinding binding;
	public RadioButton[] radioButtons;
	
	public ConversationNotiDialog(@NonNull Context context) {
		super(context, ThemeResources.LangDialogTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Counted on every creation, before the layout is built.
		AppPreferences.getInstance(getContext()).addCntShowConversationNotiDialog();
		setupWindow();
		binding = DialogConversationNotiBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		super.onCreate(savedInstanceState);
		// applyColorTheme iterates this array, so it must be filled before that call.
		this.radioButtons = new RadioButton[]{binding.rbDialogConversationNotiBasic, binding.rbDialogConversationNotiCustom};
		applyColorTheme();
		updateExplainText();
		setupClickListeners();
	}
	
	public final void setupClickListeners() {
		binding.tvDialogConversationNotiOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppPreferences.getInstance(getContext()).setEnableTodayConversationNoti(true);
				// Defaults are saved and alarms scheduled whichever option is checked. The custom
				// choice only adds opening the settings screen afterwards.
				ConversationNotiDBManager.getInstance(getContext()).setDefaultNotiTime();
				ConversationNotiReceiver.setRemoinderAllAlarms(getContext());
				
				if(binding.rgDialogConversationNoti.getCheckedRadioButtonId() == binding.rbDialogConversationNotiCustom.getId()) {
					ConversationNotiActivity.startActivity(getContext(), false);
				}
				
				dismiss();
			}
		});
		
		binding.tvDialogConversationNotiLater.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Taps on the root container close the dialog just like Later.
		binding.rlDialogConversationNotiParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public final void applyColorTheme() {
		for(RadioButton rb : radioButtons) {
			CompoundButtonCompat.setButtonTintList(rb, ColorStateList.valueOf(ThemeHelper.getColor(getContext(), 0)));
		}
		binding.tvDialogConversationNotiOk.setTextColor(ThemeHelper.getColor(getContext(), 0));
	}
	
	public final void updateExplainText() {
		// Joins the default times with ", ". For example, three entries give "t1, t2, t3", and the
		// count 3 becomes the first format argument. An empty list gives 0 and an empty string.
		List<ConversationNotiData> list = ConversationNotiDBManager.getInstance(getContext()).getDefaultNotiTimes();
		int size = list.size();
		StringBuilder time = new StringBuilder();
		Format timeFormat = ConversationListHelper.getSimpleDateFormat(getContext());
		for(int i=0; i<size; i++) {
			time.append(timeFormat.format(list.get(i).getTime()));
			if(i<size-1) {
				time.append(", ");
			}
		}
		binding.tvDialogConversationNotiBasic.setText(getContext().getString(StringResources.setting_today_conversation_notification_time_explain, size, time));
		String str = getContext().getString(StringResources.str_dialog_conversation_noti_explain);
		try {
			String bold = getContext().getString(StringResources.str_dialog_conversation_noti_bold);
			// If the bold phrase is not in the text, index is -1 and setSpan throws. The catch
			// then shows the plain text. Example: text "Get reminded daily" with bold "daily"
			// gives index 13 and end 18.
			int index = str.indexOf(bold);
			int bLength = bold.length();
			int eLength = index + bLength;
			
			SpannableString spannable = new SpannableString(str);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), index, eLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			binding.tvDialogConversationNotiExplain.setText(spannable);
		}catch(Exception e) {
			binding.tvDialogConversationNotiExplain.setText(str);
		}
		
	}
}
