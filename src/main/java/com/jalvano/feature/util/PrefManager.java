/*
 * Typed settings facade over the shared PrefDB store, plus a photo-theme search ban built from a
 * warning counter and a ban timestamp. Each getter reads PrefDB and returns the default when the
 * key has no row; each setter ignores null or empty keys and stores text. The ban flow:
 * addWarningCountForSearchBan raises the counter, disableSearchPhotoTheme records the current time
 * once the counter exceeds COUNT_OF_WARNING_FOR_SEARCH, and isAvailableSearchPhotoTheme reports
 * blocked until a day has passed, then resets both values. It also reads an app key from manifest
 * metadata.
 */
package com.jalvano.feature.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Calendar;

public class PrefManager {
    private static PrefManager singleTone = null;
    private Context mContext;

    /**
     * Booleans are stored as these strings; Boolean.parseBoolean ignores case, so "TRUE" reads as
     * true and any other text as false.
     */
    private static final String TRUE = "TRUE";
    private static final String FALSE = "FALSE";

    private static final String KEY_PREF_FIRST_PERMISSION_CHECK = "KEY_PREF_FIRST_PERMISSION_CHECK";
    private static final String KEY_PREF_AVAILABLE_PHOTO_THEME_SEARCH = "KEY_PREF_AVAILABLE_PHOTO_THEME_SEARCH";
    private static final String KEY_PREF_COUNT_OF_WARNINGS_FOR_BAN_OF_SEARCH_PHOTO_THEME = "KEY_PREF_COUNT_OF_WARNINGS_FOR_BAN_OF_SEARCH_PHOTO_THEME";
    private static final String KEY_PROHIBIT_WORD_OF_SEARCH_PHOTO_THEME = "KEY_PROHIBIT_WORD_OF_SEARCH_PHOTO_THEME";
    private static final String KEY_PROHIBIT_FULL_TEXT_OF_SEARCH_PHOTO_THEME = "KEY_PROHIBIT_FULL_TEXT_OF_SEARCH_PHOTO_THEME";

    /**
     * Sentinel stored as the ban time to mean no ban is active.
     */
    private static final long DEFAULT_BAN_TIME = -1;
    /**
     * 24 * 60 * 60 * 1000 = 86400000 milliseconds.
     */
    private static final int INITIALIZATION_TIME = 86400000; // 하루 (24시간)

    /**
     * The counter must be greater than this, so with 1 the second warning starts a ban.
     */
    public static final int COUNT_OF_WARNING_FOR_SEARCH = 1;

    /**
     * Stores the given context as-is; getInstance passes the application context instead.
     */
    public PrefManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's context is used to build the instance.
     */
    public static PrefManager getInstance(Context context) {
        synchronized (PrefManager.class) {
            if (singleTone == null) {
                singleTone = new PrefManager(context.getApplicationContext());
            }
            return singleTone;
        }
    }

    /**
     * Returns null when the key is absent or the lookup throws, including when the application has
     * no metadata bundle.
     */
    private String getAppKeyByMetaData(String key) {
        String appKey = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            appKey = info.metaData.getString(key);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return appKey;
    }

    /**
     * MetaData에서 AppKey를 획득한다.
     */
    public String getAppKey() {
        // The first check always passes since appKey starts null; the second metadata key is tried
        // only when the first gives null or empty.
        String appKey = null;

        if (TextUtils.isEmpty(appKey)) {
            appKey = getAppKeyByMetaData("com.obdevan.keyboard.AppKey");
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = getAppKeyByMetaData("com.lantatix.finesdk.AppKey");
        }

        return appKey;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        boolean ret = defValue;

        PrefDB db = PrefDB.getInstance(mContext);
        PrefDB.PrefItem item = db.getValue(key);
        // A missing row returns the default; an existing row is parsed even if its text is not a
        // boolean.
        if (item == null) return defValue;
        try {
            ret = Boolean.parseBoolean(item.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void setBoolean(String key, boolean value) {
        if (key == null || key.length() < 1) return;

        PrefDB db = PrefDB.getInstance(mContext);
        db.setValue(key, value ? TRUE : FALSE);
    }

    public synchronized int getInt(String key, int defValue) {
        int ret = defValue;

        PrefDB db = PrefDB.getInstance(mContext);
        PrefDB.PrefItem item = db.getValue(key);
        if (item == null) return defValue;
        try {
            // Non-numeric text prints the stack trace and keeps defValue.
            ret = Integer.parseInt(item.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void setInt(String key, int value) {
        if (key == null || key.length() < 1) return;

        PrefDB db = PrefDB.getInstance(mContext);
        db.setValue(key, String.valueOf(value));
    }

    public synchronized long getLong(String key, long defValue) {
        long ret = defValue;

        PrefDB db = PrefDB.getInstance(mContext);
        PrefDB.PrefItem item = db.getValue(key);
        if (item == null) return defValue;
        try {
            // Parses the stored decimal text; failure keeps defValue.
            ret = Long.parseLong(item.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void setLong(String key, long value) {
        if (key == null || key.length() < 1) return;

        PrefDB db = PrefDB.getInstance(mContext);
        db.setValue(key, String.valueOf(value));
    }


    public String getString(String key, String defValue) {
        String ret = defValue;

        PrefDB db = PrefDB.getInstance(mContext);
        PrefDB.PrefItem item = db.getValue(key);
        // A row whose stored value is null returns null, not the default.
        if (item == null) return defValue;
        try {
            ret = item.value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void setString(String key, String value) {
        if (key == null || key.length() < 1) return;

        PrefDB db = PrefDB.getInstance(mContext);
        db.setValue(key, value);
    }


    /**
     * Returns true when no ban is recorded or the ban has expired; expiry also clears the warning
     * counter and the ban time.
     */
    public boolean isAvailableSearchPhotoTheme() {
        long time = getLong(KEY_PREF_AVAILABLE_PHOTO_THEME_SEARCH, DEFAULT_BAN_TIME);
        // 검색 차단 상태가 아님
        if (time == DEFAULT_BAN_TIME) {
            return true;
        }

        // 검색 차단 시점으로부터 24시간이 지나면 경고 누적 횟수 초기화
        long currentDayTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: banned at time T, a check at T + 86400000 still returns false, while T
        // + 86400001 resets and returns true.
        if (currentDayTime > time + INITIALIZATION_TIME) {
            setWarningCountForSearchBan(0);
            setLong(KEY_PREF_AVAILABLE_PHOTO_THEME_SEARCH, DEFAULT_BAN_TIME);
            return true;
        } else {
            return false;
        }
    }

    public void disableSearchPhotoTheme() {
        // With a count of 2 the ban starts now; with 1 nothing is stored. Calling again while
        // banned overwrites the start time, restarting the 24 hours.
        if(getWarningCountForSearchBan() > COUNT_OF_WARNING_FOR_SEARCH){
            setLong(KEY_PREF_AVAILABLE_PHOTO_THEME_SEARCH, Calendar.getInstance().getTimeInMillis());
        }
    }

    public int getWarningCountForSearchBan(){
        return getInt(KEY_PREF_COUNT_OF_WARNINGS_FOR_BAN_OF_SEARCH_PHOTO_THEME, 0);
    }

    public void setWarningCountForSearchBan(int count){
        setInt(KEY_PREF_COUNT_OF_WARNINGS_FOR_BAN_OF_SEARCH_PHOTO_THEME, count);
    }

    public void addWarningCountForSearchBan(){
        // A missing counter reads as 0, so the first call stores 1.
        int count = getWarningCountForSearchBan();
        setInt(KEY_PREF_COUNT_OF_WARNINGS_FOR_BAN_OF_SEARCH_PHOTO_THEME, ++count);
    }

    public String getProhibitWordOfSearchPhotoTheme() {
        return getString(KEY_PROHIBIT_WORD_OF_SEARCH_PHOTO_THEME, "");
    }

    public String getProhibitFullTextOfSearchPhotoTheme() {
        return getString(KEY_PROHIBIT_FULL_TEXT_OF_SEARCH_PHOTO_THEME, "");
    }

    public void setProhibitWordOfSearchPhotoTheme(String keywords){
        // Null or empty input is ignored, so this setter cannot clear an existing stored value.
        if(keywords != null && !keywords.isEmpty()){
            setString(KEY_PROHIBIT_WORD_OF_SEARCH_PHOTO_THEME, keywords);
        }
    }

    public void setProhibitFullTextOfSearchPhotoTheme(String keywords){
        if(keywords != null && !keywords.isEmpty()){
            setString(KEY_PROHIBIT_FULL_TEXT_OF_SEARCH_PHOTO_THEME, keywords);
        }
    }

    public boolean isFirstPermissionCheck() {
        // Reads as true until setFirstPermissionCheck stores false.
        return getBoolean(KEY_PREF_FIRST_PERMISSION_CHECK, true);
    }

    public void setFirstPermissionCheck() {
        setBoolean(KEY_PREF_FIRST_PERMISSION_CHECK, false);
    }
}
