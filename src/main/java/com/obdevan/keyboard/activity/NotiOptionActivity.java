/*
 * Shows a full-screen prompt that lets the user pause or configure one of two notification kinds,
 * keyboard promotion or ad, chosen by the int extra that startActivity writes. The type chooses
 * the body text, what the one-day-off button stores through PrefUtil, and which settings row the
 * settings button opens. All three buttons end by finishing the activity.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.service.FineADKeyboardService;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;

public class NotiOptionActivity extends BaseActivity {

	private static final String TAG = "NotiOptionActivity";

	/**
	 * Values for PARAM_NOTI_TYPE. Any value other than NOTI_TYPE_KEYBOARD gets the ad text and the
	 * ad settings row, but the one-day-off button only stores something for these two values.
	 */
	public static final int NOTI_TYPE_KEYBOARD = 0;
	public static final int NOTI_TYPE_AD = 1;

	private static final String PARAM_NOTI_TYPE = "PARAM_NOTI_TYPE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(NR.layout.get("libkbd_activity_noti_option"));

		// A missing extra defaults to the ad type.
		final int noti_type = getIntent().getIntExtra(PARAM_NOTI_TYPE, NOTI_TYPE_AD);

		String content = "";
		if ( noti_type == NOTI_TYPE_KEYBOARD ) {

			// For the keyboard type, the screen closes at once if the input method is already
			// running; the return skips the rest of the setup.
			if ( InputMethodHelper.isRunning(this) ) {
				finish();
				return;
			}

			content = NR.getString("libkbd_str_promotion_noti_option_detail");

		} else {

			// The ad text is a format string, filled in with the app name.
			content = String.format(NR.getString("libkbd_str_ad_noti_option_detail"), NR.getmAppName());

			// 광고알림의 경우 알림바에 붙어있는 일반알림을 지운다.
			TNotificationManager.doNotifyCancel(this, 947347);
		}

		FineADKeyboardManager keyboardManager = FineADKeyboardManager.getInstance(this);
		String title = keyboardManager.getAppName();
		((TextView)findViewById(NR.id.get("tv_title"))).setText(title);
		((TextView)findViewById(NR.id.get("tv_content"))).setText(content);

		TextView btn_one_day_off = (TextView)findViewById(NR.id.get("btn_one_day_off"));
		TextView btn_setting = (TextView)findViewById(NR.id.get("btn_setting"));

		btn_one_day_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( noti_type == NOTI_TYPE_KEYBOARD ) {
					// Stores the disable date and cancels the notification with the given ID
					// before registering the restarter.
					PrefUtil.getInstance(NotiOptionActivity.this).setPromotionNotiDisableDate();
					TNotificationManager.doNotifyCancel(NotiOptionActivity.this, 947348);
					// back at 9:00 the next day
					FineADKeyboardService.registRestarter(NotiOptionActivity.this);
				} else if ( noti_type == NOTI_TYPE_AD ) {
                    PrefUtil.getInstance(NotiOptionActivity.this).setADNotiDisableDate();
				}
				finish();
			}
		});
		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 키보드 설정 화면으로 이동
				String rowKey = "libkbd_option_use_notification_window";
				// The default row is the keyboard notification option; the ad type points to the
				// news notification option instead.
				if ( noti_type == NOTI_TYPE_AD ) {
					rowKey = "libkbd_option_use_notification_news";
				}
				InputMethodHelper.showKeyboardSettings(NotiOptionActivity.this, rowKey);
				finish();
			}
		});

		findViewById(NR.id.get("btn_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses an
	 * instance already at the top.
	 */
	private static Intent getActivityIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(context, NotiOptionActivity.class);
		if ( !(context instanceof Activity) ) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * noti_type should be one of the NOTI_TYPE_ constants; it is read back in onCreate.
	 */
	public static void startActivity(Context context, int noti_type) {
		Intent intent = getActivityIntent(context);
		intent.putExtra(PARAM_NOTI_TYPE, noti_type);
		context.startActivity(intent);
	}


}
