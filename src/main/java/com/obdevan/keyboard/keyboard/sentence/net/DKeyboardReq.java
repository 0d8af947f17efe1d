/*
 * Builds a request for the server from a request number fixed at construction and a map of string
 * parameters. The constructor gives every request the system language, API version and OS before
 * callers add their own entries through addParam.
 */
package com.obdevan.keyboard.keyboard.sentence.net;

import com.lantatix.common.data.GSONData;
import com.obdevan.keyboard.util.CommonUtil;

import java.util.HashMap;

/**
 * 서버 전송용 request 클래스
 *
 */
public class DKeyboardReq extends GSONData {

    public static final int REQ1000 = 1000;
    public static final int REQ1010 = 1010;
    public static final int REQ1011 = 1011;
    public static final int REQ1012 = 1012;
    public static final int REQ1020 = 1020;
    public static final int REQ1021 = 1021;

    public static final int REQ2000 = 2000;
    public static final int REQ2010 = 2010;

    /**
     * Sent as the apiVer parameter, as the string "1000".
     */
    private static final int API_VERSION = 1000;

    public final int reqNo;

    /**
     * reqNo별 전송파라미터
     */
    public HashMap<String, String> params;

    /**
     * 생성자
     */
    public DKeyboardReq(int reqNo) {
        this.reqNo = reqNo;
        addParam("sysLanguage", CommonUtil.getLanguageCode());
        addParam("apiVer", String.valueOf(API_VERSION));
        addParam("os", "android");
    }

    /**
     * 전송 파라미터 추가
     *
     * @param key   파라미터 이름
     * @param value 파라미터 값
     */
    public void addParam(String key, String value) {
        HashMap<String, String> params = this.params;
        // params starts null, and the first addParam call (made by the constructor) creates the
        // map, so it is never null after construction.
        if (params == null) {
            this.params = params = new HashMap<>();
        }
        // put replaces an existing value, so adding a key twice keeps the last value, for example
        // overriding the "os" entry.
        params.put(key, value);
    }
}
