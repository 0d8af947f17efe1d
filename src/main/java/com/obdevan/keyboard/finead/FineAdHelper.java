/*
 * Decides whether an ad may be shown and counts how often each ad is shown, as a singleton built
 * on AdManager. canShowAD runs its gates in order: the global ad switch, the paid-user flag, then
 * for keyboard-top ads the install grace period, a game in the current input, the keyboard-top
 * prevent window and the frequency counter, and last the application-wide prevent window. The two
 * prevent windows are end times cached in fields and persisted in PrefUtil, with -1 marking a
 * field not yet loaded. Show counts are buffered in memory per day and written to FineAdLog when
 * onShow sees the date change.
 */
package com.obdevan.keyboard.finead;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obdevan.keyboard.finead.data.Configurations;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.lantatix.common.data.GSONData;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class FineAdHelper extends AdManager {
    public static String TAG = "FineAdHelper";

    public static FineAdHelper instance;

    public String logDate;
    /**
     * Maps ad id to its FineAdLogItem for the day in logDate; cleared each time flushLog writes it
     * out.
     */
    public HashMap logItems;

    /**
     * -1 means not yet read from preferences; a missing preference loads as 0.
     */
    public long preventApplicationAdEndTime = -1;
    public long preventKbdTopAdEndTime = -1;

    public Random random;
    public FineAdHelper(Context context){
        super(context);

        logDate = dateFormat.format(new Date());
        logItems = new HashMap();
        random = new Random(System.currentTimeMillis());
    }

    /**
     * Keeps the application context, so the singleton does not hold an activity or service context
     * passed by its first caller.
     */
    public static synchronized FineAdHelper getInstance(Context context) {
        if(instance == null)
            instance = new FineAdHelper(context.getApplicationContext());
        return instance;
    }

    public int getNextRandomInt(int max){
        return random.nextInt(max);
    }

    @Override
    public int getAdCount(){
        return 0;
    }

    /**
     * 다음 광고 가져오기
     *
     * @return 키보드 광고 데이터
     */
    @Override
    public synchronized GSONData getNextAd() {
        return null;
    }

    @Override
    public void onShow(GSONData fav) {

        // The argument must be a FineAdItem; any other GSONData fails the cast.
        FineAdItem bnItem = (FineAdItem) fav;
        String now = getNowDate();

        // On the first show of a new day, the old day's counts are flushed under the old date
        // before logDate moves on, so counts from different days are not merged.
        if (!now.equals(logDate)) {
            flushLog();
            logDate = now;
        }

        incrementShowCount(bnItem.adId);
    }

    @Override
    public void onClick(GSONData fav) {
        FineAdItem bnItem = (FineAdItem) fav;
        CommonUtil.openCustomURL(context, bnItem.clickUrl);
    }

    public void flushLog() {

        if (logItems.isEmpty()) {
            return;
        }

        String yyyymmdd = logDate;

        Iterator<Map.Entry<String, FineAdLogItem>> entries = logItems.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, FineAdLogItem> entry = entries.next();
            // Each entry has its own try block, so a failed write for one ad id does not stop the
            // others; the map is cleared afterwards either way.
            try {
                String bannerId = entry.getKey();
                FineAdLogItem val = entry.getValue();

                int showCount = val.showCount;

                try {
                    FineAdLog.getInstance(context).insertOfUpdate(yyyymmdd, bannerId, showCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        logItems.clear();
    }

    public final synchronized void incrementShowCount(String bannerId) {

        FineAdLogItem logItem = null;
        // A new ad id starts at zero, stamped with the current logDate, so its first show brings
        // it to 1.
        if (!logItems.containsKey(bannerId)) {
            logItem = new FineAdLogItem();
            logItem.yyyymmdd = logDate;
            logItem.adId = bannerId;
            logItem.showCount = 0;
            logItems.put(bannerId, logItem);
        } else {
            logItem = (FineAdLogItem) logItems.get(bannerId);
        }

        logItem.showCount++;
    }

    public boolean canShowAD(){
        // Passing false and null skips every check that reads Configurations.
        return canShowAD(false, null);
    }

    public boolean canShowAD(boolean showADKeyboardTop, Configurations configurations){
        LogUtil.e(TAG, "[canShowAD] isKbdTop : " + showADKeyboardTop);
        if(!FineADKeyboardManager.getInstance(context).isShowAD()){
            LogUtil.e(TAG, "[canShowAD] return => isShowAD is false");
            return false;
        }

        if(PrefUtil.getInstance(context).isFV()) {
            LogUtil.e(TAG, "[canShowAD] return => Paid User");
            return false;
        }
        // The frequency check runs last because it advances the request counter, so an ad blocked
        // by an earlier check does not use up a turn.
        if (showADKeyboardTop) {
            if (isIgnoreADForRecentInstall(configurations)) {
                LogUtil.e(TAG, "[canShowAD] return => isIgnoreADForRecentInstall()");
                return false;
            }

            if (CommonUtil.isGamePackageAtCurrentInput(context)) {
                LogUtil.e(TAG, "[canShowAD] return => isGame");
                return false;
            }

            if (isKbdTopAdTimeLimit()) {
                LogUtil.e(TAG, "[canShowAD] return => isKbdTopAdTimeLimit");
                return false;
            }

            if(isIgnoreShowAD(configurations)){
                LogUtil.e(TAG, "[canShowAD] return => isIgnoreShowAD");
                return false;
            }
        }

        // The application-wide window applies to every ad, keyboard-top or not.
        if(isPreventApplicationAd()){
            LogUtil.e(TAG, "[canShowAD] return => isPreventApplicationAd");
            return false;
        }

        LogUtil.e(TAG, "[canShowAD] return => true");

        return true;
    }

    public final boolean isKbdTopAdTimeLimit() {

        // 광고 안나오는 시간이 설정되어 있을때, 그 시간 안에는 표시하지 않는다.
        long now = AdManager.getNowMS();
        long limitTime = getPreventKbdTopAdEndTime();

        LogUtil.e(TAG, "now :" + now);
        LogUtil.e(TAG, "limitTime :" + limitTime);

        // The stored end is compared without clamping; an end of 0, meaning nothing stored, is in
        // the past.
        if (now < limitTime) {
            long remainTime = (limitTime - now) / 1000;
            LogUtil.e(TAG, "Prevent remainTime sec :" + remainTime);
            return true;
        }

        return false;
    }


    /**
     * The duration is added to the later of the current end and now: with the end 60,000 ahead,
     * adding 30,000 moves it to 90,000 ahead; with the end already passed, to 30,000 ahead.
     */
    public void addPreventAdTime(Long duration){
        long now = getPreventApplicationAdEndTime();
        long end = now + duration;

        LogUtil.e(TAG, "Now:"+now + ",duration:" +duration +", End :" + end);
        setPreventApplicationAdEndTime(end);
    }

    public final long getPreventApplicationAdEndTime(){
        // Loads the persisted end once; the clamp below raises the cached value to now once it has
        // passed, without writing that back to preferences.
        if(preventApplicationAdEndTime == -1){
            PrefUtil pref = PrefUtil.getInstance(context);
            preventApplicationAdEndTime = pref.getLong("PREF_KEY_PREVENT_APPLICATION_AD_TIME", 0);
        }

        long now = AdManager.getNowMS();
        if(preventApplicationAdEndTime < now){
            preventApplicationAdEndTime = now;
        }

        LogUtil.e(TAG, "getPreventApplicationAdEndTime :" + preventApplicationAdEndTime);
        return preventApplicationAdEndTime;
    }

    public final void setPreventApplicationAdEndTime(Long time){
        preventApplicationAdEndTime = time;
        LogUtil.e(TAG, "setPreventApplicationAdEndTime :" + preventApplicationAdEndTime);
        PrefUtil pref = PrefUtil.getInstance(context);
        pref.setLong("PREF_KEY_PREVENT_APPLICATION_AD_TIME", preventApplicationAdEndTime);
    }

    public final boolean isPreventApplicationAd(){
        // The end is read first: the getter clamps it up to its own reading of the clock, which a
        // later reading of now can't be behind.
        long limitTime = getPreventApplicationAdEndTime();
        long now = AdManager.getNowMS();

        LogUtil.e(TAG, "now :" + now);
        LogUtil.e(TAG, "limitTime :" + limitTime);

        if(now < limitTime){
            long remainTime = (limitTime - now)/1000;
            LogUtil.e(TAG, "Prevent remainTime sec :" + remainTime);
            return true;
        }

        return false;
    }

    public void setPreventKbdTopAdEndTime(Long time){
        preventKbdTopAdEndTime = time;
        LogUtil.e(TAG, "setPreventAdEndTime :" + preventKbdTopAdEndTime);
        PrefUtil pref = PrefUtil.getInstance(context);
        pref.setLong("PREF_KEY_PREVENT_AD_TIME", preventKbdTopAdEndTime);
    }

    public final long getPreventKbdTopAdEndTime(){
        if(preventKbdTopAdEndTime == -1){
            PrefUtil pref = PrefUtil.getInstance(context);
            preventKbdTopAdEndTime = pref.getLong("PREF_KEY_PREVENT_AD_TIME", 0);
        }
        LogUtil.e(null, "mPreventKbdTopAdEndTime :" + preventKbdTopAdEndTime);
        return preventKbdTopAdEndTime;
    }

    public final boolean isIgnoreADForRecentInstall(Configurations configurations){
        boolean ignore = false;
        try {
            // This flag turns the install grace period off entirely.
            if(KeyboardConfig.ENABLE_FORCE_AD){
                return false;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            long now = System.currentTimeMillis();
            // 1000L keeps the product in long arithmetic: 3,600 s gives 3,600,000 ms, so an app
            // installed 30 minutes ago is still inside the period.
            long suspensionDuration = 1000L * configurations.getAdSuspensionSecOnInstall();
            if(now < installTime + suspensionDuration){
                LogUtil.e(TAG, "return => adSuspensionSecOnInstall ignore");
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a null configurations or a package lookup error, falls through
            // to false and lets the ad through.
            LogUtil.printStackTrace(e);
        }
        return ignore;
    }

    public final boolean isIgnoreShowAD(Configurations configurations){
        FineADKeyboardManager manager = FineADKeyboardManager.getInstance(context);
        try {


            int requestCount = 0;
            int adFrequency = configurations.getAdFrequency();
            int adFrequencyDecline = configurations.getAdFrequencyDecline();
            int declineCount = manager.getADDeclineCount();

            Calendar calUpdate = Calendar.getInstance();

            calUpdate.setTimeInMillis(manager.getADDeclineUpdateDate());

            Calendar cal = Calendar.getInstance();

            // Once per day, judged by day of year, the decline count grows by adFrequencyDecline,
            // capped at 1,000,000, and the update date is reset so the same day doesn't add again.
            if (calUpdate.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
                declineCount+=adFrequencyDecline;
                if(declineCount > 1000000){
                    declineCount = 1000000;
                }
                manager.setADDeclineCount(String.valueOf(declineCount));
                manager.setADDeclineUpdateDate(String.valueOf(System.currentTimeMillis()));
            }

            requestCount = manager.getADRequestCount();
            requestCount++;

            // Each decline step moves the allowed turn one request earlier, never below the first:
            // with adFrequency 5 and declineCount 2, show is 4, so requests 1 to 3 are ignored and
            // request 4 shows the ad and resets the counter.
            int show = adFrequency - declineCount + 1;

            if(show < 1){
                show = 1;
            }

            LogUtil.e(TAG, "AD Request adFrequency : " + adFrequency);
            LogUtil.e(TAG, "AD Request adFrequencyDecline : " + adFrequencyDecline);
            LogUtil.e(TAG, "AD Request declineCount : " + declineCount);
            LogUtil.e(TAG, "AD Request count : " + requestCount);

            // The second condition also lets a request through when a saved counter is already
            // above adFrequency, for example after adFrequency was lowered.
            if(requestCount == show || requestCount > adFrequency ){
                requestCount = 0;
                manager.setADRequestCount(String.valueOf(requestCount));
                LogUtil.e(TAG, "isIgnoreShowAD : false");
                return false;
            } else {
                manager.setADRequestCount(String.valueOf(requestCount));
            }
        } catch (Exception e) {
            // Any exception skips the counter update and falls through to true, so the ad is
            // suppressed.
            e.printStackTrace();
        }
        LogUtil.e(TAG, "isIgnoreShowAD : true");
        return true;
    }
}
