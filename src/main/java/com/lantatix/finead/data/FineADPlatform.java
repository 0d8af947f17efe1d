/*
 * Names the ad platforms as string codes: the values FineADRequest takes in setSingleAD and
 * addIgnoreADPlatform, and that FineADData keeps as its platformCode. Each code is matched as an
 * exact, case-sensitive string, since the ignore list checks membership with ArrayList.contains,
 * which uses equals.
 */
package com.lantatix.finead.data;

/**
 * 광고 플랫폼 코드
 */
public class FineADPlatform {
    /**
     * Related codes differ by suffix, so a native or script format is a separate code, and
     * excluding one leaves the others in play.
     */
    public static final String ADFIT = "adfit"; //카카오애드핏
    public static final String ADFIT_NATIVE = "adfit_native"; //카카오애드핏
    public static final String ADFIT_SCRIPT = "adfitscript"; //카카오애드핏 Script 타입
    public static final String ADFURIKUN = "adfurikun";
    public static final String ADLIB = "adlib"; //에드립
    public static final String ADMOB = "admob";
    public static final String ADMOB_NATIVE = "admob_native";
    public static final String ADPIE = "adpie"; //에드파이
    public static final String ADPOPCORN = "adpopcorn"; //팝콘
    public static final String ADPOPCORN_NATIVE = "adpopcorn_native"; //팝콘
    public static final String ADROP = "adrop"; //에드롭
    public static final String AMAZON = "amazon";
    public static final String APPLOVIN = "applovin";
    public static final String BUZZVIL = "buzzvil"; //버즈빌
    public static final String BUZZVIL_NATIVE = "buzzvil_native"; //버즈빌 네이티브
    public static final String BUZZVIL_BOTTOMSHEET = "buzzvil_bottomsheet"; // 버즈빌 바텀시트
    public static final String CAULY = "cauly"; //카울리
    /**
     * Mixed case is part of the value, so "caulycpc" would not match.
     */
    public static final String CAULYCPC = "caulyCpc";
    public static final String CRITEO = "criteo";
    public static final String DABLE = "dable";
    public static final String FACEBOOK = "facebook";
    public static final String FACEBOOK_NATIVE = "facebook_native";
    /**
     * Being compile-time constant strings, these values are copied into the calling classes when
     * compiled, so changing one means rebuilding those callers too.
     */
    public static final String FINEADS = "fineads"; //자사광고(자체배너)
    public static final String FINECPI = "finecpi"; //핀씨피아이
    public static final String FINEWORDS = "finewords"; //파인워즈
    public static final String LORLEVIK = "lorlevik"; //플럭트
    public static final String INMOBI = "inmobi"; //인모비
    public static final String INMOBI_NATIVE = "inmobi_native"; //인모비
    public static final String IRONSOURCE = "ironsource";
    public static final String LINEAD = "linead"; //라인애드
    public static final String MEZO = "mezo"; //메조
    /**
     * Distinct from the code on the line above even though the two differ by one letter; both are
     * kept as separate codes.
     */
    public static final String MEZZO = "mezzo"; //메조 반응형
    public static final String MEZZO_SSP = "mezzo_ssp"; //메조 Header Bidding
    public static final String FENNERA = "fennera"; //모비온
    public static final String MOBWITH = "mobwith"; //모비위드 스크립트
    public static final String PANGLE = "@CawcaFr";
    public static final String PUBMATIC = "pubmatic";
    public static final String SMAATO = "smaato";
    public static final String TABOOLA = "taboola";
    public static final String TPMN = "tpmn";
    public static final String TPMN_NATIVE = "tpmn_native";
    public static final String UNITY_ADS = "unity_ads";
    public static final String VUNGLE = "vungle";

}
