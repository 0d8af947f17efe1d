package com.alvolor.talkingtranslator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.alvolor.talkingtranslator.messenger.data.MessageData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 앱 공통 유틸
 */
public class AppUtils {

    /**
     * 로그 사용 여재
     */
    public static boolean DEBUG = false;
    public static boolean IS_GOOGLE_MARKET = true;

    public static boolean MODE_MESSENGER = true;

    /**
     * 대화 목록
     */
    public static ArrayList<MessageData> mInterfreterList = new ArrayList<>();

    /**
     * 로그 TAG
     */
    public static final String TAG = "Translation";

    /**
     * 담당자 연락처
     */
    public static final String CONTACT_US = "help@app.example";

    /**
     * 메신저 토큰
     */
    public static final String MESSENGER_TOKEN = "VDZqRA8QS5inuYXxSqNo3gVM0J/ppT24JUdM284by5Y=";

    /**
     * 로그 출력 <br>
     * DEBUG 모드 일 경우
     *
     * @param msg 로그 메시지
     */
    public static void e(String msg) {
        // Nothing is printed unless DEBUG is set to true at runtime.
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 오류 로그 출력 (DEBUG 모드 일 경우)
     */
    public static void logError(String msg) {
        e(msg);
    }

    /**
     * 미디어 경로 이름
     */
    public static final String MEDIA_DIR_NAME = "Translation";

    /**
     * 언어 코드 명
     *
     * @return 언어 코드
     */
    public static String getLanguageCode() {
        // Falls back to an empty string if reading the default locale throws.
        String lang = "";
        try {
            lang = Locale.getDefault().getLanguage().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }

    /**
     * 현재 언어가 한국어인지 리턴
     *
     * @return boolean, false - 외국어, true - 한국어
     */
    public static boolean isKoreanLocale() {
        String lang = getLanguageCode();
        Locale kr = Locale.KOREA;
        // Compares the language only, ignoring case, so any Korean locale matches whatever its
        // region. An empty code never matches.
        if (kr.getLanguage().equalsIgnoreCase(lang)) {
            return true;
        }
        return false;
    }

    /**
     * 온라인 상태인지 확인한다.
     *
     * @param mContext Context
     * @return boolean, ture : 온라인, false : 오프라인
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when no network is active. A network that is still connecting already
        // counts as online.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * 특정 화면 이동을 위한 지침, 키워드
     */
    public static final String INTENT_KEY_MOVE_TAB = "INTENT_KEY_MOVE_TAB";

    /**
     * 노티 키값
     */
    public static final String INTENT_KEY_NOTI_ID = "INTENT_KEY_NOTI_ID";

    public static void doStart3rdADService(Context mContext){

    }

}
