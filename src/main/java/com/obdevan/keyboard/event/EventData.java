package com.obdevan.keyboard.event;

import android.graphics.Color;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/**
 * The app's in-app event from the configuration server: its code, period (epoch milliseconds:
 * running from start to end, its result shown from end to result end), popup, entry and result
 * pages and their buttons, the event page button's colours, and its notifications.
 */
public class EventData extends GSONData {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_RESULT = 2;

    public String appEventCode;
    public long eventStartTime;
    public long eventEndTime;
    public long eventResultEndTime;
    public boolean eventPopupOn;
    public String eventUrl;
    public String eventEntryUrl;
    public String eventEntryButtonTitle;
    public String eventEntryButtonText;
    public String eventResultUrl;
    public String eventResultButtonTitle;
    public String eventResultButtonText;
    public String eventPageButtonFontText;
    public String eventPageButtonFontColor;
    public String eventPageButtonBgColor;
    public ArrayList<PushConfig> pushConfig = new ArrayList<>();

    /** 1 while the event runs, 2 while its result is shown, else 0. */
    public int getEventStatus() {
        long now = System.currentTimeMillis();
        if (now >= eventStartTime && now < eventEndTime) return STATUS_RUNNING;
        if (now >= eventEndTime && now < eventResultEndTime) return STATUS_RESULT;
        return STATUS_NONE;
    }

    public int getEventPageButtonBgColor() {
        return parseColor(eventPageButtonBgColor, Color.BLACK);
    }

    public int getEventPageButtonFontColor() {
        return parseColor(eventPageButtonFontColor, Color.WHITE);
    }

    private static int parseColor(String color, int defColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defColor;
        }
    }
}
