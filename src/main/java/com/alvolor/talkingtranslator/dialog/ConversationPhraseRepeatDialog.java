/*
 * Bottom sheet for picking how many times a conversation phrase repeats, from 1 to 5; only count 1
 * works without the full version. onCreate builds the fixed option list and preselects the entry
 * that matches the stored count. It passes both to the adapter, whose item clicks replace
 * selectedData. Finish saves the choice. For a premium option without the full version, it instead
 * shows a toast and opens the subscription screen, leaving the dialog open. refresh redraws the
 * list and, once the full version is owned, removes the ad.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.activity.SubscriptionActivity;
import com.alvolor.talkingtranslator.adapter.PhraseRepeatAdapter;
import com.alvolor.talkingtranslator.data.ConversationPhraseRepeatData;
import com.alvolor.talkingtranslator.databinding.DialogPhraseRepeatBinding;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationPhraseRepeatDialog extends BaseDialog {

	public DialogPhraseRepeatBinding binding;
	/**
	 * Raw list of ConversationPhraseRepeatData; initSelection casts it back to that type.
	 */
	public List phraseList;
	public PhraseRepeatAdapter adapter;
	public int selectedCount;
	public ConversationPhraseRepeatData selectedData;

	public ConversationPhraseRepeatDialog(@NonNull Context context) {
		super(context, ThemeResources.LangDialogTheme);
		setDialogStyle(STYLE_BOTTOM);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		binding = DialogPhraseRepeatBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		super.onCreate(savedInstanceState);
		applyColorTheme();
		createPhraseList();
		// createPhraseList must run first. If the stored count is not 1 to 5, selectedData stays
		// null.
		initSelection();
		setupAdapter();
		setupRecyclerView();
		setupListeners();
	}

	public final void initSelection(){
		selectedCount = AppPreferences.getInstance(getContext()).getCountOfPhraseRepeat();
		for(ConversationPhraseRepeatData data : (List<ConversationPhraseRepeatData>)phraseList){
			if(data.count == selectedCount){
				// Counts are unique in the list, so the first match is the only one.
				selectedData = data;
				return;
			}
		}
	}
	public final void createPhraseList(){
		phraseList = new ArrayList<>();
		phraseList.add(new ConversationPhraseRepeatData(1, false));
		phraseList.add(new ConversationPhraseRepeatData(2, true));
		phraseList.add(new ConversationPhraseRepeatData(3, true));
		phraseList.add(new ConversationPhraseRepeatData(4, true));
		phraseList.add(new ConversationPhraseRepeatData(5, true));
	}
	public final void setupRecyclerView(){
		binding.rvPhraseRepeat.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.rvPhraseRepeat.setAdapter(adapter);
	}
	public final void setupAdapter(){
		adapter = new PhraseRepeatAdapter(getContext(), phraseList);
		adapter.setSelectedCount(selectedCount);
		adapter.setItemListener(new PhraseRepeatAdapter.ItemListener() {
			@Override
			public void onClick(int pos, ConversationPhraseRepeatData item) {
				selectedData = item;
			}
		});
	}

	public final void setupListeners(){
		binding.tvPhraseRepeatFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Relies on selectedData having been set by initSelection or by an item click.
				if(selectedData.isPremium && !AppPreferences.getInstance(getContext()).isFullVersion()){
					ViewHelper.showToast(getContext(),
							getContext().getString(StringResources.translate_need_to_premium_upgrade));
					SubscriptionActivity.startActivity(getContext(), 4);
				}else{
					saveCount();
				}
			}
		});
		binding.rlDialogPhraseRepeatParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public final void saveCount(){
		int count = selectedData.count;
		AppPreferences.getInstance(getContext()).setCountOfPhraseRepeat(count);
		// Event name ends with the count; for example, 3 logs
		// SETTING_CONVERSATION_PHRASE_REPEAT_3.
		AnalyticsHelper.getInstance(getContext()).writeLog("SETTING_CONVERSATION_PHRASE_REPEAT_" + String.valueOf(count));
		dismiss();
	}

	public final void hideAdIfFullVersion(){
		// Reads the static instance directly; initSelection has already created it through
		// getInstance.
		if(AppPreferences.mInstance.isFullVersion()){
			destroyAd();
			// Hides the whole banner card so no empty slot remains.
			findViewById(ViewIds.cv_ad_banner).setVisibility(View.GONE);
		}
	}

	// 색상 테마 적용
	public final void applyColorTheme() {
		binding.tvPhraseRepeatFinish.setBackgroundColor(ThemeHelper.getColor(getContext(), 0));
	}

	public void refresh(){
		try{
			// Exceptions are printed and ignored, for example when called before onCreate has
			// created the adapter.
			adapter.notifyDataSetChanged();
			hideAdIfFullVersion();
		}catch(Exception e){e.printStackTrace();}
	}
}
