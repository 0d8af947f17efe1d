/*
 * Holds a flat table of named int values as public static fields on an abstract class, with no
 * methods and nothing in it that reads or writes them. The values rise in the same order as the
 * field names sorted as plain strings, so each name's place in sort order fixes its place in the
 * run of numbers. Most steps are exactly one, with four values skipped near the start.
 */
package com.obdevan.fineadkeyboardsdk;

/**
 * Being abstract with only static members, the class is used through its name rather than through
 * instances. Each field is static but not final, so none is a compile-time constant: a value
 * cannot serve as a switch case label, callers read the current value at run time instead of
 * having it inlined, and an assignment anywhere changes it for every reader.
 */
public abstract class StringIds {
    /**
     * The table starts here at 2131886080, its smallest value; the three applovin entries take
     * 2131886080 through 2131886082 with no gap.
     */
    public static int applovin_consent_flow_privacy_policy = 2131886080;
    public static int applovin_consent_flow_terms_of_service_and_privacy_policy = 2131886081;
    public static int applovin_consent_flow_unified_cmp = 2131886082;
    /**
     * 2131886083 is skipped, so this entry is two above the one before it rather than one.
     */
    public static int chub_news_loading = 2131886084;
    /**
     * Two values, 2131886085 and 2131886086, are skipped before this entry.
     */
    public static int firebase_common_keep = 2131886087;
    /**
     * One more value, 2131886088, is skipped here; from this entry to the end every value is
     * exactly one above the previous, 151 entries covering 2131886089 through 2131886239.
     */
    public static int fluctsdk_mraid = 2131886089;
    public static int fluctsdk_omsdk_v1_1_3_19 = 2131886090;
    public static int html_player_vast = 2131886091;
    public static int image_search_rule = 2131886092;
    public static int keep_cronet_api = 2131886093;
    public static int keep_third_party_licenses = 2131886094;
    /**
     * Entries with the libkbd_ prefix run from here to 2131886236, ordered by the rest of the
     * name, so fine_hanja and kbd_data_v21 come before every keymap entry because "f" and "kb"
     * sort before "ke".
     */
    public static int libkbd_fine_hanja = 2131886095;
    public static int libkbd_kbd_data_v21 = 2131886096;
    /**
     * The keymap entries span 2131886097 through 2131886195, in families whose variants sort right
     * after the plain name: plain, then _base, _email, _email_base, _uri, _uri_base where they
     * exist. abc_eng has all six, azerty_eng lacks plain _email and _uri, and azerty_fr has no
     * _base variants.
     */
    public static int libkbd_keymap_abc_eng = 2131886097;
    public static int libkbd_keymap_abc_eng_base = 2131886098;
    public static int libkbd_keymap_abc_eng_email = 2131886099;
    public static int libkbd_keymap_abc_eng_email_base = 2131886100;
    public static int libkbd_keymap_abc_eng_uri = 2131886101;
    public static int libkbd_keymap_abc_eng_uri_base = 2131886102;
    public static int libkbd_keymap_azerty_eng = 2131886103;
    public static int libkbd_keymap_azerty_eng_base = 2131886104;
    public static int libkbd_keymap_azerty_eng_email_base = 2131886105;
    public static int libkbd_keymap_azerty_eng_uri_base = 2131886106;
    public static int libkbd_keymap_azerty_fr = 2131886107;
    public static int libkbd_keymap_azerty_fr_email = 2131886108;
    public static int libkbd_keymap_azerty_fr_uri = 2131886109;
    /**
     * In this table each _v2 entry directly follows its plain name and is one step higher, for
     * example chonjiyin_center_ko at 2131886110 and chonjiyin_center_ko_v2 at 2131886111.
     */
    public static int libkbd_keymap_chonjiyin_center_ko = 2131886110;
    public static int libkbd_keymap_chonjiyin_center_ko_v2 = 2131886111;
    public static int libkbd_keymap_chonjiyin_ko = 2131886112;
    public static int libkbd_keymap_chonjiyin_ko_v2 = 2131886113;
    public static int libkbd_keymap_chonjiyin_plus_ko = 2131886114;
    public static int libkbd_keymap_chonjiyin_plus_ko_v2 = 2131886115;
    public static int libkbd_keymap_emoji = 2131886116;
    public static int libkbd_keymap_naragul_center_ko = 2131886117;
    public static int libkbd_keymap_naragul_center_ko_v2 = 2131886118;
    public static int libkbd_keymap_naragul_ko = 2131886119;
    public static int libkbd_keymap_naragul_ko_v2 = 2131886120;
    /**
     * The underscore sorts below lowercase letters, so number_longpress comes before numberpad and
     * its variants, and numberpad_v2 ends that group after numberpad_naragul_center.
     */
    public static int libkbd_keymap_number_longpress = 2131886121;
    public static int libkbd_keymap_numberpad = 2131886122;
    public static int libkbd_keymap_numberpad_chonjiyin_center = 2131886123;
    public static int libkbd_keymap_numberpad_chonjiyin_center_v2 = 2131886124;
    public static int libkbd_keymap_numberpad_naragul = 2131886125;
    public static int libkbd_keymap_numberpad_naragul_center = 2131886126;
    public static int libkbd_keymap_numberpad_v2 = 2131886127;
    public static int libkbd_keymap_phonepad = 2131886128;
    public static int libkbd_keymap_qwerty_ar = 2131886129;
    public static int libkbd_keymap_qwerty_eng = 2131886130;
    public static int libkbd_keymap_qwerty_eng_base = 2131886131;
    public static int libkbd_keymap_qwerty_eng_email = 2131886132;
    public static int libkbd_keymap_qwerty_eng_email_base = 2131886133;
    public static int libkbd_keymap_qwerty_eng_uri = 2131886134;
    public static int libkbd_keymap_qwerty_eng_uri_base = 2131886135;
    public static int libkbd_keymap_qwerty_es = 2131886136;
    public static int libkbd_keymap_qwerty_es_base = 2131886137;
    public static int libkbd_keymap_qwerty_es_email = 2131886138;
    public static int libkbd_keymap_qwerty_es_email_base = 2131886139;
    public static int libkbd_keymap_qwerty_es_uri = 2131886140;
    public static int libkbd_keymap_qwerty_es_uri_base = 2131886141;
    public static int libkbd_keymap_qwerty_it = 2131886142;
    public static int libkbd_keymap_qwerty_it_email = 2131886143;
    public static int libkbd_keymap_qwerty_it_uri = 2131886144;
    public static int libkbd_keymap_qwerty_ko = 2131886145;
    public static int libkbd_keymap_qwerty_ko_v2 = 2131886146;
    public static int libkbd_keymap_qwerty_pt_br = 2131886147;
    public static int libkbd_keymap_qwerty_pt_br_email = 2131886148;
    public static int libkbd_keymap_qwerty_pt_br_uri = 2131886149;
    public static int libkbd_keymap_qwerty_pt_pt = 2131886150;
    public static int libkbd_keymap_qwerty_pt_pt_email = 2131886151;
    public static int libkbd_keymap_qwerty_pt_pt_uri = 2131886152;
    public static int libkbd_keymap_qwerty_tr = 2131886153;
    public static int libkbd_keymap_qwerty_tr_email = 2131886154;
    public static int libkbd_keymap_qwerty_tr_uri = 2131886155;
    public static int libkbd_keymap_qwerty_vi = 2131886156;
    public static int libkbd_keymap_qwerty_vi_email = 2131886157;
    public static int libkbd_keymap_qwerty_vi_uri = 2131886158;
    /**
     * vni_vi and its variants follow all the plain vi entries because "vi" sorts before "vn".
     */
    public static int libkbd_keymap_qwerty_vni_vi = 2131886159;
    public static int libkbd_keymap_qwerty_vni_vi_base = 2131886160;
    public static int libkbd_keymap_qwerty_vni_vi_email = 2131886161;
    public static int libkbd_keymap_qwerty_vni_vi_email_base = 2131886162;
    public static int libkbd_keymap_qwerty_vni_vi_uri = 2131886163;
    public static int libkbd_keymap_qwerty_vni_vi_uri_base = 2131886164;
    /**
     * The qwertz entries follow every qwerty one since "y" sorts before "z", starting at
     * 2131886165.
     */
    public static int libkbd_keymap_qwertz_de = 2131886165;
    public static int libkbd_keymap_qwertz_de_email = 2131886166;
    public static int libkbd_keymap_qwertz_de_uri = 2131886167;
    public static int libkbd_keymap_qwertz_eng = 2131886168;
    public static int libkbd_keymap_qwertz_eng_base = 2131886169;
    public static int libkbd_keymap_qwertz_eng_email_base = 2131886170;
    public static int libkbd_keymap_qwertz_eng_uri_base = 2131886171;
    public static int libkbd_keymap_qwertz_ex_de = 2131886172;
    public static int libkbd_keymap_qwertz_ex_de_base = 2131886173;
    public static int libkbd_keymap_qwertz_ex_de_email = 2131886174;
    public static int libkbd_keymap_qwertz_ex_de_email_base = 2131886175;
    public static int libkbd_keymap_qwertz_ex_de_uri = 2131886176;
    public static int libkbd_keymap_qwertz_ex_de_uri_base = 2131886177;
    public static int libkbd_keymap_ru_ru = 2131886178;
    public static int libkbd_keymap_singlevowel_ko = 2131886179;
    public static int libkbd_keymap_singlevowel_ko_v2 = 2131886180;
    public static int libkbd_keymap_sky_center_ko = 2131886181;
    public static int libkbd_keymap_sky_center_ko_v2 = 2131886182;
    public static int libkbd_keymap_sky_ko = 2131886183;
    public static int libkbd_keymap_sky_ko_v2 = 2131886184;
    public static int libkbd_keymap_smartchonjiyin_ko = 2131886185;
    public static int libkbd_keymap_smartchonjiyin_ko_v2 = 2131886186;
    /**
     * symbol_layout_v2 entries precede symbol_v2 because "l" sorts before "v"; the highest keymap
     * value, 2131886195, belongs to zh_tw_zhuyin.
     */
    public static int libkbd_keymap_symbol_layout_v2_for_chonjiyin = 2131886187;
    public static int libkbd_keymap_symbol_layout_v2_for_qwerty = 2131886188;
    public static int libkbd_keymap_symbol_v2 = 2131886189;
    public static int libkbd_keymap_symbol_v2_for_center = 2131886190;
    public static int libkbd_keymap_symbol_v3 = 2131886191;
    public static int libkbd_keymap_symbol_v3_for_center = 2131886192;
    public static int libkbd_keymap_zh_cn_pinyin = 2131886193;
    public static int libkbd_keymap_zh_tw_cangjie = 2131886194;
    public static int libkbd_keymap_zh_tw_zhuyin = 2131886195;
    /**
     * The 35 keytone entries take 2131886196 through 2131886230 in string order, not by the
     * numeric value of their suffixes: _1 is followed by _10 to _19, then _2. So keytone_10 is
     * 2131886197, keytone_2 is 2131886207, eleven above keytone_1, and keytone_9 holds the group's
     * largest, 2131886230.
     */
    public static int libkbd_keytone_1 = 2131886196;
    public static int libkbd_keytone_10 = 2131886197;
    public static int libkbd_keytone_11 = 2131886198;
    public static int libkbd_keytone_12 = 2131886199;
    public static int libkbd_keytone_13 = 2131886200;
    public static int libkbd_keytone_14 = 2131886201;
    public static int libkbd_keytone_15 = 2131886202;
    public static int libkbd_keytone_16 = 2131886203;
    public static int libkbd_keytone_17 = 2131886204;
    public static int libkbd_keytone_18 = 2131886205;
    public static int libkbd_keytone_19 = 2131886206;
    public static int libkbd_keytone_2 = 2131886207;
    public static int libkbd_keytone_20 = 2131886208;
    public static int libkbd_keytone_21 = 2131886209;
    public static int libkbd_keytone_22 = 2131886210;
    public static int libkbd_keytone_23 = 2131886211;
    public static int libkbd_keytone_24 = 2131886212;
    public static int libkbd_keytone_25 = 2131886213;
    public static int libkbd_keytone_26 = 2131886214;
    public static int libkbd_keytone_27 = 2131886215;
    public static int libkbd_keytone_28 = 2131886216;
    public static int libkbd_keytone_29 = 2131886217;
    public static int libkbd_keytone_3 = 2131886218;
    public static int libkbd_keytone_30 = 2131886219;
    public static int libkbd_keytone_31 = 2131886220;
    public static int libkbd_keytone_32 = 2131886221;
    public static int libkbd_keytone_33 = 2131886222;
    public static int libkbd_keytone_34 = 2131886223;
    public static int libkbd_keytone_35 = 2131886224;
    public static int libkbd_keytone_4 = 2131886225;
    public static int libkbd_keytone_5 = 2131886226;
    public static int libkbd_keytone_6 = 2131886227;
    public static int libkbd_keytone_7 = 2131886228;
    public static int libkbd_keytone_8 = 2131886229;
    public static int libkbd_keytone_9 = 2131886230;
    /**
     * The five symbol entries take 2131886231 through 2131886235, and libkbd_theme then closes the
     * libkbd_ run at 2131886236.
     */
    public static int libkbd_symbol = 2131886231;
    public static int libkbd_symbol_table = 2131886232;
    public static int libkbd_symbol_table_layout_v2_for_chonjiyin = 2131886233;
    public static int libkbd_symbol_table_layout_v2_for_qwerty = 2131886234;
    public static int libkbd_symbol_table_v3 = 2131886235;
    public static int libkbd_theme = 2131886236;
    /**
     * libthm_ sorts after every libkbd_ name because "t" follows "k", so its three entries end the
     * table, the last at 2131886239.
     */
    public static int libthm_loading_basic = 2131886237;
    public static int libthm_loading_theme = 2131886238;
    public static int libthm_tab_design_theme = 2131886239;
}
