package com.lantatix.notice;

/**
 * The two buttons of the update popup: update now, or close it.
 */
public interface UpdateViewCloseListener {
    void doUpdate();

    void onClose();
}
