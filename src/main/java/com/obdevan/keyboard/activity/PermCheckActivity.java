/*
 * Runs the runtime request for the microphone permission and reports the outcome to the caller.
 * onCreate stores the requested check type and permission list in static fields. The audio type
 * skips the layout and goes straight to checkAllPermission, which drops permissions that are
 * already granted and shows an explanation dialog before requesting the rest. The default type
 * shows a full screen whose button makes the request. onRequestPermissionsResult re-checks the
 * grant state, sets the result, shows a toast on denial and finishes. Dialog callbacks and static
 * helpers read the values left by the most recent onCreate.
 */
package com.obdevan.keyboard.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

public class PermCheckActivity extends AppCompatActivity {
	/**
	 * Intent extra that selects the check type; when it is absent, onCreate falls back to
	 * CHECK_PERMISSION_TYPE_ALL.
	 */
	private static final String PARAM_CHECK_PERMISSION_TYPE = "PARAM_CHECK_PERMISSION_TYPE";
	private Context mContext;
	private ResourceLoader resourceLoader;
	/**
	 * Request code used for every permission request in this class; onRequestPermissionsResult
	 * handles only this code and passes any other code to super.
	 */
	public static final int REQ_PERMISSIONS = 1000;

	/**
	 * Check types that choose the UI path in checkAllPermission, the back-button behaviour and the
	 * denial toast text.
	 */
	private static final int CHECK_PERMISSION_TYPE_ALL = 0;
	private static final int CHECK_PERMISSION_TYPE_AUDIO = 1;
	private static final int CHECK_PERMISSION_TYPE_STORAGE = 2;
	/**
	 * Static so that static helpers and anonymous listeners can read it; onCreate overwrites it on
	 * each launch.
	 */
	private static int checkPermissionType = CHECK_PERMISSION_TYPE_ALL;
	/**
	 * Holds the most recently built custom alert so that its own button can dismiss it through
	 * getAlertDialog.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Set in onCreate and read back through getNeedPermissions by the button listeners.
	 */
	private static String[] needPermissions;

    /**
     * Requests only the permissions that are not yet granted and does nothing when every one is
     * granted. Any exception is logged and swallowed, so a failure leaves the activity open with
     * no dialog and no request.
     */
    private static void checkAllPermission(final Activity mActivity, String[] permissions) {
        try {
			ResourceLoader resourceLoader = ResourceLoader.createInstance(mActivity);
			ArrayList<String> needPermission = new ArrayList<>();
			for (String p : permissions) {
				int perm = ContextCompat.checkSelfPermission(mActivity, p);
				if (perm != PackageManager.PERMISSION_GRANTED) {
					needPermission.add(p);
				}
			}
			if (needPermission.size() > 0) {
				// When the app targets below API 23, the request is made at once with no
				// explanation dialog.
				if (PackageConfig.getTargetSdkVersion(mActivity) < 23) {
					String[] needPerms = new String[needPermission.size()];
					needPermission.toArray(needPerms);
					ActivityCompat.requestPermissions(mActivity, needPerms, REQ_PERMISSIONS);
				} else {
					// Android 6.0 (API Level 23) 이상은 런타임 퍼미션 지원.
					if (checkPermissionType == CHECK_PERMISSION_TYPE_ALL) {
						final boolean ownKeyboard = PackageConfig.getInstance(mActivity).isOwnKeyboard();
						// The message is the header followed by one paragraph for each missing
						// RECORD_AUDIO entry, and each piece ends in a blank line.
						StringBuilder sb = new StringBuilder();
						sb.append(resourceLoader.getString("libkbd_info_permission_detail_header") + "\n\n");
						for (String p : needPermission) {
							if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(p)) {
								sb.append(resourceLoader.getString("libkbd_info_permission_detail_audio_optional") + "\n\n");
							}
						}
						// The title wording depends on ownKeyboard and is formatted with the app
						// name.
						String permTitle = ownKeyboard ? resourceLoader.getString("libkbd_info_permission_title") : resourceLoader.getString("libkbd_info_permission_title_optional");
						// Strips the trailing "\n\n". The header always adds one, so the length is
						// at least 2; for example, "H\n\nA\n\n" becomes "H\n\nA".
						sb.delete(sb.length() - 2, sb.length());
						// The dialog is not cancelable, so OK is the only way out, and OK always
						// makes the request.
						new android.app.AlertDialog.Builder(mActivity)
								.setTitle(String.format(permTitle, resourceLoader.getmAppName()))
								.setMessage(sb.toString())
								.setPositiveButton(resourceLoader.getString("libkbd_btn_ok"), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String[] needPerms = new String[needPermission.size()];
										needPermission.toArray(needPerms);
										ActivityCompat.requestPermissions(mActivity, needPerms, REQ_PERMISSIONS);
										dialog.dismiss();
										// The install-permission click is logged only when the
										// host is KbdThemeSelectActivityV2 on a deco keyboard.
										if (mActivity instanceof KbdThemeSelectActivityV2 && PackageConfig.getInstance(mActivity).isDecoKeyboard()) {
											EventLogger.getInstance(mActivity).writeLog(EventLogger.CLICK_INSTALL_PERM);
										}
									}
								})
								.setCancelable(false)
								.create().show();
					} else if (checkPermissionType == CHECK_PERMISSION_TYPE_STORAGE) {
						doShowStorageAlert(mActivity);
					} else if (checkPermissionType == CHECK_PERMISSION_TYPE_AUDIO) {
						doShowAudioAlert(mActivity);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
    }

    /**
     * The isFinishing guard avoids a second finish; overridePendingTransition(0, 0) turns off the
     * closing animation.
     */
    private void doFinish() {
    	if (!isFinishing()) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

    private void doRequestPerm(String[] permissions) {
		ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSIONS);
	}

    /**
     * Looks up the storage title, gallery icon and text, then delegates to the shared alert
     * builder.
     */
    private static void doShowStorageAlert(final Activity mActivity) {
		final ResourceLoader resourceLoader = ResourceLoader.createInstance(mActivity);

		String title = resourceLoader.getString("libkbd_perm_storage_title");
		int drawable = resourceLoader.drawable.get("libkbd_popup_gallery");
		String contentText = resourceLoader.getString("libkbd_permission_alert_storage");

		doShowPermissionAlert(mActivity, title, drawable, contentText);
	}

	/**
	 * Inflates the custom alert layout and fills each view only if the layout has it. The bt_next
	 * button requests getNeedPermissions, not a list passed in, and dismisses the stored dialog.
	 * alertDialog is assigned before show, so the button always closes the latest alert.
	 */
	private static void doShowPermissionAlert(final Activity mActivity, String title, int iconResId, String content) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setCancelable(false);

		final ResourceLoader resourceLoader = ResourceLoader.createInstance(mActivity);
		View alertView = resourceLoader.inflateLayout("libkbd_permission_alert");

		TextView titleTextView = (TextView) alertView.findViewById(resourceLoader.id.get("tv_title"));
		// An empty title or content keeps the default text from the layout.
		if (titleTextView != null && !TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		ImageView icon = (ImageView) alertView.findViewById(resourceLoader.id.get("iv_icon"));
		if (icon != null) {
			// If setting the icon fails, the error is logged and the dialog is still shown.
			try {
				icon.setImageResource(iconResId);
				icon.setColorFilter(resourceLoader.getThemeColor());
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

		TextView contentTextView = (TextView) alertView.findViewById(resourceLoader.id.get("tv_content"));
		if (contentTextView != null && !TextUtils.isEmpty(content)) {
			contentTextView.setText(content);
		}

		View alertButton = alertView.findViewById(resourceLoader.id.get("bt_next"));
		alertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityCompat.requestPermissions(mActivity, getNeedPermissions(), REQ_PERMISSIONS);
				Dialog dialog = PermCheckActivity.getAlertDialog();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		builder.setView(alertView);
		alertDialog = builder.create();
		Window window = alertDialog.getWindow();
		// A transparent window background lets the layout's own shape show instead of the dialog
		// frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.show();
	}

	public static AlertDialog getAlertDialog() {
		return alertDialog;
	}

	private static void doShowAudioAlert(final Activity mActivity) {
		final ResourceLoader resourceLoader = ResourceLoader.createInstance(mActivity);

		String title = resourceLoader.getString("libkbd_perm_audio_title");
		int drawable = resourceLoader.drawable.get("libkbd_popup_mic");
		String contentText = resourceLoader.getString("libkbd_permission_alert_audio");

		doShowPermissionAlert(mActivity, title, drawable, contentText);
	}

	/**
	 * No check-type extra is added, so the activity runs the default ALL flow; the caller gets
	 * RESULT_OK or RESULT_CANCELED once the request completes.
	 */
	public static void startActivityForResult(Activity activity, int reqCode) {
		Intent i = new Intent(activity, PermCheckActivity.class);
		activity.startActivityForResult(i, reqCode);
	}

	/**
	 * Starts the audio-only flow. FLAG_ACTIVITY_NEW_TASK is added when the context is not an
	 * Activity, which Android requires in order to start an activity from such a context.
	 */
	public static void startActivityForVoiceRecord(Context context) {
		Intent i = new Intent(context, PermCheckActivity.class);
		i.putExtra(PARAM_CHECK_PERMISSION_TYPE, CHECK_PERMISSION_TYPE_AUDIO);
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// In ALL mode the back button does not close the screen; it shows a hint to tap the next
		// button and logs the attempt.
		if (checkPermissionType == CHECK_PERMISSION_TYPE_ALL) {
			ToastHelper.showCenterToast(this, resourceLoader.getString("libkbd_click_next_button"));
			EventLogger.getInstance(this).writeLog(EventLogger.CLICK_PERM_BACK);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content is set, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		CommonUtil.setDataDirectorySuffix(this);

		mContext = this;
		resourceLoader = ResourceLoader.createInstance(this);
		checkPermissionType = getIntent().getIntExtra(PARAM_CHECK_PERMISSION_TYPE, CHECK_PERMISSION_TYPE_ALL);
		// The audio path never sets a layout: it finishes at once if the permission is already
		// granted, and otherwise goes straight to the dialog flow.
		if (checkPermissionType == CHECK_PERMISSION_TYPE_AUDIO) {
			int permChecked = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
			if (permChecked == PackageManager.PERMISSION_GRANTED) {
				PermCheckActivity.this.finish();
			} else {
				needPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
				checkAllPermission(this, needPermissions);
			}
			return;
		}

		// From here on the ALL flow runs; its permission list also holds only RECORD_AUDIO.
		setContentView(resourceLoader.layout.get("libthm_activity_perm"));
		needPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
		// The content string is formatted with the app name and rendered as HTML.
		String html = String.format(resourceLoader.getString("libkbd_perm_content"), resourceLoader.getString("libkbd_app_name"));
		TextView tv_content = (TextView) findViewById(resourceLoader.id.get("tv_content"));
		tv_content.setText(Html.fromHtml(html));
		View bt_next = findViewById(resourceLoader.id.get("bt_perm"));
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPerms(PermCheckActivity.this, getNeedPermissions());
				// The click is logged only in ALL mode, read from the static type.
				if (getCheckPermissionType() == CHECK_PERMISSION_TYPE_ALL) {
					EventLogger.getInstance(PermCheckActivity.getContext(PermCheckActivity.this)).writeLog(EventLogger.CLICK_INSTALL_PERM);
				}
			}
		});

		LinearLayout ll_storage = (LinearLayout) findViewById(resourceLoader.id.get("ll_storage"));
		TextView tv_storage_title = (TextView) findViewById(resourceLoader.id.get("tv_storage_title"));
		LinearLayout ll_audio = (LinearLayout) findViewById(resourceLoader.id.get("ll_audio"));
		TextView tv_audio_title = (TextView) findViewById(resourceLoader.id.get("tv_audio_title"));

		boolean ownKeyboard = PackageConfig.getInstance(mContext).isOwnKeyboard();

		// Both rows start hidden, and only rows that match a needed permission are shown. With the
		// list {RECORD_AUDIO}, the audio row is shown and the storage row stays hidden.
		ll_storage.setVisibility(View.GONE);
		ll_audio.setVisibility(View.GONE);
		for (String p : needPermissions) {
			if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(p)) {
				// The audio row title gets a mandatory suffix when ownKeyboard is set, and an
				// optional suffix otherwise.
				tv_audio_title.setText(ownKeyboard ? resourceLoader.getString("libkbd_perm_audio_title") + " " + resourceLoader.getString("libkbd_perm_mandatory")
						: resourceLoader.getString("libkbd_perm_audio_title") + " " + resourceLoader.getString("libkbd_perm_optional"));
				ll_audio.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Static accessors that let the anonymous listeners reach activity and static state.
	 */
	public static String[] getNeedPermissions() {
    	return needPermissions;
	}

	public static void requestPerms(PermCheckActivity permCheckActivity, String[] permissions) {
		permCheckActivity.doRequestPerm(permissions);
	}

	public static Context getContext(PermCheckActivity permCheckActivity) {
    	return permCheckActivity.mContext;
	}

	public static int getCheckPermissionType() {
    	return checkPermissionType;
	}
	/**
	 * Success is judged by the current permission state, not by grantResults. An empty permissions
	 * array counts as denied and yields RESULT_CANCELED.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQ_PERMISSIONS:
				// Example: for {RECORD_AUDIO} still denied, the loop sets permGranted to false, so
				// the result is RESULT_CANCELED and a toast is shown.
				boolean permGranted = permissions.length > 0;
				for (String perm : permissions) {
					if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
						permGranted = false;
						break;
					}
				}
				if (permGranted) {
					setResult(RESULT_OK);
				} else {
					setResult(RESULT_CANCELED);
					// The toast text follows the check type; the audio type falls through to the
					// generic denied message.
					if (checkPermissionType == CHECK_PERMISSION_TYPE_ALL) {
						ToastHelper.makeText(getApplicationContext(), String.format(resourceLoader.getString("libkbd_need_permission_not_agree"), resourceLoader.getmAppName()), Toast.LENGTH_LONG).show();
					} else if (checkPermissionType == CHECK_PERMISSION_TYPE_STORAGE) {
						ToastHelper.makeText(getApplicationContext(), String.format(resourceLoader.getString("libkbd_perm_storage_denied"), resourceLoader.getmAppName()), Toast.LENGTH_LONG).show();
					} else {
						ToastHelper.makeText(getApplicationContext(), String.format(resourceLoader.getString("libkbd_perm_denied"), resourceLoader.getmAppName()), Toast.LENGTH_LONG).show();
					}
				}
				// The activity finishes after every result for REQ_PERMISSIONS, whether granted or
				// denied.
				doFinish();

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}


	}
}
