/*
 * Schedules and delivers a promotional subscription notification. schedulePromotionNotification
 * uses AlarmScheduler to register a broadcast PendingIntent aimed at this receiver. When that
 * alarm fires, onReceive shows the notice only to users without the full version, then acquires a
 * wake lock and writes an analytics event. Both methods skip a null context and print, rather than
 * rethrow, any exception.
 */
package com.alvolor.talkingtranslator.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.data.AppNoticeValue;
import com.alvolor.talkingtranslator.util.AlarmScheduler;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.NoticeActionHandler;
import com.alvolor.talkingtranslator.util.WakeLockHelper;

import java.text.SimpleDateFormat;

public class SubscriptionNotiReceiver extends BroadcastReceiver {

    /**
     * Fixed request code, so every scheduling call builds a PendingIntent that matches the earlier
     * ones.
     */
    public static final int SUBSCRIPTION_NOTI_ID = 923799;

    /**
     * 구독 유도 Noti 생성
     */
    public static void schedulePromotionNotification(Context ctx, long time){
        if ( ctx != null ) {
            try{
                // Used only for the log line; hh is the 12-hour clock and the pattern has no AM/PM
                // marker.
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss", CommonUtils.getLocale(ctx));
                Logger2.error(SubscriptionNotiReceiver.class.getSimpleName() , "schedulePromotionNotification >>> data : "+format.format(time));
                Intent intent = new Intent(ctx, SubscriptionNotiReceiver.class);
                // FLAG_UPDATE_CURRENT updates a matching existing PendingIntent with this intent's
                // extras instead of creating a separate one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, SUBSCRIPTION_NOTI_ID, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
                AlarmScheduler.with(ctx).schedule(time, pendingIntent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ( context != null ) {
            try{
                Logger2.error(SubscriptionNotiReceiver.class.getSimpleName() , "onReceive");

                // Full-version users get no notice, and no wake lock is acquired and no event is
                // logged for them.
                if (!AppPreferences.getInstance(context).isFullVersion()) {
                    AppNoticeValue notiValue = new AppNoticeValue.Builder()
                            .withTitle(context.getString(StringResources.translate_noti_premium_discount_title))
                            .withText(context.getString(StringResources.translate_noti_premium_discount_text))
                            .withImgResourceName("translate_noti_evnet")
                            .withAction("TRANS_ACTION_MOVE_SUBSCRIPTION")
                            .build();
                    // Shown first; if it throws, the wake lock and analytics steps after it are
                    // skipped.
                    NoticeActionHandler.getInstance(context).showNoticeNotification(notiValue);
                    WakeLockHelper.acquire(context);
                    AnalyticsHelper.getInstance(context).writeLog("구매유도_노티_발송");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }



}
