package com.obdevan.keyboard.keyboard;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obdevan.keyboard.activity.EventActivity;
import com.obdevan.keyboard.api.KbdSDKInitListener;
import com.obdevan.keyboard.event.EventData;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.config.OnRemoteConfigDataReceiveListener;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.RemoteConfigManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.view.KeyboardUtil;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.NavigatorUtil;
import com.obdevan.keyboard.util.SizeInfo;

import java.util.List;

/**
 * 키보드 API의 주요 함수를 구현하는 클래스
 */
public class KbdAPIImple {
	/**
	 * findEnabledInputMethod 활성화된 입력 방식 중 패키지 이름이 일치하는 것을 찾음
	 * @param context
	 * @param packageName 패키지 이름
	 * @return InputMethodInfo 일치하는 입력 방식에 대한 정보를 포함하는 오브젝트, 없으면 null
	 */
    public static InputMethodInfo findEnabledInputMethod(Context context, String packageName) {
        // Package names are compared ignoring case. Any failure, such as a missing service or
        // list, also ends in null, so null can mean either "not enabled" or "lookup failed".
        List<InputMethodInfo> inputMethods = null;
        try {
            InputMethodManager manager = (InputMethodManager) context.getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            inputMethods = manager.getEnabledInputMethodList();
            for (InputMethodInfo imInfo : inputMethods) {
                String imePackageName = imInfo.getPackageName();
                if(imePackageName.equalsIgnoreCase(packageName)) {
                    return imInfo;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 초기화 호출
     * @param result true: 성공, false: 실패
     * @param context context activity or application
     * @param listener 이벤트를 받을 객체
	 */
    public static void notifyInitResult (final boolean result, final Context context, final KbdSDKInitListener listener) {
        doInitResult(result, context, listener);
    }

	/**
	 *  키보드 SDK 초기화 결과 콜백 리스너 구현
	 * @param result true: 성공, false: 실패
	 * @param context context activity or application
	 * @param listener 초기화 결과를 받을 객체
	 */
    public static void doInitResult (boolean result, Context context, KbdSDKInitListener listener) {
        // 정상 초기화되었고 키보드가 실행 중이 아니면 FineADKeyboardManager.onScreenOn() 호출한다.
        if(result && !KeyboardUtil.getInstance(context).isRunning()) {
            LogUtil.e("KbdAPIImple", "doInitResult call onScreenOn()");
            FineADKeyboardManager.getInstance( context).onScreenOn();
        }

        // The listener is optional. It receives the same result after onScreenOn, on whichever
        // thread called this method.
        if(listener != null) {
            listener.onInitialized(result);
        }
    }

	/**
	 * SDK 초기화
	 * 1. WorkManager 초기화
	 * 2. 키보드 레이아웃 정보 로드 및 이벤트 팝업 표시
	 * 3. 원격 설정 값 확인 및 로드 후 결과 전달
	 * @param context context activity or application
	 * @param listener 초기화 결과를 받을 객체
	 */
    public static void doInitSDK(final Context context, final KbdSDKInitListener listener) {
        // All setup runs on a new thread, so this method returns before initialization finishes.
        // The outcome arrives only through the listener.
        Thread thread = new Thread() {
            public void run() {
				try {
	                // WorkManager.initialize throws if WorkManager is already initialized.
	                // Catching it here lets a repeated init still reach the layout and config
	                // steps.
	                try {
	                    Configuration configuration = new Configuration.Builder()
	                            .build();
	                    WorkManager.initialize(context, configuration);
	                } catch (Exception e) {
	                    LogUtil.printStackTrace(e);
	                }

					// 키보드 레이아웃 버전을 설정하고 레이아웃을 불러온다.
					SizeInfo.getInstance(context).setKeyboardLayoutVersion();
					SizeInfo.getInstance(context).loadKeyboardLayout();

                    // 한국어 로케일에서 이벤트 팝업 조건이 맞으면 이벤트 화면 표시
                    if(CommonUtil.isKoreanLocale()) {
                        try {
                            EventManager eventManager = EventManager.getInstance(context);
                            EventData eventData = eventManager.getEventData();
                            // The popup needs every condition at once: the event data is present,
                            // the popup flag is on, the status equals 1, the entry tag still needs
                            // showing, and no popup has been shown today.
                            if(eventData != null && eventData.eventPopupOn && eventData.getEventStatus() == 1 && eventManager.needToShow("SHOW_EVENT_APP_ENTRY") && !eventManager.isShownEventPopupToday()) {
                                // Both "shown" marks are written before sending. A send that then
                                // fails still counts as shown for today.
                                eventManager.setShowEventPopupToday();
								eventManager.setShown("SHOW_EVENT_APP_ENTRY");
                                Intent myIntent = EventActivity.getActivityIntent(context);
                                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the
                                // same request code and intent. Android 12 and later require an
                                // explicit mutability flag.
                                PendingIntent pintent = PendingIntent.getActivity(context, 123, myIntent,  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE );
                                pintent.send();
                            }
                        }
                        catch(Exception e) {
                            // A failure in the event popup is only logged, and initialization
                            // continues.
                            e.printStackTrace();
                        }
                    }

					// 키보드 설정이 없는 경우 원격 설정을 새로 가져오도록 함
					boolean fetchRemoteConfig = FineADKeyboardManager.getInstance(context).getKeyboardConfiguration() == null;

					RemoteConfigManager remoteConfigManager = new RemoteConfigManager(context);
					remoteConfigManager.checkAndLoadRemoteConfigData(fetchRemoteConfig, new OnRemoteConfigDataReceiveListener() {
						@Override
						public void onRemoteConfigDataReceived(boolean isLoaded) {
							// The init result passed on is exactly what the remote config load
							// reports.
							notifyInitResult(isLoaded,context,listener);
						}
					});

                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception in any step before the config callback reports failure to the
                    // listener.
                    notifyInitResult(false, context, listener);
                }

            }
        };
        thread.start();
    }

	/**
	 * 저장된 적립 포인트를 리턴
	 * @param context context activity or application
	 * @return 적립된 포인트
	 */
    public static int getKeyboardPoint(Context context) {
        return PrefUtil.getInstance(context).getKeyboardPoint();
    }

	/**
	 * 키보드가 시스템에 등록되어 있고 활성화되었는지 확인
	 * @param context context activity or application
	 * @return
	 */
    public static boolean isActivated(Context context) {
        String packageName = context.getPackageName();
        try {
            // ENABLED_INPUT_METHODS is a colon-separated list of flattened component names. A null
            // value throws, which is caught and gives false.
            String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
            String[] array = ime.split(":");
            for(int i=0;i<array.length;i++) {
                try {
                    ComponentName cn =  ComponentName.unflattenFromString(array[i]);
                    String imPackageName = cn.getPackageName();
                    // When the package is found in the setting, the result is also confirmed
                    // through InputMethodManager. The first matching entry decides the result.
                    if(imPackageName.equalsIgnoreCase(packageName)) {
                        InputMethodInfo methodInfo = findEnabledInputMethod(context, packageName);
                        return methodInfo != null;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * 키보드 설치 조회
	 * @param context context activity or application
	 * @return
	 */
    public static boolean isAvailable(Context context) {
        try {
            String packageName = context.getPackageName();
            InputMethodManager manager = (InputMethodManager) context.getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethods = null;

            // getInputMethodList also includes installed input methods that are disabled. This
            // therefore checks installation, not activation.
            inputMethods = manager.getInputMethodList();
            for (InputMethodInfo imInfo : inputMethods) {
                LogUtil.e("InputMethodInfo", imInfo.getPackageName());
                String imePackageName = imInfo.getPackageName();

                if (imePackageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * 키보드 실행 여부를 알려줌
	 * @param context context activity or application
	 * @return
	 */
    public static boolean isRunning(Context context) {
        try {
            // DEFAULT_INPUT_METHOD holds the current input method as a flattened component. When
            // it is null or malformed, the resulting exception is caught and the method returns
            // false.
            String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            ComponentName cn =  ComponentName.unflattenFromString(ime);
            String currentPackageName = cn.getPackageName();
            String packageName = context.getPackageName();
            if(currentPackageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * 지원하는 입력방식 여부 체크
	 * @return true: 입력방식 지원, false: 미지원
	 */
	public static boolean isSupportKBDOnLocale() {
		// This defaults to supported. It becomes false only when the name lookup for the locale
		// code returns empty; an exception leaves it true.
		boolean ret = true;
		try {
			if(TextUtils.isEmpty(Language.getLanguageNameStringByCode(Language.getLangCountryCodeByLocale()))) {
				ret = false;
			}
		}
		catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		return ret;
	}

	/**
	 * 키보드 설명을 보여줄 횟수를 변경
	 * @param context context activity or application
	 * @param show_limit_cnt 표시할 개수
	 */
    public static void setKeyboardInstructionShowLimitCnt(Context context, int show_limit_cnt) {
        PrefUtil.getInstance(context).setShowLimitCount(show_limit_cnt);
    }

	/**
	 * 로그보기 활성화/비활성화 설정
	 * @param enabled true: 로그보기 활성화, false: 로그보기 비활성화
	 */
    public static void setLogEnable(boolean enabled) {
        KeyboardConfig.ENABLE_LOG = enabled;
    }
	/**
	 * 비 상업용 모드
	 * FV 플래그를 설정하고 헤더 정보, 추천 정보, 광고 표시를 끄거나 켬
 	 * @param context context activity or application
	 * @param enabled true: 비상업용모드 활성화 (광고 표시 등 끔), false: 비상업용모드 비활성화
	 */
    public static void setNonComercialMode(Context context, boolean enabled) {
        // After this inversion, enabled means "commercial features on". For example, passing true
        // stores FV as true and turns header info, recommend info and ads off.
        enabled = !enabled;
        PrefUtil.getInstance(context).setFV(!enabled);
		PrefUtil.getInstance(context).setHeaderInfoEnabled(enabled);
		PrefUtil.getInstance(context).setRecommendInfoEabled(enabled);
		FineADKeyboardManager.getInstance( context).setShowAD(enabled);
    }

	/**
	 * 입력 방식 선택 창 표시
	 * @param context context activity or application
	 */
    public static void showInputMethodPicker(Context context) {
        // The system service is fetched through the application context rather than the caller's
        // context.
        Context ctx = context.getApplicationContext();
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Service.INPUT_METHOD_SERVICE) ;
        if(imm != null) {
            imm.showInputMethodPicker();
        }
    }

	/**
	 * 입력 방식 설정 화면으로 전환
	 * @param context context activity or application
	 */
    public static void showInputMethodSettings(Context context) {
        Intent intentInputMethodSettings = new Intent();
		intentInputMethodSettings.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
		// NEW_TASK is required when the caller passes a non-Activity context such as the
		// application context.
		intentInputMethodSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentInputMethodSettings);
    }

	/**
	 * 키보드 설정 화면 표시
	 * @param context context activity or application
	 */
    public static void showKeyboardSettings(Context context) {
		NavigatorUtil.showKeyboardSettings(context);
    }

	/**
	 * 키보드 설정 화면 표시
	 * @param context context activity or application
	 * @param tabTag 사용되지 않음
	 */
    public static void showKeyboardSettings(Context context, String tabTag) {
		NavigatorUtil.showKeyboardSettings(context);
    }

}
