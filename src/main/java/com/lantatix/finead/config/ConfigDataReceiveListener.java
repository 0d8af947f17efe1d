package com.lantatix.finead.config;

/**
 * 광고 설정 수신 결과를 받는다.
 */
public interface ConfigDataReceiveListener {
    void onReceive(boolean isSuccess);
}
