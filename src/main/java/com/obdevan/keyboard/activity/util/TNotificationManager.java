/*
 * Builds and posts the keyboard's status-bar notifications: a menu bar, a news card, a promotion
 * bar shown while the keyboard is not running, pushed event notices, and an install prompt. On
 * Android O and later, every builder goes through getNotificationBuilder, which creates the
 * channel and its group on demand and can reroute to a separate max-importance channel. All state
 * is static and shared: a lazily cached NotificationManager and the last built menu and news
 * notifications, which updateNotification reposts and getNotificationForFGService hands out.
 * showNotification is the usual entry: it checks remote config and the toolbar setting, then shows
 * the menu, which in turn schedules the news card, or the news card alone. Event notices and the
 * install prompt are built on a background thread because they load images with blocking Picasso
 * calls.
 */
package com.obdevan.keyboard.activity.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obdevan.keyboard.activity.InstallActivityV2;
import com.obdevan.keyboard.activity.RemoteClickActivity;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.event.PushConfig;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.service.KeyboardWorkScheduler;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.PicassoHelper;
import com.obdevan.keyboard.util.image.IconTransformation;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.google.gson.Gson;

import java.util.Random;

/**
 * Suppresses new-API lint warnings for the whole class; channel and group calls are guarded by
 * SDK_INT checks against O.
 */
@SuppressLint("NewApi")
public class TNotificationManager {
    public static final String TAG = "TNotificationManager";

    public static final String PARAM_OPTION = "PARAM_OPTION";
    public static final String PARAM_PACKAGE = "package_name";
    public static final String PARAM_NEWS_DATA = "lineNewsData";
    /**
     * Default channel id; when it is requested at IMPORTANCE_MAX, getNotificationBuilder swaps it
     * for NOTI_CHANNEL_ID_MAX, and getNotificationChannelGroup puts both ids in the "NOTI" group.
     */
    public static final String NOTI_CHANNEL_ID = "NOTI_CHANNEL_ID";
    private static final String NOTI_CHANNEL_ID_MAX = "NOTI_CHANNEL_ID_MAX"; // 채널 생성(5)
    private static final String NOTI_CHANNEL_ID_APP_NOTICE = "APP_NOTICE";
    /**
     * Has the same value as NOTI_CHANNEL_ID_EVENT; showEvent passes this constant as a channel id,
     * and getNotificationChannelGroup matches it to the event group.
     */
    private static final String NOTI_CHANNEL_GROUP_ID_EVENT = "EVENT";
    private static final String NOTI_CHANNEL_GROUP_ID_NOTICE = "NOTICE";
    private static final String NOTI_CHANNEL_ID_EVENT = "EVENT";
    private static final String NOTI_CHANNEL_GROUP_ID = "NOTI";
    private static final String NOTI_CHANNEL_GROUP_ID_MENU = "MENU";
    private static final String NOTI_CHANNEL_GROUP_ID_NEWS = "NEWS";

    public static final String NOTI_CHANNEL_MENU = "NOTI_CHANNEL_MENU";
    public static final String NOTI_CHANNEL_NEWS = "NOTI_CHANNEL_NEWS";

    /**
     * Mode values; in this class only NOTI_NEWS is passed, and only to
     * getInfoNotificationRemoteViews.
     */
    public static final int NOTI_NONE = 0;
    public static final int NOTI_MENU = 1;
    public static final int NOTI_NEWS = 2;
    public static final int NOTI_PROMOTION = 3;
    /**
     * isActiveEventNotification treats an active notification with this id or NOTI_APP_NOTICE as
     * an event on screen, and showNewsNotification then holds the news card back.
     */
    public static final int NOTI_EVENT_ID = 917351;
    /**
     * 메뉴 Notification Flag
     */
    public static final int NOTI_ID = 947348;
    /**
     * Id under which doNotifyNoticeEvent posts pushed event notices, separate from the menu and
     * news ids so a notice does not replace either one.
     */
    public static final int NOTI_APP_NOTICE = 947350;
    /**
     * 뉴스 Notification Flag
     */
    public static final int NOTI_INFO_ID = 947347;
    /**
     * ForeGround Notification Flag
     */
    public static final int NOTI_FG_ID = 947346;
    /**
     * Id used only by showNotificationInstalPromotion, so the install prompt never replaces the
     * menu or promotion bar under NOTI_ID.
     */
    public static final int NOTI_INSTALL_PROMOTION_ID = 947349;

    /**
     * Each menu button gets its own action, which RemoteClickActivity receives in order to tell
     * the buttons apart.
     */
    public static final String ACTION_MEMO = "com.obdevan.keyboard.memo";
    public static final String ACTION_NEWS = "com.obdevan.keyboard.news";
    public static final String ACTION_DIC = "com.obdevan.keyboard.dic";
    public static final String ACTION_TRANS = "com.obdevan.keyboard.trans";
    public static final String ACTION_APP = "com.obdevan.keyboard.app";
    public static final String ACTION_KEYBOARD = "com.obdevan.keyboard.keyboard";
    public static final String ACTION_AD_NOTI_OPTION = "com.obdevan.keyboard.ad.noti.option";
    public static final String ACTION_PROMOTION_NOTI_OPTION = "com.obdevan.keyboard.promotion.noti.option";

    public static final String ACTION_NEWS_NOTI_CLICK = "com.obdevan.keyboard.news.noti.click";

    /**
     * Last menu notification built by showMenuNotification; updateNotification reposts it and
     * getNotificationForFGService returns it; doNotifyCancelAll resets it to null.
     */
    private static Notification mMenuNotification;

    /**
     * Last news notification shell built by getInfoNotificationRemoteViews; showNewsNotification
     * fills its views and then posts it through updateNotification.
     */
    private static Notification mInfoNotification;

    /**
     * Filled lazily by getNotificationManager or replaced through setNotificationManager;
     * doNotifyNoticeEvent and the delayed runnable read the field directly without a lookup.
     */
    private static NotificationManager mNotificationManager;

    /**
     * Returns the cached field as it is, which is null until something has looked up or set the
     * manager.
     */
    public static NotificationManager getStoredNotificationManager() {
        return mNotificationManager;
    }

    /**
     * Replaces the manager that every method in this class shares from then on.
     */
    public static void setNotificationManager(NotificationManager notificationManager) {
        mNotificationManager = notificationManager;
    }

    /**
     * handler decides which thread runs the delayed post when the tray already holds two or more
     * notifications.
     */
    public static void notifyNoticeEvent(Context mContext, Handler handler, Notification notification) {
        doNotifyNoticeEvent(mContext, handler, notification);
    }

    /**
     * Public access to the private builder; bForce is passed through as bForceLow, so true keeps
     * the notification off the max channel.
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context mContext, boolean bForce, String channel_id) {
        return getNotificationBuilder(mContext, bForce, channel_id);
    }

    /**
     * A SecurityException from cancel is only logged, so callers continue as if the cancel had
     * succeeded.
     */
    public static void doNotifyCancel(Context mContext, int notificationId) {
        try {
            getNotificationManager(mContext).cancel(notificationId);
        } catch (SecurityException se) {
            LogUtil.printStackTrace(se);
        }
    }

    /**
     * Clearing the cached notifications stops updateNotification from reposting them under NOTI_ID
     * or NOTI_INFO_ID until they are built again.
     */
    public static void doNotifyCancelAll(Context mContext) {
        doNotifyCancel(mContext, NOTI_ID);
        mMenuNotification = null;
        doNotifyCancel(mContext, NOTI_INFO_ID);
        mInfoNotification = null;
    }

    /**
     * Either now or after a 3000 ms delay, cancels the news card and posts the notice under
     * NOTI_APP_NOTICE; b records whether the delayed path was scheduled, so the notice is posted
     * only once.
     */
    private static void doNotifyNoticeEvent(final Context mContext, Handler handler, final Notification notification) {
        boolean b = false;

        try {
            // getActiveNotifications lists only this app's own notifications; if the field is null
            // this throws, the catch logs it, b stays false, and the immediate path below fills
            // the field through doNotifyCancel.
            final StatusBarNotification sbn[] = mNotificationManager.getActiveNotifications();
            // Same threshold as isFullNotification: with the menu and news both showing (2), the
            // notice waits 3 seconds.
            if (sbn.length >= 2) {
                b = true;
                // The runnable runs on the handler's Looper; showEvent creates that handler on its
                // calling thread, not on its worker thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doNotifyCancel(mContext, NOTI_INFO_ID);
                        getStoredNotificationManager().notify(NOTI_APP_NOTICE, notification);
                    }
                }, 3000);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Runs only when no delay was scheduled, which also covers the case where reading the
        // active notifications threw.
        try {
            if (!b) {
                doNotifyCancel(mContext, NOTI_INFO_ID);
                mNotificationManager.notify(NOTI_APP_NOTICE, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A quiet notification for a service that must run in the foreground: the app name, the
     * foreground message, and a tap that opens the notification options.
     */
    public static Notification getServiceNotification(Context mContext, String channelId) {
        // Any exception gives an empty Notification, so callers still receive a non-null object.
        try {
            ResourceLoader loader = ResourceLoader.createInstance(mContext);
            // Minimum importance keeps this quiet; the channel's group comes from
            // getNotificationChannelGroup, which puts ids it does not list in the notice group.
            NotificationCompat.Builder builder = getNotificationBuilder(mContext, channelId, NotificationManager.IMPORTANCE_MIN);
            builder.setContentTitle(loader.getmAppName());
            builder.setContentText(loader.getString("libkbd_foreground_notification_message"));
            builder.setSmallIcon(loader.drawable.get("libkbd_statusbar_icon_9_2"));
            // Request code NOTI_FG_ID keeps this PendingIntent apart from the one the news close
            // button makes for the same action under NOTI_ID.
            builder.setContentIntent(getActionIntent(mContext, NOTI_FG_ID, ACTION_AD_NOTI_OPTION, null));
            // Priority only matters below O; from O the channel importance applies.
            builder.setPriority(Notification.PRIORITY_MIN);
            return builder.build();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return new Notification();
        }
    }

    /**
     * The keyboard's own notification for a foreground service: the menu bar when the menu is on
     * (its id is NOTI_ID), else the news notification (NOTI_INFO_ID) when news is on; null when
     * neither is on, so the caller uses the service notification.
     */
    public static Notification getNotificationForFGService(Context mContext, boolean bForceLow) {
        // The menu setting is checked first, so when menu and news are both on, the menu
        // notification is the one returned.
        FineADKeyboardManager adManager = FineADKeyboardManager.getInstance(mContext);
        if (adManager.getNotifyWindowMenu(false)) {
            // Posts either the menu bar or, when the keyboard is not running, the promotion bar;
            // the checks below then choose which object to return.
            showMenuNotification(mContext, bForceLow);
            if (!InputMethodHelper.getInstance(mContext).isRunning()) {
                // the promotion takes the menu's place (none while turned off for the day)
                return PrefUtil.getInstance(mContext).isPromotionNotibarEnable() ? getPromotionNotification(mContext, bForceLow) : null;
            }
            // Holds whatever showMenuNotification last built, and is null if it has returned early
            // on every call so far.
            return mMenuNotification;
        }
        if (adManager.getNotifyWindowNews(false)) {
            // Builds the news shell with only the close button wired; the returned views are
            // discarded and the stored notification is returned.
            getInfoNotificationRemoteViews(mContext, NOTI_NEWS);
            return mInfoNotification;
        }
        return null;
    }

    public static void removeChannel(Context mContext, String channelId) {
        // Channels exist only from O, so below it this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                getNotificationManager(mContext).deleteNotificationChannel(channelId);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public static NotificationManager obtainNotificationManager(Context mContext) {
        return getNotificationManager(mContext);
    }

    /**
     * PendingIntents with the same request code are told apart only by Intent.filterEquals, so the
     * intent RemoteClickActivity builds for each action must differ for the buttons not to share
     * one; FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
     * exists.
     */
    public static PendingIntent getActionIntent(Context mContext, int notification_id, String action, String optionCode) {
        PendingIntent intent = PendingIntent.getActivity(mContext, notification_id, RemoteClickActivity.getPendingIntent(mContext, action,
                optionCode, null), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return intent;
    }

    /**
     * Defaults the request code to NOTI_ID and passes no option code.
     */
    public static PendingIntent getActionIntent(Context mContext, String action) {
        return getActionIntent(mContext, action, null);
    }

    private static PendingIntent getActionIntent(Context mContext, String action, String optionCode) {
        return getActionIntent(mContext, NOTI_ID, action, optionCode);
    }

    /**
     * Builds but does not post the news notification, storing it in mInfoNotification; the
     * returned views are the ones set as its content, for the caller to fill before posting.
     */
    private static RemoteViews getInfoNotificationRemoteViews(final Context mContext, int notiMode) {
        ResourceLoader loader = ResourceLoader.createInstance(mContext);
        // bForceLow is false here, so the max-priority preference can move this onto
        // NOTI_CHANNEL_ID_MAX.
        NotificationCompat.Builder builder = getNotificationBuilder(mContext, false, NOTI_CHANNEL_NEWS);
        // Replaces the transparent small icon that the private builder sets on O and later.
        builder.setSmallIcon(loader.drawable.get("libkbd_statusbar_icon_9_1"));
        builder.setColor(ResourceLoader.createInstance(mContext).getThemeColor());

        String layoutName = "libkbd_notification_news_layout";
        // A separate layout is used on SDK 31 and above.
        if (PackageConfig.isAboveSDKV31) {
            layoutName = "libkbd_notification_news_layout_48";
        }

        final RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                loader.layout.get(layoutName));

        // The close button opens the notification options; its PendingIntent uses request code
        // NOTI_ID.
        remoteViews.setOnClickPendingIntent(loader.id.get("btn_close"), getActionIntent(mContext, ACTION_AD_NOTI_OPTION));

        builder.setContent(remoteViews);
        // 노티피케이션 만들기
        mInfoNotification = builder.build();

        // Caches the manager so that updateNotification can post the shell later.
        mNotificationManager = getNotificationManager(mContext);
        return remoteViews;
    }


    /**
     * Returns a drawable resource name, not an id; callers resolve it through loader.drawable.
     */
    public static String getNotiIconRcsID(Context mContext) {
        if (PackageConfig.getInstance(mContext).isObdeVan())
            return "libkbd_small_icon_96_dkkbd";

        return "libkbd_small_icon_96_sdk";
    }

    /**
     * Picks a status-bar icon by package flavour only on SDK 31 and above; below 31, and for
     * flavours not listed, the default icon name is kept before it is resolved to a drawable id.
     */
    private static int getNotiMenuSmallIconRcsId(Context mContext) {
        String iconName = "libkbd_statusbar_icon_9_2";
        if (PackageConfig.isAboveSDKV31) {
            PackageConfig packageConfig = PackageConfig.getInstance(mContext);
            if (packageConfig.isObdeVan()) {
                iconName = "libkbd_status_dk";
            } else if (packageConfig.isMoneyKeyboard()) {
                iconName = "libkbd_rcm_statusbar_icon";
            } else if (packageConfig.isTranslatorKeyboard()) {
                iconName = "fassdk_translate_statusbar_icon";
            }
        }

        ResourceLoader loader = ResourceLoader.createInstance(mContext);
        return loader.drawable.get(iconName);
    }

    /**
     * Same as the four-argument version, with the launcher badge turned off.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context mContext, String channelId, int importance) {
        return getNotificationBuilder(mContext, channelId, importance, false);
    }

    /**
     * 노티바 빌드
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context mContext, String channelId, int importance, boolean hasBadge) {
        // Stays null and is returned as null when anything inside the try throws.
        NotificationCompat.Builder builder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only NOTI_CHANNEL_ID is redirected; other ids keep their own channel at any
                // importance, so showEvent's "EVENT" at IMPORTANCE_MAX stays "EVENT".
                if (importance == NotificationManager.IMPORTANCE_MAX) {
                    if (NOTI_CHANNEL_ID.equalsIgnoreCase(channelId)) {
                        channelId = NOTI_CHANNEL_ID_MAX;
                    }
                }

                builder = new NotificationCompat.Builder(mContext, channelId);
                NotificationManager notificaitonManager = getNotificationManager(mContext);
                // Every channel takes the app name as its name; only the group names differ.
                String channelName = ResourceLoader.createInstance(mContext).getmAppName();
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                // The group is created again on every build; a null group leaves both the channel
                // and the notification ungrouped.
                NotificationChannelGroup group = getNotificationChannelGroup(mContext, channelId);
                if (group != null) {
                    channel.setGroup(group.getId());
                    builder.setGroup(group.getId());
                    // Every notification built with a group is marked as that group's summary.
                    builder.setGroupSummary(true);
                }

                channel.setShowBadge(hasBadge);

                // Runs on every build, so it makes sure the channel exists before the builder is
                // used.
                notificaitonManager.createNotificationChannel(channel);
            } else {
                // Below O there are no channels, and the builder is created without a channel id.
                builder = new NotificationCompat.Builder(mContext);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return builder;
    }

    /**
     * 노티바 빌드
     */
    private static NotificationCompat.Builder getNotificationBuilder(final Context mContext, boolean bForceLow, String prefChannel) {
        PrefUtil pref = PrefUtil.getInstance(mContext);
        // bForceLow overrides the preference: with the preference on and bForceLow true, the
        // result is IMPORTANCE_LOW on prefChannel.
        boolean priorityMax = pref.isNotibarPriorityMax() && bForceLow == false;

        // When the max preference applies, the notification goes to the max channel, created at
        // IMPORTANCE_MAX (an existing channel's importance cannot be raised); else to prefChannel at
        // IMPORTANCE_LOW. Older releases use the per-notification priority instead.
        int importance = priorityMax ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_LOW;
        // In the max case prefChannel is ignored, so menu and news notifications then share
        // NOTI_CHANNEL_ID_MAX and the "NOTI" group.
        NotificationCompat.Builder n = getNotificationBuilder(mContext, priorityMax ? NOTI_CHANNEL_ID_MAX : prefChannel, importance);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A transparent small icon on O and later; the menu, news and promotion builders set a
            // visible icon afterwards.
            n.setSmallIcon(android.R.color.transparent);
            n.setPriority(Notification.PRIORITY_LOW);
        } else {
            n.setSmallIcon(ResourceLoader.createInstance(mContext).getApplicationIconID());
            n.setPriority(Notification.PRIORITY_MIN);
        }

        if (priorityMax) {
            // Overrides the priority set above; this only affects releases before O.
            n.setPriority(Notification.PRIORITY_MAX);
            // Reposting under the same id does not alert again, and no sound is set.
            n.setOnlyAlertOnce(true);
            n.setSound(null);
        }

        // Ongoing keeps the bar from being swiped away, and auto-cancel removes it when its
        // content is tapped.
        n.setAutoCancel(true);
        n.setOngoing(true);

        return n;

    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannelGroup getNotificationChannelGroup(Context mContext, final String channelName) {
        // The EVENT default is kept only by the event branch; every other branch assigns its own
        // group id.
        String groupId = NOTI_CHANNEL_GROUP_ID_EVENT;
        String groupName = null;
        NotificationChannelGroup group = null;
        try {
            NotificationManager notificationManager = getNotificationManager(mContext);

            ResourceLoader loader = ResourceLoader.createInstance(mContext);

            // Matching ignores case; for example "NOTI_CHANNEL_MENU" gives group MENU, and any id
            // not listed falls to NOTICE.
            if (NOTI_CHANNEL_ID.equalsIgnoreCase(channelName)
                    || NOTI_CHANNEL_ID_MAX.equalsIgnoreCase(channelName)) {
                groupId = NOTI_CHANNEL_GROUP_ID;
                groupName = loader.getString("libkbd_channel_group_normal");
            } else if (NOTI_CHANNEL_GROUP_ID_EVENT.equalsIgnoreCase(channelName)) {
                groupName = loader.getString("libkbd_channel_group_event");
            } else if (NOTI_CHANNEL_MENU.equalsIgnoreCase(channelName)) {
                groupId = NOTI_CHANNEL_GROUP_ID_MENU;
                groupName = loader.getString("libkbd_setting_enter_key_0");
            } else if (NOTI_CHANNEL_NEWS.equalsIgnoreCase(channelName)) {
                groupId = NOTI_CHANNEL_GROUP_ID_NEWS;
                groupName = loader.getString("libkbd_str_news");
            } else {
                groupId = NOTI_CHANNEL_GROUP_ID_NOTICE;
                groupName = loader.getString("libkbd_channel_group_notice");
            }

            group = new NotificationChannelGroup(groupId, groupName);
            notificationManager.createNotificationChannelGroup(group);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Returning null tells getNotificationBuilder to leave the channel without a group.
            return null;
        }
        return group;
    }

    private static NotificationManager getNotificationManager(Context mContext) {
        // Looked up once with the first Context given; after that the context argument is ignored
        // until setNotificationManager replaces the field.
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Builds but does not post the promotion bar on the menu channel; it returns null if building
     * fails.
     */
    private static Notification getPromotionNotification(final Context mContext, boolean bForceLow) {
        try {
            ResourceLoader loader = ResourceLoader.createInstance(mContext);
            final RemoteViews remoteViews;

            NotificationCompat.Builder builder = getNotificationBuilder(mContext, bForceLow, NOTI_CHANNEL_MENU);
            builder.setColor(ResourceLoader.createInstance(mContext).getThemeColor());
            builder.setSmallIcon(getNotiMenuSmallIconRcsId(mContext));

            remoteViews = new RemoteViews(mContext.getPackageName(), loader.layout.get("libkbd_notification_promotion_layout"));

            builder.setContent(remoteViews);

            // All six buttons share request code NOTI_ID and are told apart by their action.
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_keyboard"), getActionIntent(mContext, ACTION_KEYBOARD));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_memo"), getActionIntent(mContext, ACTION_MEMO));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_news"), getActionIntent(mContext, ACTION_NEWS));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_dic"), getActionIntent(mContext, ACTION_DIC));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_trans"), getActionIntent(mContext, ACTION_TRANS));
            // Settings opens the promotion options, not the option screen that the news close
            // button opens.
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_settings"), getActionIntent(mContext, ACTION_PROMOTION_NOTI_OPTION));
            // 노티피케이션 만들기
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns true as soon as this app's tray holds NOTI_EVENT_ID or NOTI_APP_NOTICE; a failure
     * while reading the tray gives false.
     */
    private static boolean isActiveEventNotification(Context mContext) {
        try {
            NotificationManager mNotificationManager = getNotificationManager(mContext);
            StatusBarNotification[] statusBarNotifications = mNotificationManager.getActiveNotifications();
            for (StatusBarNotification sbn : statusBarNotifications) {
                if (NOTI_EVENT_ID == sbn.getId() || NOTI_APP_NOTICE == sbn.getId()) {
                    LogUtil.e(TAG, "isActiveEventNotification is true ::: return");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "isActiveEventNotification is false");
        return false;
    }

    private static boolean isEnableNotification(final Context mContext) {
        // If hasRemoteConfigData throws, isEnable keeps its initial true and the method returns
        // true.
        boolean isEnable = true;
        try {
            isEnable = RemoteConfigLoader.hasRemoteConfigData(mContext);
            if (!isEnable) {
                LogUtil.e("showNotification", "hasRemoteConfigData false return");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Two or more of this app's notifications count as full; a failure counts as not full.
     */
    public static boolean isFullNotification(Context mContext) {
        try {
            if (null == mNotificationManager) {
                mNotificationManager = getNotificationManager(mContext);
            }
            final StatusBarNotification sbn[] = mNotificationManager.getActiveNotifications();

            if (sbn.length >= 2) {
                return true;
            }
        } catch (Exception e) {
            try {
                LogUtil.printStackTrace(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    public static void showEvent(final Context mContext, final PushConfig pushmsg) {
        try {
            // Event notices are shown only under a Korean locale.
            if (!CommonUtil.isKoreanLocale()) {
                LogUtil.e(TAG, "koreanLocale only ::: return");
                return;
            }

            final ResourceLoader loader = ResourceLoader.createInstance(mContext);

            // new Handler() binds to the calling thread's Looper; on a thread without one it
            // throws, and the outer catch logs it.
            final Handler handler = new Handler();

            // Picasso's get() blocks on the download and cannot run on the main thread, so the
            // notice is built on this worker thread.
            Thread thread = new Thread() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        // Channel "EVENT" at maximum importance with the badge on; it is not
                        // rerouted, since only NOTI_CHANNEL_ID is.
                        NotificationCompat.Builder builder = getNotificationBuilder(mContext, NOTI_CHANNEL_GROUP_ID_EVENT, NotificationManager.IMPORTANCE_MAX, true);
                        // The public builder does not set ongoing, so this notice can be
                        // dismissed, and it is removed when tapped.
                        builder.setAutoCancel(true);
                        String iconName = getNotiIconRcsID(mContext);
                        builder.setSmallIcon(loader.drawable.get(iconName));

                        builder.setContentTitle(pushmsg.pushTitle);
                        builder.setContentText(pushmsg.pushText);

                        builder.setColor(loader.getColor("libkbd_notibar_color"));

                            try {
                                // A square large icon at the info-icon size, centre-cropped and
                                // then transformed; a failed download only loses the icon.
                                if (!TextUtils.isEmpty(pushmsg.pushImageUrl)) {
                                    // get picture from the stringURL pushImageUrl
                                    Bitmap iconBitmap = PicassoHelper.getPicasso(mContext).load(pushmsg.pushImageUrl).resizeDimen(loader.dimen.get("libkbd_notibar_info_icon"), loader.dimen.get("libkbd_notibar_info_icon")).centerCrop().transform(new IconTransformation()).get();
                                    if (iconBitmap != null) {
                                        builder.setLargeIcon(iconBitmap);
                                    }
                                }

                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }

                            try {
                                // Kept in its own try so that a failed large icon does not stop
                                // the big picture, and the other way round.
                                if (!TextUtils.isEmpty(pushmsg.pushBigPictureUrl)) {
                                    Bitmap picture = PicassoHelper.getPicasso(mContext).load(pushmsg.pushBigPictureUrl).get();
                                    if (picture != null) {
                                        // Supply the image for the big picture notification
                                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);
                                        bigPictureStyle.setBigContentTitle(pushmsg.pushTitle);
                                        bigPictureStyle.setSummaryText(pushmsg.pushText);
                                        bigPictureStyle.bigPicture(picture);
                                        // add it to the notification builder
                                        builder.setStyle(bigPictureStyle);

                                        // Raised only when a big picture is attached; this affects
                                        // releases before O, and from O the channel importance
                                        // applies.
                                        builder.setPriority(Notification.PRIORITY_MAX);
                                    }
                                }

                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }

                        // 탭 인텐트
                        builder.setContentIntent(getActionIntent(mContext, EventManager.ACTION_EVENT_POPUP));

                        // doNotifyNoticeEvent reads the field directly, so it is set before the
                        // call.
                        NotificationManager manager = obtainNotificationManager(mContext);
                        setNotificationManager(manager);
                        Notification notification = builder.build();
                        // May post 3 seconds later on the handler's thread when the tray is full.
                        notifyNoticeEvent(mContext, handler, notification);

                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            };
            // The outer catch covers only the locale check and the handler creation, not the
            // worker thread.
            thread.start();

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Does not post anything: after the remote-config, news-setting and notibar-preference checks
     * it hands off to KeyboardWorkScheduler and returns true, which showNotification reads as
     * done.
     */
    public static boolean showInfoNotification(final Context mContext) {
        boolean isEnable = true;

        isEnable = isEnableNotification(mContext);

        if (!isEnable) {
            LogUtil.e(TAG, "showNotification is disabled ::: return");
            return false;
        }

        FineADKeyboardManager adManager = FineADKeyboardManager.getInstance(mContext);

        boolean showNews = adManager.getNotifyWindowNews(false);
        if (!showNews) {
            LogUtil.e(TAG, "showInfoNotification getNotifyWindowNews return");
            return false;
        }

        PrefUtil pref = PrefUtil.getInstance(mContext);

        boolean isNotibarEnable = pref.isADNotibarEnable();
        if (!isNotibarEnable) {
            LogUtil.e(TAG, "showInfoNotification isADNotibarEnable return");
            return false;
        }

        KeyboardWorkScheduler.runNewsNotification(mContext);
        return true;
    }

    /**
     * Posts the menu bar under NOTI_ID and then schedules news, or posts the promotion bar when
     * the keyboard is not running.
     */
    public static void showMenuNotification(final Context mContext, boolean bForceLow) {
        try {
            boolean isEnable = true;
            isEnable = isEnableNotification(mContext);

            if (!isEnable) {
                LogUtil.e(TAG, "showNotification is disabled ::: return");
                return;
            }

            FineADKeyboardManager adManager = FineADKeyboardManager.getInstance(mContext);

            boolean showMenu = adManager.getNotifyWindowMenu(false);
            if (!showMenu) {
                LogUtil.e("showNotification", "getNotifyWindowMenu ::: return");
                return;
            }

            // While the keyboard is not running, the promotion bar takes the menu's place under
            // the same id.
            if (!InputMethodHelper.getInstance(mContext).isRunning()) {
                showPromotionNotification(mContext, bForceLow);
                return;
            }

            ResourceLoader loader = ResourceLoader.createInstance(mContext);
            final RemoteViews remoteViews;

            String layoutName = "libkbd_notification_layout";

            NotificationCompat.Builder builder = getNotificationBuilder(mContext, bForceLow, NOTI_CHANNEL_MENU);
            builder.setColor(ResourceLoader.createInstance(mContext).getThemeColor());

            builder.setSmallIcon(getNotiMenuSmallIconRcsId(mContext));

            remoteViews = new RemoteViews(mContext.getPackageName(), loader.layout.get(layoutName));

            builder.setContent(remoteViews);

            // The four menu buttons share request code NOTI_ID and differ only by action.
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_memo"), getActionIntent(mContext, ACTION_MEMO));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_news"), getActionIntent(mContext, ACTION_NEWS));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_dic"), getActionIntent(mContext, ACTION_DIC));
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_trans"), getActionIntent(mContext, ACTION_TRANS));

            // 노티피케이션 만들기
            mMenuNotification = builder.build();

            mNotificationManager = getNotificationManager(mContext);

            try {
                LogUtil.e(TAG, "showMenuNotification ::: showInfoNotification");
                // The menu is posted before news is scheduled, so an exception from
                // showInfoNotification is logged and leaves the menu showing.
                mNotificationManager.notify(NOTI_ID, mMenuNotification);
                showInfoNotification(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (NoSuchMethodError noe) {
            noe.printStackTrace();
        }
    }

    public static void showNewsNotification(final Context mContext, LineNewsItem item, Bitmap newsThumb) {
        try {
            // The news card stays hidden while an event or notice is in the tray.
            if (isActiveEventNotification(mContext)) {
                LogUtil.e(TAG, "showNewsNotification : isActiveEventNotification true ::: return");
                return;
            }

            // Rebuilds mInfoNotification before the item check, so a null item still replaces the
            // stored shell, but nothing is posted.
            RemoteViews remoteViews = getInfoNotificationRemoteViews(mContext, NOTI_NEWS);
            if (item == null) return;
            PendingIntent newsIntent = null;
            try {
                // The click carries the item as Gson JSON under request code NOTI_INFO_ID, apart
                // from the menu's NOTI_ID intents.
                newsIntent = PendingIntent.getActivity(mContext, NOTI_INFO_ID, RemoteClickActivity.getPendingIntent(mContext,
                        ACTION_NEWS_NOTI_CLICK, null, new Gson().toJson(item)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the first intent could not be built, the card falls back to opening the item's
            // link URL.
            if (newsIntent == null) {
                newsIntent = PendingIntent.getActivity(mContext, NOTI_INFO_ID, CommonADUtil.getLandingURLIntent(mContext, item.getLinkUrl()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }

            ResourceLoader loader = ResourceLoader.createInstance(mContext);
            remoteViews.setOnClickPendingIntent(loader.id.get("btn_item"), newsIntent);

            remoteViews.setTextViewText(loader.id.get("tv_title"), item.getTitle());
            remoteViews.setTextViewText(loader.id.get("tv_author"), item.getAuthor());

            // Without a thumbnail, the icon the layout already holds is kept.
            if (newsThumb != null) {
                remoteViews.setImageViewBitmap(loader.id.get("iv_icon"), newsThumb);
            }

            // Posts the filled news card and reposts the cached menu, each only if its setting is
            // on right now.
            updateNotification(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNotification(final Context mContext) {
        showNotification(mContext, false);
    }

    /**
     * Posts whichever cached notifications exist and are enabled, and cancels nothing; for
     * example, with news on, menu off and both cached, only NOTI_INFO_ID is posted.
     */
    private static void updateNotification(Context mContext) {
        mNotificationManager = getNotificationManager(mContext);
        FineADKeyboardManager adManager = FineADKeyboardManager.getInstance(mContext);
        boolean showMenu = adManager.getNotifyWindowMenu(false);
        boolean showNews = adManager.getNotifyWindowNews(false);
        if ((mNotificationManager != null) && (mInfoNotification != null) && showNews) {
            mNotificationManager.notify(NOTI_INFO_ID, mInfoNotification);
        }

        if ((mNotificationManager != null) && (mMenuNotification != null) && showMenu) {
            mNotificationManager.notify(NOTI_ID, mMenuNotification);
        }
    }

    public static void showNotification(final Context mContext, boolean bForceLow) {
        FineADKeyboardManager adManager = FineADKeyboardManager.getInstance(mContext);

        boolean isEnable = true;
        isEnable = isEnableNotification(mContext);

        if (!isEnable) {
            LogUtil.e(TAG, "showNotification is disabled ::: return");
            return;
        }

        // With the toolbar off, nothing is shown, even when menu or news is enabled.
        final boolean isToolbarOn = adManager.isToolbarOn();

        if (!isToolbarOn) {
            LogUtil.e(TAG, "isToolbarOn is disabled ::: return");
            return;
        }

        boolean showMenu = adManager.getNotifyWindowMenu(false);
        boolean showNews = adManager.getNotifyWindowNews(false);

        LogUtil.e("showNotification", "notifyWindowMenu : " + showMenu);
        LogUtil.e("showNotification", "notifyWindowNews : " + showNews);

        boolean finish = false;
        // With both on, showMenuNotification handles the news card too, through its own call to
        // showInfoNotification.
        if (showMenu && showNews) {
            showMenuNotification(mContext, bForceLow);
            return;
        }


        // This line is reached only when menu and news are not both on, so finish matters only in
        // the news-only case; if the news checks fail there, nothing is shown because showMenu is
        // false.
        if (showNews) {
            finish = showInfoNotification(mContext);
        }

        if (finish) return;

        if (showMenu) {
            showMenuNotification(mContext, bForceLow);
        }
    }

    public static void showNotificationInstalPromotion(final Context mContext) {
        // The install prompt is shown only while the keyboard is not running.
        if (InputMethodHelper.getInstance(mContext).isRunning()) {
            return;
        }

        final ResourceLoader loader = ResourceLoader.createInstance(mContext);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Default channel in the "NOTI" group; with the max preference on, the builder
                    // moves it to NOTI_CHANNEL_ID_MAX.
                    NotificationCompat.Builder builder = createNotificationBuilder(mContext, false, NOTI_CHANNEL_ID);

                    String iconName = "libkbd_small_icon_96_sdk";

                    PackageConfig packageConfig = PackageConfig.getInstance(mContext);
                    if (packageConfig.isObdeVan()) {
                        iconName = "libkbd_small_icon_96_dkkbd";
                    }

                    builder.setSmallIcon(loader.drawable.get(iconName));

                    builder.setAutoCancel(true);
                    // Pattern of wait 0 ms, vibrate 100 ms, pause 0 ms, vibrate 300 ms; from O the
                    // channel controls vibration.
                    builder.setVibrate(new long[]{0, 100, 0, 300});
                    builder.setPriority(Notification.PRIORITY_MAX);
                    // Undoes the ongoing flag set by the private builder, so the prompt can be
                    // swiped away.
                    builder.setOngoing(false);

                    Intent intent = new Intent(mContext, InstallActivityV2.class);
                    // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching
                    // PendingIntent before creating this one.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);


                    String appname = loader.getmAppName();

                    String[] aryTitleText = mContext.getResources().getStringArray(loader.array.get("libkbd_install_promotion_warn_lables"));
                    String[] aryContentText = mContext.getResources().getStringArray(loader.array.get("libkbd_install_promotion_lables"));
                    String[] aryPictureText = mContext.getResources().getStringArray(loader.array.get("libkbd_install_promotion_icons"));

                    // A single random index picks matching entries from three parallel arrays, so
                    // the other two must be at least as long as the title array; for example, with
                    // 3 titles the index is 0 to 2. An empty title array makes nextInt throw, the
                    // outer catch logs it, and nothing is posted.
                    Random random = new Random(System.currentTimeMillis());
                    int arrayIndex = random.nextInt(aryTitleText.length);

                    // Title entries are format strings that take the app name.
                    String titleText = String.format(aryTitleText[arrayIndex], appname);
                    String contentText = aryContentText[arrayIndex];
                    String pictureText = aryPictureText[arrayIndex];

                    builder.setContentTitle(titleText);
                    builder.setTicker(titleText);
                    builder.setContentText(contentText);

                    builder.setColor(loader.getColor("libkbd_notibar_color"));

                    try {
                        if (!TextUtils.isEmpty(pictureText)) {
                            // pictureText is a drawable name, resolved to a resource id before
                            // Picasso loads it.
                            Bitmap iconBitmap = PicassoHelper.getPicasso(mContext).load(loader.drawable.get(pictureText)).resizeDimen(loader.dimen.get("libkbd_notibar_info_icon"), loader.dimen.get("libkbd_notibar_info_icon")).centerCrop().get();
                            if (iconBitmap != null) {
                                builder.setLargeIcon(iconBitmap);
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    builder.setContentIntent(contentIntent);

                    Notification notification = builder.build();

                    NotificationManager manager = obtainNotificationManager(mContext);
                    manager.notify(NOTI_INSTALL_PROMOTION_ID, notification);

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        };

        thread.start();


    }

    private static void showPromotionNotification(final Context mContext, boolean bForceLow) {
        LogUtil.e(TAG, "call showPromotionNotification");
        // Turned off for the day from the notification options (NotiOptionActivity).
        if (!PrefUtil.getInstance(mContext).isPromotionNotibarEnable()) {
            LogUtil.e(TAG, "showPromotionNotification isPromotionNotibarEnable return");
            return;
        }
        // 프로모션 노티바 표시
        Notification n = getPromotionNotification(mContext, bForceLow);

        mNotificationManager = getNotificationManager(mContext);

        try {
            // The promotion bar reuses NOTI_ID, so the cached menu is cleared so that
            // updateNotification cannot later repost the old menu over it; the news card is
            // cancelled too and is rescheduled below.
            doNotifyCancelAll(mContext);

            mNotificationManager.notify(NOTI_ID, n);

            showInfoNotification(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
