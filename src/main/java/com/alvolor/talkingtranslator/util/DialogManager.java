/*
 * Builds the app's dialogs and its feedback email. It also opens a package's settings page or its
 * store listing. Most dialog builders create an AlertDialog and recolor its buttons in an
 * OnShowListener, because the buttons can only be fetched once the dialog is showing. Some
 * builders show the dialog before returning it, and others return it unshown for the caller to
 * show. The opinion dialog leads to sendFeedbackEmail, which gathers app, preference, permission
 * and device state into a mailto intent. The Google-setting dialog leads to goToGoogleSetting.
 */
package com.alvolor.talkingtranslator.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdevan.keyboard.api.KbdAPI;
import com.lantatix.finead.FineAD;
import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.activity.VoiceInputActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DialogManager {
	public static final String GOOGLE_PACKAGE_NAME = "com.google.android.googlequicksearchbox";
	public static final String GOOGLE_PACKAGE_NAME_V2 = "com.google.android.tts";
	
	/**
	 * Delegates directly, so the opinion dialog and any other caller produce the same email.
	 */
	public static void sendOpinionMail(Context context) {
		sendFeedbackEmail(context);
	}

	/**
	 * Returns true for any Context that is not an Activity, so only a live, non-finishing Activity
	 * counts as available.
	 */
	public static boolean isActivityUnavailable(Context context) {
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		}
		return true;
	}
	
	/**
	 * Splits the installed versionName of package com.google.android.gm on dots and reads the
	 * first two parts as integers. It returns false only for major > 2020, or major 2020 with
	 * minor >= 9. For example, "2020.08.30" gives 2020/8 and returns true, while "2021.01.1"
	 * returns false. Any exception returns true, including a missing package, a null versionName,
	 * fewer than two parts or a non-numeric part.
	 */
	public static final boolean isOldGmailVersion(Context context) {
    	boolean resultValue = true;
    	
    	try {
    		String packageName = "com.google.android.gm";

			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			String versionName = packageInfo.versionName;
			String [] versionInfo = versionName.split("\\.");
			
			int v1 = Integer.parseInt(versionInfo[0]);
			int v2 = Integer.parseInt(versionInfo[1]);
			
			Logger2.error("GmailInfo", "v1 : " + v1);
			Logger2.error("GmailInfo", "v2 : " + v2);
			
			if(v1 >= 2020) {
				if(v1 == 2020) {
					if(v2 >= 9) {
						resultValue = false;
					}
				}else {
					resultValue = false;
				}
			}
    	}catch(Exception e) {
    		Logger2.printStackTrace(e);
    	}
		
		return resultValue;
    }
	
	/**
	 * Returns early unless the context is a non-finishing Activity, so no email is built from a
	 * service or application context.
	 */
	public static void sendFeedbackEmail(final Context context) {
        if (isActivityUnavailable(context)) {
            return;
        }

        String versionName = "";
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If this lookup fails, versionName stays empty, so the subject becomes "[AppName ]".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // The subject goes into both EXTRA_SUBJECT and the mailto query, so mail apps that read
        // either one get it.
        String subject = "[" + context.getString(R.string.app_name) + " " + versionName + "]";
        StringBuilder uriStrBuilder = new StringBuilder();
        uriStrBuilder.append("mailto:" + "help@support.example");
        uriStrBuilder.append("?subject=" + subject);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.setType("text/plain");

        ResourceHelper.getText(context, "libkbd_option_opinion_summary");

        String kbdStatus = "";
        if(KbdAPI.getInstance(context).isRunning()){
            kbdStatus = "on";
        }else {
            kbdStatus = "off";
        }

        String tbarStatus = "";
        if(AppPreferences.getInstance(context).isShowNotification()){
            tbarStatus = "on";
        }else {
            tbarStatus = "off";
        }

        String autoStatus = "";
        if(AppPreferences.getInstance(context).isAutoVoicePopup()){
            autoStatus = "on";
        }else {
            autoStatus = "off";
        }

        // Each pair is written as origin-target language codes, for example "ko-en", for the
        // interpreting, translate and conversation settings.
        String translateInfo = AppPreferences.getInstance(context).getInterpretingOrgLang().lang_code
                + "-" + AppPreferences.getInstance(context).getInterpretingTransLang().lang_code;

        String translate2Info = AppPreferences.getInstance(context).getTranslateOrgLang().lang_code
                + "-" + AppPreferences.getInstance(context).getTranslateTransLang().lang_code;

        String conversationInfo = AppPreferences.getInstance(context).getConversationOrgLang().lang_code
                + "-" + AppPreferences.getInstance(context).getConversationTransLang().lang_code;

        // Formats the first-install time as yyyyMMdd in the locale returned by
        // CommonUtils.getLocale. If the package lookup fails, the date stays empty.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd", CommonUtils.getLocale(context));

        String installdate = "";
        try {
            installdate = formatter.format(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String googleMicPermission = "off";
        String appMicPermission = "off";
        if(VoiceInputActivity.isGrantedMicrophonePermissionFromGoogleApp(context)){
            googleMicPermission = "on";
        }

        // Checks RECORD_AUDIO for this app's own package. The line above checks the Google app
        // separately, so the two flags can differ.
        int hasPermission = context.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            appMicPermission = "on";
        } else {
            appMicPermission = "off";
        }

        StringBuilder info = new StringBuilder();
        info.append("- App Info ------------------- \n");
        info.append("Store: Google Play Store\n");
        info.append("App Version: " + versionName + "\n");
        info.append("InstalledDate: " + installdate + "\n");
        info.append("Android Version: " + Build.VERSION.RELEASE + "\n");

        info.append("kbd " + kbdStatus + ", ");
        info.append("notibar " + tbarStatus + ", ");
        info.append("auto " + autoStatus + ", ");

        // Writes "sub <type>" when a subscription type is stored, "FullVersion" for a full version
        // without one, and "free" otherwise. Each choice ends the line.
        if(AppPreferences.getInstance(context).isFullVersion()){
            String subType = AppPreferences.getInstance(context).getPurchasedSubscriptionType();
            if (!TextUtils.isEmpty(subType)) {
                info.append("sub " + subType + "\n");
            } else {
                info.append("FullVersion" + "\n");
            }
        } else {
            info.append("free" + "\n");
        }

        info.append("app mic perm " + appMicPermission + ", ");
        info.append("google mic perm " + googleMicPermission + ", ");

        info.append("tt " + translateInfo + ", ");
        info.append("tt2 " + translate2Info + ", ");
        info.append("con " + conversationInfo + ", ");

        String outGoingCallUsage = "off";
        if(AppPreferences.getInstance(context).isEnableTodayConversationNoti()){
            outGoingCallUsage = "on";
        }
        info.append("alarm " + outGoingCallUsage + "\n");

        info.append("Device:  " + android.os.Build.BRAND + ", ");
        info.append(android.os.Build.MODEL + ", ");
        info.append(android.os.Build.DEVICE + "\n");
        info.append("Country(Locale): ");
        // Without a TelephonyManager the country part is skipped, and the line reads
        // "Country(Locale): , <locale name>".
        if(mTelephony != null) {
            info.append(mTelephony.getNetworkCountryIso().toUpperCase(Locale.getDefault()));
        }
        info.append(", " + context.getResources().getConfiguration().locale.getDisplayName() + "\n");
        info.append("----------------------------------- \n");

        sendIntent.putExtra(Intent.EXTRA_TEXT, info.toString());
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
        // The body is appended to the mailto URI as raw text, the same report that also goes into
        // EXTRA_TEXT.
        uriStrBuilder.append("&body=" + info.toString());

        try {
            // For mail app versions that isOldGmailVersion reports as old, every newline in the
            // whole URI becomes "<br/>" before parsing.
            if(isOldGmailVersion(context)) {
                sendIntent.setData(Uri.parse(uriStrBuilder.toString().replace("\n", "<br/>")));
            } else {
                sendIntent.setData(Uri.parse(uriStrBuilder.toString()));
            }

            if(!(context instanceof Activity)){
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When no activity handles the intent, the ActivityNotFoundException is only printed,
            // so the user sees nothing.
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
	
	// 다이얼로그 버튼에 색상 적용
	public static void applyButtonColors(final Context context, final AlertDialog dialog) {
		// The colors are applied in onShow, because getButton has no buttons to return before the
		// dialog is shown. Any failure, such as a missing button, is caught and printed.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				try {
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF5A5A5A);
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeHelper.getColor(context, 0));
				}catch(Exception e) { e.printStackTrace(); }
			}
		});
	}
	
	public static void goToGoogleSetting(final Context context, String package_name) {
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			boolean packageInstalled = false;
			try {
			    info =  pm.getPackageInfo(package_name, 0);
			} catch (PackageManager.NameNotFoundException e) {
			    packageInstalled = false;
			}
			
			// A non-null PackageInfo is the only thing that marks the package as installed.
			if(info != null) {
				packageInstalled = true;
			}
			
			Logger2.error("TalkingTAG", "isInstalled : " + packageInstalled);
			
			if(packageInstalled) {
				Intent i = new Intent();
				i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				i.setData(Uri.fromParts("package", package_name, null));
				context.startActivity(i);
			}else {
				CommonADUtil.goLandingURL(context,"market://details?id="+package_name);
			}
		}catch(Exception e ) {
			e.printStackTrace();
		}
	}
	
	/** PopUpAutoStart */
	public static Dialog setAutoVoicePopupDialog(final Context context, DialogInterface.OnClickListener pClickListener){
		// Returns the dialog without showing it, so the caller must call show(). Yes runs the
		// caller's listener. No has an empty listener and just closes the dialog through
		// AlertDialog's default dismiss-on-click.
		androidx.appcompat.app.AlertDialog.Builder alertDlg = new androidx.appcompat.app.AlertDialog.Builder(context);
		alertDlg.setTitle("");
		alertDlg.setMessage(ResourceHelper.getText(context, "str_notice_auto_start_off"));
		alertDlg.setPositiveButton(ResourceHelper.getText(context, "str_yes"), pClickListener);
		alertDlg.setNegativeButton(ResourceHelper.getText(context, "str_no"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final androidx.appcompat.app.AlertDialog dialog = alertDlg.create();
		// Both buttons get the theme color with index 0 and lose all-caps styling, which can only
		// be set once the dialog has created them.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeHelper.getColor(context, 0));
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeHelper.getColor(context, 0));
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
			}
		});
		return dialog;
	}

    /**
     * Built exactly like setAutoVoicePopupDialog except for the message. The caller's listener
     * receives Yes, and the dialog is returned unshown.
     */
    public static Dialog setDeleteHistoryDialog(final Context context, DialogInterface.OnClickListener pClickListener) {
        androidx.appcompat.app.AlertDialog.Builder alertDlg = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDlg.setTitle("");
        alertDlg.setMessage(ResourceHelper.getText(context, "str_notice_delete_history"));
        alertDlg.setPositiveButton(ResourceHelper.getText(context, "str_yes"), pClickListener);
        alertDlg.setNegativeButton(ResourceHelper.getText(context, "str_no"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final androidx.appcompat.app.AlertDialog dialog = alertDlg.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeHelper.getColor(context, 0));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeHelper.getColor(context, 0));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            }
        });
        return dialog;
    }

	/**
	 * Shows the dialog immediately and also returns it. The positive button records
	 * setShouldEvaluate before opening this app's own store page, then dismisses.
	 */
	public static Dialog showEvaluationDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.setting_cheering_title));
		
		String message = context.getString(R.string.libkbd_option_evaluation_detail);
		builder.setMessage(message)
		.setCancelable(true)
		.setIcon(R.drawable.libkbd_ic_launcher)
		.setPositiveButton(context.getString(R.string.setting_cheering_title), new DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	AppPreferences.getInstance(context).setShouldEvaluate();
            	CommonADUtil.goLandingURL(context,"market://details?id="+context.getPackageName());
            	dialog.dismiss();
            }
        })
        .setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
		AlertDialog dialog = builder.create();
        
		// Registers the show listener before show(), so the button colors apply on the first
		// display.
		applyButtonColors(context, dialog);
		dialog.show();
		
		return dialog;
    }


    /**
     * Returns the dialog unshown. Its positive button is wired in onShow instead of through the
     * builder.
     */
    public static Dialog showGoogleSettingDialog(final Context context){
	    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(TextHelper.replaceLineBrake(context, context.getString(R.string.str_notice_google_setting)));
        builder.setCancelable(true)
        .setIcon(R.drawable.libkbd_ic_launcher)
        .setPositiveButton(context.getString(R.string.str_go_google_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeHelper.getColor(context, 0));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                // Replacing the button's View listener bypasses AlertDialog's auto-dismiss, so the
                // dialog stays open after a tap. Each tap calls goToGoogleSetting for
                // GOOGLE_PACKAGE_NAME and then for GOOGLE_PACKAGE_NAME_V2. Each call can start its
                // own settings or store screen.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        goToGoogleSetting(context, GOOGLE_PACKAGE_NAME);
                        goToGoogleSetting(context, GOOGLE_PACKAGE_NAME_V2);
                    }
                });
            }
        });
	    return dialog;
    }
	
	/**
	 * Shows the dialog at once. OK starts the feedback email through sendOpinionMail before
	 * dismissing. The email is skipped when the context is not a live Activity.
	 */
	public static Dialog showOpinionDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.setting_opinion_title))
		.setMessage(context.getString(R.string.libkbd_option_opinion_summary))
		.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	sendOpinionMail(context);
            	dialog.dismiss();
            }
        })
        .setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
		AlertDialog dialog = builder.create();
        
		applyButtonColors(context, dialog);
		dialog.show();
		
		return dialog;
	}
	
	public static Dialog showVersionDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String appName = context.getString(R.string.app_name);
        builder.setTitle(appName);
        
        final LayoutInflater inflater = LayoutInflater.from(context);
		final View settingInfo = inflater.inflate(R.layout.view_version, null);
		TextView version = (TextView) settingInfo.findViewById(R.id.tv_version);
		final TextView copyright = (TextView) settingInfo.findViewById(R.id.tv_copyright);
		TextView privacy = (TextView) settingInfo.findViewById(R.id.tv_privacy);
		
		// The counter state lives in this listener instance, so each dialog starts counting from
		// zero.
		settingInfo.setOnClickListener(new View.OnClickListener() {
			
			private long lastClickTime = 0;
			private final long threshold = 10*1000;//10초 내에 15번 클릭하면 디버그 모드 전환
			private int clickCount = 0;
			
			@Override
			public void onClick(View v) {
				try
				{
					long now = System.currentTimeMillis();
					if(lastClickTime == 0)
						lastClickTime = System.currentTimeMillis();
					
					// The first click sets lastClickTime, so clicks are measured from the first
					// one in the window. A click at or after 10,000 ms resets the count to 0 and
					// is not itself counted. The next click starts a new window.
					if((now - lastClickTime) < threshold)
						clickCount++;
					else
					{
						clickCount = 0;
						lastClickTime = 0;
					}
					// The toggle fires only when the count reaches exactly 15. Further clicks in
					// the same window go past 15 without toggling again. Debug mode and logging
					// are both set to the opposite of the current debug mode.
					if(clickCount == 15)
					{
						boolean isDebugMode = FineAD.isDebugMode();
						FineAD.setDebugMode(!isDebugMode);
						FineAD.enableLog(!isDebugMode);
					}
				}catch(Exception e )
				{
					e.printStackTrace();
				}
				
			}
		});
		
		copyright.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FineAD.showTestAD(context);
			}
		});

		try {
			// If the package lookup fails, the version text keeps whatever the layout defines.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			version.setText(appName + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Fills the app_copyright format string with the current calendar year as text.
		copyright.setText(String.format(context.getString(R.string.app_copyright), year + ""));

		// LinkMovementMethod makes the anchor in the privacy text tappable. The label is Korean
		// when CommonUtils.isKoreanLocale is true and English otherwise.
		privacy.setMovementMethod(LinkMovementMethod.getInstance());
		privacy.setLinkTextColor(ThemeHelper.getColor(context, 0));
		String htmlStr = "<a href='https://policy.example/policy/privacy'>"
				+ (CommonUtils.isKoreanLocale() ? "개인정보처리방침" : "Privacy Policy") + "</a>";
		CommonUtils.setHtmlString(privacy, htmlStr);
		builder.setView(settingInfo);

        builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
		final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeHelper.getColor(context, 0));
			}
		});
        
		return dialog;
	}
}
