/*
 * Shows a keyboard preview with its overlay view, started for a result by a calling activity with
 * a request code. onCreate sets up the global ImeCommon instance before inflating the layout,
 * applies the default configuration to the container, and then loads the keyboard for language
 * index 0 from KeyboardSet into the container's KeyboardView.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;

public class OverlayTestActivity extends BaseActivity{

	public static void startActivity(Activity activity, int reqCode){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(activity, OverlayTestActivity.class);
		activity.startActivityForResult(intent, reqCode);
	}

	private KeyboardViewContainer mKeyboardContentView;
	/**
	 * Returns null while the container is unset, so updateKeyboardPreview must only run after
	 * onCreate has assigned it.
	 */
	private KeyboardView getKeyboardView(){
		return mKeyboardContentView != null ? mKeyboardContentView.getKeyboardView() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The global IME instance is set up before the layout that holds the keyboard container is
		// inflated.
		ImeCommon.initGlobalInstance(this);
		setContentView(NR.layout.get("libkbd_activity_overlay_test"));
		mKeyboardContentView = (KeyboardViewContainer) findViewById(NR.id.get("keyboardviewcontainer"));
		mKeyboardContentView.applyDefaultConfiguration();
		updateKeyboardPreview();
	}

	// 현재 키보드의 디자인을 반영시킴
	private void updateKeyboardPreview(){
		KbdStatus state = KbdStatus.createInstance(this);
		
		// The keyboard ID for language index 0 both selects the layout from KeyboardSet and is
		// passed along with it to setKeyboard.
		int defaultType = state.getKeyboardIdByLanguage(0);

		KeyboardSet keyboardSet = KeyboardSet.getInstance(this);
		KeyboardDrawer defaultKeyboard = keyboardSet.getKeyboard(defaultType);

		getKeyboardView().setKeyboard(defaultKeyboard, defaultType);

		// Shows the overlay view only after the keyboard has been set on the view.
		mKeyboardContentView.showOverlayView(true);
	}

}
