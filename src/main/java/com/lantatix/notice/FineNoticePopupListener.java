package com.lantatix.notice;

import androidx.annotation.Nullable;

import com.lantatix.notice.data.AppNotice;

/**
 * Told whether a notice popup is due; appNotice is the notice to show, or null when none is.
 */
public interface FineNoticePopupListener {
    void onNoticePopup(boolean showPopup, @Nullable AppNotice appNotice);
}
