package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

/**
 * 광고 로딩시 공통적으로 이용할 변수를 정의 해 놓았다.(로그 등)
 */
public class FineADData extends GSONData {

    private String log;
    /** 이 광고를 불러온 플랫폼 */
    private String platformCode;

    /**
     * Reward 광고 여부
     */
    public boolean isRewardAD(){
        // Always false in this class, so a plain FineADData never counts as a reward ad.
        return false;
    }
    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    /**
     * 캐시에서 빠질 때 부른다. 이 클래스는 붙잡은 자원이 없어 기록만 지운다.
     */
    public void destroy() {
        log = null;
    }


    public static class Builder {

        public final FineADData data = new FineADData();

        public Builder setPlatformCode(String platformCode) {
            data.platformCode = platformCode;
            return this;
        }

        public FineADData build() {
            return data;
        }

    }
}
