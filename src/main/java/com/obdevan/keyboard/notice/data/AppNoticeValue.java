/*
 * Holds an app notice's action string and display content, such as the title, text, button label
 * and image URLs.
 */
package com.obdevan.keyboard.notice.data;

import com.lantatix.common.data.GSONData;

public class AppNoticeValue extends GSONData {
    public String action;
    public String text;
    public String title;
    public String buttonText;
    public String imgUrl;
    public String bigPictureUrl;
}
