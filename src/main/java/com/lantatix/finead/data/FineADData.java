package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

/**
 * 광고 로딩시 공통적으로 이용할 변수를 정의 해 놓았다.(로그 등)
 */
public class FineADData extends GSONData {

    private String log;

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


    public static class Builder {

        public final FineADData data = new FineADData();

        public FineADData build() {
            return data;
        }

    }
}
