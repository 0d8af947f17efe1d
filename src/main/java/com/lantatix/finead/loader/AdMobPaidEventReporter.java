package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Bundle;

import com.lantatix.common.util.Logger;
import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.PrecisionType;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * AdMob 의 광고 수익 (Paid Event) 을 Firebase Analytics 로 전달하는 헬퍼.
 */
final class AdMobPaidEventReporter {

    private static final String EVENT_NAME = "fine_ad_impression";
    private static final String TAG = "AdMobPaidEventReporter";

    /**
     * 광고가 매출을 만들어낸 시점에 Firebase Analytics 로 이벤트를 전송한다.
     *
     * @param context    호출 컨텍스트 (Application Context 로 변환해 사용)
     * @param adFormat   광고 형식
     * @param adUnitId   광고 단위 ID (디버깅/식별용)
     * @param loadedAd   로드된 광고의 응답 정보 (광고 소스 이름 추출용)
     * @param adValue    GMA 가 제공한 수익 정보 (null 이면 아무것도 하지 않음)
     */
    public static void reportPaidEvent(Context context, String adFormat, String adUnitId, ResponseInfo loadedAd, AdValue adValue) {
        // Nothing is logged without a context or a value, so no event goes out without revenue
        // data.
        if (context == null || adValue == null) return;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "admob");
            // Optional fields are left out of the bundle rather than stored as null.
            if (adFormat != null) bundle.putString("ad_format", adFormat);
            if (adUnitId != null) bundle.putString("ad_unit_name", adUnitId);

            String adSource = getAdSourceName(loadedAd);
            if (adSource != null) bundle.putString("ad_source", adSource);

            // AdValue 값은 마이크로 단위 (예: 1290000 → 1.29)
            double valueInDollars = adValue.getValueMicros() / 1_000_000.0;
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, valueInDollars);
            String currency = adValue.getCurrencyCode();
            if (currency != null) bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            PrecisionType precisionType = adValue.getPrecisionType();
            // Precision is always sent; a null or unmapped type becomes 0.
            bundle.putLong("precision", precisionTypeToCode(precisionType));

            FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(EVENT_NAME, bundle);
            Logger.e(TAG, "[" + EVENT_NAME + "] format=" + adFormat
                    + " unit=" + adUnitId + " source=" + adSource + " value=" + valueInDollars
                    + " currency=" + currency + " precision=" + precisionType);
        } catch (Throwable t) {
            // 실패해도 예외를 밖으로 던지지 않는다
            Logger.printStackTrace(t);
        }
    }

    /**
     * 로드된 광고 소스의 이름을 돌려준다. 이름을 얻지 못하면 어댑터 클래스 이름을 돌려준다.
     */
    public static String getAdSourceName(ResponseInfo loadedAd) {
        // A null response gives a null source, and ad_source is then left out of the event.
        if (loadedAd == null) return null;
        try {
            AdSourceResponseInfo info = loadedAd.getLoadedAdSourceResponseInfo();
            // A null name is returned as it is; the adapter class name below is used only when
            // reading the name throws.
            if (info != null) return info.getName();
        } catch (Throwable ignored) {}
        try {
            AdSourceResponseInfo info = loadedAd.getLoadedAdSourceResponseInfo();
            return info != null ? info.getAdapterClassName() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** PrecisionType 을 정수 코드로 매핑 — Firebase parameter 는 long 필요 */
    public static long precisionTypeToCode(PrecisionType precision) {
        // 0 means unknown: 1 is estimated, 2 publisher-provided and 3 precise, so adding enum
        // values needs no change here.
        if (precision == null) return 0L;
        switch (precision) {
            case PRECISE:  return 3L;
            case ESTIMATED: return 1L;
            case PUBLISHER_PROVIDED: return 2L;
            default:       return 0L;
        }
    }
}
