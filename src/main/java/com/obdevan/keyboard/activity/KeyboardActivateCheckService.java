/*
 * Runs as a started service that calls activateKeyboard on InputMethodHelper and then polls every
 * 500 ms until the helper reports the keyboard activated. startCheckService sends
 * ACTION_START_CHECK with a guide window type; onStartCommand then runs startCheck, while any
 * other start intent stops the service. An InstallGuide overlay stays visible while the check
 * runs. Polling ends when activation is seen, when another package's task is on top, or when
 * mbRunning is cleared. stopCheck cancels the handler, hides the guide and stops the service, and
 * the static helpers expose one instance's state to outside callers.
 */
package com.obdevan.keyboard.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.keyboard.view.InstallGuide;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.EventLogger;

import java.util.List;

/**
 * 키보드 강조 안내 서비스
 */
public class KeyboardActivateCheckService extends Service {
	/**
	 * Broadcast once activation is detected, restricted to the keyboard's package, with that
	 * package name repeated in EXTRA_KEYBOARD_PACKAGE_NAME.
	 */
	public static final String ACTION_KEYBOARD_ACTIVATED = "com.com.lantatix.libkbd.keyboard.ACTION_KEYBOARD_ACTIVATED";
	public static final String EXTRA_KEYBOARD_PACKAGE_NAME = "EXTRA_KEYBOARD_PACKAGE_NAME";
	private Handler mHandler;
	private InstallGuide mToast;
	/**
	 * True while the polling runnable may reschedule itself; both stopCheck and the success path
	 * clear it.
	 */
	private boolean mbRunning = false;
	private int mHandlerProcCount = 0;
	private static final String TAG = "TTT";
	private static final String ACTION_START_CHECK = "com.com.lantatix.libkbd.keyboard.ACTION_START_CHECK";
	/**
	 * Guide window type taken from the start intent; it stays the toast type when the extra is
	 * missing.
	 */
	private int window_type = InstallGuide.WINDOW_TYPE_TOAST;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "onBind");
		// Binding is not supported, so only start and stop requests drive this service.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		stopCheck();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "onStartCommand");
		// A null intent or any action other than ACTION_START_CHECK stops the check and the
		// service.
		if(intent != null && ACTION_START_CHECK.equals(intent.getAction())){
			window_type = intent.getIntExtra(PARAM_WINDOW_TYPE, InstallGuide.WINDOW_TYPE_TOAST);
			startCheck();
		} else
			stopCheck();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e(TAG, "onUnbind");
		stopCheck();
		return super.onUnbind(intent);
	}

	/**
	 * 현재 Launcher Activity 가 Foreground 에 있는지 여부 리턴
	 * @return boolean
	 */
	private boolean isLaucherActivityOnTop() {
		try {
			// Reads only the single top task; an empty list or any exception is treated as not on
			// top.
			List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			if (!list.isEmpty()) {
				String packageName = list.get(0).baseActivity.getPackageName();
				// Returns true whenever the top task's base activity belongs to any package other
				// than this app's.
				if (!getPackageName().equals(packageName))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 화면 강조 표시하기
	 */
	private void showToast() {
		// Shows the guide at most once per check; stopCheck nulls it so that the next start can
		// create a fresh one.
		if (mToast == null) {
			mToast = new InstallGuide(this, InstallGuide.TOP_GUIDE_ACTIVATE, window_type);
			mToast.show();
		}
	}

	/**
	 * 체크 시작 & 상태 반영
	 */
	private void startCheck() {
		Log.e(TAG, "startCheck");
		final InputMethodHelper keyboardUtil = InputMethodHelper.getInstance(this);
		// If the keyboard is already active there is nothing to watch, so the service stops at
		// once.
		if (keyboardUtil.isActivated()) {
			stopCheck();
			return;
		}
		
		if (mHandler == null)
			mHandler = new Handler();
		
		// The guide is shown before the first poll, which fires 500 ms later.
		keyboardUtil.activateKeyboard();
		showToast();
		mbRunning = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When another package is on top, the check stops without sending any broadcast.
				if (isLaucherActivityOnTop()) {
					stopCheckOf(KeyboardActivateCheckService.this);
				} else {
					if (keyboardUtil.isActivated()) {
						String pkgName = keyboardUtil.getKeyboardPackageName();
						Intent i = new Intent(ACTION_KEYBOARD_ACTIVATED);
						i.setPackage(pkgName);
						i.putExtra(EXTRA_KEYBOARD_PACKAGE_NAME, pkgName);
                        sendBroadcast(i);
						// mbRunning is cleared before stopCheck so the loop cannot reschedule. The
						// completion event is logged only for users that PrefUtil does not mark as
						// update users.
						setRunning(KeyboardActivateCheckService.this, false);
                        stopCheckOf(KeyboardActivateCheckService.this);
                        if (!PrefUtil.getInstance(KeyboardActivateCheckService.this).isUpdateUser()) {
                            EventLogger.getInstance(KeyboardActivateCheckService.this).writeLog("INSTALL_ACTIVATE_KBD_COMPLETE");
                        }
					} else {
						// Reposts the same runnable every 500 ms while mbRunning stays true;
						// clearing the flag ends the loop after the current run.
						if (isRunning(KeyboardActivateCheckService.this)) {
							mHandlerProcCount = ++mHandlerProcCount % 3;
							if (mHandlerProcCount == 0)
								getToast(KeyboardActivateCheckService.this);

							getHandler(KeyboardActivateCheckService.this).postDelayed(this, 500);
						}
					}
				}
			}
		}, 500);
	}

	/**
	 * These static accessors let outside code read or change a given instance's handler, counter,
	 * running flag and guide, or stop its check.
	 */
	public static Handler getHandler(KeyboardActivateCheckService o) {
		return o.mHandler;
	}

	public static boolean isLauncherOnTopOf(KeyboardActivateCheckService o) {
		return o.isLaucherActivityOnTop();
	}

	public static int getHandlerProcCount(KeyboardActivateCheckService o) {
		return o.mHandlerProcCount;
	}

	public static boolean isRunning(KeyboardActivateCheckService o) {
		return o.mbRunning;
	}

	public static void setHandlerProcCount(KeyboardActivateCheckService o, int procCount) {
		o.mHandlerProcCount = procCount;
	}

	public static void setRunning(KeyboardActivateCheckService o, boolean running) {
		o.mbRunning = running;
	}

	public static void stopCheckOf(KeyboardActivateCheckService o) {
		o.stopCheck();
	}
	public static InstallGuide getToast(KeyboardActivateCheckService o) {
		return o.mToast;
	}
	private static final String PARAM_WINDOW_TYPE = "window_type";

	/**
	 * 키보드 활성화 체크 서비스 실행
	 * @param window_type InstallGuide window type
	 */
	public static void startCheckService(Context context, int window_type) {
		// The action must equal ACTION_START_CHECK, or onStartCommand stops the service instead of
		// checking.
		Intent intent = new Intent(ACTION_START_CHECK);
		intent.setClass(context, KeyboardActivateCheckService.class);
		intent.putExtra(PARAM_WINDOW_TYPE, window_type);
		context.startService(intent);
	}

	/**
	 * 체크 중지 & 상태 반영
	 */
	private void stopCheck() {
		Log.e(TAG, "stopCheck");
		// Removing all callbacks cancels the pending poll, so no run fires after the check has
		// stopped.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		
		if (mToast != null) {
			try {
				mToast.hide();
				// mToast is reset only when hide succeeds; if hide throws, the old guide stays
				// referenced and showToast will not create a new one.
				mToast = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mbRunning = false;
		stopSelf();
	}

	public static void stopCheckService(Context context) {
		// Stops the service directly, and onDestroy then runs stopCheck to cancel polling and hide
		// the guide.
		Intent intent = new Intent();
		intent.setClass(context, KeyboardActivateCheckService.class);
		context.stopService(intent);
	}
}
