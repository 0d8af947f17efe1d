/*
 * Popup window for two kinds of keyboard overlays. showHelper shows a speech-bubble guide above an
 * anchor view, and checkHelper chooses which guide from the user's preferences. showOneHandPopup
 * places a caller-supplied container near the bottom of the anchor for one-hand mode. Both methods
 * return early while a popup is already showing, and both position the window from the anchor's
 * location in its window. Touches can be forwarded to an attached modal.
 */
package com.obdevan.keyboard.keyboard.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.fineadkeyboardsdk.KbdStrings;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModal;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.ScreenInfo;

public class KeyboardPopup extends PopupWindow {
	public Context context;
	public static final int MENU_HELPER_MINIGAME = 1;            // mini game 전용 도움말
	public static final int MENU_HELPER_CUBE = 0;
	public static final int MENU_HELPER_NONE = -1;           // 보여줄 도움말이 없다.
	public ResourceLoader resourceLoader;
	public View anchorView;
	/**
	 * Id of the helper last shown; getShowingBubbleID reports it only while the popup is visible.
	 */
	public int bubbleId = -1;
	public KeyboardModal modal;

	public KeyboardPopup(Context context) {
		this.context = context;
		resourceLoader = ResourceLoader.createInstance(context);
		// Lets the window extend past the screen edges, so the bubble can sit partly outside the
		// keyboard area.
		setClippingEnabled(false);
	}

	/**
	 * The cube guide wins when all three preference checks pass; otherwise the mini-game guide is
	 * used if enabled, or else no helper.
	 */
	public int checkHelper(Context mContext) {
		int helperPageId = KeyboardPopup.MENU_HELPER_NONE;
		PrefUtil prefUtil = PrefUtil.getInstance(mContext);

		if(prefUtil.shouldShowMultiMenuGuidePopup() && prefUtil.ishowMultiMenuGuidePopupCnt() && prefUtil.isEnableKeyboardTopMenu(true)) {
			helperPageId =   KeyboardPopup.MENU_HELPER_CUBE;
		}else if(prefUtil.isShowHelperForMiniGame()){
			helperPageId = KeyboardPopup.MENU_HELPER_MINIGAME;
		}
		return helperPageId;
	}

	/**
	 * Returns false when no modal is attached, leaving the event to the caller.
	 */
	public boolean dispatchTouchEventModal(KeyboardView keyboardview, MotionEvent event){
		if(modal!=null) {
			return modal.dispatchTouchEventModal(keyboardview,event);
		}
		return false;
	}

	public int getShowingBubbleID() {
		if (!isShowing()) return -1;
		return bubbleId;
	}

	public void hide() {
		dismiss();
	}

	public void setModal(KeyboardModal modal) {
		this.modal = modal;
	}

	public void showHelper(int helperId, View anchorView, View.OnClickListener onClickListener) {

		// No-op while showing, for MENU_HELPER_NONE, or with a null anchor. Any error during
		// layout is logged and nothing is shown.
		if (isShowing()) return;

		if (helperId == MENU_HELPER_NONE) return;

		if (anchorView != null) {
			try {
				this.bubbleId = helperId;
				this.anchorView = anchorView;

				int[] location = new int[2];
				this.anchorView.getLocationInWindow(location);
				String layoutName = "libkbd_popup_menu_helper";
				View view = resourceLoader.inflateLayout(layoutName);

				// Only the mini-game helper replaces the text; the cube helper keeps the layout's
				// own text.
				if (helperId == MENU_HELPER_MINIGAME) {
					TextView tv = (TextView) view.findViewById(ViewIds.textView);
					tv.setText(KbdStrings.libkbd_speech_bubble_mini_game);
				}

				view.setOnClickListener(onClickListener);

				setContentView(view);

				// Measured with no constraints to get the bubble's natural size, which then fixes
				// the window size.
				view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

				int viewWidth = view.getMeasuredWidth();
				int viewHeight = view.getMeasuredHeight();

				setWidth(viewWidth);
				setHeight(viewHeight);

				// Starts at the anchor's horizontal centre. For a right-side menu or RTL, the tail
				// is flipped and the bubble shifts left by its width: an anchor at x=900, 100
				// wide, with a 300-wide bubble gives 900+50-300=650.
				int offsetX = anchorView.getWidth() / 2;


				if (PackageConfig.getInstance(context).isMenuButtonOnRight() || CommonUtil.isRTL(context)) {
					resourceLoader.findViewById(view, "textView").setBackgroundResource(resourceLoader.drawable.get("libkbd_popup_menu_helper_bg_right"));
					resourceLoader.findViewById(view, "iv_tail").setVisibility(View.GONE);
					resourceLoader.findViewById(view, "iv_tail_right").setVisibility(View.VISIBLE);

					offsetX -= viewWidth;
				}

				// Places the bubble above the anchor, overlapping it by 5% of the bubble height:
				// anchor y=1500 and a bubble 200 high give y=1310.
				int offsetY = location[1] - (int) (viewHeight * 0.95);

				int locationX = location[0] + offsetX;

				LogUtil.e("KeyboardPopup", "locationX : "+ locationX);

				LogUtil.e("KeyboardPopup", "showAtLocation");

				showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP, locationX, offsetY);

			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	public void showOneHandPopup(View anchorView, View vContainer) {
		if (isShowing()) {
			return;
		}

		// Clipping is enabled only when the config marks an LG phone, unlike the constructor's
		// default.
		setClippingEnabled(KeyboardConfig.createInstance(context).isLGPhone);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (anchorView != null) {
			try {
				this.anchorView = anchorView;

				int[] location = new int[2];
				this.anchorView.getLocationInWindow(location);
				// The caller's container becomes the content. It is measured only to learn its
				// width for mirroring and its height for the cap below.
				View view = vContainer;

				setContentView(view);

				view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

				int viewWidth = view.getMeasuredWidth();
				int viewHeight = view.getMeasuredHeight();

				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

				KeyboardSizeHelper sizeHelper = KeyboardSizeHelper.getInstance(context);
				boolean isLandscape = sizeHelper.isLandscape();
				boolean hasSoftNavigationBar = ScreenInfo.hasSoftNavigationBar(context);

				// Fraction of the anchor height used as distance from the bottom: 0.23, or 0.4 in
				// portrait with a soft navigation bar. An 800-pixel anchor gives 184 or 320.
				float offsetWeight = 0.23f;
				if(!isLandscape && hasSoftNavigationBar){
					offsetWeight = 0.4f;
				}

				int offsetY = (int) (this.anchorView.getHeight() * offsetWeight); // 높이는 키보드 최 하단으로부터의 높이임.

				// Base margin of 9dp. Right-hand mode adds 40% of the landscape width or 20% of
				// the portrait width, and a failure reading the mode keeps just the base margin.
				int offsetX = GraphicsUtil.dpToPixel(context, 9.0);

				try {
					if (PrefUtil.getInstance(context).getOneHandMode() == PrefUtil.ONEHAND_RIGHT_HAND) {
						if(sizeHelper.isLandscape()){
							offsetX += (sizeHelper.mScreenSizeLand.x * 0.4);
						}else {
							offsetX += (sizeHelper.mScreenSizePort.x * 0.2);
						}
					}
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}

				KbdStatus kbdStatus = KbdStatus.createInstance(context);

				// For keyboard ids 4 and 5 the x offset is mirrored from the right edge: screen
				// 1080, offset 27 and view width 200 give 853.
				if (kbdStatus.getKeyboardId() == 4 || kbdStatus.getKeyboardId() == 5) {
					ScreenInfo screenInfo = ScreenInfo.getInstance(context);
					offsetX = screenInfo.mScreenWidth - offsetX - viewWidth;
				}

				// Caps the height so the popup fits between offsetY and the top of the screen;
				// otherwise it fills the parent.
				if (viewHeight + offsetY > sizeHelper.getScreenSize().y) {
					setHeight(sizeHelper.getScreenSize().y - offsetY);
				} else {
					setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				}

				// Bottom gravity means offsetY is measured upward from the bottom edge, and
				// offsetX from the left.
				showAtLocation(this.anchorView, Gravity.LEFT | Gravity.BOTTOM, offsetX, offsetY);

			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

}
