/*
 * Hosts a ThemePhotoFragment that lists recommended photo or GIF themes, chosen by
 * EXTRA_RECOMMEND_TYPE: 1006, also the default, means photo themes, any other value GIF themes.
 * onCreate reads the type, finds the title and back views, sets the title and attaches the
 * fragment, whose onCreateView callback triggers requestRecommendTheme. That call passes the media
 * type to doRequestRecommendTheme, a hook left empty here. updateRecommendLIst and
 * updateKeywordList push later changes to the fragment on the UI thread.
 */
package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvano.feature.LayoutIds;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.fragment.ThemeFragmentBaseOwner;
import com.jalvano.feature.fragment.ThemePhotoFragment;
import com.jalvano.feature.util.Utils;

import java.io.File;

/**
 * Photo Theme Recommend Activity
 */
public class ThemePhotoRecommendActivity extends BaseActivity implements ThemeFragmentBaseOwner {

	public static final String EXTRA_RECOMMEND_TYPE = "EXTRA_RECOMMEND_TYPE";
	/**
	 * Selects photo (1006) or GIF recommendations for the title and the media string; overwritten
	 * from the intent in getIntentData.
	 */
	private int mRecommendType 		= 1006;
	public ThemePhotoFragment mCurrentFragment;

	private ImageView iv_photo_recommend_back;
	private TextView tv_photo_recommend_title;
	private ViewGroup rl_theme_recommend_title;

	private View tab_content;

	//====================================================================================
	// override method
	//====================================================================================
	public static void startActivity(Activity act, int recommendType, int requestCode ){
		// Launched for result; the back button finishes with RESULT_CANCELED.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(act, ThemePhotoRecommendActivity.class);
		intent.putExtra(EXTRA_RECOMMEND_TYPE, recommendType);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle icicle) {
		//softkeyboard 항상 숨김
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(icicle);

		setContentView(LayoutIds.libthm_activity_theme_photo_recommend);

		// getIntentData must run before updateRecommendTitle and setupPhotoFragment, which both
		// read mRecommendType, and initViews must follow setContentView and precede the title
		// update.
		getIntentData();

		initViews();

		getKeywordList();

		updateRecommendTitle();
		
		setupPhotoFragment();
	}

	public void getKeywordList() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are offered to the current fragment before the default handling.
		if(null != mCurrentFragment){
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public boolean isKeyboardPreviewShown() {
		return false;
	}
	
	@Override
	public void showKeyboardPreview(boolean isShow) {
	}
	
	@Override
	public void showKeyboardTest(boolean isShow) {
	}

	@Override
	public void hideKeyboard() {
	}
	
	@Override
	public void postDelayed(Runnable r, long delayMills) {
	}
	
	@Override
	public File createThumbFromPreview(File previewFile) {
		return null;
	}

	@Override
	public void onSearchKeyChanged(String key) {

	}

	@Override
	public void onSearchDone() {
		
	}
	
	/*================================================================================*
	 *		Core Methods                                            
	 *================================================================================*/
	public final void getIntentData(){
		final Intent intent = getIntent();
		if(null != intent){
			try{
				// A missing extra keeps 1006, the photo type.
				mRecommendType 	= intent.getIntExtra(EXTRA_RECOMMEND_TYPE, 1006);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public final void initViews(){
		// Views are found by the names given here; only the back button is null-checked, so the
		// layout must contain the title view.
		tab_content = NR.findViewById(this, "tab_content");

		rl_theme_recommend_title = (ViewGroup) NR.findViewById(this, "rl_theme_recommend_title");
		Utils.setSdkBackgroundColor(this, rl_theme_recommend_title);

		tv_photo_recommend_title = (TextView) NR.findViewById(this, "tv_photo_recommend_title");
		iv_photo_recommend_back = (ImageView) NR.findViewById(this, "iv_photo_recommend_back");

		if(iv_photo_recommend_back != null) {
			iv_photo_recommend_back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			iv_photo_recommend_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult(Activity.RESULT_CANCELED);
				}
			});
		}

	}

	public final void finishWithResult(int result){
		setResult(result);
		finish();
	}

	public final void setupPhotoFragment(){
		// After a recreation (e.g. rotation) the fragment manager has restored the fragment; it is
		// reused and given its owner and listener again instead of adding a second one.
		ThemePhotoFragment restored = (ThemePhotoFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONTENT");
		mCurrentFragment = restored != null ? restored : getPhotoFragment();
		mCurrentFragment.setOwner(this);
		mCurrentFragment.setRecommendOnly(true, mRecommendType);
		mCurrentFragment.setFragmentListner(new ThemePhotoFragment.FragmentListener() {
			@Override
			public void onCreateView() {
				requestRecommendTheme();
			}
		});
		FragmentManager mfm = getSupportFragmentManager();
		FragmentTransaction ft = mfm.beginTransaction();
		if (restored == null) {
			ft.add(NR.id.get("tab_content"), mCurrentFragment, "FRAGMENT_CONTENT");
		}
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		// commitAllowingStateLoss lets the commit go through even after state has been saved, and
		// executePendingTransactions applies it at once so the fragment is attached before
		// onCreate returns.
		ft.commitAllowingStateLoss();
		mfm.executePendingTransactions();
	}

	public ThemePhotoFragment getPhotoFragment(){
		return new ThemePhotoFragment();
	}

	public final void updateRecommendTitle(){
		// tv_photo_recommend_title must already be set by initViews; the label depends on whether
		// the type is 1006.
		if(mRecommendType == 1006) {
			tv_photo_recommend_title.setText(NR.getString("libthm_label_photo_theme"));
		}else{
			tv_photo_recommend_title.setText(NR.getString("libthm_recommend_gif_theme"));
		}
	}

	public void doRequestRecommendTheme(String theme_media, int start, int count){

	}

	/**
	 * 추천 테마를 요청한다.
	 */
	public final void requestRecommendTheme(){
		try {
			// Example: type 1006 requests "still" media, any other type "gif", always from offset
			// 0 with a count of 200.
			String theme_media = mRecommendType == 1006 ? "still" : "gif";
			doRequestRecommendTheme(theme_media, 0, 200);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void updateRecommendLIst(){
		// Posted to the UI thread so a background caller can trigger the fragment refresh;
		// failures are only printed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCurrentFragment.updateRecommendList();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	public void onSelectedThemeChanged(ThemeDescript themeDescript, boolean apply) {

	}

	public void updateKeywordList(final boolean bResetPage){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With bResetPage false only the tab content is made visible again; the fragment
				// keeps its keyword list.
				if(bResetPage) {
					try {
						mCurrentFragment.updateKeywordList();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				try {
					tab_content.setVisibility(View.VISIBLE);
				} catch(Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showProgress(boolean b) {
		setProgress(b);
	}

	@Override
	public void onBackPressed() {
		// A shown overlay is closed first; otherwise the fragment may consume the press, and only
		// if it does not does the activity go back. This relies on setProgress clearing
		// mProgressView at once, so a second press is not absorbed.
		if (mProgressView != null) {
			showProgress(false);
		}else {
			if(mCurrentFragment != null && mCurrentFragment.onBackButtonClick()){
				return;
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
