/*
 * Builds and posts two kinds of notifications: a persistent menu notification whose custom layout
 * carries four buttons (the flash, inter, trans and news actions), and one-off app notices built
 * from an AppNoticeValue. updateNotification and showNotification lead to postMenuNotification,
 * which builds through getMenuNotification and the channel-aware getNotificationBuilder and then
 * posts or cancels under NOTI_ID. A NotificationManager cached in a static field is shared by most
 * callers, and the last built menu notification is kept in a second static field. showAppNotice
 * loads images and posts on a new thread under NOTI_APP_NOTICE. Every button tap routes through
 * getActionIntent to MenuRemoteClickActivity.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obdevan.keyboard.util.DarkThemeUtil;
import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.activity.MenuRemoteClickActivity;
import com.alvolor.talkingtranslator.data.AppNoticeValue;

public class AppNotifier {

    /**
     * The menu notification and the app notice use separate IDs, so posting or cancelling one does
     * not replace the other.
     */
    public static final int NOTI_ID = 923756;
    public static final int NOTI_APP_NOTICE = 923757;
    /**
     * Channel IDs are used on Android O and later; the menu channel is created with low importance
     * and the app-notice channel with high importance.
     */
    public static final String NOTI_CHANNEL_ID = "TalkingTranslator_NOTI_CHANNEL_ID";
    public static final String NOTI_CHANNEL_ID_APP_NOTICE = "APP_NOTICE";

    /**
     * These action strings go to MenuRemoteClickActivity when a notification button or notice is
     * tapped.
     */
    public static final String ACTION_FLASH = "com.alvolor.talkingtranslator.flash";
    public static final String ACTION_INTER = "com.alvolor.talkingtranslator.inter";
    public static final String ACTION_TRANS = "com.alvolor.talkingtranslator.trans";
    public static final String ACTION_NEWS = "com.alvolor.talkingtranslator.news";
    public static final String ACTION_INTRO = "com.alvolor.talkingtranslator.intro";


    /**
     * The cache is filled lazily by ensureNotificationManager and can be replaced by
     * setNotificationManager; doNotifyCancel, postMenuNotification and showAppNotice post through
     * whatever instance is stored here.
     */
    public static NotificationManager notificationManager;
    /**
     * Holds the last menu notification built by getMenuNotification, or null after the preference
     * turned it off.
     */
    public static Notification menuNotification;

    public static void updateNotification(Context context){
        showNotification(context);
    }

    /**
     * Cancels through NotificationManagerCompat instead of the cached manager, and any exception
     * is only printed.
     */
    public static void cancelNotification(Context context){
        try{
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(NOTI_ID);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only a SecurityException is caught; other exceptions reach the caller, which in
     * showAppNotice is the worker thread's own catch.
     */
    public static void doNotifyCancel(Context mContext , int noti_id ) {
        try {
            ensureNotificationManager(mContext).cancel(noti_id);
        }catch (SecurityException e){
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Posts under NOTI_ID, replacing any earlier menu notification; when the preference disables
     * it, the existing one is cancelled and null is returned. Both static fields are updated as a
     * side effect.
     */
    public static Notification postMenuNotification(Context context){
        // 알림센터 작업부분..
        menuNotification = getMenuNotification(context);
        // notification manager 가져옴
        notificationManager = ensureNotificationManager(context);
        if (menuNotification == null) {
            notificationManager.cancel(NOTI_ID);
            return null;
        }
        notificationManager.notify(NOTI_ID, menuNotification);
        return menuNotification;
    }

    /**
     * The system service is looked up only on first use; later calls return the cached instance
     * even when a different Context is passed.
     */
    public static NotificationManager ensureNotificationManager(Context context){
        if(notificationManager==null){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Wraps postMenuNotification in a catch-all so callers never see an exception; the follow-up
     * notify uses the same NOTI_ID, so it updates the same entry rather than adding a second one.
     */
    public static void showNotification(Context context) {
        try {
            Notification noti = postMenuNotification(context);
            if (noti != null) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(NOTI_ID, noti);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the user preference disables the notification; otherwise it puts the
     * custom layout into the builder and wires each of the four buttons to its own action.
     */
    public static Notification getMenuNotification(Context context){

        if(!AppPreferences.getInstance(context).isShowNotification()){
            return null;
        }

        NotificationCompat.Builder builder = getNotificationBuilder(context);
        RemoteViews rv = new RemoteViews(context.getPackageName() , LayoutRes.view_notification );

        builder.setContent(rv);
        rv.setOnClickPendingIntent(ViewIds.btn_flash, getActionIntent(context, ACTION_FLASH));
        rv.setOnClickPendingIntent(ViewIds.btn_interprete, getActionIntent(context, ACTION_INTER));
        rv.setOnClickPendingIntent(ViewIds.btn_trans, getActionIntent(context, ACTION_TRANS));
        rv.setOnClickPendingIntent(ViewIds.btn_news, getActionIntent(context, ACTION_NEWS));

        // From Android 12 (S) the background colour is 0, which is fully transparent; older
        // versions get an opaque white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rv.setInt(ViewIds.menuNotificationParent, "setBackgroundColor", 0);
        } else {
            rv.setInt(ViewIds.menuNotificationParent, "setBackgroundColor", Color.WHITE);
        }

        // Icons are tinted and labels coloured white under dark theme and black otherwise.
        int textColor = Color.BLACK;
        if( !DarkThemeUtil.isEnabled(context) ){
            textColor = Color.BLACK;
        }else{
            textColor = Color.WHITE;
        }
        rv.setInt(ViewIds.ivNotiInterprete, "setColorFilter", textColor);
        rv.setInt(ViewIds.ivNotiTrans, "setColorFilter", textColor);
        rv.setInt(ViewIds.ivNotiNews, "setColorFilter", textColor);
        rv.setInt(ViewIds.iv_flash, "setColorFilter", textColor);

        rv.setTextColor(ViewIds.tvNotiInterprete, textColor);
        rv.setTextColor(ViewIds.tvNotiTrans, textColor);
        rv.setTextColor(ViewIds.tvNotiNews, textColor);
        rv.setTextColor(ViewIds.tvNotiFlash, textColor);

        // The flash icon reflects the flash state at build time only; a later toggle shows only
        // after the notification is rebuilt.
        updateFlashIcon(context, rv);
        // Replaces the 0xFF00bb88 accent set in getNotificationBuilder with the theme colour.
        builder.setColor(ThemeHelper.getColor(context, 0));

        menuNotification = builder.build();
        return menuNotification;
    }

    /**
     * On Android O and later this creates the builder for channelId and registers the channel on
     * every call; registering an existing ID does not change its importance. Older versions get a
     * builder without a channel. If an exception occurs, it is printed and whatever builder was
     * assigned, possibly null, is returned.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId , int importance) {
        NotificationCompat.Builder builder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 안드로이드 버전이 오레오 이상인 경우에는 알림채널이 필요

                builder = new NotificationCompat.Builder(context, channelId);

                // Create the NotificationChannel
                CharSequence name = context.getString(StringResources.str_notification_channel_name);
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setShowBadge(false); // 확인되지 않은 알림 뱃지 표시하지 않음
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(mChannel);

            } else { // 안드로이드 버전이 오레오 미만인 경우에는 알림채널을 설정하지 않음.
                builder = new NotificationCompat.Builder(context);
            }
            // Each builder made here joins group NOTI as a non-summary member.
            builder.setGroup("NOTI");
            builder.setGroupSummary(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Returns the builder for the menu notification: a low-importance channel, ongoing so the user
     * cannot swipe it away, with the small icon and accent colour preset.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {

        NotificationCompat.Builder builder = getNotificationBuilder(context ,  NOTI_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 안드로이드 버전이 오레오 이상인 경우에는 알림채널이 필요
            // On O and later the channel importance governs display; the priority takes effect on
            // older versions, where MIN keeps the notification least intrusive.
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        } else { // 안드로이드 버전이 오레오 미만인 경우에는 알림채널을 설정하지 않음.
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        }
        builder.setSmallIcon(DrawableResources.translate_statusbar_icon);
        builder.setColor(0xFF00bb88);
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        return builder;
    }

    /**
     * Chooses the on or off flashlight drawable from CamManager's current state; on any exception
     * the layout's own image is kept.
     */
    public static void updateFlashIcon(Context context, RemoteViews rv) {
        // 손전등 버튼 색상 변경
        try {
            CamManager camManager = CamManager.getInstance(context);
            if (camManager.isFlashOn()) {
                rv.setImageViewResource(ViewIds.iv_flash, DrawableResources.weatherlib_notiico_1_on);
            } else {
                rv.setImageViewResource(ViewIds.iv_flash, DrawableResources.weatherlib_notiico_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PendingIntent getActionIntent(Context mContext, String action) {
        return getActionIntent(mContext, action, null);
    }

    /**
     * Every action shares request code NOTI_ID with FLAG_UPDATE_CURRENT, so PendingIntents whose
     * Intents are equal under Intent.filterEquals collapse into one and carry the newest extras.
     */
    public static PendingIntent getActionIntent(Context mContext, String action, String data) {
        // 알림바 클릭시 동작 처리
        return PendingIntent.getActivity(mContext, NOTI_ID, MenuRemoteClickActivity.getPendingIntent(mContext, action, data), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }

    /**
     * Inverts the flash state only; the menu notification is not rebuilt here.
     */
    public static void toggleFlashLight(Context mContext) {
        CamManager camManager = CamManager.getInstance(mContext);
        if (camManager != null) {
            boolean isFlashOn = camManager.isFlashOn();
            camManager.turnFlash(!isFlashOn);
        }
    }

    /**
     * Returns null until ensureNotificationManager or setNotificationManager has run.
     */
    public static NotificationManager getNotificationManager(){
        return notificationManager;
    }
    public static NotificationManager obtainNotificationManager(Context context){
        return ensureNotificationManager(context);
    }
    public static void setNotificationManager(NotificationManager mgr){
        notificationManager = mgr;
    }


    /**
     * Work runs on a new thread, where Picasso's synchronous get() is allowed (it throws on the
     * main thread). The Looper is prepared first so that new Handler() can be created on a calling
     * thread that has none.
     */
    public static void showAppNotice(final Context context, final AppNoticeValue appNotice){
        try{
            if(Looper.myLooper() == null){
                Looper.prepare();
            }

            final Handler handler = new Handler();

            Thread thread = new Thread(){
                @Override
                public void run() {
                    try{
                        ResourceLoader loader = ResourceLoader.createInstance(context);
                        Logger2.e(AppNotifier.class.getSimpleName() , "showAppNotice >>> appNotice : " + appNotice.toString());
                        // The previous notice is removed before the title is checked, so a notice
                        // with an empty title still clears the old one.
                        AppNotifier.doNotifyCancel(context , NOTI_APP_NOTICE);
                        if( !TextUtils.isEmpty(appNotice.title) ) {
                            NotificationCompat.Builder builder = getNotificationBuilder(context , NOTI_CHANNEL_ID_APP_NOTICE , NotificationManager.IMPORTANCE_HIGH);
                            builder.setAutoCancel(true);
                            builder.setSmallIcon(DrawableResources.translate_statusbar_icon);

                            builder.setColor(0xFF00bb88);
                            builder.setContentTitle(appNotice.title);
                            builder.setContentText(appNotice.text);
                            // The pattern waits 1000 ms, then vibrates for 1000 ms. This and the
                            // sound apply on versions before O; from O on, the high-importance
                            // channel's settings decide.
                            builder.setVibrate(new long[]{1000, 1000});
                            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);


                            // A local resource name takes precedence over a URL; a downloaded icon
                            // is cropped to a 36 dp square and made circular. Failures here are
                            // logged and the notice is still posted without a large icon.
                            Bitmap largicon = null;
                            try{
                                if(!TextUtils.isEmpty(appNotice.imgResourceName)){
                                    Drawable drawable = loader.getDrawable(appNotice.imgResourceName);
                                    // Only bitmap drawables can be used as the icon; other
                                    // drawable types leave it unset.
                                    if( drawable instanceof BitmapDrawable){
                                        largicon = ((BitmapDrawable)drawable).getBitmap();
                                    }
                                }else  if(!TextUtils.isEmpty(appNotice.imgUrl)){
                                    int iconSize = GraphicsUtil.dpToPixel(context, 36.0);
                                    largicon = PicassoProvider.getPicasso(context)
                                            .load(appNotice.imgUrl)
                                            .resize(iconSize, iconSize)
                                            .centerCrop()
                                            .transform(new CircleTransformation())
                                            .get();
                                }

                                if(largicon!=null){
                                    builder.setLargeIcon(largicon);
                                }

                            }catch (Exception e){
                                Logger2.printStackTrace(e);
                            }

                            // The expanded picture follows the same precedence. When a bitmap is
                            // found, the notice gets BigPictureStyle with the title and text
                            // repeated and maximum priority; otherwise it stays a plain text
                            // notice.
                            try{
                                if(!TextUtils.isEmpty(appNotice.bigPictureResourceName)){
                                    Drawable drawable = loader.getDrawable(appNotice.bigPictureResourceName);
                                    Bitmap bigPicture = null;
                                    if( drawable instanceof BitmapDrawable){
                                        bigPicture = ((BitmapDrawable)drawable).getBitmap();
                                    }
                                    if(bigPicture!=null){
                                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
                                        style.setBigContentTitle(appNotice.title);
                                        style.setSummaryText(appNotice.text);
                                        style.bigPicture(bigPicture);
                                        builder.setStyle(style);
                                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                    }
                                }else if(!TextUtils.isEmpty(appNotice.bigPictureUrl)){
                                    Bitmap bigPicture = PicassoProvider.getPicasso(context).load(appNotice.bigPictureUrl).get();
                                    if(bigPicture!=null){
                                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
                                        style.setBigContentTitle(appNotice.title);
                                        style.setSummaryText(appNotice.text);
                                        style.bigPicture(bigPicture);
                                        builder.setStyle(style);
                                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                    }
                                }

                            }catch (Exception e){
                                Logger2.printStackTrace(e);
                            }

                            // Tapping opens MenuRemoteClickActivity with APP_NOTICE_ACTION and the
                            // notice's toString() as the data string.
                            builder.setContentIntent(getActionIntent(context , NoticeActionHandler.APP_NOTICE_ACTION, appNotice.toString()));

                            // The manager is cached before posting under NOTI_APP_NOTICE, which
                            // replaces any notice still shown.
                            setNotificationManager(obtainNotificationManager(context));
                            getNotificationManager().notify(NOTI_APP_NOTICE, builder.build());
                            Logger2.e(AppNotifier.class.getSimpleName() , "showAppNotice >>> notify");
                        }
                    }catch (Exception e){
                        Logger2.printStackTrace(e);
                    }

                }
            };
            thread.start();

        }catch (Exception e){
            Logger2.printStackTrace(e);
        }
    }

}
