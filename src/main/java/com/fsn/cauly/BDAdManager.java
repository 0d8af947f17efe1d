package com.fsn.cauly;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 광고 효율화 작업 AdManager
 */
public class BDAdManager<T> {
    // 광고 객체 관리를 위한 Map (appCode, WeakReference<T>)
    public final Map<String, WeakReference<T>> adMap = new HashMap<>();

    /**
     * 지정된 appCode에 대해 광고 객체의 만료 여부를 확인하는 메서드
     */
    public final boolean isExpired(final String appCode, Context context) {
        // 광고 유형에 따라 저장된 만료 시간을 가져옴
        String expireMapName;
        // The expiry store is chosen by the live object's simple class name. "CaulyRewardAd" uses
        // REWARD_EXPIRE_MAP; a missing, collected or other object uses INTERSTITIAL_EXPIRE_MAP.
        if (adMap.get(appCode) != null && adMap.get(appCode).get() != null && adMap.get(appCode).get().getClass().getSimpleName().equals("CaulyRewardAd")) {
            expireMapName = "REWARD_EXPIRE_MAP";
        } else {
            expireMapName = "INTERSTITIAL_EXPIRE_MAP";
        }
        final Map<String, String> expireMap = BDPrefUtil.getHashMap(context, expireMapName);

        // 해당 appCode에 대한 만료 시간이 존재하는지 확인
        if (expireMap != null && expireMap.containsKey(appCode)) {
            try {
                // The stored value is a millisecond timestamp, and the ad counts as expired once
                // more than minTime seconds have passed since it. With the default 86400, stored
                // 1,000 and now 86,401,001 give 86,400,001 ms, which is over 86,400,000, so the ad
                // is expired.
                long expireTime = Long.parseLong(expireMap.get(appCode));
                long now = System.currentTimeMillis();

                // 기본 시간(24시간) 또는 설정된 만료 시간 가져오기
                int minTime = 86400; // 기본 시간(24시간)
                Map<String, String> configExpireTimeMap = BDPrefUtil.getHashMap(context, "CONFIG_INTER_EXPIRE_SEC_MAP");

                if (configExpireTimeMap != null && configExpireTimeMap.containsKey(appCode)) {
                    // Per-appCode override in seconds. A non-numeric value here or in expireMap
                    // falls to the catch and counts as not expired.
                    minTime = Integer.parseInt(configExpireTimeMap.get(appCode));
                }

                // 광고 객체의 만료 여부를 반환
                return now - expireTime > minTime * 1000L;
            } catch (NumberFormatException e) {
                // 만료 시간 파싱 에러 발생 시 로그를 남기고 false 반환
                Logger.writeLog(Logger.LogLevel.Debug, "Cauly SDK QA: " + ((expireMapName.contains("REWARD") ? "Reward" : "Interstitial")) + " - expire time 파싱 에러, appCode: " + appCode);
            }
        }

        // 기본적으로 광고 객체가 만료되지 않았다고 판단
        return false;
    }

    /**
     * 지정된 appCode에 대한 광고 객체를 가져오는 메서드
     */
    public T getAd(final String appCode, Context context) {
        // Apart from removeAd, entries are dropped only here, lazily on lookup. null is returned
        // for unknown, collected or expired entries.
        final WeakReference<T> weakReference = adMap.get(appCode);

        if (weakReference != null) {
            // Holding ad in a local keeps it reachable, so isExpired sees this same object when it
            // picks the expiry map.
            T ad = weakReference.get();

            // 광고 객체가 존재하고 만료되지 않았을 경우 객체 반환
            if (ad != null && !isExpired(appCode, context)) {
                return ad;
            } else {
                // 만료되거나 광고 객체가 null인 경우 객체를 제거
                adMap.remove(appCode);
            }
        }

        return null;
    }

    /**
     * 지정된 appCode에 대한 광고 객체를 저장하는 메서드
     */
    public void putAd(String appCode, T ad) {
        // The map holds only a weak reference and never keeps the ad alive, so callers must hold
        // their own strong reference. Any existing entry for appCode is replaced.
        adMap.put(appCode, new WeakReference<>(ad));
    }

    /**
     * 지정된 appCode에 대한 광고 객체를 제거하는 메서드
     */
    public void removeAd(String appCode) {
        adMap.remove(appCode);
    }
}
