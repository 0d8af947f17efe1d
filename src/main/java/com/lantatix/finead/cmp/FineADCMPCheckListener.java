package com.lantatix.finead.cmp;

/**
 * 광고 동의(CMP) 상태 조회 결과를 받는다.
 */
public interface FineADCMPCheckListener {
    void onConsentStatus(boolean isConsentFormAvailable, int consentStatus);
}
