package com.lantatix.finead.cmp;

/**
 * 광고 동의(CMP) 대화상자의 결과를 받는다.
 */
public interface FineADCMPListener {
    void onConsentDialog(boolean isSuccess);

    void onConsentDialogDismiss(boolean isSuccess);
}
