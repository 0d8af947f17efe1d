package com.lantatix.analytics;

/**
 * Told whether loading the remote config succeeded.
 */
public interface ConfigOnCompleteListener {
    void onComplete(boolean success);
}
