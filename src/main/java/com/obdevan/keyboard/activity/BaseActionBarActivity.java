/*
 * Base screen with a custom action bar and an optional banner ad, built on BaseActivity.
 * Subclasses set their content view, then call setupActionBar to wire the back icon and clear the
 * option area, and setupView, which loads a banner into ll_ad_container when the layout has one.
 * The ad loader exists only after setupView, so resume and destroy forward to it only when it is
 * non-null.
 */
package com.obdevan.keyboard.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.obdevan.fineadkeyboardsdk.FineAdColors;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.api.CashAdViewLoader;
import com.obdevan.keyboard.api.CashAdViewLoaderListener;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

public class BaseActionBarActivity extends BaseActivity {
	
	protected Context mContext;
	protected FrameLayout ll_ad_container;

	protected Handler mHandler;
	protected CashAdViewLoader cashAdViewLoader;
	protected LinearLayout ll_actionbar;
	protected LinearLayout ll_option;
	protected ImageView icon;
	protected TextView title;


	private void doShowBannerAD() {
		try {
			ll_ad_container = (FrameLayout) findViewById(ViewIds.ll_ad_container);
			if(ll_ad_container != null) {
				cashAdViewLoader = new CashAdViewLoader(this);
				cashAdViewLoader.setCheckPaidUser(true);

				// When ads may be shown, a 50 dp strip is set aside before loading. On a failed
				// load, onLoad shrinks it back to wrap its content, and requestLayout makes that
				// new height take effect.
				if(FineAdHelper.getInstance(this).canShowAD()) {
					ll_ad_container.getLayoutParams().height = GraphicsUtil.dpToPixel(this, 50.0);
				}

				cashAdViewLoader.loadAdView(ll_ad_container, new CashAdViewLoaderListener() {
					@Override
					public void onMezoADClick(String i_request_key) {}

					@Override
					public void onLoad(boolean success, boolean i_boo_mezoADLoadError) {
						if (!success) {
							ll_ad_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
							ll_ad_container.requestLayout();
						}
					}
				});
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added, so it comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			Window window = getWindow();
			// Applied after BaseActivity.onCreate has already set a status bar color, so this
			// value is the one that remains. Failures here are printed and do not stop creation.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, FineAdColors.libkbd_main_on_color));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mContext = this;

		mHandler = new Handler();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		if (cashAdViewLoader != null) {
			cashAdViewLoader.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (cashAdViewLoader != null) {
			cashAdViewLoader.onResume();
		}
	}

	/**
	 * actionbar 설정
	 */
	public void setupActionBar() {
		ll_actionbar = findViewById(ViewIds.ll_actionbar);

		icon = findViewById(ViewIds.icon);
		if (icon != null) {
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		title = findViewById(ViewIds.title);

		ll_option = findViewById(ViewIds.ll_option);
		if (ll_option != null) {
			// Cleared so each screen adds its own option views without keeping ones from an
			// earlier call.
			ll_option.removeAllViews();
		}
	}

	/**
	 * Overrides must call super, otherwise the banner is never loaded. Call it after
	 * setContentView, because the container is found with findViewById.
	 */
	@CallSuper
	public void setupView() {
		doShowBannerAD();
	}
}
