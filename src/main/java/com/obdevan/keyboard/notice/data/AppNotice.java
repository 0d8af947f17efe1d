/*
 * GSON data holder for one app notice. The int type constants tell a notification-bar notice from
 * a popup, the string constants name the default templates, and values holds the displayed
 * content.
 */
package com.obdevan.keyboard.notice.data;

import com.lantatix.common.data.GSONData;

public class AppNotice extends GSONData {
    public static final int APP_NOTICE_TYPE_NOTIBAR = 0;
    public static final int APP_NOTICE_TYPE_POPUP = 1;

    public static final String NOTIFICATION_TEMPLATE_ID_NOTIBAR = "NOTIBAR_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_POPUP = "POPUP_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_THEME = "THEME_UPDATE";

    public AppNoticeValue values;
    /**
     * Stays -1 when no id has been assigned.
     */
    public int notificationId = -1;// 노티피케이션 아이디
    public String notificationTemplateId;
    public String notificationTime;
}
