package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.data.FineADError;
import com.jalvano.feature.ColorRes;
import com.jalvano.feature.LayoutIds;
import com.jalvano.feature.contract.ThemeSelectContractV2;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.fragment.ThemeFragmentBaseOwner;
import com.jalvano.feature.fragment.ThemePhotoFragment;
import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.GraphicsUtil;
import com.jalvano.feature.util.KotlinUtil;
import com.jalvano.feature.util.LogUtil;
import com.jalvano.feature.util.PrefDB;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.RuntimePermissionManager;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * 테마 선택 액티비티
 */
public class ThemeSelectActivityV2 extends BaseActivity implements ThemeFragmentBaseOwner {
    public static final String TAG = "ThemeSelectActivityV2";

	/**
	 * These indices follow the order of TAB_LABEL_IDS, TAB_ICON_IDS and the "tab_N" view ids.
	 */
	public static final int TAB_ID_PHOTO_THEME = 0; // 사진 테마
	public static final int TAB_ID_DESIGN_THEME = 1; // 디자인 테마
	public static final int TAB_ID_COLOR_THEME = 2; // 색상 테마
	public static final int TAB_ID_MY_THEME = 3; // 내 테마
	public static final int TAB_ID_SETTING = 4; // 설정

	public static final String[] TAB_LABEL_IDS = {
		"libthm_theme_select_tab_photo_theme",
		"libthm_theme_select_tab_design_theme",
		"libthm_theme_select_tab_color_theme",
		"libthm_theme_select_tab_my_theme",
		"libthm_str_setting"
	};

	/**
	 * Row 0 holds the selected icons and row 1 the unselected ones, indexed by getTabIcon's type
	 * argument.
	 */
	public static final String[][] TAB_ICON_IDS = {
		{
			// tabbar img_on
			"libthm_photo_on", 
			"libthm_design_on", 
			"libthm_color_on", 
			"libthm_my_on", 
			"libthm_setting_off"
		},
		{
			// tabbar img_disable
			"libthm_photo_off", 
			"libthm_design_off", 
			"libthm_color_off", 
			"libthm_my_off", 
			"libthm_setting_off"
		}
	};

	/**
	 * This is 5. Each row of TAB_ICON_IDS must have at least this many entries, because getTabIcon
	 * indexes it by tab index.
	 */
	private static final int MAX_TAB_ID = TAB_LABEL_IDS.length;

	/**
	 * The interval is in milliseconds.
	 */
	public static final int TIME_INTERVAL = 2000; //해당시간내 2번 백버튼 클릭시 앱 종료 ( 2초 )

	
	/** container FrameLayout id in XML. **/
	private int mContentFragmentContainerId = 0;
    
	/** Tab 버튼 들 **/
	public ArrayList<View> mTabButtons = new ArrayList<View>();
	
	/** Tab label TextView들 (폰트 스타일 설정하거나 할 때 주로 사용) **/
	private ArrayList<TextView> mTabLabels = new ArrayList<TextView>();
	
	/** 현재 탭 인덱스 **/
	int currentTabID = TAB_ID_PHOTO_THEME;
	
	/** 현재 보여지고 있는 화면 프래그먼트 **/
	public BaseFragment mCurrentFragment = null;
		
	private ThemeSelectContractV2.Presenter mPresenter;
			
	/** 광고배너 Top Margin 을 위한 배너광고Wrapper **/
	private ViewGroup ll_adview_banner_margin;
	
	/** 액션 URL (프래그먼트 교체 시 현재 프래그먼트에 전달) **/
	private String mActionUrl;
	
	/**
	 * This is the time of the last back press in milliseconds, 0 until the first press.
	 */
	private long mBackPressed;

	/** 갤러리 이미지 선택 런처 **/
	private ActivityResultLauncher<Intent> pickImageFromGallery;
	
	
	/**
	 * <pre>
	 * 테마 선택 화면을 실행한다.
	 * @param activity
	 * </pre>
	 */
	public static void startActivity(Activity activity, int requestCode) {
		startActivity(activity, requestCode, false);
	}
	
    public static final String EXTRA_NEED_RESULT = "EXTRA_NEED_RESULT";
    public static final String EXTRA_INSTALL = "EXTRA_INSTALL";
    public static final String EXTRA_ACTION_URL = "EXTRA_ACTION_URL";
    
	public static void startActivity(Activity activity, int requestCode, boolean install) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(activity, ThemeSelectActivityV2.class);
		// EXTRA_NEED_RESULT is always true on this path.
		intent.putExtra(EXTRA_NEED_RESULT, true);
		intent.putExtra(EXTRA_INSTALL, install);
		activity.startActivityForResult(
				intent,
				requestCode);
	}
	
    public static void startActivity(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ThemeSelectActivityV2.class);

        // activity 컨텍스트가 아닌 경우에는 명시적으로 FLAG_ACTIVITY_NEW_TASK를 설정해야 한다.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
    
    public static final String PARAM_THEME_TYPE = "PARAM_THEME_TYPE";
    public static final String PARAM_THEME_CATEGORY_ID = "PARAM_CATEGORY_ID";	
    
    /**
     * 지정한 테마 타입과 카테고리 정보를 담아 화면을 실행한다.
     * @param context context
     * @param targetTabId target tab
     */
    public static void startThemeActivity(Context context, int targetTabId, int categoryId) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ThemeSelectActivityV2.class);
        intent.putExtra(PARAM_THEME_TYPE, targetTabId);
        intent.putExtra(PARAM_THEME_CATEGORY_ID, categoryId);
        // NEW_TASK is added even when the context is an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * <pre>
     * 갤러리에서 선택한 이미지를 사진 테마 프래그먼트에 적용한다.
     * </pre>
     */
    private Unit onGalleryResult(ActivityResult result) {
    	// Both the result intent and its URI must be present; otherwise the result is ignored.
    	if (mCurrentFragment instanceof ThemePhotoFragment && result.getData() != null
    			&& result.getData().getData() != null) {
    		((ThemePhotoFragment) mCurrentFragment).applyCapturedPicture(result.getData().getData());
    	}
    	return null;
    }

    /**
     * <pre>
     * 갤러리 이미지 선택 런처를 등록한다.
     * </pre>
     */
    public final void initGalleryLauncher() {
    	pickImageFromGallery = KotlinUtil.getActivityResultForGallery(this, result -> onGalleryResult(result));
    }
    
    /**
     * <pre>
     * 선택한 탭 인덱스를 prefDB 에 저장한다.
     * @param tabIndex 
     * </pre>
     */
    public final void saveSelectedTab(int tabIndex) {
    	// A failed write is only logged; the tab still changes.
    	try {
			PrefDB.getInstance(this).setInt("KEY_RECENT_THEME_ACTIVITY_TAB", tabIndex);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
    }

    /**
     * <pre>
     * instatnce에서 사용되는 소프트키보드모드를 설정한다.
     * </pre>
     */
    public final void configureSoftInputMode() {
        // 현재 액티비티에서는 키보드 조정을 안 한다.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //키보드 언팝처리 	
    }

	
    public void doBackPressd() {
    	if (showCloseADWhenBackPressed()) {
			if (!isShowAD()) {
				exitOnDoubleBack();
			} else {
				// 전면 광고 노출 및 종료
				showCloseAdThenExit();
			}
		} else {
            super.onBackPressed();
		}    	
    }
    

	@Override
	public void onBackPressed() {
		// While a progress view is open, back only closes it.
		if (mProgressView != null) {
			// 프로그레스가 열려있는 경우 닫는다.
			showProgress(false);
		} else {
			// A true return means the fragment consumed the back press.
			if (mCurrentFragment != null && mCurrentFragment.onBackButtonClick()) {
			}else {
				doBackPressd();
			}
		}
	}
	
	
	@Override
	public void loadAD() {
	}

	/**
	 * <pre>
	 * 백버튼 클릭 시 전면광고가 필요한지 여부
	 * @return
	 * </pre>
	 */
	public boolean showCloseADWhenBackPressed() {
		// Only the task root goes through the ad or double-back flow. Otherwise back returns to
		// the previous activity at once.
		return isTaskRoot();
	}

	/**
	 * <pre>
	 * 전면광고 보여주고 종료...
	 * </pre>
	 */
	public final void showCloseAdThenExit() {
		mFineADManager.showCloseAD(new FineADListener.SimpleFineADListener() {
			@Override
			public void onADDismiss(boolean isExitCall) {
				// The activity finishes only when the dismissal is an exit call; otherwise it
				// stays open.
				if (isExitCall) {
					ThemeSelectActivityV2.this.finish();
				}
			};
			
			@Override
			public void onADFailed(FineADError error) {
				// If the ad cannot be shown, the double-back rule decides whether to exit.
				exitOnDoubleBack();
			};
		});
	}

    /**
     * <pre>
     * 일정 시간 내에 두번 back button 클릭 시 종료하도록 처리
     * </pre>
     */
    public final void exitOnDoubleBack() {
        // mBackPressed starts at 0, so the first press always shows the toast. With the first
        // press at t, a second press at t+1500 ms exits; at t+2500 ms the toast shows again and
        // the timer restarts.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, NR.getString("libthm_notice_exit"), Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    public void onSearchDone() {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate and before any layout is inflated.
        configureSoftInputMode();
        
		super.onCreate(savedInstanceState);
		// showGallery launches through this field, so it has to be set before any tab can ask for
		// the gallery.
		initGalleryLauncher();
		// This reads mActionUrl before changeTab below, so the first fragment receives it.
		getIntentData();

		doRequestRecommendListForSearch();
		doRequestKeywordRankList();
		doRequestPhotoThemeInfo();
		
		setupContentView();
		initView();

		// initTabViews must run before loadSavedTab, because isValidTabIndex checks against
		// mTabButtons.size(). If no tab views exist, every saved index falls back to 0, and
		// changeTab(0) returns without adding any fragment.
		initTabViews();
		currentTabID = loadSavedTab();
		changeTab(currentTabID);
		
		
		setBannerMargin();
		// Back at the task root shows the close ad through this manager (showCloseAdThenExit).
		if (isShowAD()) mFineADManager = new FineADManager.Builder(this).loadCloseAd(true).build();
	}
	

	/**
	 * <pre>
	 * 종료 시 사진 테마 검색 옵션을 전체로 저장한다.
	 * </pre>
	 */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // This runs every time the activity is destroyed, resetting the photo search option to
        // "all" for the next launch.
        ThemePhotoFragment.saveLastSelectedSearchOption(this, "all");
    }
	
	/**
	 * <pre>
	 * setup contentView
	 * </pre>
	 */
	public final void setupContentView() {
		setContentView(LayoutIds.libthm_activity_themeselect_v2);
	}
	
    public final void initView() {
        ll_adview_banner_margin = (ViewGroup) findViewById(NR.id.get("ll_adview_banner_margin"));
    }	
	

    /**
     * <pre>
     * prefDB에 저장되어 있는 (마지막) 탭 인덱스를 반환한다.
     * @return
     * </pre>
     */
    public int loadSavedTab() {
    	
		int tabIndex = 0;
		try {
			tabIndex = PrefDB.getInstance(this).getInt(
					"KEY_RECENT_THEME_ACTIVITY_TAB", 0);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// A tab asked for through startThemeActivity wins over the saved one.
		int targetTabId = getIntent().getIntExtra(PARAM_THEME_TYPE, -1);
		if (isValidTabIndex(targetTabId)) {
			tabIndex = targetTabId;
		}
		
		// An out-of-range value, or a failed read that left 0, falls back to tab 0.
		if (!isValidTabIndex(tabIndex)) {
			tabIndex = 0;
		}
		return tabIndex;
    }
    
	/**
	 * <pre>
	 * check tabIndex is valid
	 * @param tabIndex
	 * @return
	 * </pre>
	 */
	public final boolean isValidTabIndex(int tabIndex) {
		return tabIndex >= 0 && tabIndex < mTabButtons.size();
	}
    
	/**
	 * <pre>
	 * init all tab views.
	 * need to define below variables
	 * @see #MAX_TAB_ID
	 * @see #TAB_LABEL_IDS
	 * @see #TAB_ICON_IDS
	 * @see #setCustomTabContent(View, ImageView, int)
	 * @see #getTabLabel(int)
	 * </pre>
	 */
	public final void initTabViews() {
        mContentFragmentContainerId = NR.id.get("tab_content");
        
		// Tabs are looked up as "tab_0", "tab_1" and so on, and the loop stops at the first
		// missing id. If tab_0 to tab_2 exist but tab_3 does not, only three tabs are registered,
		// even when tab_4 exists.
		for(int i = 0; i < MAX_TAB_ID; i ++) {
			View view = NR.findViewById(this, "tab_" +i);
			if(view == null) {
				break;
			}
			
			ImageView imageView = (ImageView) NR.findViewById(view, "imageView");
				
	        try {
	        	
	            int bgColor = ContextCompat.getColor(this, ColorRes.libthm_main_on_color);
	            Drawable onDrawable = getTabIcon(0, i);
	            // 마지막 설정탭은 컬러처리 하지 않음.
	            if(i < TAB_ICON_IDS[0].length - 1) {
		            if (onDrawable != null) {
		                onDrawable.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
		            }		            	
	            }

	            Drawable offDrawable = getTabIcon(1, i);
	            if (offDrawable != null) {
	            	int offColor = ContextCompat.getColor(this, ColorRes.libthm_photo_off);
	                offDrawable.setColorFilter(offColor, PorterDuff.Mode.SRC_IN);
	            }

	            // StateListDrawable uses the first state set that matches, so the empty set has to
	            // be added last as the fallback. Selected or pressed shows the on icon; every
	            // other state shows the off icon.
	            StateListDrawable settingDrawable = new StateListDrawable();
	            settingDrawable.addState(new int[] {android.R.attr.state_selected}, onDrawable);
	            settingDrawable.addState(new int[] {android.R.attr.state_pressed}, onDrawable);
	            settingDrawable.addState(new int[] {}, offDrawable);

	            if(imageView != null) {
	            	imageView.setImageDrawable(settingDrawable);
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        }				
				
			final TextView labelView = (TextView) NR.findViewById(view, "labelView");
			if (labelView != null) {
				labelView.setText(getTabLabel(i));
			}
			final int tabIndex = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					changeTab(tabIndex);
				}
			});
			setCustomTabContent(view, imageView, i);
			mTabButtons.add(view);
			// A null labelView is still added, so mTabLabels stays index-aligned with mTabButtons.
			mTabLabels.add(labelView);
		}
		
	}

    /**
     * <pre>
     * 설정 탭이 선택되었을 때 호출된다.
     * </pre>
     */
    public void goToSetting() {
	}

	/**
	 * <pre>
	 * 키보드 테스트 여부 설정시 사용
	 * @param isShow
	 * </pre>
	 */
	@Override
	public void showKeyboardTest(boolean isShow) {
	}

	/**
	 * <pre>
	 * 미리보기 키보드 설정시 사용
	 * @param isShow
	 * </pre>
	 */
	@Override
	public void showKeyboardPreview(boolean isShow) {
	}

	@Override
	public boolean isKeyboardPreviewShown() {
		return false;
	}
	

	/**
	 * <pre>
	 * 지정한 index 를 선택 상태로 지정한다.
	 * @param tabIndex
	 * </pre>
	 */
	public final void updateTabSelection(int tabIndex) {

		int len = mTabButtons.size();
		for (int i = 0; i < len; i++) {
			boolean selected = (tabIndex == i);
			mTabButtons.get(i).setSelected(selected);
			// The selected tab is disabled, so clicking it again cannot recreate the fragment it
			// is already showing.
			mTabButtons.get(i).setEnabled(!selected);
			
			mTabLabels.get(i).setTypeface(null, (selected) ? Typeface.BOLD : Typeface.NORMAL);
						
		}
	}

	/**
	 * <pre>
	 * 탭을 변경한다. fragment 는 replace 한다.
	 * @param tabIndex 변경할 탭 인덱스
	 * </pre>
	 */
	public void changeTab(int tabIndex) {
        if (!isValidTabIndex(tabIndex)) {
            return;
        }
        
        onTabClick(tabIndex);
        // onTabClick still fires for the setting tab. Selection, fragment, currentTabID and the
        // saved tab stay unchanged, so the setting tab is never saved by this method.
        if (tabIndex == TAB_ID_SETTING) {
            goToSetting();
            return;
        }
    
        updateTabSelection(tabIndex);
        replaceFragment(tabIndex);
		// currentTabID changes only after the fragment has been replaced.
		currentTabID = tabIndex;

		// 마지막으로 선택한 탭을 저장한다.
		saveSelectedTab(tabIndex);
	}

	/**
	 * <pre>
	 * 탭 인덱스에 해당하는 프래그먼트를 생성한다.
	 * </pre>
	 * @param tabIndex
	 * @return
	 */
	public BaseFragment createFragment(int tabIndex) {
		// tabIndex is ignored here, and a new instance is returned on every call.
		return new ThemePhotoFragment();
	}

	/**
	 * <pre>
	 * 지정한 탭의 프래그먼트로 교체한다. 이전 프래그먼트가 없으면 추가한다.
	 * </pre>
	 * @param tabIndex
	 */
	public final void replaceFragment(int tabIndex) {
		BaseFragment fragment = createFragment(tabIndex);
		// A null fragment leaves the current fragment, its owner and the action URL untouched.
		if (fragment == null) {
			return;
		}
		// The old fragment loses its owner and gets onHide before it is swapped out. The first
		// call adds the fragment; later calls replace it, as does the first call after a
		// recreation (e.g. rotation), which replaces the fragment the system restored.
		boolean hasPrevious = mCurrentFragment != null || getSupportFragmentManager().findFragmentById(mContentFragmentContainerId) != null;
		if (mCurrentFragment != null) {
			mCurrentFragment.setOwner(null);
			mCurrentFragment.onHide();
			mCurrentFragment = null;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// For example, tab 2 is tagged "FRAGMENT_2".
		String tag = "FRAGMENT_" + tabIndex;
		if (hasPrevious) {
			transaction.replace(mContentFragmentContainerId, fragment, tag);
		} else {
			transaction.add(mContentFragmentContainerId, fragment, tag);
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		// commitAllowingStateLoss does not throw if the state has already been saved.
		// executePendingTransactions runs the transaction now, before onFragmentChagned, onShow
		// and setActionUrl are called.
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		onFragmentChagned(tabIndex);
		mCurrentFragment = fragment;
		fragment.onShow();
		// The action URL from the intent goes only to the first fragment shown. It is then
		// cleared, so later tab switches pass null.
		mCurrentFragment.setActionUrl(mActionUrl);
		mActionUrl = null;
	}

	/**
	 * <pre>
	 * 프래그먼트가 교체된 후 호출된다.
	 * </pre>
	 * @param tabIndex
	 */
	public void onFragmentChagned(int tabIndex) {
	}

    /**
     * <pre>
     * 탭이 클릭되었을 때 호출된다. 탭이 변경되기 전에 호출 된다.
     * @param tabIndex
     * </pre>
     */
    public void onTabClick(int tabIndex) {
    }

    @Override
    public void hideKeyboard() {
	}	

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public File createThumbFromPreview(File file) {
		return null;
	}

	@Override
	public void onSelectedThemeChanged(ThemeDescript descript, boolean isSelected) {
	}

	@Override
	public void postDelayed(Runnable runnable, long delayMillis) {
	}

	@Override
	public void showProgress(boolean isShow) {
		setProgress(isShow);
	}

	/**
	 * <pre>
	 * 광고가 노출되는 경우 배너 위에 여백 뷰를 추가한다.
	 * </pre>
	 */
	public void setBannerMargin() {
		if (isShowAD()) {
			View marginView = new View(this);
			// This is a 5 dp strip added only when ads are shown and the wrapper view exists.
			marginView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GraphicsUtil.dpToPixel(this, 5.0)));
			marginView.setBackgroundColor(ContextCompat.getColor(this, ColorRes.libthm_bg_banner_margin));
			if (ll_adview_banner_margin != null) {
				ll_adview_banner_margin.addView(marginView);
			}
		}
	}

	/**
	 * <pre>
	 * 갤러리를 열어 이미지를 선택하도록 한다.
	 * </pre>
	 */
	public void showGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// This depends on initGalleryLauncher having run in onCreate.
		pickImageFromGallery.launch(intent);
	}
	
	/**
	 * <pre>
	 * 지정한 index 에 해당하는 탭의 visibility 을 설정한다.
	 * </pre>
	 * @param tabIndex
	 * @param visibility
	 */
	public void setTabVisibility(int tabIndex, int visibility) {
		try {
			// An out-of-range index throws, and the exception is only printed.
			View v = mTabButtons.get(tabIndex);
			v.setVisibility(visibility);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <pre>
	 * 지정한 index 에 해당하는 탭의 뱃지 visibility 를 설정한다.
	 * </pre>
	 * @param tabIndex
	 * @param visibility
	 */
	public void setTabBadgeVisibility(int tabIndex, int visibility) {
		try {

			// The tab is looked up by view id, not through mTabButtons, so it works for any
			// "tab_N" present in the layout.
			View tabButton = NR.findViewById(this, "tab_" + tabIndex);
			if (tabButton != null) {
				View view_badge = NR.findViewById(tabButton, "view_badge");
				view_badge.setVisibility(visibility);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 각각의 탭의 on off icon을 반환한다.
	 * </pre>
	 * @return
	 */
	public Drawable getTabIcon(int type, int tabIndex) {
		return NR.getDrawable(TAB_ICON_IDS[type][tabIndex]);
	}

	/**
	 * <pre>
	 * 탭의 label String을 반환한다.
	 * 기본은 리소스 ID에 의해서 반환되지만, 필요에 따라서 오버라이딩 한다.
	 * </pre>
	 * @param index
	 * @return
	 */
	public String getTabLabel(int index) {
		return NR.getString(TAB_LABEL_IDS[index]);					
	}

	/**
	 * <pre>
	 * 각각의 탭의 View component를 설정한다.
	 * 기본적인 탭의 동작에 대한 구성은 정해져서 구성되지만, layout은 상황에 따라서 변경될 수 있기 때문에 이를 오버라이드 해서 직접적으로 설정이 가능하도록 지원한다.
	 * </pre>
	 * @param rootView tab의 root view
	 * @param imageView ImageView
	 * @param index tab index
	 */
	public void setCustomTabContent(View rootView, ImageView imageView, int index) {
	}

	/**
	 * <pre>
	 * intent 에서 액션 URL 을 읽는다.
	 * </pre>
	 */
	public final void getIntentData() {
		Intent intent = getIntent();
		mActionUrl = intent.getStringExtra(EXTRA_ACTION_URL);
	}
	

	/**
	 * <pre>
	 * 현재 프래그먼트에 결과를 전달한다.
	 * </pre>
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current fragment sees the result before the superclass does.
		if (mCurrentFragment != null) {
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    	// The gallery reloads for this request code whatever the grant results are. The loop below
    	// only logs the image permission's outcome.
    	if (requestCode == 1000) {
    		try {
				if (mCurrentFragment instanceof ThemePhotoFragment) {
					((ThemePhotoFragment)mCurrentFragment).reloadGalley();
				}
				
				
				// 이미지 권한 허용 여부 로그
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					int grantResult = grantResults[i];
					
					if (permission.equals(RuntimePermissionManager.getImagePermission())) {
						if (grantResult == PackageManager.PERMISSION_GRANTED) {
							FirebaseAnalyticsHelper.getInstance(this).writeLog("popup_media_induce_allow");							
						}else {
							FirebaseAnalyticsHelper.getInstance(this).writeLog("popup_media_induce_not_allow");
						}
					} 
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
    	}
    	
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    
	@Override
	public void onSearchKeyChanged(String searchKeyword) {
		
	}

	public void updateKeywordRankList() {
		// Posting to the UI thread lets callers use any thread. The fragment check runs when the
		// runnable executes, so it acts on whichever fragment is current then.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mCurrentFragment instanceof ThemePhotoFragment) {
						((ThemePhotoFragment)mCurrentFragment).updateKeywordList();
					}				
				} catch (Exception e) {
					e.printStackTrace();
					
				}			
				
			}
		});
	}
	
	public void updatePhotoThemeInfo() {
		
		// Both lists are refreshed only if a photo fragment is current when this runs.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					if (mCurrentFragment instanceof ThemePhotoFragment) {
						((ThemePhotoFragment) mCurrentFragment).updateRecommendList();
						((ThemePhotoFragment) mCurrentFragment).updatePromotionList();
					}				
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}			
				
			}
		});
		
	}
	
	/**
	 * 
	 * <pre>
	 * 검색용 추천 정보를 요청한다.
	 * </pre>
	 */
	public void doRequestRecommendListForSearch() {
		
	}
	
	/**
	 * 
	 * <pre>
	 * 추천 키워드 정보를 요청한다.
	 * </pre>
	 */
	public void doRequestKeywordRankList() {
		
	}
	
	/**
	 * 
	 * <pre>
	 * 사진 테마 정보를 요청한다.
	 * </pre>
	 */
	public void doRequestPhotoThemeInfo() {
		
	}
}
