package com.lantatix.notice.data;

import android.text.TextUtils;

import com.lantatix.common.data.GSONData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One app notice as the push message and the notice table carry it (JSON). Times are local "yyyyMMddHHmm".
 */
public class AppNotice extends GSONData {
    /**
     * Type values that tell a notification-bar notice from a popup notice.
     */
    public static final int APP_NOTICE_TYPE_NOTIBAR = 0;
    public static final int APP_NOTICE_TYPE_POPUP = 1;

    public static final String NOTIFICATION_TEMPLATE_ID_NOTIBAR = "NOTIBAR_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_POPUP = "POPUP_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_POPUP_BOTTOM = "POPUP_BOTTOM";
    public static final String NOTIFICATION_TEMPLATE_ID_THEME = "THEME_UPDATE";

    private static final String TIME_FORMAT = "yyyyMMddHHmm";

    public AppNoticeValue values = new AppNoticeValue();
    /**
     * Stays -1 when no id is set.
     */
    public int notificationId = -1;// 노티피케이션 아이디
    public String notificationTemplateId;
    /**
     * From when the notice may show.
     */
    public String notificationTime;
    /**
     * Until when the notice may show; none means no end.
     */
    public String notificationMaxTime;
    public boolean enabled = true;
    /**
     * A long-term notice is not dropped a day after its start.
     */
    public boolean longTermNotice;
    /**
     * Handled at once even while the app is not running in the foreground.
     */
    public boolean forcedWakeup;
    /**
     * Days a popup closed with "don't show" stays hidden (0: never again); -1 when the popup has no such option.
     */
    public int exposureCloseOption = -1;
    /**
     * How many times the popup is shown before the notice is completed.
     */
    public int maxExposureCnt = 1;

    /**
     * The popup templates FineNoticePopupActivity lays out.
     */
    public static boolean canHandleNotificationPopupTemplate(String templateId) {
        return NOTIFICATION_TEMPLATE_ID_POPUP.equalsIgnoreCase(templateId)
                || NOTIFICATION_TEMPLATE_ID_POPUP_BOTTOM.equalsIgnoreCase(templateId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLongTermNotice() {
        return longTermNotice;
    }

    public boolean isForcedWakeup() {
        return forcedWakeup;
    }

    /**
     * The start time in milliseconds; 0 when it is missing or unreadable.
     */
    public long getNotificationTime() {
        Date date = parse(notificationTime);
        return date == null ? 0L : date.getTime();
    }

    /**
     * The end time in milliseconds; Long.MAX_VALUE when there is none or it is unreadable.
     */
    public long getNotificationMaxTime() {
        Date date = parse(notificationMaxTime);
        return date == null ? Long.MAX_VALUE : date.getTime();
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The notice's content and its targeting ("topics" names which targeting rules apply).
     */
    public static class AppNoticeValue extends GSONData {
        public String action;
        public String text;
        public String title;
        public String buttonText;
        public String imgUrl;
        public String bigPictureUrl;
        /**
         * Background colour of the keyboard's notice bar, e.g. "#FF3366".
         */
        public String bgColor;
        public boolean vibeOn;
        public boolean soundOn;
        public int notificationId = -1;
        public ArrayList<String> topics;
        /**
         * APP_VERSION topic: the app versions the notice targets (either end may be open).
         */
        public String enableMinAppVersionTopic;
        public String enableMaxAppVersionTopic;
        /**
         * UN_USE topic: how long (ms) the app must have gone unused.
         */
        public long enableUnUsedTopic;
        /**
         * KB_ON / KB_ACTIVE topics: whether the notice targets devices with the keyboard on / activated (true) or
         * without (false).
         */
        public boolean enableKbdOnTopic;
        public boolean enableKbdActiveTopic;

        public String getAction() {
            return action;
        }

        public boolean hasTopic(String topic) {
            if (topics == null || topic == null) return false;
            for (String t : topics) {
                if (topic.equalsIgnoreCase(t)) return true;
            }
            return false;
        }

        public boolean isEnableKbdOnTopic() {
            return enableKbdOnTopic;
        }

        public boolean isEnableKbdActiveTopic() {
            return enableKbdActiveTopic;
        }
    }
}
