package com.lantatix.finead.data;

/**
 * 광고 플랫폼에 넘길 사용자 정보.
 */
public class FineADUserInfo {
    public String userId;
    public int birthYear;
    public String gender;
}
