/*
 * Builds, posts and refreshes the app's status-bar notifications: a persistent menu notification
 * whose custom-layout buttons fire explicit broadcasts, and one-off notices with optional images.
 * Each button or notice tap becomes a PendingIntent aimed at the nested
 * NotificationBroadcastReceiver. The receiver checks the package extra and dispatches on the
 * action, then usually collapses the shade and rebuilds the menu notification. The static
 * notificationManager and notification fields are shared across calls: getMenuNotification stores
 * the last built menu notification so the background icon loader can re-post it once its image
 * arrives. Image downloads run on separate threads because the Picasso get() calls block until
 * done.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.finechubsdk.data.GetNotificationCpiData;
import com.lantatix.finechubsdk.interfaces.OnCHubInitializeListener;
import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.IntroActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.data.AppNoticeValue;

public class NotiManager {

    /**
     * Both IDs are fixed so later notify or cancel calls replace or remove the same entry; NOTI_ID
     * is also the request code of every action PendingIntent.
     */
    public static final int NOTI_ID = 923756;
    public static final int NOTI_APP_NOTICE = 923757;
    /**
     * On Android O and later, the menu notification goes to this channel at low importance and app
     * notices go to NOTI_CHANNEL_ID_APP_NOTICE at high importance; both channels get the same
     * user-visible name.
     */
    public static final String NOTI_CHANNEL_ID = "TalkingTranslator_NOTI_CHANNEL_ID";
    public static final String NOTI_CHANNEL_ID_APP_NOTICE = "APP_NOTICE";

    /**
     * Each action string names one button or tap target, matched case-insensitively by the
     * receiver. Because PendingIntent identity includes the action, the shared request code still
     * yields a distinct PendingIntent per action.
     */
    public static final String ACTION_FLASH = "com.alvolor.talkingtranslator.flash";
    public static final String ACTION_INTER = "com.alvolor.talkingtranslator.inter";
    public static final String ACTION_TRANS = "com.alvolor.talkingtranslator.trans";
    public static final String ACTION_NEWS = "com.alvolor.talkingtranslator.news";
    public static final String ACTION_APP = "com.alvolor.talkingtranslator.app";
    public static final String ACTION_SEARCH = "com.alvolor.talkingtranslator.search";
    public static final String ACTION_INTRO = "com.alvolor.talkingtranslator.intro";

    /**
     * Lazily filled by getNotificationManager and overwritten by createMenuNotification and
     * setCachedManager; null until one of them runs.
     */
    public static NotificationManager notificationManager;
    /**
     * Last menu notification built, or null when the user turned the notification off; loadAppIcon
     * re-posts it after the icon loads.
     */
    public static Notification notification;


    /**
     * Removes only the menu notification; any failure is printed and ignored.
     */
    public static void cancelNotification(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(NOTI_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the cached manager; only a SecurityException is caught, so other failures reach the
     * caller.
     */
    public static void doNotifyCancel(Context mContext, int noti_id) {
        try {
            NotificationManager om = getNotificationManager(mContext);
            om.cancel(noti_id);
        } catch (SecurityException e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * The manager obtained from the first context seen is reused for every later call.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static PendingIntent getActionIntent(Context mContext, String actionName) {
        return getActionIntent(mContext, actionName, null);
    }

    /**
     * Builds an explicit broadcast to NotificationBroadcastReceiver carrying the option and this
     * package's name, which the receiver checks before acting. FLAG_UPDATE_CURRENT replaces the
     * extras of an existing PendingIntent with the same action, so the newest option wins.
     */
    public static PendingIntent getActionIntent(Context mContext, String actionName, String option) {
        Intent intent = new Intent(actionName);
        intent.setPackage(mContext.getPackageName());

        intent.putExtra("option", option);

        intent.setComponent(new ComponentName(mContext, NotificationBroadcastReceiver.class));
        intent.putExtra("package_name", mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, NOTI_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Menu notifications use the low-importance channel; before O, where channels do not exist,
     * the per-notification priority is set to PRIORITY_MIN instead.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = getNotificationBuilder(context, NOTI_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MIN);

        }

        builder.setSmallIcon(R.drawable.translate_statusbar_icon);
        builder.setAutoCancel(true);
        // Ongoing keeps the menu notification from being swiped away; it stays until NOTI_ID is
        // cancelled.
        builder.setOngoing(true);

        return builder;
    }

    /**
     * Returns null when the user preference disables the notification, and callers treat that as a
     * request to cancel it. The layout is built synchronously; the app icon arrives later through
     * loadAppIcon, which writes into this same RemoteViews and re-posts.
     */
    public static Notification getMenuNotification(Context context) {
        if (!AppPreferences.getInstance(context).isShowNotification()) {
            return null;
        }
        NotificationCompat.Builder builder = getNotificationBuilder(context);
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification);
        builder.setContent(view);

        view.setOnClickPendingIntent(R.id.btn_flash, getActionIntent(context, ACTION_FLASH));
        view.setOnClickPendingIntent(R.id.btn_interprete, getActionIntent(context, ACTION_INTER));
        view.setOnClickPendingIntent(R.id.btn_trans, getActionIntent(context, ACTION_TRANS));
        view.setOnClickPendingIntent(R.id.btn_news, getActionIntent(context, ACTION_NEWS));
        view.setOnClickPendingIntent(R.id.btn_app, getActionIntent(context, ACTION_APP));
        // The recommended-apps button stays visible only in the free version with a Korean locale.
        if (AppPreferences.getInstance(context).isFullVersion() || !LocaleUtils.isLocaleKorean(context)) {
            view.setViewVisibility(R.id.btn_app, View.GONE);
        }

        // RemoteViews calls setColorFilter(int) on the ImageView by name, tinting the translate
        // icon with this ARGB colour.
        view.setInt(R.id.iv_noti_trans, "setColorFilter", 0xff212121);

        // Starts an asynchronous fetch; the notification is built and returned without waiting for
        // it.
        loadAppIcon(context, view);

        setFlashIcon(context, view);

        // Stored statically so the icon loader can find it when re-posting.
        notification = builder.build();
        return notification;
    }

    /**
     * On O and later the channel is registered on every call; creating a channel that already
     * exists does not reset an importance the user changed. Any exception is printed and null is
     * returned, so callers get a null builder in that case.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String ID, int importance) {
        NotificationCompat.Builder builder = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, ID);

                NotificationChannel channel = new NotificationChannel(ID, context.getString(R.string.str_notification_channel_name), importance);
                channel.setShowBadge(false);

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            // Menu and notice notifications join the same group, with no summary notification.
            builder.setGroup("NOTI");
            builder.setGroupSummary(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Mirrors the current flash state onto the flash button; if CamManager throws, the layout's
     * default image stays.
     */
    public static void setFlashIcon(Context context, RemoteViews view) {
        try {
            boolean isOn = CamManager.getInstance(context).isFlashOn();
            if (isOn) {
                view.setImageViewResource(R.id.iv_flash, R.drawable.weatherlib_notiico_1_on);
            } else {
                view.setImageViewResource(R.id.iv_flash, R.drawable.weatherlib_notiico_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the menu notification, or cancels NOTI_ID when getMenuNotification returned null
     * because the preference is off, so calling this after the preference is turned off removes
     * it.
     */
    public static Notification createMenuNotification(final Context context) {
        notification = getMenuNotification(context);
        notificationManager = getNotificationManager(context);
        if (notification == null) {
            notificationManager.cancel(NOTI_ID);
        } else {
            notificationManager.notify(NOTI_ID, notification);
        }
        return notification;
    }

    /**
     * Inverts the flash state reported by CamManager; nothing happens if no manager is returned.
     */
    public static void toggleFlash(Context context) {
        CamManager manager = CamManager.getInstance(context);
        if (manager != null) {
            manager.turnFlash(!manager.isFlashOn());
        }
    }

    /**
     * Returns right away; all work, including the blocking image downloads, runs on a new thread.
     * Any previous notice is cancelled first, so a notice with an empty title only clears the old
     * one. A Looper is prepared on the calling thread when it has none, so a Handler can be
     * created there.
     */
    public static void showAppNotice(final Context context, final AppNoticeValue appNotice) {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            final Handler mHandler = new Handler();

            Thread t = new Thread() {
                public void run() {
                    try {
                        final ResourceLoader rl = ResourceLoader.createInstance(context);

                        Logger2.e(NotiManager.class.getSimpleName(), "showAppNotice >>> appNotice : " + appNotice.toString());

                        //기존 노티는 제거
                        doNotifyCancel(context, NOTI_APP_NOTICE);
                        // The title is the only required field; text and images are optional.
                        if (!TextUtils.isEmpty(appNotice.title)) {
                            NotificationCompat.Builder builder = getNotificationBuilder(context, NOTI_CHANNEL_ID_APP_NOTICE, NotificationManager.IMPORTANCE_HIGH);
                            builder.setAutoCancel(true);
                            builder.setSmallIcon(R.drawable.translate_statusbar_icon);

                            builder.setContentTitle(appNotice.title);
                            builder.setContentText(appNotice.text);

                            // The vibration pattern and default sound apply before O; from O on,
                            // the channel's settings govern them.
                            builder.setVibrate(new long[]{1000, 1000});
                            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                            //large icon 설정
                            try {
                                Bitmap bitmapIcon = null;
                                // A bundled resource name takes precedence over a URL; only bitmap
                                // drawables are used, and any other drawable type leaves the large
                                // icon unset.
                                if (!TextUtils.isEmpty(appNotice.imgResourceName)) {
                                    Drawable iconImg = rl.getDrawable(appNotice.imgResourceName);
                                    if (iconImg instanceof BitmapDrawable) {
                                        bitmapIcon = ((BitmapDrawable) iconImg).getBitmap();
                                    }
                                } else if (!TextUtils.isEmpty(appNotice.imgUrl)) {
                                    // Downloaded icons are scaled to a 36dp square, center-cropped
                                    // and made circular; get() blocks until the image is loaded.
                                    int size = GraphicsUtil.dpToPixel(context, 36);

                                    bitmapIcon = PicassoHelper.getPicasso(context)
                                            .load(appNotice.imgUrl)
                                            .resize(size, size)
                                            .centerCrop()
                                            .transform(new CircleTransform())
                                            .get();
                                }

                                // Each image step has its own try, so a failed icon or picture
                                // load still lets the notice be posted without that image.
                                if (bitmapIcon != null) {
                                    builder.setLargeIcon(bitmapIcon);
                                }
                            } catch (Exception e) {
                                Logger2.printStackTrace(e);
                            }

                            //big picture 설정
                            try {
                                Bitmap bitmap = null;
                                // Same precedence as the icon: resource name first, then URL,
                                // loaded at full size.
                                if (!TextUtils.isEmpty(appNotice.bigPictureResourceName)) {
                                    Drawable bigPicture = rl.getDrawable(appNotice.bigPictureResourceName);
                                    if (bigPicture instanceof BitmapDrawable) {
                                        bitmap = ((BitmapDrawable) bigPicture).getBitmap();
                                    }
                                } else if (!TextUtils.isEmpty(appNotice.bigPictureUrl)) {
                                    bitmap = PicassoHelper.getPicasso(context)
                                            .load(appNotice.bigPictureUrl)
                                            .get();
                                }
                                if (bitmap != null) {
                                    NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle(builder);
                                    notiStyle.setBigContentTitle(appNotice.title);
                                    notiStyle.setSummaryText(appNotice.text);
                                    notiStyle.bigPicture(bitmap);
                                    // Passing null hides the large icon while the notice is
                                    // expanded, leaving only the big picture.
                                    notiStyle.bigLargeIcon((Bitmap) null);
                                    builder.setStyle(notiStyle);

                                    // Only notices with a big picture are raised to maximum
                                    // priority; the others keep the builder's default.
                                    builder.setPriority(Notification.PRIORITY_MAX);
                                }
                            } catch (Exception e) {
                                Logger2.printStackTrace(e);
                            }

                            // The notice's toString() travels as the option extra and is handed to
                            // NoticeActionHandler.handleClickAction when tapped.
                            builder.setContentIntent(getActionIntent(context, NoticeActionHandler.APP_NOTICE_ACTION, appNotice.toString()));
                            // Refreshes the cached manager before posting under NOTI_APP_NOTICE,
                            // which replaces any notice still shown with that ID.
                            setCachedManager(obtainNotificationManager(context));
                            getCachedManager().notify(NotiManager.NOTI_APP_NOTICE, builder.build());
                            Logger2.e(NotiManager.class.getSimpleName(), "showAppNotice >>> notify");
                        }
                    } catch (Exception e) {
                        Logger2.printStackTrace(e);
                    }
                }
            };

            t.start();
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Handles taps from both the menu buttons and app notices. Broadcasts whose package_name extra
     * is missing or names another package are ignored.
     */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            AnalyticsHelper al = AnalyticsHelper.getInstance(context);

            String packageName = intent.getStringExtra("package_name");
            String myPackage = context.getPackageName();
            if (TextUtils.isEmpty(packageName) || !packageName.equals(myPackage)) {
                return;
            }
            String action = intent.getAction();

            String option = intent.getStringExtra("option");

            if (!TextUtils.isEmpty(action)) {

                // Flash returns early: the shade stays open and the menu notification is not
                // rebuilt on this path.
                if (action.equalsIgnoreCase(ACTION_FLASH)) {
                    al.writeLog("CLICK_NOTIBAR_FLASH");
                    toggleFlashFromNotification(context);
                    return;
                } else if (action.equalsIgnoreCase(ACTION_INTER)) {
                    al.writeLog("CLICK_NOTIBAR_INTERPRETING");
                    InterpretingActivity.startActivity(context);
                } else if (action.equalsIgnoreCase(ACTION_TRANS)) {
                    al.writeLog("CLICK_NOTIBAR_TRANSLATION");
                    TranslationActivity.startActivity(context);
                } else if (action.equalsIgnoreCase(ACTION_NEWS)) {
                    al.writeLog("CLICK_NOTIBAR_NEWS");

                    // The content hub SDK is initialised on every tap; the screen opens only from
                    // onLoaded, and a failed initialisation does nothing.
                    String chubAppKey = FineADKeyboardManager.getInstance(context).getContentsHubAppKey();
                    String gaid = FineADConfig.getInstance(context).getGoogleADID();
                    String appKey = CoreManager.getInstance(context).getAppKey();
                    ContentsHubSdk.initialize(context, AppPreferences.getInstance(context).isFullVersion(), false, null, appKey,  chubAppKey, gaid, new OnCHubInitializeListener() {
                        @Override
                        public void onLoaded() {
                            CHubActivityV2.startActivity(context);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else if (action.equalsIgnoreCase(ACTION_APP)) {
                    al.writeLog("CLICK_NOTIBAR_POPULAR_APP");

                    // Same initialise-then-open flow as the news button, opening the
                    // recommended-apps screen.
                    String chubAppKey = FineADKeyboardManager.getInstance(context).getContentsHubAppKey();
                    String gaid = FineADConfig.getInstance(context).getGoogleADID();
                    String appKey = CoreManager.getInstance(context).getAppKey();
                    ContentsHubSdk.initialize(context, AppPreferences.getInstance(context).isFullVersion(), false, null, appKey, chubAppKey, gaid, new OnCHubInitializeListener() {
                        @Override
                        public void onLoaded() {
                            RecommendAppActivity.startActivity(context);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else if (action.equalsIgnoreCase(NoticeActionHandler.APP_NOTICE_ACTION)) {
                    // option is the notice's toString() stored when the notice was posted.
                    NoticeActionHandler.getInstance(context).handleClickAction(option);
                } else if (action.equalsIgnoreCase(ACTION_INTRO)) {
                    IntroActivity.startActivity(context);
                }

                // Reached for every non-empty action except flash, unrecognised ones included: the
                // shade is collapsed, then the menu notification is rebuilt and re-posted to
                // reflect current state.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                updateNotification(context);
            }
        }
    }

    /**
     * Asks the content data source for an image URL. On success a background thread downloads it,
     * sizes it to the notibar icon dimension, crops it into a circle and writes it into the given
     * RemoteViews. The last menu notification is re-posted even if the download failed, and
     * onFailure leaves the default icon.
     */
    public static void loadAppIcon(final Context context, final RemoteViews view) {
        new GetNotificationCpiData(context, new GetNotificationCpiData.OnContentsDataListener() {
            @Override
            public void onSuccess(final String imageUrl) {
                Thread t = new Thread() {
                    public void run() {

                        try {
                            Bitmap bitmap = PicassoHelper.getPicasso(context)
                                    .load(imageUrl)
                                    .resizeDimen(R.dimen.libkbd_notibar_app_icon, R.dimen.libkbd_notibar_app_icon)
                                    .centerCrop()
                                    .transform(new CircleTransform())
                                    .get();


                            if (bitmap != null) {
                                view.setImageViewBitmap(R.id.iv_app, bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // re-post the last menu notification with the loaded icon
                            getCachedManager().notify(NOTI_ID, getLastNotification());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Alias for showNotification, used by the receiver after each tap.
     */
    public static void updateNotification(Context context) {
        showNotification(context);
    }

    /**
     * createMenuNotification already posts or cancels; a null result means the preference is off
     * and nothing more is posted. Exceptions are printed and swallowed.
     */
    public static void showNotification(Context context) {
        try {
            Notification noti = createMenuNotification(context);
            if (noti != null) {
                NotificationManager om = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (om != null) {
                    om.notify(NOTI_ID, noti);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared static manager without creating it, so it is null until
     * getNotificationManager or setCachedManager has run.
     */
    public static NotificationManager getCachedManager() {
        return notificationManager;
    }

    /**
     * Stores the given {@link NotificationManager} as the cached instance.
     *
     * @param manager notification manager instance to cache
     * @return the specified manager
     */
    public static NotificationManager setCachedManager(NotificationManager manager) {
        notificationManager = manager;
        return manager;
    }

    /**
     * Same as getNotificationManager: fills the cache lazily and returns it.
     */
    public static NotificationManager obtainNotificationManager(Context context) {
        return getNotificationManager(context);
    }

    /**
     * May be null, either before the first menu build or after the preference turned the
     * notification off.
     */
    public static Notification getLastNotification() {
        return notification;
    }

    /**
     * Entry point the receiver uses for the flash button; delegates to toggleFlash.
     */
    public static void toggleFlashFromNotification(Context context) {
        toggleFlash(context);
    }
}
