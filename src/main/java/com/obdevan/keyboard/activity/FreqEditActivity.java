/*
 * Provides a screen for editing frequent sentences, each with an optional abbreviation: a grid of
 * sentence cards, an add card, an optional ad footer, drag reordering, multi-select deletion and
 * an edit form. doInitData loads the sentences from the sentence database into mFreqItems, and
 * FreqAdapter renders that list, adding the add card at the end only in normal mode. Saves and
 * deletions first change mFreqItems, then doSave rewrites the database on a background thread and
 * posts a reload back to the handler. Every mode change goes through doModeSetup, which refreshes
 * the adapter. onCreate must open the database and call doInitData before initView, because the
 * adapter constructor already reads the list.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdevan.keyboard.activity.fragment.SettingInputFragment;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperAdapter;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperViewHolder;
import com.obdevan.keyboard.activity.util.movecard.SimpleItemTouchHelperCallback;
import com.obdevan.keyboard.activity.view.WideFooterViewHolder;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.clipboard.ClipboardImages;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.view.SizeInfo;
import com.obdevan.keyboard.keyboard.view.SpannedGridLayoutManager;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.StringUtil;
import com.obdevan.keyboard.util.VibratorHelper;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public class FreqEditActivity extends BaseEditActivity {
	
	/**
	 * Sentinel id of the add card. onADFinished tests the same value (-1) to decide that saving
	 * creates a new sentence rather than updating one.
	 */
	private static final int FREQ_ADD_ID = -1;
	/**
	 * Shared list behind the adapter. doInitData clears and refills it, the adapter changes it on
	 * the UI thread, and doSave copies it before writing.
	 */
	private ArrayList<FreqItem> mFreqItems;
	/**
	 * Created once by doInitData. update() finds it with remove(), which matches by identity
	 * because FreqItem does not override equals.
	 */
	private FreqItem addFreqItem;
	private SentenceDB sentenceDB;
	Object object = new Object();
	private EditText et_edit_abbreviation;
	private PopupWindow abbreviationTipWindow;
	private FreqAdapter freqAdapter;

	private Drawable editAbbreviationClearIcon;
	/**
	 * Sentence shown in the edit form. It comes from a tapped card or from the "data" extra. The
	 * add card's sentence keeps id -1, which makes the save path create a new entry.
	 */
	private Sentence editSentence;

	public static void startActivity(Context context){
		startActivity(context, MODE_NORMAL, null);
	}

	/**
	 * onCreate reads the "data" extra back with Gson as a Sentence, so the toString result is
	 * parsed as JSON there. A parse failure is only logged.
	 */
	public static void startActivity(Context context, int mode, Sentence sentence){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(context, FreqEditActivity.class);
		intent.putExtra(PARAM_MODE, mode);
		if(sentence != null){
			intent.putExtra("data", sentence.toString());
		}

		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
		// an Activity.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Pairs a sentence with the selection flag used in delete mode.
	 */
	public class FreqItem{
		public Sentence sentence;
		public boolean isSelected = false;
	}

	/**
	 * View types are 0 for a sentence, 1 for the add card and the footer type for the ad slot.
	 * When ads are allowed, the footer takes one extra position after the list.
	 */
	public class FreqAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter{
		private boolean canShowAD;

		public FreqAdapter(){
			// canShowAD is fixed when the adapter is built. The update() call here needs
			// mFreqItems and addFreqItem to exist already.
			canShowAD = FineAdHelper.getInstance(mContext).canShowAD();
			update();
		}

		@Override
		public int getItemViewType(int position) {
			FreqItem freqItem = getItem(position);
			// The add card is checked before the footer. Example: with 3 sentences, the add card
			// and ads on, the count is 5. Positions 0–2 give 0, position 3 gives 1, and position 4
			// gives the footer, because getItem(4) returns null.
			if(freqItem != null && freqItem.sentence.id == FREQ_ADD_ID) {
				return 1;
			}
			if(canShowAD && position == getItemCount() - 1){
				return WideFooterViewHolder.VIEW_TYPE_FOOTER;
			}

			return 0;
		}

		@Override
		@NonNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Tapping a sentence toggles its selection in delete mode. Otherwise it opens the edit
			// form, except for image content, which is never opened for editing.
			if(viewType == 0) {
				View v = NR.inflateLayout("libkbd_keyboard_sentence_item_v2", parent, false);

				final FreqViewHolder freqViewHolder = new FreqViewHolder(v);
				freqViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (mMode == MODE_DELETE) {
								getItem(freqViewHolder.getAdapterPosition()).isSelected = !getItem(freqViewHolder.getAdapterPosition()).isSelected;
								onSelect();
							} else {
								editSentence = getItem(freqViewHolder.getAdapterPosition()).sentence;
								if(ClipboardImages.isImageContent(mContext, editSentence.content)){
									return;
								}
								doModeSetup(MODE_EDIT);
							}
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				});
				return freqViewHolder;
			}else if(viewType == WideFooterViewHolder.VIEW_TYPE_FOOTER){
				View v = NR.inflateLayout("libkbd_view_recycler_footer_wide", parent, false);
				return new WideFooterViewHolder(v);
			}else{
				// Any remaining type is the add card. Opening it edits the placeholder sentence,
				// and setEditMode blanks that sentence's content.
				View v = NR.inflateLayout("libkbd_keyboard_sentence_item_freq_add", parent, false);

				final FreqViewHolder freqViewHolder = new FreqViewHolder(v);
				freqViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.e(TAG, "ll_item.setOnClickListener");
						editSentence = getItem(freqViewHolder.getAdapterPosition()).sentence;
						doModeSetup(MODE_EDIT);
					}
				});
				return freqViewHolder;
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Any other holder is the ad footer. The first bind builds a wide banner manager and
			// places the view; later binds reuse mWideADView. If the ad fails, the footer's
			// children are removed so the slot stays empty.
			if(holder instanceof FreqViewHolder){
				((FreqViewHolder)holder).bind(position);
			}else{
				ViewGroup v = (ViewGroup) holder.itemView;
				if(mWideADView == null) {
					setWideBannerADView(v, null);

					fineADManagerWide = new FineADManager.Builder(FreqEditActivity.this)
							.loadWideBannerAd(true)
							.setWideBannerADPlacement("wide")
							.setWideBannerListener(new FineADListener.SimpleFineADListener(){
								@Override
								public void onADLoaded(FineADView fineADView) { }

								@Override
								public void onADFailed(FineADError fineADError) {
									v.removeAllViews();
								}
							}).build();
				}
				else {
					setWideBannerADView(v, mWideADView);
				}
			}
		}

		@Override
		public int getItemCount() {
			if(mFreqItems == null)
				return 0;

			// At most 70 list entries are counted, plus one slot for the ad footer.
			int count = Math.min(mFreqItems.size(), 70);
			if(canShowAD){
				count++;
			}
			return count;
		}

		/**
		 * Returns null for any position at or past the list size, such as the footer slot. A
		 * negative position such as NO_POSITION makes get throw; the exception is caught here and
		 * also yields null.
		 */
		@Nullable
		public FreqItem getItem(int position) {
			try{
				if(mFreqItems.size() > position) {
					return mFreqItems.get(position);
				}
			}catch (Exception e){
				LogUtil.printStackTrace(e);
			}
			return null;
		}

		/**
		 * Removing and then conditionally re-adding keeps the add card at most once in the list,
		 * always at the end, and only in normal mode.
		 */
		public void update() {
			mFreqItems.remove(addFreqItem);
			if(mMode == MODE_NORMAL) {
				mFreqItems.add(addFreqItem);
			}
			onSelect();
		}

		/**
		 * Counts the selected items and reports the count, plus whether it equals the list size,
		 * then redraws everything. An empty list reports 0 selected and all-selected as true.
		 */
		private void onSelect() {
			try {
				int cntSelect = 0;
				Iterator<FreqItem> iterator = mFreqItems.iterator();
				while (iterator.hasNext()) {
					FreqItem item = iterator.next();
					if (item.isSelected) cntSelect++;
				}

				onSelected(cntSelect, cntSelect == mFreqItems.size());
				notifyDataSetChanged();
			}catch (Exception e){
				LogUtil.printStackTrace(e);
			}
		}

		// actionbar select all
		public void selectAll(boolean bSelect){
			try {
				final int len = mFreqItems.size();
				for (int index = 0; index < len; index++) {
					mFreqItems.get(index).isSelected = bSelect;
				}
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
			onSelect();
		}

		@Override
		public void onItemDismiss(int position) {
			mFreqItems.remove(position);
			notifyItemRemoved(position);
		}

		@Override
		public boolean onItemMove(int fromPosition, int toPosition) {
			final int itemCount = mFreqItems.size();

			if (fromPosition < 0 || fromPosition >= itemCount || toPosition < 0 || toPosition >= itemCount)
				return false;

			if(fromPosition == toPosition)
				return false;

			FreqItem fromItem = mFreqItems.get(fromPosition);
			mFreqItems.remove(fromPosition);
			mFreqItems.add(toPosition, fromItem);

			notifyItemMoved(fromPosition, toPosition);

			return true;
		}

		// delete
		public void deleteSelected(){
			try {
				ArrayList<FreqItem> filtered = new ArrayList<>(); // non-selected items
				Iterator<FreqItem> iterator = mFreqItems.iterator();
				while (iterator.hasNext()) {
					FreqItem item = iterator.next();
					if (item.isSelected == false) {  // if non-selected, add to filtered list
						filtered.add(item);
					}
				}

				mFreqItems.clear();
				mFreqItems.addAll(filtered);

				doSave();
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
		}
	}

	public class FreqViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		private int mPosition;
		LinearLayout ll_item;
		ImageView iv_icon;
		TextView tv_sentence;
		TextView tv_abbreviation;
		FrameLayout cb_check;
		ImageView cb_check_bg;
		private Drawable mChecked;
		private Drawable mUnChecked;
		private Drawable mBgNormal, mBgSelected;
		LinearLayout ll_text;
		LinearLayout ll_image;
		ImageView iv_image;

		public FreqViewHolder(View itemView) {
			super(itemView);
			ll_item = (LinearLayout)itemView.findViewById(NR.id.get("ll_item"));
			iv_icon = (ImageView)itemView.findViewById(NR.id.get("iv_icon"));
			tv_sentence = (TextView)itemView.findViewById(NR.id.get("tv_sentence"));
			tv_abbreviation = itemView.findViewById(NR.id.get("tv_abbreviation"));
			cb_check = (FrameLayout)itemView.findViewById(NR.id.get("cb_check"));
			cb_check_bg = (ImageView)itemView.findViewById(NR.id.get("cb_check_bg"));
			mChecked = NR.getDrawable("libkbd_bg_circle_def_on");
			mUnChecked = NR.getDrawable("libkbd_check_unselected");

			mBgNormal = NR.getDrawable("libkbd_bg_sentence_item_white");
			// The selected background is tinted with the main color. On API levels above M it also
			// gets alpha 76 of 255, about 30 percent.
			mBgSelected = NR.getDrawable("libkbd_bg_sentence_item_white");
			GraphicsUtil.setImageColor(mBgSelected, NR.getColor("libkbd_main_on_color"));
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				mBgSelected.setAlpha(76);
			}

			ll_text = itemView.findViewById(NR.id.get("ll_text"));
			ll_image = itemView.findViewById(NR.id.get("ll_image"));
			iv_image = itemView.findViewById(NR.id.get("iv_image"));
		}

		/**
		 * Holders are recycled, so the background, checkbox and visibility are reset on every
		 * bind. The sentence shows with line breaks turned into spaces, up to 3 lines, or 2 lines
		 * when the abbreviation line is visible. Image content hides the text block and loads into
		 * iv_image with Glide.
		 */
		public void bind(int pos) {
			mPosition = pos;

			try {
				FreqItem item = mFreqItems.get(pos);
				ll_item.setBackground(mBgNormal);
				if (item.sentence.id == FREQ_ADD_ID) {
					tv_sentence.setVisibility(View.GONE);
					GraphicsUtil.setImageViewColor(iv_icon, NR.getColor("libkbd_main_on_color"));
				}else{
					cb_check.setBackground(mUnChecked);
					cb_check_bg.setVisibility(View.INVISIBLE);
					tv_sentence.setText(StringUtil.replaceNewLine(item.sentence.content, " "));
					tv_sentence.setMaxLines(3);

					if(ClipboardImages.isImageContent(mContext, item.sentence.content)){
						ll_text.setVisibility(View.GONE);
						ll_image.setVisibility(View.VISIBLE);
						Glide.with(FreqEditActivity.this).load(item.sentence.content).into(iv_image);
					}else{
						ll_text.setVisibility(View.VISIBLE);
						ll_image.setVisibility(View.GONE);
					}
					try {
						if (!TextUtils.isEmpty(item.sentence.abbreviation)) {
							String label = NR.getString("libkbd_abbreviation");
							String content = item.sentence.abbreviation;
							tv_abbreviation.setText(label + " : " + content);
							tv_abbreviation.setVisibility(View.VISIBLE);
							tv_sentence.setMaxLines(2);
						} else {
							tv_abbreviation.setText("");
							tv_abbreviation.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}

					// Only selected items in delete mode get the selected background and check
					// mark; every other case keeps the reset state.
					if (mMode == MODE_DELETE) {
						cb_check.setVisibility(View.VISIBLE);
						if(item.isSelected) {
							ll_item.setBackground(mBgSelected);
							cb_check.setBackground(mChecked);
							cb_check_bg.setVisibility(View.VISIBLE);
						}
					} else {
						cb_check.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

		@Override
		public void onItemSelected() {
			vibrateDevice();
			onSelectChanged(false);

			int cnt = recyclerView.getChildCount();
			for(int i = 0; i < cnt; i++) {
				try{
					FreqItem childItem = freqAdapter.getItem(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)));
					if(childItem != null && childItem.sentence.id != FREQ_ADD_ID){
						NR.findViewById(recyclerView.getChildAt(i),"ll_item").setBackground(NR.getDrawable("libkbd_bg_sentence_item_white_selector"));
						NR.findViewById(recyclerView.getChildAt(i),"ll_item").setSelected(true);
					}
				}catch(Exception e){}
			}
		}

		@Override
		public void onItemClear() {
			int cnt = recyclerView.getChildCount();
			for(int i = 0; i < cnt; i++) {
				try{
					NR.findViewById(recyclerView.getChildAt(i),"ll_item").setBackground(mBgNormal);
				}catch(Exception e){}
			}

			try {
				recyclerView.getAdapter().notifyDataSetChanged();
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
		}

		@Override
		public boolean isItemSelectable(){
			return mFreqItems.get(mPosition).sentence.id != FREQ_ADD_ID;
		}
	}

	/**
	 * Redraws only when asked to. If notifying throws, the same call is retried on the UI thread.
	 */
	private void onSelectChanged(boolean needNotifyDataSetChanged){
		if(needNotifyDataSetChanged) {
			try {
				recyclerView.getAdapter().notifyDataSetChanged();
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							recyclerView.getAdapter().notifyDataSetChanged();
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				});
				LogUtil.printStackTrace(e);
			}
		}
	}

	// vibrate start
	private void vibrateDevice() {
		try {
			VibratorHelper vibrator = VibratorHelper.getInstance(this);
			vibrator.setStrength(500);
			vibrator.vibrate();
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Uses 3 columns in landscape and 2 otherwise.
	 */
	public int getSentenceColCount(Context context){
		if(KeyboardSizeHelper.getInstance(context).isLandscape()){
			return 3;
		}
		return 2;
	}

	@Override
	public void initView() {
		super.initView();
		try {
			et_edit_abbreviation = findViewById(NR.id.get("et_edit_abbreviation"));
			// Index 2 of getCompoundDrawables is the right drawable. It is kept so
			// setClearIconVisible can remove it and put it back.
			editAbbreviationClearIcon = et_edit_abbreviation.getCompoundDrawables()[2];

			et_edit_abbreviation.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// The clear icon follows the text only while the field has focus.
					if (et_edit_abbreviation.isFocused()) {
						setClearIconVisible(charSequence.length() > 0);
					}
				}

				@Override
				public void afterTextChanged(Editable charSequence) {
					doEnableSaveBtn(!charSequence.toString().isEmpty());
					hideAbbreviationTip();
				}
			});

			et_edit_abbreviation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Skips the popup while the activity is finishing, so it is not shown over
						// a closing window.
						if (isFinishing()) {
							return;
						}

						showAbbreviationPredictionTip(v);
						setClearIconVisible(et_edit_abbreviation.getText().length() > 0);
					} else {
						hideAbbreviationTip();
						setClearIconVisible(false);
					}
				}
			});

			et_edit_abbreviation.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int x = (int) event.getX();

					// A touch counts as a tap on the clear icon when x lies within the icon's
					// width inside the right padding. Example: width 600, right padding 20 and
					// icon width 48 give x > 532. The touch is consumed, and the field is cleared
					// on ACTION_UP.
					if (editAbbreviationClearIcon.isVisible() && x > et_edit_abbreviation.getWidth() - et_edit_abbreviation.getPaddingRight() - editAbbreviationClearIcon.getIntrinsicWidth()) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							et_edit_abbreviation.setText("");
						}
						return true;
					}

					return false;
				}
			});


			try{
				recyclerView = findViewById(NR.id.get("rv_list"));
				final SpannedGridLayoutManager spanManager = new SpannedGridLayoutManager(
						SpannedGridLayoutManager.Orientation.VERTICAL, getSentenceColCount(this)
				);
				spanManager.setItemHeight(NR.getDimension("libkbd_sentence_item_height"));
				spanManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SizeInfo>() {
					@Override
					public SizeInfo invoke(Integer position) {
						// image items take a double-height cell
						FreqItem item = freqAdapter.getItemViewType(position) == WideFooterViewHolder.VIEW_TYPE_FOOTER ? null : freqAdapter.getItem(position);
						if(item != null){
							if(item.sentence.isImageContent){
								return new SizeInfo(1, 2);
							}else {
								return new SizeInfo(1, 1);
							}
						}else{
							// The ad footer slot is treated as having no item. The footer spans 2
							// columns by 4 rows.
							return new SizeInfo(2, 4);
						}
					}
				}));
				recyclerView.setLayoutManager(spanManager);

				// Created here, after onCreate has already filled mFreqItems through doInitData.
				freqAdapter = new FreqAdapter();
				recyclerView.setAdapter(freqAdapter);

				recyclerView.smoothScrollToPosition(0);

				// With swipe disabled, touches only reorder items by dragging.
				SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(freqAdapter);
				callback.disableSwipe();
				touchHelper = new ItemTouchHelper(callback);
				touchHelper.attachToRecyclerView(recyclerView);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(NR.layout.get("libkbd_activity_edit_freq"));

		// Order matters: the database first, then the list, then the views and adapter, and the
		// "data" extra is parsed before doModeSetup so edit mode can fill the fields.
		sentenceDB = SentenceDB.getInstance(this);
		doInitData();
		initView();

		try{
			int mode = getIntent().getIntExtra(PARAM_MODE, MODE_NORMAL);

			String dataStr = getIntent().getStringExtra("data");
			try{
				if(!TextUtils.isEmpty(dataStr)) {
					Gson gson = new Gson();
					editSentence = gson.fromJson(dataStr, Sentence.class);
				}
			} catch (Exception e){
				LogUtil.printStackTrace(e);
			}

			doModeSetup(mode);

		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public boolean doCheckEditText() {
		try{
			if(isModifyContents(et_edit.getText().toString(), editSentence.content)){
				return true;
			}

			if(isModifyContents(et_edit_abbreviation.getText().toString(), editSentence.abbreviation)){
				return true;
			}

			if(!TextUtils.isEmpty(editSentence.abbreviation) && TextUtils.isEmpty(et_edit_abbreviation.getText().toString())){
				doShowSavePopup(NR.getString("libkbd_alert_message_save_changed"));
				return true;
			}
		}catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * With existing original text, the method prompts only if the new text is non-empty and
	 * different. Without it, any non-empty new text prompts. Example: original "abc" and new ""
	 * return false without a prompt.
	 */
	private boolean isModifyContents(String newString, String orignalString) {
		try{
			if(!TextUtils.isEmpty(orignalString)) {
				// 수정
				if (!TextUtils.isEmpty(newString) && !orignalString.equals(newString)) {
					doShowSavePopup(NR.getString("libkbd_alert_message_save_changed"));
					return true;
				}
			}else{
				// 신규등록
				if (!TextUtils.isEmpty(newString)) {
					doShowSavePopup(NR.getString("libkbd_alert_message_sentence_new_save"));
					return true;
				}
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		hideAbbreviationTip();
	}

	@Override
	public void onBackPressed(){
		// In edit or delete mode, Back either stays for the save prompt or returns to the list;
		// only normal mode leaves the activity.
		if(mMode != MODE_NORMAL) {
			if(doCheckEditText()){
				return;
			}
			doModeSetup(MODE_NORMAL);
		}
		else
			super.onBackPressed();
	}

	/**
	 * Reuses the delete alert layout. Its delete button is relabeled Save and runs the full
	 * validated save, while cancel discards the edits by returning to normal mode. confirmDialog
	 * is shared by every popup here, so the buttons dismiss the last dialog created.
	 */
	private void doShowSavePopup(String message){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("CustomTransparentDialog"));

			View layout = NR.inflateLayout("libkbd_clipboard_delete_alert");

			TextView tv_content = (TextView) layout.findViewById(NR.id.get("tv_content"));
			TextView btn_cancel = (TextView) layout.findViewById(NR.id.get("btn_cancel"));
			TextView btn_delete = (TextView) layout.findViewById(NR.id.get("btn_delete"));

			tv_content.setText(message);

			btn_delete.setText(NR.string.get("libkbd_str_save"));
			btn_cancel.setText(NR.string.get("libkbd_str_no_save"));

			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doSaveModifyData();

					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doModeSetup(MODE_NORMAL);
					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}
			});

			builder.setView(layout);
			confirmDialog = builder.create();
			confirmDialog.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			confirmDialog.show();

		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void doSaveModifyData() {
		try{
			String strEdit = et_edit.getText().toString();
			String strAbbreviation = et_edit_abbreviation.getText().toString();

			if (StringUtil.hasSymbol(strAbbreviation) || StringUtil.hasNumber(strAbbreviation)) {
				showAbbreviationSymbolTip(et_edit_abbreviation);
				return;
			}

			if(TextUtils.isEmpty(strEdit)){
				String hint = NR.getString("libkbd_hint_freq_sentence_add");
				try {
					// If this call throws, for example when mIme is null, the app's own toast
					// shows the hint instead.
					ImeCommon.mIme.showToast(hint);
				} catch (Exception e) {
					CommonUtil.showToast(FreqEditActivity.this, hint);
					LogUtil.printStackTrace(e);
				}
				return;
			}



			if(!TextUtils.isEmpty(strAbbreviation) && strAbbreviation.contains(" ")) {
				doCheckAbbreviationPopup();
				return;
			}

			if(isAlreadyUsedAbbreviation(strAbbreviation, editSentence.id)) {
				ToastHelper.showCenterToast(mContext, NR.getString("libkbd_abbreviation_already_used"), Toast.LENGTH_LONG);
				return;
			}

			// The typed values are copied into editSentence only after the blank and duplicate
			// checks have passed.
			editSentence.content = strEdit;
			editSentence.abbreviation = strAbbreviation;

			onADFinished(strEdit, strAbbreviation);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	private void doCheckAbbreviationPopup() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("CustomTransparentDialog"));

			View layout = NR.inflateLayout("libkbd_clipboard_delete_alert");

			TextView tv_content = (TextView) layout.findViewById(NR.id.get("tv_content"));
			TextView btn_cancel = (TextView) layout.findViewById(NR.id.get("btn_cancel"));
			TextView btn_delete = (TextView) layout.findViewById(NR.id.get("btn_delete"));

			tv_content.setText(NR.string.get("libkbd_abbreviation_no_blank"));
			btn_delete.setText(NR.string.get("libkbd_btn_ok"));
			btn_cancel.setVisibility(View.GONE);

			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}
			});

			builder.setView(layout);

			confirmDialog = builder.create();
			confirmDialog.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			confirmDialog.show();

		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * A real id updates the first list item with that id. Id -1 appends a new item with the last
	 * stored id plus one. In edit mode the add card is already out of the list, so the new item
	 * lands at the end. doSave then reloads the list from the database, so that id only lasts
	 * until the reload.
	 */
	private void onADFinished(String content, String abbreviation) {
		if(editSentence.id != -1) {
			Iterator<FreqItem> iterator = mFreqItems.iterator();
			while (iterator.hasNext()) {
				FreqItem oldItem = iterator.next();
				if (editSentence.id == oldItem.sentence.id) {
					oldItem.sentence.content = content;
					oldItem.sentence.abbreviation = abbreviation;

					break;
				}
			}
		} else {
			FreqItem item = new FreqItem();
			item.sentence = new Sentence();
			item.sentence.content = content;
			item.sentence.abbreviation = abbreviation;

			long lastId = sentenceDB.getLastFreqSentenceID();
			item.sentence.id = lastId+1;
			mFreqItems.add(item);
		}

		EventLogger.getInstance(FreqEditActivity.this).writeLog(
				TextUtils.isEmpty(abbreviation)
						? "FREQ_SENTENCE_SAVE"
						: "FREQ_SENTENCE_SAVE_WITH_ABBREVIATION"
		);

		// DB 저장
		doSave();

		// 리스트화면으로
		doModeSetup(MODE_NORMAL);

		showToast(mContext, "libkbd_freq_save");
	}

	@Override
	public void doShowDeletePopup(final int cnt, final boolean isAll) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("CustomTransparentDialog"));

			View layout = NR.inflateLayout("libkbd_clipboard_delete_alert");

			TextView tv_content = (TextView) layout.findViewById(NR.id.get("tv_content"));
			TextView btn_cancel = (TextView) layout.findViewById(NR.id.get("btn_cancel"));
			TextView btn_delete = (TextView) layout.findViewById(NR.id.get("btn_delete"));

			String content;

			if(isAll && cnt > 1) {
				String no_name = NR.getString("libkbd_k_menu_icon_15");
				String alertMessage = NR.getString("libkbd_confirm_delete_all");
				content = String.format(alertMessage, no_name);
			} else {
				String alertMessage = NR.getString("libkbd_sentence_delete_confirm");
				content = alertMessage;
			}
			tv_content.setText(content);

			btn_delete.setText(NR.string.get("libkbd_button_sentence_delete"));
			btn_cancel.setText(NR.string.get("libkbd_btn_cancel"));

			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doDeleteSelected();

					String alertMessage = "";
					if(isAll && cnt > 1) {
						String no_name = NR.getString("libkbd_k_menu_icon_15");
						String deleted_all_template = NR.getString("libkbd_deleted_all");
						alertMessage = String.format(deleted_all_template, no_name);
					} else {
						String deleted_template = NR.getString("libkbd_message_delete_freq_template");
						alertMessage = String.format(deleted_template, String.valueOf(cnt));
					}
					doShowToast(alertMessage);

					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSelectAll(false);

					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}
			});

			builder.setView(layout);
			confirmDialog = builder.create();
			confirmDialog.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					btnSelectAll(false);
					dialog.dismiss();
				}
			});
			confirmDialog.show();
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void setDeleteMode(){
		try {
			if (freqAdapter!=null) {
				freqAdapter.selectAll(false);
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void setEditMode(){
		try {
			sl_list.setVisibility(View.GONE);
			ll_edit.setVisibility(View.VISIBLE);

			showKeyboard(et_edit);

			if(editSentence != null) {
				if (editSentence.id == FREQ_ADD_ID)
					editSentence.content = "";

				et_edit.setText(editSentence.content);
				et_edit_abbreviation.setText("");
				if (editSentence.id != FREQ_ADD_ID && !TextUtils.isEmpty(editSentence.abbreviation)) {
					et_edit_abbreviation.setText(editSentence.abbreviation);
				}
			}
			// edittext watcher
			try{
				et_edit.addTextChangedListener(watcher);
			}catch(Exception e){
				LogUtil.printStackTrace(e);
			}
			// edittext watcher end
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}

	}

	@Override
	public void btnSelectAll(boolean isSelected){
		bSelectAll = isSelected;
		try {
			if (freqAdapter!=null) {
				freqAdapter.selectAll(isSelected);
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}

		try {
			if(bSelectAll) {
				actionBarSelectAll.setText(NR.getString("libkbd_select_whole_cancel"));
			}else{
				actionBarSelectAll.setText(NR.getString("libkbd_select_whole"));
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void doSave() {
		final ArrayList<FreqItem> savedItems = new ArrayList<>(mFreqItems);
		new Thread(){
			@Override
			public void run(){
				try{
					synchronized (mFreqItems){
						// DB 데이터 삭제
						LogUtil.e(TAG, "===================================");

						int sortNumber = 1;
						for(Sentence sentence: sentenceDB.getSentence(1)) {
							sentenceDB.removeFreqSentence((int)sentence.id);
						}

						Iterator<FreqItem> iterator = savedItems.iterator();
						while (iterator.hasNext()) {
							FreqItem p = iterator.next();
							if (p.sentence.id != FREQ_ADD_ID) {
								sentenceDB.saveFreqSentence(sortNumber++, p.sentence.content, p.sentence.abbreviation);
							}
						}

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try{
									doInitData();
									freqAdapter.update();
								}catch (Exception e){
									LogUtil.printStackTrace(e);
								}
							}
						});
					}
				}catch(Exception e){
					LogUtil.printStackTrace(e);
				}
			}
		}.start();
	}

	/**
	 * deleteSelected starts the background save. Normal mode then puts the add card back.
	 */
	private void doDeleteSelected(){
		try{
			if (freqAdapter != null) {
				freqAdapter.deleteSelected();
			}

			doModeSetup(MODE_NORMAL);

		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void doInitData(){
		try{
			// 초기 데이터
			if(mFreqItems == null) {
				mFreqItems = new ArrayList<>();
			}else{
				mFreqItems.clear();
			}

			ArrayList<Sentence> frequentSentences = sentenceDB.getSentence(1);
			Iterator<Sentence> iterator = frequentSentences.iterator();
			while (iterator.hasNext()) {
				Sentence fSentence = iterator.next();

				FreqItem item = new FreqItem();
				item.sentence = fSentence;

				mFreqItems.add(item);
			}
			if(addFreqItem == null) {
				addFreqItem = new FreqItem();
				addFreqItem.sentence = new Sentence();
				addFreqItem.sentence.id = FREQ_ADD_ID;
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

    @Override
    public void doModeSetup(int mode){
		super.doModeSetup(mode);

		freqAdapter.update();

		setActionBar(NR.getString("libkbd_k_menu_icon_15"));
	}

	private void hideAbbreviationTip() {
		if (abbreviationTipWindow != null) abbreviationTipWindow.dismiss();
	}

	/**
	 * Any open tip is closed first, so the symbol message always replaces it.
	 */
	private void showAbbreviationSymbolTip(View anchor) {
		if (abbreviationTipWindow != null && abbreviationTipWindow.isShowing()) {
			abbreviationTipWindow.dismiss();
		}

		showAbbreviationTip(anchor, NR.getString("libkbd_tip_abbreviation"));
	}

	/**
	 * The prediction tip appears only when prediction is disabled and no tip is already open.
	 */
	private void showAbbreviationPredictionTip(View anchor){
		if (PrefUtil.getInstance(this).isPredictionEnabled()) {
			LogUtil.e(TAG, "showPopupWindow isPredictionEnabled ::: return");
			return;
		}

		if (abbreviationTipWindow != null && abbreviationTipWindow.isShowing()) {
			LogUtil.e(TAG, "showPopupWindow isShowing ::: return");
			return;
		}

		showAbbreviationTip(anchor, null);
	}

	/**
	 * Builds a new window on every call. An empty message gives the prediction tip with its
	 * settings button; otherwise a plain message is shown. measure(0,0) gives the height before
	 * display. Example: anchor 120, tip 200 and margin 48 give a y offset of -344, so the tip ends
	 * 24 px above the anchor's top.
	 */
	private void showAbbreviationTip(View anchor, String symbolTipMessage) {
		abbreviationTipWindow = new PopupWindow();

		int margin = GraphicsUtil.dpToPixel(this, 16.f);
		View tipView = NR.inflateLayout("libkbd_view_freq_abbreviation_tip");
		TextView tipText = (TextView) NR.findViewById(tipView, "text_tip");

		if (TextUtils.isEmpty(symbolTipMessage)) {
			tipText.setText(StringUtil.fromHtml(NR.getString("libkbd_input_abbreviation_tip")));
			NR.findViewById(tipView, "bt_setting").setVisibility(View.VISIBLE);
			NR.findViewById(tipView, "bt_setting").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SettingActivityCommonSingle.startActivity(FreqEditActivity.this, SettingActivityCommon.SETTING_ID_INPUT, SettingInputFragment.ITEM_PREDICTION);
					hideAbbreviationTip();

					EventLogger.getInstance(FreqEditActivity.this).writeLog("FREQ_ABBREVIATION_SET_RECOMMEND");
				}
			});
		} else {
			NR.findViewById(tipView, "bt_setting").setVisibility(View.GONE);
			tipText.setText(symbolTipMessage);
		}

		tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideAbbreviationTip();
			}
		});

		ImageView tipTail = (ImageView) NR.findViewById(tipView, "iv_tail");
		tipTail.setColorFilter(NR.getThemeColor());

		abbreviationTipWindow.setContentView(tipView);
		tipView.measure(0,0);

		abbreviationTipWindow.setWidth(anchor.getWidth() - (margin * 2));
		abbreviationTipWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		int offsetX = margin;
		// In right-to-left layouts the background and tail are mirrored and the x offset flips to
		// the other side.
		if (CommonUtil.isRTL(this)) {
			View container = NR.findViewById(tipView, "ll_bg");
			container.setBackground(GraphicsUtil.reversDrawableHorizontal(container.getBackground()));

			tipTail.setRotationY(180.f);
			offsetX = -margin;
		}

		abbreviationTipWindow.showAsDropDown(anchor, offsetX, -anchor.getHeight() - tipView.getMeasuredHeight() - margin / 2);
	}

	/**
	 * An empty abbreviation is never a duplicate. The match ignores case and skips the item being
	 * edited. Example: "BRB" while editing id 7 matches "brb" on id 5. The add card's id -1 makes
	 * every real item count.
	 */
	private boolean isAlreadyUsedAbbreviation(String abbreviation, long referencedItemId) {
		if(TextUtils.isEmpty(abbreviation)) {
			return false;
		}

		for(FreqItem item: mFreqItems) {
			if(!TextUtils.isEmpty(item.sentence.abbreviation)
				&& item.sentence.id != referencedItemId
				&& item.sentence.abbreviation.equalsIgnoreCase(abbreviation)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The visibility flag drives the hit test in the touch listener. The drawable is removed or
	 * put back using the bounds it already had when taken in initView.
	 */
	private void setClearIconVisible(boolean visible) {
		editAbbreviationClearIcon.setVisible(visible, false);
		et_edit_abbreviation.setCompoundDrawables(null, null, visible ? editAbbreviationClearIcon : null, null);
	}
}
