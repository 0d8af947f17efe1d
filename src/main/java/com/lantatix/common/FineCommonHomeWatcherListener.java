package com.lantatix.common;

/**
 * Told the reason of each system-dialogs close that FineCommonHomeWatcher sees ("homekey" for the Home key); the
 * reason may be null.
 */
public interface FineCommonHomeWatcherListener {
    void onReceive(String reason);
}
