/*
 * Bottom drawer dialog with a menu list built by DrawerLayoutHelper and an optional ad slot. A
 * downward fling of more than 100 pixels on the list closes the dialog. When ads are enabled, it
 * requests one ad into the ad view and hides the whole ad container if loading fails. On screens
 * whose height-to-width ratio is below 1.8, the container's bottom padding is set to 8 dp. Taps on
 * the root container also close it.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantatix.common.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.style.FineADCPIStyle;
import com.alvolor.talkingtranslator.databinding.DialogDrawerBinding;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.view.DrawerLayoutHelper;

public class DrawerDialog extends BaseDialog {
	
	public DialogDrawerBinding binding;
	public GestureDetector gestureDetector;
	/**
	 * Constructor context, used for the list helper and the ad request instead of getContext.
	 */
	public Context context;
	public int position;
	
	public DrawerDialog(@NonNull Context context, int themeResId, int position) {
		super(context, themeResId);
		this.context = context;
		this.position = position;
		setDialogStyle(STYLE_BOTTOM);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		binding = DialogDrawerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		super.onCreate(savedInstanceState);
		
		createGestureDetector();
		// Constructed only for its effect on the list and this dialog; no reference is kept.
		new DrawerLayoutHelper(context, binding.lvDrawer, position, this);
		binding.lvDrawer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the detector reports the event as handled, a copy marked ACTION_CANCEL goes
				// to the list so it drops any press in progress, and the original event is
				// consumed. Otherwise the list handles the touch normally.
				if(gestureDetector.onTouchEvent(event)) {
					MotionEvent motionEvent = MotionEvent.obtain(event);
					motionEvent.setAction(MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(motionEvent);
					return true;
				}
				return false;
			}
		});
		loadAd(context);
		
		adjustPadding();
		setupListeners();
	}
	
	public final void loadAd(Context context) {
		try {
			// With ads disabled, no request is made and the container keeps its layout visibility.
			if (AppPreferences.getInstance(getContext()).isShowAD() == true) {
				FineADRequest.Builder requestBuilder = new FineADRequest.Builder();
				// The ad renders into binding.adview, which sits inside the container that is
				// hidden on failure.
				requestBuilder.setADPlacement("cpi").setADContainer(binding.adview).setADFormat(7);
				requestBuilder.addExtraData("KEY_CPI_CNT", Integer.toString(1));
				FineADCPIStyle style = new FineADCPIStyle.Builder(context).setSupportDarkMode(false).build();
				requestBuilder.setFineADStyle(style);
				FineAD fineAD = new FineAD.Builder(context).setADRequest(requestBuilder.build()).build();
				fineAD.load(new FineADListener.SimpleFineADListener() {
					@Override
					public void onADFailed(FineADError error) {
						// Hiding the container removes the empty ad area; exceptions thrown while
						// building or loading are caught below and logged.
						binding.rlDrawerCpiContainer.setVisibility(View.GONE);
					}

					@Override
					public void onADLoaded(FineADData data) {}
				});
			}
		}catch(Exception e) { LogUtil.printStackTrace(e); }
	}
	public final void adjustPadding() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// For example, 1080x1920 gives about 1.78, so the bottom padding becomes 8 dp. 1080x2340
		// gives about 2.17 and keeps the layout's padding.
		float ratio = (float)dm.heightPixels / (float)dm.widthPixels;
		if(ratio < 1.8) {
			binding.drawerDialogContainer.setPadding(binding.drawerDialogContainer.getPaddingStart(),
					binding.drawerDialogContainer.getPaddingTop(),
					binding.drawerDialogContainer.getPaddingEnd(),
					GraphicsUtil.dpToPixel(getContext(), 8.0));
		}
	}
	
	public final void createGestureDetector() {
		gestureDetector =
				new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						// e1 is where the gesture started and e2 where it ended, so a positive
						// difference means a downward move. The dialog closes after more than 100
						// pixels, though the method still returns false.
						if(e2.getY() - e1.getY() > 100) {
							dismiss();
						}
						return false;
					}
					@Override
					public void onLongPress(MotionEvent e) {}
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						return false;
					}
					@Override
					public void onShowPress(MotionEvent e) {}
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}
				});
	}
	public final void setupListeners() {
		binding.rlDialogDrawerParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
