/*
 * Builds settings screens from SettingManager data and keeps them in step with the stored
 * preferences. onAttach creates the SettingManager, and onCreate inflates the shared toolbar
 * header. A subclass then calls setSettingView, which inflates one category block per category id
 * and one item row per SettingData; each row is tagged with a SettingItemViewWrapper and kept in
 * settingItemViews. On resume, update walks that list to refresh subtitles, checkboxes and "new"
 * badges from PrefUtil, and onClick sends item taps to an activity, a checkbox toggle or a
 * single-setting screen. Any preference change goes through onSettingChanged, which notifies the
 * owner activity.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieDrawable;
import com.obdevan.fineadkeyboardsdk.ViewLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.activity.KeyboardSizeActivity;
import com.obdevan.keyboard.activity.MyEmojiEditActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.activity.SymbolEditActivity;
import com.obdevan.keyboard.activity.fragment.data.SettingItemViewWrapper;
import com.obdevan.keyboard.activity.fragment.v2.SettingManager;
import com.obdevan.keyboard.activity.util.data.SettingData;
import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.notice.FineNoticeBoardManager;

import java.util.ArrayList;

public abstract class SettingFragment extends Fragment implements View.OnClickListener
{
	/**
	 * The one-character string sent to the running IME through onSendString in test mode, right
	 * after its input view is restarted.
	 */
	public static final String INVISIBLE_SPACE = "　";
	/**
	 * Created in onAttach and null before it; supplies the category ids, item data and category
	 * titles used to build the views.
	 */
	protected SettingManager settingManager;
	private final String TAG = "SettingFragment";

	protected Context mContext;
	/**
	 * Set explicitly by setOwner, or picked up lazily in OWNER() from a hosting activity that
	 * implements SettingFragmentOwner; null when neither applies.
	 */
	private SettingFragmentOwner mOwner;
	/**
	 * Cache replaced on every getPrefUtil call; getPrefUtilOf returns this field as is, so it
	 * holds whatever the last getPrefUtil call stored.
	 */
	private PrefUtil prefUtil;

	protected View mainSettingView;
	/**
	 * Every item row created by getCategoryView, each tagged with its SettingItemViewWrapper;
	 * update relies on this list to find the rows it refreshes.
	 */
	protected ArrayList<View> settingItemViews = new ArrayList<View>();
	/**
	 * Created lazily by NR() and reused afterwards; getSettingItemView reads it directly, so NR()
	 * must already have run (initHeaderView in onCreate does this).
	 */
	private ResourceLoader resourceLoader = null;

	protected boolean isUpdateSetting = false; // 서체 또는 사이즈 설정이 변경되었는지 확인하기 위한 용도의 변수

	protected View header; // 헤더뷰
	protected View kbdPreview; // 키보드 미리보기뷰

	/**
	 * Fetches the instance again on every call, using the owner's activity as context when an
	 * owner is known and the fragment context otherwise, then caches it in prefUtil.
	 */
	public PrefUtil getPrefUtil() {
		if (mOwner != null) {
			prefUtil = PrefUtil.getInstance(mOwner.getActivity());
		} else {
			prefUtil = PrefUtil.getInstance(getContext());
		}

		return prefUtil;
	}

	/**
	 * Only category blocks that ended up with at least one item, because getCategoryView returns
	 * null for empty ones.
	 */
	protected ArrayList<View> categoryViews = new ArrayList<View>();

	/**
	 * Creates the loader on the first call, preferring the owner's activity over the fragment
	 * context. Later calls return that same loader even if the context has changed since.
	 */
	public ResourceLoader NR()
	{
		if (resourceLoader == null)
		{
			if (mOwner != null && mOwner.getActivity() != null) {
				resourceLoader = ResourceLoader.createInstance(mOwner.getActivity());
			} else {
				resourceLoader = ResourceLoader.createInstance(getContext());
			}
		}

		return resourceLoader;
	}

	/**
	 * An owner set through setOwner takes priority. Otherwise the hosting activity is used if it
	 * implements SettingFragmentOwner; the result stays null while detached or under any other
	 * activity.
	 */
	public SettingFragmentOwner OWNER() {
		if (mOwner == null) {
			FragmentActivity activity = getActivity();
			if (activity instanceof SettingFragmentOwner) {
				mOwner = (SettingFragmentOwner) activity;
			}
		}

		return mOwner;
	}

	public void setOwner(SettingFragmentOwner owner) {
		mOwner = owner;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		// Kept so that methods such as getContextThemeWrapper and onClick still have a context
		// when getContext() returns null.
		mContext = context;

		// Must run before setSettingView or getCategoryView, which both read settingManager.
		settingManager = new SettingManager(context);
	}

	/**
	 * Refreshing here makes changes made in child settings activities show up when the user comes
	 * back to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		setKeyboardButton();
		update();
	}

	/**
	 * Only the header icon depends on keyboard visibility, so nothing else is refreshed.
	 */
	public void onKeyboadShown(boolean isShown) {
		setKeyboardButton();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The header is built here so it already exists when getHeaderView or setKeyboardButton
		// run later; this also creates resourceLoader through NR().
		initHeaderView();
	}

	public void onShow() {

	}

	//가려질때 불리는 메소드
	public void onHide() {

	}

	/**
	 * The owner is preferred. Without one, the running IME is refreshed directly, but only when
	 * KEYBOARD_TEST_MODE is set; it restarts the current input view with restarting true and then
	 * sends INVISIBLE_SPACE. Failures are logged, never rethrown.
	 */
	public void onSettingChanged() {
		try {
			if (OWNER() != null) {
				OWNER().onSettingChanged();
			} else if (KeyboardConfig.KEYBOARD_TEST_MODE)
			{
				if (ImeCommon.mIme != null) {
					ImeCommon.mIme.onStartInputView(ImeCommon.mIme.getCurrentInputEditorInfo(), true);
					ImeCommon.mIme.onSendString(INVISIBLE_SPACE);
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Inflates the named layout with the system inflater, looking up its id in resourceLoader's
	 * layout map. If the context is missing, inflation throws, or memory runs out, it falls back
	 * to resourceLoader.inflateLayout for the same name.
	 */
	public View getSettingItemView(String itemViewName) {

		View view = null;

		try
		{
			if(getContext() != null)
			{
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if(inflater != null)
					view = inflater.inflate(resourceLoader.layout.get(itemViewName), null);
			}
		}
		catch (OutOfMemoryError err) {
			err.printStackTrace();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		if (view == null) {
			view = resourceLoader.inflateLayout(itemViewName);
		}

		return view;
	}


	/**
	 * The checkbox is inverted, so checked means emoji are off (update sets it to the opposite of
	 * isEmojiEnabled). Unchecking saves emoji as enabled at once. Checking asks for confirmation
	 * first, and the preference is written only when the user taps OK.
	 */
	CompoundButton.OnCheckedChangeListener emojiCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			if (isChecked) {
				// Detached so that reverting the checkbox on cancel does not re-enter this
				// listener and open a second dialog.
				buttonView.setOnCheckedChangeListener(null);

				new CustomAlertDialogBuilder(getActivity())
						.setMessage(NR().string.get("libkbd_setting_emoji_off_message"))
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// Runs only on the checked path, where isChecked is true,
										// so this stores emoji as disabled.
										getPrefUtil().setEnableEmoji(!isChecked);
										onSettingChanged();
										buttonView.setOnCheckedChangeListener(emojiCheckListener);

									}
								})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The revert happens while no listener is attached, so it fires
								// nothing; reattaching afterwards restores normal behavior.
								buttonView.setChecked(!isChecked);
								buttonView.setOnCheckedChangeListener(emojiCheckListener);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Back or an outside tap dismisses the dialog without pressing a
								// button, and is handled exactly like Cancel.
								buttonView.setChecked(!isChecked);
								buttonView.setOnCheckedChangeListener(emojiCheckListener);
							}
						})
						.show();

			} else {
				getPrefUtil().setEnableEmoji(!isChecked);
				onSettingChanged();
			}
		}
	};

	/**
	 * Refreshes each row according to the item id in its wrapper. Ids without a case are left as
	 * they are. One exception anywhere stops the loop for all the remaining rows and is only
	 * logged.
	 */
	public void update() {
		boolean bEnabled;

		PrefUtil prefUtil = getPrefUtil();

		try {

			if (settingItemViews != null && settingItemViews.size() > 0) {
				for (View setting : settingItemViews) {
					// The tag is set in createSettingItemView, so every row in settingItemViews
					// carries a wrapper.
					SettingItemViewWrapper itemView = (SettingItemViewWrapper) setting.getTag();
					switch (itemView.settingItemID) {
						case SettingManager.ITEM_SIZE: // 키보드 크기
							// Shows both orientation levels in one line; with portrait level 3 and
							// landscape level 2 it reads portraitLabel(3), landscapeLabel(2).
							setSubString(itemView.tv_otpion,
									NR().getString("libkbd_portrait_height") + "("
											+ getPrefUtil().getKeyboardSizeLevelValue(1) + "), "
											+ NR().getString("libkbd_landscape_height") + "("
											+ getPrefUtil().getKeyboardSizeLevelValue(2) + ")");
							break;

						case SettingManager.ITEM_DARK_MODE:
							// The checkbox is set from the preference before the new listener is
							// attached. On later updates the previous listener is still attached,
							// but the value already matches, so no change callback fires.
							itemView.cb_option.setVisibility(View.VISIBLE);
							itemView.cb_option.setChecked(getPrefUtil().isDarkTheme());
							itemView.cb_option
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											getPrefUtil().setDarkTheme(isChecked);
											onSettingChanged();
										}
									});
							break;

						case SettingManager.ITEM_NUMBER:
							itemView.cb_option.setVisibility(View.VISIBLE);
							itemView.cb_option.setChecked(getPrefUtil().isEnableTopNumberKey());
							itemView.cb_option
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											getPrefUtil().setEnableTopNumberKey(isChecked);
											onSettingChanged();
										}
									});
							break;

						case SettingManager.ITEM_SUBKEY:
							itemView.cb_option.setVisibility(View.VISIBLE);
							itemView.cb_option.setChecked(getPrefUtil().getSubKeyEnable());
							itemView.cb_option
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											getPrefUtil().setSubKeyEnable(isChecked);
											onSettingChanged();
										}
									});
							break;

						case SettingManager.ITEM_FONT_TYPE:
						case SettingManager.ITEM_FONT:
							// Stays empty if the font manager fails, and the subtitle then shows
							// empty parentheses after the label.
							String fontName = "";
							try {
								fontName = KBDFontManager.getInstance(getContext()).getCurrentFont().name;
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
							// The row whose id is 2 also shows the size label, taken from the
							// font-size string array at the index returned by getFontSize.
							if (itemView.settingItemID == 2) {
								String[] arrFontSize = getContext().getResources().getStringArray(
										NR().array.get("libkbd_font_size_values"));
								setSubString(itemView.tv_otpion,
										NR().getString("libkbd_font") + "(" + fontName + "), "
												+ NR().getString("libkbd_size") + "("
												+ arrFontSize[getPrefUtil().getFontSize()] + ")");
							} else {
								setSubString(itemView.tv_otpion,
										NR().getString("libkbd_font") + "(" + fontName + ")");
							}

							// The badge is shown or hidden on every update, so it clears once the
							// font manager no longer reports a new font.
							if (KBDFontManager.getInstance(getContext()).hasNewFont()) {
								itemView.iv_new.setVisibility(View.VISIBLE);
							} else {
								itemView.iv_new.setVisibility(View.GONE);
							}
							break;

						case SettingManager.ITEM_EMOJI:
							itemView.cb_option.setVisibility(View.VISIBLE);
							// Inverted, as emojiCheckListener expects: checked means emoji are
							// disabled.
							itemView.cb_option.setChecked(!getPrefUtil().isEmojiEnabled());
							itemView.cb_option
									.setOnCheckedChangeListener(emojiCheckListener);
							break;

						case SettingManager.ITEM_LANGUAGE:
							// Joins each enabled language's locale name, followed by its keyboard
							// name in parentheses when one exists, then drops the trailing comma;
							// for languages A (long name x) and B it builds "A(x),B," and shows
							// "A(x),B".
							StringBuffer sbLang = new StringBuffer();
							ArrayList<Language> languages = LanguageRepository.getInstance(getContext()).getEnabledLanguages();
							for (Language language : languages) {
								sbLang.append(language.nameLocale);
								String longName = KeyboardSet.getImeName(getContext(),language,getPrefUtil().getImeId(language.code));
								if (!TextUtils.isEmpty(longName))
									sbLang.append("("+longName+")");
								sbLang.append(",");
							}

							setSubString(itemView.tv_otpion,
									sbLang.toString().substring(0, sbLang.toString().length() - 1));

							// The local prefUtil here is the instance getPrefUtil returned at the
							// top of update.
							if (prefUtil.isFirstRunKbdLanguage())
								itemView.iv_new.setVisibility(View.VISIBLE);
							else
								itemView.iv_new.setVisibility(View.GONE);
							break;

						case SettingManager.ITEM_ENTER:
							setSubString(itemView.tv_otpion, prefUtil.getEnterKeyString());
							break;

						case SettingManager.ITEM_SPACE:
							setSubString(itemView.tv_otpion, prefUtil.getSpaceKeyString());
							break;

						case SettingManager.ITEM_INPUT:
							if (prefUtil.isFirstRunPrediction())
								itemView.iv_new.setVisibility(View.VISIBLE);
							else
								itemView.iv_new.setVisibility(View.GONE);
							break;

						case SettingManager.ITEM_BACKUP:
							itemView.iv_new.setVisibility(prefUtil.isFirstRunBackup() ? View.VISIBLE : View.GONE);
							break;

						case SettingManager.ITEM_NOTICE:
							itemView.iv_new.setVisibility(new FineNoticeBoardManager(getContext()).hasNew() ? View.VISIBLE : View.GONE);
							break;

						case SettingManager.ITEM_LANGUAGE_CHANGE:
							itemView.btn_next.setVisibility(View.VISIBLE);
							setSubString(itemView.tv_otpion, prefUtil.getLanguageChangeMethodString());
							// Switching method only matters when there is something to switch
							// between, so the row is disabled unless more than one language is
							// enabled.
							bEnabled = KBDLangManager.getInstance(mContext).getEnableList().size() > 1;
							itemView.setEnabled(bEnabled);
							break;

						case SettingManager.ITEM_NUMBER_KEYPAD:
							itemView.cb_option.setVisibility(View.VISIBLE);
							itemView.cb_option.setChecked(getPrefUtil().isEnable34NumberKey());
							itemView.cb_option
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											getPrefUtil().setEnable34NumberKey(isChecked);
											onSettingChanged();
										}
									});
							break;

						case SettingManager.ITEM_KEYBOARD_LAYOUT_VERSION:
							itemView.btn_next.setVisibility(View.VISIBLE);
							setSubString(itemView.tv_otpion, KeyboardLayoutManager.getVersionName(mContext));
							break;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Records the named event; a logging failure is written to the log instead of reaching the
	 * caller.
	 */
	public void setGAEvent(String strEvent) {
		try {
			EventLogger.getInstance(getContext()).writeLog(strEvent);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void doHighLightItem(int nSettingId) {

	}

	/**
	 * Falls back to mContext when detached. A theme id of 0 means there is no application theme to
	 * apply, so the plain context is returned instead of a wrapper.
	 */
	public Context getContextThemeWrapper() {
		Context context = getContext();
		if (context == null) context = mContext;

		int themeId = NR().getApplicationThemeID(context);

		if (themeId == 0) {
			return context;
		}

		return new ContextThemeWrapper(context, themeId);
	}

	public void showToast(String strString) {
		showToast(strString, Toast.LENGTH_SHORT);
	}

	/**
	 * Tries the centered toast first. If that throws, it uses the running IME's bottom toast, or
	 * the CommonUtil toast when no IME is active; a failure there is only logged.
	 */
	public void showToast(String strString, int duration) {
		try {
			ToastHelper.showCenterToast(getContext(), strString, duration);
		} catch (Exception e) {
			try {
				if(ImeCommon.mIme != null){
					ImeCommon.mIme.showBottomToast(strString);
				}else{
					CommonUtil.showCenterToast(getContext(), strString);
				}
			} catch (Exception e1) {
				LogUtil.printStackTrace(e1);
			}
		}
	}

	/**
	 * A null view or empty text leaves the view untouched, so a subtitle with no text stays
	 * hidden. The view must be a TextView; otherwise the cast fails and is logged.
	 */
	public void setSubString(View tv, String sub) {
		if (tv != null && !TextUtils.isEmpty(sub)) {
			try {
				((TextView) tv).setText(sub);
				tv.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	public void onKeyboardPreviewVisibilityChanged() {
	}

	public void onOkButtonClick() {
	}

	/**
	 * Back is consumed (true) when it closes a visible keyboard; false lets the caller handle it.
	 * This expects OWNER() to be non-null.
	 */
	public boolean onBackButtonClick() {
		if (OWNER().isKeyboardShown()) {
			OWNER().hideKeyboard();
			return true;
		}

		return false;
	}

	/**
	 * Only clears the flag on SettingActivityCommon; under other activities it does nothing.
	 */
	public void hideKeyboardPreView() {
		if (getActivity() instanceof SettingActivityCommon) {
			((SettingActivityCommon) getActivity()).isShowKeyboardPreView = false;
		}
	}

	/**
	 * The icon shows the action a tap would perform: the "off" image while the keyboard is
	 * visible, "on" while it is hidden. Visibility is read from kbdPreview when present and from
	 * the owner otherwise. Without an owner it returns before changing anything; afterwards the
	 * drawable is tinted with the theme's setting image color.
	 */
	public void setKeyboardButton() {
		LogUtil.e("SettingActivityCommon", "setKeyboardButton");
		try {
			if (OWNER() == null) {
				return;
			}

			ImageView settingKeyboardButton = (ImageView) header.findViewById(NR().id.get("bt_kbd"));

			if (kbdPreview != null) {
				boolean isKeyboardShown = kbdPreview.isShown();
				if (isKeyboardShown) {
					settingKeyboardButton.setImageResource(NR().drawable.get("libkbd_setting_keyboard_off"));
				} else {
					settingKeyboardButton.setImageResource(NR().drawable.get("libkbd_setting_keyboard_on"));
				}

			} else {
				boolean isKeyboardShown = OWNER().isKeyboardShown();
				if (isKeyboardShown) {
					settingKeyboardButton.setImageResource(NR().drawable.get("libkbd_setting_keyboard_off"));
				} else {
					settingKeyboardButton.setImageResource(NR().drawable.get("libkbd_setting_keyboard_on"));
				}
			}

			// Tinting runs after setImageResource because it acts on the drawable that has just
			// been set.
			GraphicsUtil.setImageColor(settingKeyboardButton.getDrawable(), NR().getColor(getContextThemeWrapper(), "libkbd_setting_img"));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Hides with GONE, so the button also gives up its space in the header.
	 */
	public void showKebyboardButton(boolean bShow) {
		try {
			ImageView kebyboardButton = (ImageView) header.findViewById(NR().id.get("bt_kbd"));
			if (bShow) {
				kebyboardButton.setVisibility(View.VISIBLE);
			} else {
				kebyboardButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	// ////////// 공통 헤더뷰 ///////////
	private void initHeaderView() {
		// Built only once. The click toggles kbdPreview visibility when a preview view exists, and
		// otherwise shows or hides the real keyboard through the owner; in both cases it then
		// refreshes the icon.
		if (header == null) {
			header = NR().inflateLayout("libkbd_view_setting_toolbar_header");
			header.findViewById(NR().id.get("bt_kbd")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (kbdPreview != null) {
						if (kbdPreview.getVisibility() == View.VISIBLE) {
							kbdPreview.setVisibility(View.GONE);
						} else {
							kbdPreview.setVisibility(View.VISIBLE);
						}
					} else {
						if (OWNER().isKeyboardShown()) {
							OWNER().hideKeyboard();
						} else {
							OWNER().showKeyboard();
						}
					}

					setKeyboardButton();
				}
			});
		}
	}

	public abstract View getHeaderView();

	/**
	 * Clears the title container and inflates a fresh title view each call, so repeated calls
	 * never stack titles. The new view uses the themed context, and the header is returned whether
	 * or not it was updated.
	 */
	public View getHeaderView(String strTitle) {
		if (header != null) {
			LinearLayout title = (LinearLayout) NR().findViewById(header, "ll_title");
			title.removeAllViews();
			View titleTextView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
			title.addView(titleTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			((TextView) title.findViewById(NR().id.get("title"))).setText(strTitle);
		}

		return header;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending SettingManager events are sent once, when the fragment is destroyed.
		settingManager.sendFirebaseEvent(); // 이벤트 전송
	}

	/**
	 * Builds the main view only on the first call; later calls keep the existing view and ignore
	 * nSettingId. Categories that produce no rows are not added.
	 */
	public void setSettingView(int nSettingId, @NonNull LayoutInflater inflater) {
		if (mainSettingView == null) {
			mainSettingView = inflater.inflate(NR().layout.get("libkbd_view_setting_main"), null);
			View ll_main = mainSettingView.findViewById(ViewIds.ll_main);
			ArrayList<Integer> categoryIds = settingManager.getCategory(nSettingId);
			LogUtil.e("setSettingView", nSettingId + " categoryList : " + categoryIds.size());

			for (int categoryId : categoryIds) {
				ArrayList<SettingData> settingDatas = settingManager.getSetting(categoryId);
				LogUtil.e("setSettingView", categoryId + " settingData : " + settingDatas.size());
				// 카테고리 영역 + 세팅 아이템들
				View categoryView = getCategoryView(categoryId, settingDatas);
				if (categoryView != null) {
					((LinearLayout) ll_main).addView(categoryView);
					categoryViews.add(categoryView);
				}
			}
		}
	}

	public View getCategoryView(int categoryId) {
		return getCategoryView(categoryId, settingManager.getSetting(categoryId));
	}

	/**
	 * Inflates one category block and adds a row for each SettingData, in list order. The last row
	 * is flagged so its divider is hidden. It returns null when the list is empty, and callers
	 * skip it.
	 */
	public View getCategoryView(int categoryId, ArrayList<SettingData> settingDatas) {
		View categoryView = getLayoutInflater().inflate(ViewLayouts.libkbd_view_setting_category, null);
		categoryView.setTag(categoryId); // 카테고리 아이디 저장

		// Category id 99 gets the event background drawable instead of the default one.
		if (categoryId == 99) {
			categoryView.findViewById(ViewIds.ll_category_bg).setBackground(NR().getDrawable("libkbd_bg_setting_item_event"));
		}

		TextView tv_title = categoryView.findViewById(ViewIds.tv_title);
		String titleString = settingManager.getTitle(categoryId);

		if (!TextUtils.isEmpty(titleString)) {
			tv_title.setText(titleString);
		} else {
			// A category without a title shows only its rows.
			tv_title.setVisibility(View.GONE);
		}

		LinearLayout ll_list = categoryView.findViewById(ViewIds.ll_list);
		int size = settingDatas.size();
		LogUtil.e(TAG, "getCategoryView categoryId : " + size);
		for (int i = 0; i < size; i++) {
			SettingData settingData = settingDatas.get(i);
			// Items without their own click handler use this fragment's onClick, which dispatches
			// by the wrapper's item id.
			if (settingData.getMClickListener() == null) {
				settingData.setMClickListener(this);
			}
			View settingItemView = createSettingItemView(settingData, i == (size - 1));
			ll_list.addView(settingItemView);
			settingItemViews.add(settingItemView);
		}

		if (ll_list.getChildCount() > 0) {
			return categoryView;
		}

		return null;
	}

	/**
	 * Inflates a row and wraps it in SettingItemViewWrapper under the item's id, storing the
	 * wrapper as the row's tag. Optional parts are then shown by id and content: the font-size
	 * slider for id 26, the animated icon and arrow for id 999, the static icon when there is one,
	 * and the description when it is non-empty.
	 */
	private View createSettingItemView(SettingData settingData, boolean isLast) {
		View item_setting_view = getSettingItemView("libkbd_view_setting_main_item");
		SettingItemViewWrapper wrapper = new SettingItemViewWrapper(settingData.getMId(), item_setting_view);
		item_setting_view.setTag(wrapper);

		// 글자 크기
		if(settingData.getMId() == 26){
			// The slider has five positions, index 0 to 4, one per label below. getFontSize
			// selects the current one, and getDefaultFontSize is passed along with it.
			wrapper.isb_value.setVisibility(View.VISIBLE);
			String[] labels = new String[]{
					NR().getString("libkbd_setting_item_font_size_0"),
					NR().getString("libkbd_setting_item_font_size_1"),
					NR().getString("libkbd_setting_item_font_size_2"),
					NR().getString("libkbd_setting_item_font_size_3"),
					NR().getString("libkbd_setting_item_font_size_4")
			};
			wrapper.isb_value.setSeekbarDatas(labels);
			wrapper.isb_value.setSelectIdx(getPrefUtil().getFontSize(), getPrefUtil().getDefaultFontSize());
			String sampleString = NR().getString("libkbd_setting_item_font_size_sample");
			// Both ends of the slider show the same sample text, at 10 sp and 24 sp, to preview
			// the smallest and largest sizes.
			wrapper.isb_value.setBottomLeftLabel(sampleString, GraphicsUtil.spToPixel(getContext(), 10));
			wrapper.isb_value.setBottomRightLabel(sampleString, GraphicsUtil.spToPixel(getContext(), 24));
			wrapper.isb_value.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
				@Override
				public void onChanged(int selectedIndex) {
					// getPrefUtilOf reads the cached field, which getPrefUtil has already filled
					// in above while the slider was being set up.
					getPrefUtilOf(SettingFragment.this).setFontSize(selectedIndex);
					OWNER().onSettingChanged();
					// Marks that the font size changed since this screen was opened.
					isUpdateSetting = true;
				}
			});
			wrapper.isb_value.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						// Shows the keyboard as soon as the slider is touched, so size changes can
						// be seen live. Returning false lets the slider still handle the touch.
						OWNER().showKeyboard();
					}
					return false;
				}
			});
		}

		if (settingData.getMId() == 999) { // 이벤트
			// The item's icon is set first and is then replaced by the looping animation loaded
			// from the named JSON asset.
			wrapper.lav_icon.setImageResource(settingData.getMIcon());
			wrapper.lav_icon.setVisibility(View.VISIBLE);
			wrapper.lav_icon.setAnimation("libkbd_setting_event.json");
			wrapper.lav_icon.setRepeatCount(LottieDrawable.INFINITE);
			wrapper.lav_icon.playAnimation();
			// 애니메이션 뷰 디태치될때 애니메이션 종료.
			wrapper.lav_icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					wrapper.lav_icon.cancelAnimation();
				}
			});
			wrapper.iv_icon.setVisibility(View.GONE);
		} else { // 이벤트 아닐때
			// Only event rows use the animated icon; all other rows use the static icon, or none
			// when the item has no icon.
			wrapper.lav_icon.setVisibility(View.GONE);

			if (settingData.hasIcon()) {
				wrapper.iv_icon.setVisibility(View.VISIBLE);
				wrapper.iv_icon.setImageResource(settingData.getMIcon());
			} else {
				wrapper.iv_icon.setVisibility(View.GONE);
			}
		}

		wrapper.tv_title.setText(settingData.getMTitle());
		String description = settingData.getMDescription();

		if (!TextUtils.isEmpty(description)) {
			// Descriptions are shown only when non-empty.
			wrapper.tv_desc.setVisibility(View.VISIBLE);
			wrapper.tv_desc.setText(description);
		}

		if (settingData.getMClickListener() != null) {
			// The listener is attached to the wrapper's ll_item view.
			wrapper.ll_item.setOnClickListener(settingData.getMClickListener());
		}

		if (isLast) { // 아이템의 구분선은 마지막 아이템 뷰가 아닐 경우에만 보여준다.
			wrapper.ll_divider.setVisibility(View.INVISIBLE);
		}

		// 이벤트 뷰일 경우만 이동 화살표 표시
		if (settingData.getMId() == 999) {
			wrapper.btn_next.setVisibility(View.VISIBLE);
		}
		return item_setting_view;
	}

	/**
	 * Returns the cached field without refreshing it, so it is null until getPrefUtil has been
	 * called on that fragment at least once.
	 */
	static public PrefUtil getPrefUtilOf(SettingFragment settingFragment) {
		return settingFragment.prefUtil;
	}

	/**
	 * Each item id leads to one of three actions: an activity launched directly, a checkbox toggle
	 * whose listener saves the preference, or an index that opens SettingActivityCommonSingle. Ids
	 * without a case leave index at -1 and do nothing. Exceptions are logged and not rethrown.
	 */
	@Override
	public void onClick(View view) {
		try {
			PrefUtil prefUtil = getPrefUtil();
			SettingItemViewWrapper viewWrapper = (SettingItemViewWrapper) view.getTag();
			int settingItemID = viewWrapper.settingItemID;
			int index = -1;
			switch (settingItemID) {
				case SettingManager.ITEM_THEME:
					KbdThemeSelectActivityV2.startActivity(mContext, true);
					break;
				case SettingManager.ITEM_SIZE:
					KeyboardSizeActivity.startActivity(mContext);
					break;
				case SettingManager.ITEM_FONT:
					index = SettingActivityCommon.SETTING_ID_FONT;
					break;
				case SettingManager.ITEM_FONT_TYPE:
					index = SettingActivityCommon.SETTING_ID_FONT_TYPE;
					break;
				case SettingManager.ITEM_EMOJI:
					// 이모티콘 ON/OFF는 status 텍스트가 없기 때문에 레이아웃 전체 클릭 리스너를 달아야 합니다.
					// 따라서 checkbox를 수동으로 클릭시킵니다.
					viewWrapper.cb_option.setChecked(!viewWrapper.cb_option.isChecked());
					break;
				case SettingManager.ITEM_NUMBER:
					// The toggle is based on the stored value rather than the checkbox state; the
					// checkbox listener attached in update saves it and calls onSettingChanged.
					boolean isTopNumberKeyEnabled = getPrefUtil().isEnableTopNumberKey();
					viewWrapper.cb_option.setChecked(!isTopNumberKeyEnabled);
					break;
				case SettingManager.ITEM_SUBKEY:
					boolean isSubkeyEnabled = getPrefUtil().getSubKeyEnable();
					viewWrapper.cb_option.setChecked(!isSubkeyEnabled);
					break;
				case SettingManager.ITEM_DARK_MODE:
					viewWrapper.cb_option.setChecked(!getPrefUtil().isDarkTheme());
					break;
				case SettingManager.ITEM_LANGUAGE:
					// Clears the "new" badge condition that update checks through
					// isFirstRunKbdLanguage.
					prefUtil.setFirstRunKbLanguage();
					index = SettingActivityCommon.SETTING_ID_LANGUAGE;
					break;
				case SettingManager.ITEM_SOUND:
					index = SettingActivityCommon.SETTING_ID_SOUND;
					break;
				case SettingManager.ITEM_INPUT:
					index = SettingActivityCommon.SETTING_ID_INPUT;
					break;
				case SettingManager.ITEM_SYMBOL:
					SymbolEditActivity.startActivity(mContext);
					try {
						EventLogger.getInstance(mContext).writeLog(EventLogger.SETTING_EDIT_SYMBOL);
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
					break;
				case SettingManager.ITEM_MY_EMOTICON:
					MyEmojiEditActivity.startActivity(mContext);
					EventLogger.getInstance(mContext).writeLog("MY_EMOTICON_ACTIVITY");
					break;
				case SettingManager.ITEM_ENTER:
					index = SettingActivityCommon.SETTING_ID_ENTER;
					break;
				case SettingManager.ITEM_SPACE:
					index = SettingActivityCommon.SETTING_ID_SPACE;
					break;
				case SettingManager.ITEM_MENU:
					index = SettingActivityCommon.SETTING_ID_KBD_MENU;
					break;
				case SettingManager.ITEM_TOPBAR:
					index = SettingActivityCommon.SETTING_ID_TOP;
					break;
				case SettingManager.ITEM_BACKUP:
					// Clears the backup badge condition, then logs the event before opening the
					// screen.
					prefUtil.setFirstRunBackup();
					setGAEvent(EventLogger.SETTING_BACKUP);
					index = SettingActivityCommon.SETTING_ID_BACKUP;
					break;
				case SettingManager.ITEM_NOTIBAR:
					index = SettingActivityCommon.SETTING_ID_NOTIBAR;
					break;
				case SettingManager.ITEM_LANGUAGE_CHANGE:
					index = SettingActivityCommon.SETTING_ID_LANGUAGE_CHANGE;
					break;
				case SettingManager.ITEM_KEYBOARD_LAYOUT_VERSION:
					index = SettingActivityCommon.SETTING_ID_KEYBOARD_LAYOUT_VERSION;
					break;
				case SettingManager.ITEM_TOOLBAR_MENU:
					index = SettingActivityCommon.SETTING_ID_TOOLBAR_MENU;
					break;
			}
			// Only ids mapped to a single-setting screen reach this launch; direct launches and
			// toggles leave index at -1.
			if (index != -1) {
				SettingActivityCommonSingle.startActivity(mContext, index);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
}
