/*
 * Shows an icon ad in a focusable popup as wide as the display and as tall as the anchor's root
 * view. The constructor inflates the layout. initContext then stores the application context,
 * styles the window and builds an IconADUtils over the content view, whose finish callback
 * dismisses the popup. show defers its work to the anchor's message queue, loads the ad only on
 * the first show and only updates the window afterwards.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.IconADUtils;

public class FineIconAdPopupWindow extends PopupWindow {

	public Context appContext;
	public IconADUtils adUtils;
	public String adCode;
	public String[] adIds;

	public FineIconAdPopupWindow(Context context, String[] adIds, String adCode) {
		super(LayoutInflater.from(context.getApplicationContext()).inflate(
				ResourceLoader.createInstance(context.getApplicationContext()).layout.get("finead_activity_ad"), null), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Assigned before initContext because the IconADUtils built there receives adIds and
		// adCode.
		this.adCode = adCode;
		this.adIds = adIds;
		initContext(context);
	}

	public final void initContext(Context context){
		// Must come before applyWindowStyle, which reads appContext to load the background color.
		appContext = context.getApplicationContext();
		applyWindowStyle();
		adUtils = new IconADUtils(getContentView(), adIds, null, adCode) {
			@Override
			public void doFinish() {
				FineIconAdPopupWindow.this.dismiss();
			}

			@Override
			public void doLoadFinishedAD(int width) {
			}
		};
	}

	public final void applyWindowStyle(){
		setFocusable(true);
		setClippingEnabled(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		int bgColor = ResourceLoader.createInstance(appContext).getColor("finead_bg_icon_ad");
		setBackgroundDrawable(new ColorDrawable(bgColor));
	}

	/**
	 * 팝업 보이기
	 */
	public void show(final View anchorView){
		if(anchorView != null) {
			// A null anchor does nothing. Posting runs the sizing on the UI thread after messages
			// already queued there.
			anchorView.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (!FineIconAdPopupWindow.this.isShowing()) {
							int[] p = new int[2];
							View parent = anchorView.getRootView();
							parent.getRootView().getLocationOnScreen(p);
							int width = appContext.getResources().getDisplayMetrics().widthPixels;
							int height = parent.getHeight();
							FineIconAdPopupWindow.this.setWidth(width);
							FineIconAdPopupWindow.this.setHeight(height);
							showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
							// The ad is initialized only when the popup first appears; calling
							// show while it is visible only calls update.
							adUtils.initFineAD();
						} else {
							update();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}
}
