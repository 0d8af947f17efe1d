/*
 * Stores and caches the keyboard's user settings on top of the key/value methods inherited from
 * PrefCache, with typed getters and setters for input methods, sizes, paddings, sound, vibration,
 * fonts, languages, themes, guide flags and counters. One shared instance is built by getInstance
 * from the application context. Its constructor reads several one-time guide flags into fields,
 * records the first installed version and loads the long-press delay. checkAppUpdate runs the
 * upgrade path. initGlobalConfig writes locale- and remote-config-based defaults once, guarded by
 * a stored done flag that several version getters and the top-number setter check before trusting
 * stored values. Many values are also cached in instance or static fields, so setters refresh
 * those caches, and updateCache or reOpen reset some of them.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyboardIdMapper;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.data.SymbolTableHelper;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.size.KeyboardSizeCalculator;
import com.obdevan.keyboard.keyboard.size.KeyboardSizeData;
import com.obdevan.keyboard.keyboard.size.KeyboardSizeImplCommon;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.keyboard.view.KeyLayoutLevel;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.DarkThemeUtil;
import com.obdevan.keyboard.util.JsonMapUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.ScreenInfo;
import com.obdevan.keyboard.util.StringUtil;
import com.obdevan.keyboard.util.VibratorHelper;
import com.lantatix.analytics.ABTestManager;
import com.lantatix.finead.FineAD;
import com.lantatix.push.FineFCMManager;
import com.google.gson.Gson;
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 설정 값 관리자
 */
public class PrefUtil extends PrefCache {
    public static final int PREV_VER = 2;//이전 버전을 뜻
    public static final int VERSION_DOMESTIC = 1;
    public static final int VERSION_GLOBAL = 2;
    public static final int VAL_IME_NONE = -1;
    /**
     * Korean input method ids are not stored as numbers: setKoreanImeId maps them through
     * KeyboardIdMapper.korKeyboardLayoutData to a layout id string, and getKoreanImeId maps that
     * string back. Smart chonjiyin is 1 while plain chonjiyin is 0, so the numeric order is not
     * the declaration order.
     */
    public static final int VAL_KOREAN_IME_SMART_CHONJIYIN = 1;
    public static final int VAL_KOREAN_IME_CHONJIYIN = 0;
    public static final int VAL_KOREAN_IME_NARAGUL = 2;
    public static final int VAL_KOREAN_IME_SKY = 3;
    public static final int VAL_KOREAN_IME_QWERTY = 4;
    public static final int VAL_KOREAN_IME_SINGLEVOWEL = 5;
    public static final int VAL_KOREAN_IME_CHONJIYIN_CENTER = 6;
    public static final int VAL_KOREAN_IME_CHONJIYIN_PLUS = 7;
    public static final int VAL_KOREAN_IME_NARAGUL_CENTER = 8;
    public static final int VAL_KOREAN_IME_SKY_CENTER = 9;
    /**
     * getKoreanImeId returns this when the saved layout id is missing or matches no mapper entry,
     * so callers comparing against specific ids simply see no match.
     */
    public static final int VAL_KOREAN_IME_NONE = -1;
    /**
     * English ids are positions in the libkbd_eng_keyboard_kind_values resource array;
     * setEnglishImeId stores the string at that position, so qwerty is whatever string sits first
     * in that array.
     */
    public static final int VAL_ENGLISH_IME_QWERTY = 0;
    public static final int VAL_ENGLISH_IME_ABC = 1;
    public static final int VAL_ENGLISH_IME_NONE = -1;
    /**
     * Ids for other languages only need to be unique within one language, because getImeId and
     * setImeId keep each one under its own KEY_IME_<code> entry; that is why pinyin and zhuyin can
     * both be 0.
     */
    public static final int VAL_CHINESE_CN_IME_PINYIN = 0;
    public static final int VAL_CHINESE_TW_IME_ZHUYIN = 0;
    public static final int VAL_CHINESE_TW_IME_CANGJIE = 1;
    public static final int VAL_GERMANY_IME_QWERTZ = 0;
    public static final int VAL_GERMANY_IME_QWERTZ_EX = 1;
    public static final int VAL_VIETNAMESE_IME_TELEX = 0;
    public static final int VAL_VIETNAMESE_IME_VNI = 1;
    /**
     * Fallback returned by defaultImeForLanguage for zh_cn and for languages where KBDLangManager
     * reports no ime id list.
     */
    public static final int VAL_DEFAULT_IME = 0;
    /**
     * Listed in numeric order 0 to 9, so an index into this array equals the id itself.
     */
    public static final int[] KOREAN_IMES = {VAL_KOREAN_IME_CHONJIYIN, VAL_KOREAN_IME_SMART_CHONJIYIN, VAL_KOREAN_IME_NARAGUL, VAL_KOREAN_IME_SKY, VAL_KOREAN_IME_QWERTY, VAL_KOREAN_IME_SINGLEVOWEL, VAL_KOREAN_IME_CHONJIYIN_CENTER, VAL_KOREAN_IME_CHONJIYIN_PLUS, VAL_KOREAN_IME_NARAGUL_CENTER, VAL_KOREAN_IME_SKY_CENTER};
    public static final int[] ENGLISH_IMES = {VAL_ENGLISH_IME_QWERTY, VAL_ENGLISH_IME_ABC};
    public static final int[] CHINESE_CN_IMES = {VAL_CHINESE_CN_IME_PINYIN};
    public static final int[] CHINESE_TW_IMES = {VAL_CHINESE_TW_IME_ZHUYIN, VAL_CHINESE_TW_IME_CANGJIE};
    public static final int[] GERMANY_IMES = {VAL_GERMANY_IME_QWERTZ, VAL_GERMANY_IME_QWERTZ_EX};
    public static final int[] VIETNAMESE_IMES = {VAL_VIETNAMESE_IME_TELEX, VAL_VIETNAMESE_IME_VNI};
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    /**
     * Set by setUpdateUser only when the input method is already activated at upgrade time; the
     * init methods read it to tell existing users from new installs and pick different defaults.
     */
    public static final String KEY_IS_UPDATE_USER = "KEY_IS_UPDATE_USER";
    private static final String KEY_FONT_TYPE = "KEY_FONT_TYPE";
    /**
     * fontListKey appends a language code to this prefix, so Korean fonts live under
     * "FONTLIST_ko".
     */
    private static final String FONTLIST_ = "FONTLIST_";
    private static final String KEY_LAST_BACKUP_FILE = "KEY_LAST_BACKUP_FILE";
    /**
     * Written once by saveFirstInstallVersion and never overwritten, so it holds the version name
     * present on the first run; initLanguageDeleteConfig compares it with a target version.
     */
    private static final String KEY_PREF_FIRST_INSTALL_VERSION = "KEY_PREF_FIRST_INSTALL_VERSION";
    private static final String KEY_LANDSCAPE_QWERTY = "KEY_LANDSCAPE_QWERTY";

    /**
     * 현재 Preference Version를 나타낸다.
     */
    public static final String KEY_PREF_SETTING_VERSION = "libkbd_option_pref_version";
    public static final String KEY_TEMP_PURCHASED_CHECK = "libkbd_option_temp_purchased_check";
    public static final String KEY_EVALUATE = "libkbd_option_evaluate";
    /**
     * The default opacity comes from KeyboardConfig.getDefaultKeyOpacity, and isEnableShadow
     * passes the stored value into isDetermineEnableShadow as the alpha.
     */
    public static final String KEY_KBD_OPACITY = "libkbd_option_keyboard_opacity";
    public static final String KEY_ENABLE_HEADER_MENU = "libkbd_option_enable_header_menu";
    public static final String KEY_ENABLE_HEADER_INFO = "libkbd_option_use_header_info";
    public static final String KEY_ENABLE_HEADER_NAVI = "libkbd_option_use_header_navi";
    public static final String KEY_ENABLE_RECOMMEND_INFO = "libkbd_option_use_recommend_info";
    public static final String KEY_SOUND_TYPE = "libkbd_option_sound_kind";
    /**
     * Holds 0 to 100; getKeyToneVolume divides by 100, so the default 50 becomes 0.5.
     */
    public static final String KEY_SOUND_VOLUMN = "libkbd_option_sound_volumn";
    public static final String KEY_ENABLE_SOUND = "libkbd_option_sound_onoff";
    public static final String KEY_ENABLE_VIBRATOR = "libkbd_option_vibrator_onoff";
    /**
     * Holds a percentage; getVibratorStrength divides by 100 and the default comes from
     * VibratorHelper at read time, not from these constants.
     */
    public static final String KEY_VIBRATOR_STRENGTH = "libkbd_option_vibrator_strength";
    /**
     * Inverted flag (true hides the key); isEmojiEnabled fills it from the older
     * KEY_ENABLE_EMOJI_OLD flag on first read and uses only this key afterwards.
     */
    public static final String KEY_DISABLE_EMOJI_KEY = "libkbd_option_hide_emoji_key";
    public static final String KEY_ENABLE_EMOJI_OLD = "libkbd_option_show_emoji_key";
    public static final String KEY_HEADER_TITLE = "libkbd_option_header_title";
    public static final String KEY_RECENT_SYMBOL = "libkbd_recent_symbols";
    public static final String KEY_RECENT_THEME_ACTIVITY_TAB = "KEY_RECENT_THEME_ACTIVITY_TAB";
    public static final String KEY_IS_CLICKED_DESIGN_THEME_TAB = "KEY_IS_CLICKED_DESIGN_THEME_TAB";

    /**
     * 멀티탭 모드 딜레이 시간을 나타낸다.
     */
    public static final String KEY_MULTITAP_DELAY = "libkbd_option_multitap_delay";
    /**
     * Also the prefix of the "_add_date" key holding the last day a point was granted;
     * addKeyboardPoint and getKeyboardPoint write the same string literally.
     */
    public static final String KEY_KEYBOARD_POINT = "ddkbd_option_point";
    public static final int KEY_LAUNCH_EVALUATE_CNT = 3;
    /**
     * Stores the Korean layout id string from KeyboardIdMapper, not the numeric VAL_KOREAN_IME_*
     * id.
     */
    public static final String KEY_KOREAN_IME = "libkbd_option_keyboard_kind";
    public static final String KEY_ENGLISH_IME = "libkbd_option_eng_keyboard_kind";
    public static final String KEY_AUTO_PERIOD = "libkbd_option_enable_autoperiod";
    public static final String KEY_RECENT_EMOJI = "libkbd_option_keyboard_recentemoji";
    public static final String KEY_MY_EMOJI = "libkbd_option_keyboard_myemoji";
    public static final String KEY_EMOJI_SKINTONE = "libkbd_option_keyboard_skintone";
    public static final String KEY_RECENT_GIF = "libkbd_option_keyborad_recent_gif";
    public static final String KEY_RECENT_EMOTEXT = "libkbd_option_keyboard_recentemotext";
    public static final String KEY_RECENT_MULTI_EMOJI = "libkbd_option_keyboard_recentmultiemoji";
    public static final String KEY_ENABLE_CASHICON = "libkbd_option_enable_cashicon";
    /**
     * Plain int with default 0, read and written only by getSentenceMode and setSentenceMode.
     */
    private static final String KEY_SENTENCE_MODE = "KEY_SENTENCE_MODE";

    public static final String KEY_RECENT_DESIGN_SEARCH_KEY = "libkbd_recent_design_search_key";
    public static final String KEY_LAST_SELECTED_DESIGN_THEME_CATEGORY_ID = "LAST_SELECTED_DESIGN_THEME_CATEGORY_ID";
    public static final String KEY_RECENT_PHOTO_SEARCH_KEY = "libkbd_recent_photo_search_key";
    public static final String KEY_IS_FIRST_ENTER_PHOTO_THEME = "KEY_IS_FIRST_ENTER_PHOTO_THEME";

    /**
     * KEY_INAPP_FULL is what isFV reads; setFV writes it and pushes the same value to the core,
     * push and ad managers.
     */
    private static final String KEY_CHECK_FULL = "KEY_CHECK_FULL";
    private static final String KEY_INAPP_FULL = "KEY_INAPP_FULL";

    public static final String KEY_SHOW_SPEECH_BUBBLE_FOR_MINIGAME = "KEY_SHOW_SPEECH_BUBBLE_FOR_MINIGAME";
    /**
     * Counters behind isShowHelperForMiniGame: the first counts calls for updated users, the
     * second counts calls for new users once the activation check passes; each reaches 3 only
     * once.
     */
    public static final String KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE = "KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE";
    public static final String KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE_AFTER_ACTIVATE = "KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE_AFTER_ACTIVATE";

    public static final String KEY_IS_CLICK_CASHICON = "KEY_IS_CLICK_CASHICON";
    public static final String KEY_LAST_CLICK_CASHICON = "KEY_LAST_CLICK_CASHICON";
    public static final String KEY_LAST_ANIMATE_CASHICON = "KEY_LAST_ANIMATE_CASHICON";
    public static final String KEY_SHOW_CASHICON_CNT = "KEY_SHOW_CASHICON_CNT";
    public static final int SHOW_CASHICON_CNT = 3;
    /**
     * Millisecond timestamp; isADNotibarEnable hides the bar only while the stored calendar day
     * equals today.
     */
    public static final String KEY_AD_NOTI_DIABLE_DATE = "KEY_AD_NOTI_DIABLE_DATE";
    /**
     * Backs getSubKeyEnable through the subKeyState field, which caches the boolean as 1 or 2.
     */
    private static final String KEY_SUB_KEY = "KEY_SUB_KEY";
    public static final String KEY_2ND_NOTITYPE = "KEY_2ND_NOTITYPE";
    private static final String KEY_FONT_CLICK = "KEY_FONT_CLICK";

    /**
     * Int holding one of the LANG_CHANGE_METHOD_* values; the default is computed on every read by
     * defaultLanguageChangeMethod.
     */
    private static final String KEY_LANG_CHANGE_METHOD = "KEY_LANG_CHANGE_METHOD";
    public static final String KEY_LAST_CLIPBOARD = "KEY_LAST_CLIPBOARD";
    /**
     * Set to true once the landscape qwerty popup has been shown or judged unnecessary, after
     * which shouldShowLandscapeMethodPopup returns false immediately.
     */
    private static final String KEY_LANDSCAPE_QWERTY_POPUP = "KEY_LANDSCAPE_QWERTY_POPUP";
    public static final String KEY_ENABLE_DOUBLE_WHEN_DOUBLE_TOUCH = "libkbd_option_enable_double_touch_qwerty";
    public static final String KEY_ENABLE_DOUBLE_WHEN_LONG_TOUCH = "libkbd_option_enable_long_press_qwerty";
    /**
     * Holds the enabled language codes joined by commas, for example "ko,en_us"; the same key with
     * "_V1", "_V2" and "_V3" appended stores timestamps that only mark one-time migrations as
     * done.
     */
    private static final String KEY_LANG_KEY = "libkbd_option_keyboard_language";
    /**
     * One-time flag for initLanguageDeleteConfig; it is written true even when that method's work
     * throws, so the English restore is tried only once.
     */
    private static final String KEY_PREF_LANG_DELETE_CONFIG = "KEY_PREF_LANG_DELETE_CONFIG";
    public static final String KEY_IS_SHOWN_ONBOARDING = "KEY_SHOWN_ONBOARDING";
    public static final String KEY_IS_RUNNING_ONBOARDING = "KEY_IS_RUNNING_ONBOARDING";

    /**
     * Stored as the string "true" or "false" rather than a boolean, so an empty value can mean
     * "never decided" and trigger the system dark mode lookup in isDarkTheme.
     */
    public static final String KEY_IS_DARK_THEME = "KEY_IS_DARK_THEME";
    private static final String KEY_THEME_COLOR_NEW_BADGE_STATE = "KEY_THEME_COLOR_NEW_BADGE_STATE";
    private static final String KEY_THEME_COLOR_HAS_NEW_THEME = "KEY_THEME_COLOR_HAS_NEW_THEME";

    /**
     * Only written by initTopMenu when absent and by setTopMenu; getTopMenu falls back to
     * TOP_MENU_DEFAULT.
     */
    private static final String KEY_TOP_MENU = "KEY_TOP_MENU";
    private static final String KEY_TOP_RIGHT_FUNCTION = "KEY_TOP_RIGHT_FUNCTION";

    private static final String KEY_SHOW_MYEMOJI_TIP = "KEY_SHOW_MYEMOJI_TIP";
    public static final String KEY_PROMOTION_NOTI_DISABLE_DATE = "KEY_PROMOTION_NOTI_DISABLE_DATE";
    /**
     * Done flag for initGlobalConfig, set last so a failure part way through makes the whole init
     * run again next time.
     */
    private static final String KEY_PREF_GLOBAL_CONFIG_2 = "KEY_PREF_GLOBAL_CONFIG_2";
    public static final String KEY_LASTEST_THEMEVERSION = "KEY_LASTEST_THEMEVERSION";
    private static final String KEY_IS_SHOW_WARNING_SENTENCE = "KEY_IS_SHOW_WARNING_SENTENCE";

    /**
     * Stored as an int 0 or 1 and mirrored in autoCorrectionCache, where -1 means not yet loaded.
     */
    private final static String KEY_AUTO_CORRECTION_ON = "KEY_AUTO_CORRECTION_ON";
    /**
     * 1 for a Korean locale and 2 otherwise, written on every global init; getSymbolButtonVersion
     * caches it.
     */
    private static final String KEY_PREF_SYMBOL_BUTTON_VERSION = "KEY_PREF_SYMBOL_BUTTON_VERSION";

    /**
     * KEY_MORE_SYMBOL_DEFAULT always holds the locale default symbol JSON array, while the V3 key
     * holds the user's editable table and is only seeded when empty.
     */
    private static final String KEY_MORE_SYMBOL_DEFAULT = "libkbd_KEY_MORE_SYMBOL_DEFAULT";
    private static final String KEY_MORE_SYMBOL_V3 = "libkbd_KEY_MORE_SYMBOL_V3";

    /**
     * Cached in symbolExtendsViewFlag by the constructor and cleared once by
     * setSymbolExtendsViewShown.
     */
    private static final String KEY_PREF_FIRST_SYMBOL_EXTENDS_VIEW_2 = "KEY_PREF_FIRST_SYMBOL_EXTENDS_VIEW_2";

    /**
     * Device language and country captured during global init; the getters fall back to the
     * current locale when these are absent.
     */
    private static final String KEY_FONT_LOCALE_LANG_CODE = "KEY_FONT_LOCALE_LANG_CODE";
    private static final String KEY_FONT_LOCALE_COUNTRY_CODE = "KEY_FONT_LOCALE_COUNTRY_CODE";

    /**
     * Bounds for the multitap and long-press settings; getLongPressDelay multiplies the stored
     * long-press level by 100, so levels 1 to 7 become 100 to 700.
     */
    public static final int DEF_MULTITAP_DELAY_MIN = 2;
    public static final int DEF_MULTITAP_DELAY_MAX = 15;
    public static final int DEF_LONG_PRESS_DELAY_MIN = 1;
    public static final int DEF_LONG_PRESS_DELAY_MAX = 7;
    /**
     * lastPageKey appends a tab id to this prefix, so tab 3 uses "KEY_LAST_PAGE_3".
     */
    private static final String KEY_LAST_PAGE = "KEY_LAST_PAGE_";
    /**
     * Vibration strength is a percentage; both readers divide by 100.
     */
    public static final int DEF_VIBRATOR_MIN = 0;
    public static final int DEF_VIBRATOR_MAX = 100;
    public static final int DEF_VIBRATOR_STRENGTH = 3;
    public static final int DEF_VIBRATOR_STRENGTH_FOR_GALAXY_22 = 15;
    public static final int DEF_VIBRATOR_STRENGTH_FOR_WEAK_VIBRATOR = 33;
    public static final int DEF_VOLUME_MIN = 0;
    public static final int DEF_VOLUME_MAX = 100;

    /**
     * Size levels are clamped into 0 to 14 by setKeyboardSizeLevel and getKeyboardSizeLevel; a
     * legacy level is moved into this range by adding 3.
     */
    public static final int KEYBOARD_SIZE_MIN = 0;
    public static final int KEYBOARD_SIZE_MAX = 14;

    /**
     * Side padding levels are clamped into 0 to 9; getKeyboardPaddingLevelValue adds 1 so the
     * shown value runs 1 to 10.
     */
    public static final int KEYBOARD_PADDING_MIN = 0;
    public static final int KEYBOARD_PADDING_MAX = 9;
    public static final int KEYBOARD_SIZE_MIN_STEP = 3;

    /**
     * Centre padding uses the same 0 to 9 range with clamping on both read and write.
     */
    public static final int KEYBOARD_CENTRAL_PADDING_MIN = 0;
    public static final int KEYBOARD_CENTRAL_PADDING_MAX = 9;

    /**
     * Returned by getMaxKeyboardPoint when the computed day count is not positive or the calendar
     * code throws.
     */
    public static final int KEYBOARD_POINT_DEFAULT = 1;

    // 폰트 사이즈 정책
    public static final String KEY_FONT_SIZE = "KEY_FONT_SIZE";
    /**
     * Indexes into fontScaleRates; setFontSize replaces any value outside FONT_SIZE_0 to
     * FONT_SIZE_4 with the default FONT_SIZE_2.
     */
    public static final int FONT_SIZE_0 = 0;
    public static final int FONT_SIZE_1 = 1;
    public static final int FONT_SIZE_2 = 2;
    public static final int FONT_SIZE_3 = 3;
    public static final int FONT_SIZE_4 = 4;
    /**
     * Marks fontSizeCache as not loaded; updateCache puts it back to this value.
     */
    public static final int FONT_SIZE_UNKNOWN = -1;

    /**
     * Scale per font size index: index 0 gives 0.8, the default index 2 gives 1.0 and index 4
     * gives 1.2.
     */
    public static final float[] fontScaleRates = new float[]{
            0.8F, 0.9F, 1.0F, 1.1F, 1.2F
    };

    /**
     * Each holds an int naming the function bound to the enter or space key.
     */
    private static final String KEY_ENTER_KEY = "KEY_ENTER_KEY";
    private static final String KEY_SPACE_KEY = "KEY_SPACE_KEY";

    /**
     * Enter key function ids; getEnterKeyString maps each to a resource label and returns an empty
     * string for any other number.
     */
    public final static int ENTER_KEY_NONE = 0;
    public final static int ENTER_KEY_MENU = 1;
    public final static int ENTER_KEY_THEME = 2;
    public final static int ENTER_KEY_FAVORITE = 3;
    public final static int ENTER_KEY_POPULAR = 4;
    public final static int ENTER_KEY_TRANSLATION = 5;
    public final static int ENTER_KEY_HANJA = 6;
    public final static int ENTER_KEY_VOICE = 7;
    public final static int ENTER_KEY_HANDWRITE = 8;
    public final static int ENTER_KEY_MEMO = 9;
    public final static int ENTER_KEY_NEWS = 10;
    public final static int ENTER_KEY_EDIT = 11;
    public final static int ENTER_KEY_INSTAFONT = 12;
    public final static int ENTER_KEY_SPELL = 13;
    /**
     * getEnterKey uses ENTER_KEY_FAVORITE directly as its default, which is the same value.
     */
    public final static int ENTER_KEY_DEFAULT = ENTER_KEY_FAVORITE;


    /**
     * Space key ids are numbered differently from enter key ids (popular is 5 here and 4 there),
     * so the two sets must never be compared with each other; removePopularIfDisabled checks each
     * key against its own constant.
     */
    public final static int SPACE_KEY_NONE = 0;
    public final static int SPACE_KEY_MENU = 1;
    public final static int SPACE_KEY_TEXT = 2;
    public final static int SPACE_KEY_THEME = 3;
    public final static int SPACE_KEY_FAVORITE = 4;
    public final static int SPACE_KEY_POPULAR = 5;
    public final static int SPACE_KEY_TRANSLATION = 6;
    public final static int SPACE_KEY_HANJA = 7;
    public final static int SPACE_KEY_VOICE = 8;
    public final static int SPACE_KEY_HANDWRITE = 9;
    public final static int SPACE_KEY_MEMO = 10;
    public final static int SPACE_KEY_NEWS = 11;
    public final static int SPACE_KEY_INSTAFONT = 12;
    public final static int SPACE_KEY_CURSOR = 13;
    public final static int SPACE_KEY_SPELL = 14;
    /**
     * Not final: initSpaceKeyDefault reassigns it to SPACE_KEY_CURSOR for V2 layouts, which
     * changes the default every later getSpaceKey call in this process sees.
     */
    public static int SPACE_KEY_DEFAULT = SPACE_KEY_TEXT;

    /**
     * NONE also acts as defaultLanguageChangeMethod's marker for "nothing saved" when it reads the
     * key for updated users.
     */
    public final static int LANG_CHANGE_METHOD_NONE = 0;
    public final static int LANG_CHANGE_METHOD_BUTTON = 1;
    public final static int LANG_CHANGE_METHOD_SPACE = 2;
    public final static int LANG_CHANGE_METHOD_ALL = 3;

    /**
     * -1 matches what getInitTopMenuValueByABTest returns when no usable remote value exists.
     */
    public final static int TOP_MENU_UNKNOWN = -1;
    public final static int TOP_MENU_NEWS = 0;
    public final static int TOP_MENU_WEATHER = 1;
    public final static int TOP_MENU_NAVI = 2;
    public final static int TOP_MENU_SENTENCE = 3;
    public final static int TOP_MENU_DEFAULT = TOP_MENU_NEWS;

    /**
     * Stored separately for portrait and landscape through oneHandModeKey.
     */
    public static final int ONEHAND_NONE = 0;
    public static final int ONEHAND_RIGHT_HAND = 1;
    public static final int ONEHAND_LEFT_HAND = 2;

    /**
     * -1 is a real stored choice; getTopRightFunction uses -99 as its own marker for "never
     * stored".
     */
    public static final int TOP_RIGHT_FUNCTION_NONE = -1;
    public static final int TOP_RIGHT_FUNCTION_CASH = 0;
    public static final int TOP_RIGHT_FUNCTION_FAVORITE = 1;
    public static final int TOP_RIGHT_FUNCTION_EDIT = 2;
    public static final int TOP_RIGHT_FUNCTION_TRANSLATION = 3;
    public static final int TOP_RIGHT_FUNCTION_CALCULATOR = 4;
    public static final int TOP_RIGHT_FUNCTION_SPELL = 5;



    /**
     * Holds the application context when built through getInstance and is used for every store,
     * resource and manager lookup.
     */
    public Context context2;
    /**
     * These flags are read once in the constructor with default true; each matching setter writes
     * false once and clears the field, so later calls skip the store.
     */
    public boolean newEmoticonFlag = true;
    public boolean multiMenuGuideFlag = true;
    public boolean landscapeGuideFlag = true;
    public boolean emojiButtonGuideFlag = true;
    public boolean dotButtonGuideFlag = true;
    public boolean symbolExtendsViewFlag = true;
    public boolean firstRunKbdLanguageFlag = true;
    public boolean firstRunPredictionFlag = true;
    public boolean firstRunBackupFlag = true;
    /**
     * Resolves resource names to ids and strings for labels, arrays and fonts.
     */
    public ResourceLoader resourceLoader;

    /**
     * Instance-level key names, used by the spell popup, activation date and minigame notice
     * methods.
     */
    public final String KEY_PREF_HAS_TO_SPELL = "KEY_PREF_HAS_TO_SPELL";
    public final String KEY_PREF_KBD_ACTIVATE_DATE = "KEY_PREF_KBD_ACTIVATE_DATE";
    public final String KEY_SHOW_NOTICE_FOR_MINIGAME = "KEY_SHOW_NOTICE_FOR_MINIGAME";

    /**
     * Decoded theme cached by getTheme; setCurrentThemeInfo releases the previous object before
     * decoding a replacement.
     */
    public KbdThemeStyle currentTheme;
    public Drawable newBadgeIcon = null;
    /**
     * Keyed by four lowercase hex digits; null lookups are stored too, so a missing resource is
     * not looked up again.
     */
    public HashMap<String, Drawable> puaCharDrawables = new HashMap<>();

    /**
     * Shared instance set by getInstance and cleared by reOpen.
     */
    public static PrefUtil instance = null;
    /**
     * Static, so it outlives reOpen; setFont replaces it and getFont returns it without reading
     * the store.
     */
    public static KBDFont fontCache = null;

    /**
     * Order matters: the resource loader is created before anything may use it, the stored flags
     * are read into fields, the first install version is recorded, and the long-press cache is
     * filled last.
     */
    public PrefUtil(Context context) {
        super(context);
        this.context2 = context;
        this.resourceLoader = ResourceLoader.createInstance(context);

        newEmoticonFlag = getBoolean("libkbd_KEY_PREF_EMOTICON_BTN_FIRST_RUN", true);
        multiMenuGuideFlag = getBoolean("KEY_PREF_HAS_TO_MULTIMENU_GUIDE_3", true);
        landscapeGuideFlag = getBoolean("KEY_PREF_HAS_TO_LANDSCAPE_GUIDE", true);
        emojiButtonGuideFlag = getBoolean("KEY_PREF_HAS_TO_EMOJI_BUTTON_GUIDE", true);
        dotButtonGuideFlag = getBoolean("KEY_PREF_HAS_TO_DOT_BUTTON_GUIDE", true);
        symbolExtendsViewFlag = getBoolean(KEY_PREF_FIRST_SYMBOL_EXTENDS_VIEW_2, true);

        firstRunKbdLanguageFlag = getBoolean("isFirstRunKbdLanguage", true);
        firstRunPredictionFlag = getBoolean("isFirstRunPrediction", true);
        firstRunBackupFlag = getBoolean("isFirstRunBackup", true);

        // Writes only when the key is absent, so calling it on every construction keeps the
        // version name of the first install.
        saveFirstInstallVersion();
        // getLongPressDelay reads longPressDelayCache directly without loading it, so the cache
        // has to be filled here.
        loadLongPressDelay();
    }

    /**
     * Keeps the application context rather than the caller's, so the shared object does not hold
     * on to an activity; synchronized so two threads cannot build two instances.
     */
    public synchronized static PrefUtil getInstance(Context context) {
        if (null == instance) {
            instance = new PrefUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops the instance and builds a new one that rereads the flags; static caches such as
     * fontCache, LIST_SYMBOL_TABLE, soundKindValues and the version caches are kept.
     */
    public synchronized static PrefUtil reOpen(Context context) {
        instance = null;
        return PrefUtil.getInstance(context);
    }

    /**
     * Compares the stored grant date with now by year, then month, then day of month, and is true
     * only when the stored date is earlier. A never-set date of 0 falls in an earlier year and
     * gives true; the same day gives false; a stored date later than now also gives false. If the
     * calendar code throws, the initial true is returned.
     */
    public final boolean isNewPointDay() {
        boolean rst = true;
        try {
            Calendar calNow = Calendar.getInstance();
            Calendar calOld = Calendar.getInstance();
            long oldlong = getLong(KEY_KEYBOARD_POINT + "_add_date", 0);
            calOld.setTimeInMillis(oldlong);

            // The first field that differs decides, so 31 December followed by 1 January is caught
            // by the year check before the smaller day number is seen.
            if (calOld.get(Calendar.YEAR) != calNow.get(Calendar.YEAR))
                rst = calOld.get(Calendar.YEAR) < calNow.get(Calendar.YEAR);
            else if (calOld.get(Calendar.MONTH) != calNow.get(Calendar.MONTH))
                rst = calOld.get(Calendar.MONTH) < calNow.get(Calendar.MONTH);
            else
                rst = calOld.get(Calendar.DAY_OF_MONTH) < calNow.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Grants at most one point per calendar day; the stored date is written after the count so the
     * day is spent only when a point was added.
     */
    public void addKeyboardPoint() {
        if (!isNewPointDay()) return;

        // getKeyboardPoint may first lower the stored value to the current maximum, so the
        // increment starts from the capped number.
        int remainPoint = getKeyboardPoint();
        remainPoint++;
        setInt("ddkbd_option_point", remainPoint);
        setKeyboardPointDate();
    }

    /**
     * Default is 1; a stored value above the day count from getMaxKeyboardPoint is written back as
     * that maximum, so the balance can never exceed the days elapsed.
     */
    public int getKeyboardPoint() {
        int point = getInt("ddkbd_option_point", 1);
        int total_point = getMaxKeyboardPoint();
        if (point > total_point) {
            setInt("ddkbd_option_point", total_point);
            point = total_point;
        }
        return point;
    }

    public final void setKeyboardPointDate() {
        setLong(KEY_KEYBOARD_POINT + "_add_date", System.currentTimeMillis());
    }

    /**
     * Counts whole days from a fixed start day to now, plus one. For example, ten days and some
     * hours later gives 10 after integer division and 11 after the plus one; a result of 0 or
     * less, or an exception, gives KEYBOARD_POINT_DEFAULT.
     */
    public int getMaxKeyboardPoint() {
        try {
            Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.YEAR, 2016);
            startCal.set(Calendar.MONTH, 11);
            startCal.set(Calendar.DATE, 5);
            startCal.set(Calendar.HOUR, 0);
            Calendar cal = Calendar.getInstance();
            startCal.set(Calendar.HOUR, 0);
            long hap = cal.getTimeInMillis() - startCal.getTimeInMillis();
            // 1000 * 60 * 60 * 24 is 86,400,000 ms per day; the long division drops any partial
            // day.
            int point = (int) ((hap / (1000 * 60 * 60 * 24)) + 1);
            return point > 0 ? point : KEYBOARD_POINT_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return KEYBOARD_POINT_DEFAULT;
    }

    /**
     * Default 5 when nothing is stored; always rereads the store and refreshes the cache.
     */
    public final long loadMultitapDelay() {
        multitapDelayCache = getInt(KEY_MULTITAP_DELAY, 5);
        return multitapDelayCache;
    }

    /**
     * 0 means not loaded, so a stored 0 is read again on every getMultitapDelay call.
     */
    public long multitapDelayCache = 0;

    public long getMultitapDelay() {
        if (multitapDelayCache == 0) multitapDelayCache = loadMultitapDelay();
        return multitapDelayCache;
    }

    /**
     * Reloads after writing so the cache returned by getMultitapDelay matches the stored value.
     */
    public void setMultitapDelay(int delay) {
        setInt(KEY_MULTITAP_DELAY, delay);
        loadMultitapDelay();
    }


    /**
     * Upgrade path: record the app version, drop the popular binding if that menu is off, mark the
     * user as updated, run the one-time global and language inits, then push the stored
     * full-version state to the other managers again. setUpdateUser has to come before
     * initGlobalConfig, which reads isUpdateUser.
     */
    public void checkAppUpdate() {
        try {
            String lastVer = getLastAppVersion();
            LogUtil.e("PackageReceiver", "checkAppUpdate mLastVersion : " + lastVer);
            // The current version is written only when a last version was already stored.
            if (!TextUtils.isEmpty(lastVer)) {
                setLastAppVersion(CommonUtil.getVersion(context2));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }


        // Runs before initGlobalConfig, which on first run rewrites the space key anyway, so this
        // matters mainly for later upgrades.
        removePopularIfDisabled();

        setUpdateUser();

        initGlobalConfig();
        initLanguageDeleteConfig();
        // Rewrites the same stored value so the core, push and ad managers pick it up again after
        // an update.
        setFV(isFV());
    }

    /**
     * Runs once: returns at once when the done flag is set; otherwise each step writes its default
     * and the flag is set at the end. An exception in any step skips the later steps and the flag,
     * so everything is retried on the next call.
     */
    public void initGlobalConfig() {
        LogUtil.e("IMECOMMON", "initGlobalConfig");
        if (isInitGlobalConfig()) {
            LogUtil.e("IMECOMMON", "initGlobalConfig ::: is already ::: return");
            return;
        }

        try {
            // Read once so every step sees the same answer, even though the steps themselves write
            // other settings.
            boolean isUpdateUser = isUpdateUser();

            initSymbolLayoutVersion(isUpdateUser);
            initSubkeyVersion(isUpdateUser);
            initSubKeyEnable(isUpdateUser);
            init34NumberKey(isUpdateUser);
            initCommaVersion();
            initSymbolButtonVersion();
            // Passes isCreate to setEnableTopNumberKey because the done flag is not yet set, and
            // that setter ignores writes before init otherwise.
            initTopNumberKey(isUpdateUser);
            initAutocap(isUpdateUser);
            initPrediction();
            initPredictionAI();
            // Must run before anything reads size levels through getKeyboardSizeLevelDefault,
            // because that caches its result in a field.
            initKeyboardSizeLevels(isUpdateUser);
            applyLongPressDouble(isUpdateUser);
            initMoreSymbolDefaults();
            // The popular menu is enabled for updated users and disabled for new installs.
            MainMenuManager.getInstance(context2).setEnablePopular(isUpdateUser );
            initFontLocale();
            initAutoPuncEnabled(isUpdateUser);
            // Forces landscape qwerty off; isLandscapeUseQwerty's computed default therefore only
            // applies before this runs.
            setLandscapeUseQwerty(false);
            initAutoCorrection();
            initTopMenu();
            initDictionaries(isUpdateUser);
            // Overwrites any saved space key binding with the default, cursor on V2 layouts and
            // text otherwise.
            initSpaceKeyDefault();
            setKeyboardToolbarEnabled(true);

            // Set only after all steps above have finished without an exception.
            setGlobalConfigDone();

            LogUtil.e("IMECOMMON", "initGlobalConfig ::: complete");
            // Extra logging of the values just written, only when KeyboardConfig.ENABLE_LOG is on.
            if (KeyboardConfig.ENABLE_LOG) {
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: SymbolLayoutVersion : " + getSymbolLayoutVersion());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: SubkeyVersion : " + getSubkeyVersion());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: SubkeyEnable : " + getSubKeyEnable());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: Enable34Number : " + isEnable34NumberKey());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: CommaVersion : " + getCommaVersion());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: SymbolButtonVersion : " + getSymbolButtonVersion());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: EnableTopNumber : " + isEnableTopNumberKey());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: AutocapEnable : " + isAutocapEnabled());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: PredictionEnabled : " + isPredictionEnabled());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: PredictionAIEnabled : " + isPredictionAIEnabled());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: KeyboardSizePort : " + getKeyboardSizeLevel(Configuration.ORIENTATION_PORTRAIT));
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: KeyboardSizeLand : " + getKeyboardSizeLevel(Configuration.ORIENTATION_LANDSCAPE));
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: SymbolMoreTable : " + getString(KEY_MORE_SYMBOL_V3, "[\"♥\", \"♡\", \"^\", \"~\", \"&\", \"/\", \"#\", \"-\", \"_\", \"@\", \"'\", \"\\\"\", \":\", \";\", \"\\uD83D\\uDE0D\", \"\\uD83D\\uDE02\", \"*\", \"!\", \"?\", \",\", \".\"]"));
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: KEY_MORE_SYMBOL_DEFAULT : " + getString(KEY_MORE_SYMBOL_DEFAULT, null));
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: KEY_FONT_LOCALE_LANG_CODE : " + getFontLocaleLangCode());
                LogUtil.e("IMECOMMON", "initGlobalConfig ::: KEY_FONT_LOCALE_COUNTRY_CODE : " + getFontLocaleCountryCode());
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void setGlobalConfigDone() {
        setBoolean(KEY_PREF_GLOBAL_CONFIG_2, true);
    }

    /**
     * One-time step: for users whose first installed version equals a target version, English is
     * moved into the enabled language list if missing. The done flag is written after the block
     * whether or not it threw.
     */
    public void initLanguageDeleteConfig() {
        if (!getBoolean(KEY_PREF_LANG_DELETE_CONFIG, false)) {
            try {
                String mFirstInstallVersion = getFirstInstallVersion();
                LogUtil.e("PackageReceiver", "initLanguageDeleteConfig mFirstInstallVersion : " + mFirstInstallVersion);
                // 해당 버전으로 처음 설치한 유저에게 영어 키보드가 없으면 추가한다.
                String targetVersion = PackageConfig.getInstance(context2).isMoneyKeyboard() ? "2.6.1" : "7.0.0";
                int compareLatestVersion = com.lantatix.common.util.CommonUtil.compareVersion(mFirstInstallVersion, targetVersion);
                LogUtil.e("PackageReceiver", "initLanguageDeleteConfig compareLatestVersion : " + compareLatestVersion);
                // The work runs only when compareVersion returns 0 for the two version strings.
                if (compareLatestVersion == 0) {
                    KBDLangManager manager = KBDLangManager.getInstance(context2);
                    ArrayList<Language> activeItems = manager.getEnableList();
                    ArrayList<Language> inactiveItems = manager.getAvailableList();

                    Language language = Language.getEngLanguage();

                    boolean hasEnglishLang = false;
                    for (int i = 0; i < activeItems.size(); i++) {
                        // Language codes are matched without regard to case.
                        if (activeItems.get(i).code.equalsIgnoreCase(language.code)) {
                            hasEnglishLang = true;
                            break;
                        }
                    }

                    LogUtil.e("PackageReceiver", "initLanguageDeleteConfig hasEnglish : " + hasEnglishLang);
                    if (!hasEnglishLang) {
                        activeItems.add(language);

                        for (int i = 0; i < inactiveItems.size(); i++) {
                            if (inactiveItems.get(i).code.equalsIgnoreCase(language.code)) {
                                // Removes English from the available list so it does not appear in
                                // both lists when saved.
                                inactiveItems.remove(inactiveItems.get(i));
                                break;
                            }
                        }
                        manager.saveLanguage(activeItems, inactiveItems);
                        LogUtil.e("PackageReceiver", "initLanguageDeleteConfig add English");
                    }

                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Written outside the if and the try, so a failing run is not repeated.
        setBoolean(KEY_PREF_LANG_DELETE_CONFIG, true);
    }

    /**
     * Reads the key as a string; missing or empty gives false, and only a value equal to "true"
     * ignoring case gives true.
     */
    public boolean isABTestEnablePrediction() {
        String val = getString("libkbd_abtest_enable_prediction", null);
        if (TextUtils.isEmpty(val))
            return false;

        return "true".equalsIgnoreCase(val);
    }

    public final void enablePredictionAbTest() {
        setBoolean("libkbd_abtest_enable_prediction", true);
    }


    /**
     * AI prediction is turned on for every locale except Korean, overwriting any earlier choice.
     */
    public final void initPredictionAI() {
        sePredictionAIEnabled(!CommonUtil.isKoreanLocale());
    }

    /**
     * New users always get true; updated users keep their current value, which defaults to false
     * when never stored, and it is written back so the key exists explicitly.
     */
    public final void applyLongPressDouble(boolean isUpdateUser) {
        boolean boolVal = true;
        if (isUpdateUser) {
            boolVal = isEnableDoubleWhenLongPress();
        }

        //키보드 형상 복구 관련
        setEnableDoubleWhenLongPress(boolVal);
    }

    /**
     * The default is written only when no value exists, detected by the -1 fallback; any stored
     * value from 0 up is left alone.
     */
    public void checkVibratorDefaultValue() {
        int ret = getInt(KEY_VIBRATOR_STRENGTH, -1);
        int defaultVal = VibratorHelper.getDefaultVibrationValue();

        if (ret < 0) {
            setInt(KEY_VIBRATOR_STRENGTH, defaultVal);
        }

    }

    public final String getFirstInstallVersion() {
        String defVal = null;
        return getString(KEY_PREF_FIRST_INSTALL_VERSION, defVal);
    }

    /**
     * Runs only while the key is absent; if the package lookup fails, the key stays absent and the
     * next construction tries again.
     */
    public final void saveFirstInstallVersion() {
        String defVal = null;
        if (getString(KEY_PREF_FIRST_INSTALL_VERSION, defVal) == null) {
            try {
                PackageInfo pInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                String version = pInfo.versionName;
                setString(KEY_PREF_FIRST_INSTALL_VERSION, version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updated users always have GlideConfig disabled; new users get it enabled only when
     * LanguageRepository reports only English, only Indonesian or only Malaysian.
     */
    public final void initDictionaries(boolean isUpdateUser) {
        if (isUpdateUser) {
            GlideConfig.getInstance(context2).setEnabled(false);
        } else {
            LanguageRepository lr = LanguageRepository.getInstance(context2);
            boolean enableGlide = lr.hasEnglishOnly() || lr.hasIndonesianOnly() || lr.hasMalaysianOnly();
            GlideConfig.getInstance(context2).setEnabled(enableGlide);
        }
    }

    /**
     * An updated user who already has an autocap value keeps it. Everyone else gets the
     * non-Korean-locale rule: true outside Korean locales, false inside.
     */
    public final void initAutocap(boolean isUpdateUser) {
        boolean value = !CommonUtil.isKoreanLocale();
        if (isUpdateUser) {
            if (containsKey(KEY_AUTO_CAP)) {
                return;
            }
        } else {
            value = defaultAutocap();
        }
        setAutocapEnabled(value);
    }

    public final boolean defaultAutocap() {
        boolean koLocale = CommonUtil.isKoreanLocale();
        return !koLocale;
    }

    /**
     * Rewritten on every global init with the default from getEnable34NumberDefault.
     */
    public final void init34NumberKey(boolean isUpdateUser) {
        setEnable34NumberKey(getEnable34NumberDefault(isUpdateUser));
    }

    /**
     * Only new installs are changed: sub keys are turned off when any European language is
     * enabled, and updated users keep their value.
     */
    public final void initSubKeyEnable(boolean isUpdateUser) {
        if (!isUpdateUser) {
            LanguageRepository lr = LanguageRepository.getInstance(context2);
            setSubKeyEnable(!lr.hasEuropeanLanguage());
        }
    }

    /**
     * Overwritten with the default on every global init, so earlier calls to setCommaOn are
     * replaced.
     */
    public final void initCommaVersion() {
        setInt(KEY_PREF_COMMA_VERSION, getDefaultCommaVersion());
    }

    public int getCommaVersion() {
        return getInt(KEY_PREF_COMMA_VERSION, getDefaultCommaVersion());
    }

    /**
     * 1 only for a Korean locale on a V1 layout, otherwise 2; isCommaOn treats only 2 as on.
     */
    public int getDefaultCommaVersion() {
        return CommonUtil.isKoreanLocale() && KeyboardLayoutManager.isV1(context2) ? 1 : 2;
    }

    /**
     * Maps true to version 2 and false to version 1, the inverse of isCommaOn.
     */
    public void setCommaOn(boolean isSet) {
        setInt(KEY_PREF_COMMA_VERSION, isSet ? 2 : 1);
    }

    public boolean isCommaOn() {
        return isCommaOn(getCommaVersion());
    }

    public boolean isCommaOn(int version) {
        return version == 2;
    }

    /**
     * Korean locale: the remote value "kbd_prediction" decides, where "true" turns prediction on
     * and also records the AB test flag, and any other value or no value turns it off. Other
     * locales always turn it on. The result is cached and stored.
     */
    public final void initPrediction() {
        if (CommonUtil.isKoreanLocale()) {
            String val = ABTestManager.getInstance().getRemoteConfig("kbd_prediction");
            LogUtil.e("ABTestManager", "val : " + val);

            if (!TextUtils.isEmpty(val)) {
                predictionEnabledCache = "true".equalsIgnoreCase(val);
                if (predictionEnabledCache) enablePredictionAbTest();
            } else {
                predictionEnabledCache = false;
            }
        } else {
            predictionEnabledCache = true;
        }

        setPredictionEnabled(predictionEnabledCache);
    }

    /**
     * Portrait and landscape are set up separately because they use separate keys and defaults.
     */
    public final void initKeyboardSizeLevels(boolean isUpdateUser) {
        initSizeLevel(isUpdateUser, Configuration.ORIENTATION_PORTRAIT);
        initSizeLevel(isUpdateUser, Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * An updated user who already has the new key keeps it. If a legacy level exists,
     * getKeyboardSizeLevel converts it (legacy 2 becomes 5) and that is written. Otherwise the
     * computed default for the orientation is written.
     */
    public final void initSizeLevel(boolean isUpdateUser, int orientation) {
        String newKey = sizeLevelKey(orientation);
        if (isUpdateUser && containsKey(newKey)) {
            return;
        }

        String legacyKey = legacySizeKey(orientation);
        int legacyLevel = getInt(legacyKey, -1);
        int level = legacyLevel >= 0 ? getKeyboardSizeLevel(orientation) : getKeyboardSizeLevelDefaultValue(orientation);

        setKeyboardSizeLevel(orientation, level);
    }

    /**
     * Any existing value is kept, for new and updated users alike. Otherwise non-Korean locales
     * get true, updated Korean users get false, and new Korean users get isEnableTopNumberDefault.
     */
    public final void initTopNumberKey(boolean isUpdateUser) {
        if (containsKey(KEY_ENABLE_TOP_NUMBER)) {
            return; // 기존값 설정 완료
        }
        boolean boolVal = true;
        if (CommonUtil.isKoreanLocale()) {
            if (isUpdateUser) {
                boolVal = false;
            } else {
                boolVal = isEnableTopNumberDefault();
            }
        }
        //키보드 형상 복구 관련
        setEnableTopNumberKey(boolVal, true);
    }

    /**
     * True everywhere except a Korean locale on a V1 layout, where only the Korean qwerty (4) and
     * single-vowel (5) ids give true.
     */
    public boolean isEnableTopNumberDefault() {
        if (CommonUtil.isKoreanLocale()) {
            if (KeyboardLayoutManager.isV1(context2)) {
                int imeId = getKoreanImeId();
                return imeId == VAL_KOREAN_IME_QWERTY || imeId == VAL_KOREAN_IME_SINGLEVOWEL;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Picks one of three symbol JSON arrays: one for a Korean locale, one for a Chinese language
     * locale, and one for all others. The user's table is seeded only if empty, while the default
     * key is always refreshed so getDefaultSymbolMoreTable reflects the current locale.
     */
    public final void initMoreSymbolDefaults() {
        String currentVal = getString(KEY_MORE_SYMBOL_V3, null);
        String val;

        String localeLang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        LogUtil.e("IMECOMMON", "localeLang : " + localeLang);
        LogUtil.e("IMECOMMON", "country : " + country);

        if (CommonUtil.isKoreanLocale()) {
            val = "[ \"♥\", \"♡\", \"^\", \"~\", \"&\", \"/\", \"#\",\n" +
                    "\"-\", \"_\", \"@\", \"'\", \"\\\"\", \":\", \";\",\n" +
                    "\"\\uD83D\\uDE0D\", \"•ɞ•\", \"ㅋㅋㅋㅋㅋ\", \"!\", \"?\", \",\", \".\"]";
        } else {
            // Compares only the language part, so every Chinese locale matches whatever its
            // country.
            if (Locale.CHINESE.getLanguage().equals(localeLang)) { // 중국인 경우 특별히 처리
                val = "[\"♥\", \"♡\", \"^\", \"~\", \"&\", \"/\", \"#\", \"-\", \"_\", \"@\", \"'\", \"\\\"\", \"！\", \"？\", \"\\uD83D\\uDE0D\", \"•ɞ•\", \"：\", \"；\", \"、\", \".\", \"。\"]";
            } else {
                val = "[\"♥\", \"♡\", \"^\", \"~\", \"&\", \"/\", \"#\", \"-\", \"_\", \"@\", \"'\", \"\\\"\", \":\", \";\", \"\\uD83D\\uDE0D\", \"\\uD83D\\uDE02\", \"*\", \"!\", \"?\", \",\", \".\"]";
            }
        }
        // An existing user table is never replaced here.
        if (TextUtils.isEmpty(currentVal)) {
            setString(KEY_MORE_SYMBOL_V3, val);
        }

        setString(KEY_MORE_SYMBOL_DEFAULT, val);
    }

    /**
     * Static cache of the default table, filled on first use and kept across reOpen; later
     * rewrites of the default key do not refresh it once it holds entries.
     */
    public static List<String> LIST_SYMBOL_TABLE;

    public synchronized List<String> getDefaultSymbolMoreTable() {
        return getDefaultSymbolMoreTable(false);
    }

    /**
     * Loads the stored default list when the cache is null or empty; if still empty, regenerates
     * the defaults and loads again, so a missing or broken entry is rebuilt on demand.
     */
    public synchronized List<String> getDefaultSymbolMoreTable(boolean cacheFirst) {
        List<String> list = LIST_SYMBOL_TABLE;
        if (list == null || list.isEmpty()) {
            LIST_SYMBOL_TABLE = loadStringList(KEY_MORE_SYMBOL_DEFAULT);
        }
        list = LIST_SYMBOL_TABLE;
        if (list == null || list.isEmpty()) {
            initMoreSymbolDefaults();
            LIST_SYMBOL_TABLE = loadStringList(KEY_MORE_SYMBOL_DEFAULT);
        }
        return LIST_SYMBOL_TABLE;
    }

    /**
     * Reads the user's table from the store on every call and returns null when nothing is stored
     * or the JSON does not parse.
     */
    public synchronized List<String> getSymbolMoreTable(boolean cacheFirst) {
        return loadStringList(KEY_MORE_SYMBOL_V3, cacheFirst);
    }

    /**
     * A null or empty list is ignored, so the table cannot be cleared this way; the JSON is
     * written through the shared instance.
     */
    public synchronized void setSymbolMoreTable(List<String> table) {
        try {
            if (CommonUtil.countOf(table) > 0) {
                String json = new Gson().toJson(table);
                getInstance(context2).setString(KEY_MORE_SYMBOL_V3, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing key, an empty string or JSON that fails to parse, and otherwise
     * the list Gson builds.
     */
    public final List<String> loadStringList(String key, boolean cacheFirst) {
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            String saved = getString(key, null);
            if (saved != null && saved.length() >= 1) {
                return new Gson().fromJson(saved, type);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final List<String> loadStringList(String key) {
        return loadStringList(key, false);
    }

    /**
     * Chooses the landscape or portrait key from KeyboardSizeHelper, so the last-used hand is
     * remembered per orientation.
     */
    public final String oneHandRecentKey() {
        if (KeyboardSizeHelper.getInstance(context2).isLandscape()) {
            return "KEY_PREF_ONE_HAND_MODE_RECENT_LAND";
        } else {
            return "KEY_PREF_ONE_HAND_MODE_RECENT";
        }
    }

    public final void setOneHandRecent(int mode) {
        setInt(oneHandRecentKey(), mode);
    }

    /**
     * Right hand is the default, so the first toggle on a fresh install moves the keyboard to the
     * right.
     */
    public final int getOneHandRecentMode() {
        int def = ONEHAND_RIGHT_HAND;
        return getInt(oneHandRecentKey(), def);
    }

    /**
     * Separate keys let portrait and landscape keep different one-hand settings.
     */
    public final String oneHandModeKey(boolean isLandscape) {
        if (isLandscape) {
            return "KEY_PREF_ONE_HAND_MODE_V2_LAND";
        }
        return "KEY_PREF_ONE_HAND_MODE_V2";
    }

    public final String currentOneHandModeKey() {
        return oneHandModeKey(KeyboardSizeHelper.getInstance(context2).isLandscape());
    }

    public int getOneHandMode() {
        return getInt(currentOneHandModeKey(), ONEHAND_NONE);
    }

    /**
     * Any orientation other than landscape, including undefined, reads the portrait key.
     */
    public int getOneHandMode(int orientation) {
        return getInt(oneHandModeKey(Configuration.ORIENTATION_LANDSCAPE == orientation), ONEHAND_NONE);
    }

    /**
     * A non-none mode is also saved as the recent one so toggleOneHandMode can bring it back.
     */
    public void setOneHandMode(int mode) {
        setInt(currentOneHandModeKey(), mode);
        if (mode != ONEHAND_NONE) {
            setOneHandRecent(mode);
        }
    }

    /**
     * Off moves to the last hand used and any hand moves to off. For example, left then toggle
     * gives none, and toggling again gives left, because setOneHandMode saved left as recent.
     */
    public int toggleOneHandMode() {
        int mode;
        if (getOneHandMode() == ONEHAND_NONE) {
            mode = getOneHandRecentMode();
        } else {
            mode = ONEHAND_NONE;
        }
        setOneHandMode(mode);
        return mode;
    }

    /**
     * Only new installs are changed: on outside a Korean locale, off inside; updated users keep
     * their value.
     */
    public void initAutoPuncEnabled(boolean isUpdateUser) {
        if (!isUpdateUser) {
            setAutoPuncEnabled(!CommonUtil.isKoreanLocale());
        }
    }

    /**
     * Records the locale at config time so later font lookups can use it even after the device
     * language changes.
     */
    public final void initFontLocale() {
        setString(KEY_FONT_LOCALE_LANG_CODE, CommonUtil.getLanguageCode());
        setString(KEY_FONT_LOCALE_COUNTRY_CODE, CommonUtil.getCountryCode());
    }

    /**
     * Precedence: a remote or saved AB value, then navigation if the navi header is on, then news
     * if the info header is on, else sentence.
     */
    public final int initialTopMenuValue() {
        int abTestVal = getInitTopMenuValueByABTest();
        if (abTestVal != -1) {
            return abTestVal;
        }

        if (isHeaderNaviEnabled()) {
            return TOP_MENU_NAVI;
        } else if (isHeaderInfoEnabled()) {
            return TOP_MENU_NEWS;
        } else {
            return TOP_MENU_SENTENCE;
        }
    }

    /**
     * A saved value wins over the remote config. Any non-empty value is saved, even one not
     * understood, so later calls repeat the same answer; "news", "text" and "navi" (any case) map
     * to menus and anything else gives -1.
     */
    public int getInitTopMenuValueByABTest() {
        String val = getString("KEY_TOP_MENU_ABTEST_VALUE", null);

        if (TextUtils.isEmpty(val)) {
            val = ABTestManager.getInstance().getRemoteConfig("kbd_news_enabled");
        }
        LogUtil.e("TopMenuValueByABTest", "val : " + val);


        if (!TextUtils.isEmpty(val)) {
            setString("KEY_TOP_MENU_ABTEST_VALUE", val);

            if ("news".equalsIgnoreCase(val)) {
                return TOP_MENU_NEWS;
            } else if ("text".equalsIgnoreCase(val)) {
                return TOP_MENU_SENTENCE;
            } else if ("navi".equalsIgnoreCase(val)) {
                return TOP_MENU_NAVI;
            }
        }

        return -1;
    }

    /**
     * Auto correction is on only when the remote value "kbd_autocorrection" equals "true" ignoring
     * case; a missing value turns it off.
     */
    public final void initAutoCorrection() {
        String val = ABTestManager.getInstance().getRemoteConfig("kbd_autocorrection");

        boolean bEnabledAutoCorrection = false;
        if (!TextUtils.isEmpty(val)) {
            bEnabledAutoCorrection = "true".equalsIgnoreCase(val);
        }

        setAutoCorrectionOn(bEnabledAutoCorrection);
    }

    /**
     * 1 for a Korean locale and 2 otherwise, written on every global init.
     */
    public final void initSymbolButtonVersion() {
        setInt(KEY_PREF_SYMBOL_BUTTON_VERSION, CommonUtil.isKoreanLocale() ? 1 : 2);
    }

    /**
     * When the popular menu is disabled, a space key bound to popular moves to text and an enter
     * key bound to popular moves to favorite; other bindings stay.
     */
    public final void removePopularIfDisabled() {
        if (MainMenuManager.getInstance(context2).isEnablePopular() == false) {
            if (getSpaceKey() == SPACE_KEY_POPULAR) {
                setSpaceKey(SPACE_KEY_TEXT);
            }

            if (getEnterKey() == ENTER_KEY_POPULAR) {
                setEnterKey(ENTER_KEY_FAVORITE);
            }
        }
    }

    /**
     * Changes the static default for V2 layouts before writing it, so getSpaceKey's fallback
     * matches what is stored.
     */
    public final void initSpaceKeyDefault() {
        if (KeyboardLayoutManager.isV2(context2)) {
            SPACE_KEY_DEFAULT = SPACE_KEY_CURSOR;
        }
        setSpaceKey(SPACE_KEY_DEFAULT);
    }

    /**
     * Writes the initial top menu only when none is stored, so a user's choice survives later
     * global inits.
     */
    public final void initTopMenu() {
        if (!containsKey(KEY_TOP_MENU)) {
            setTopMenu(initialTopMenuValue());
        }
    }

    public int getTopMenu() {
        return getInt(KEY_TOP_MENU, TOP_MENU_DEFAULT);
    }

    public void setTopMenu(int value) {
        setInt(KEY_TOP_MENU, value);
    }

    // 키보드가 이미 활성화된 상태면 기존 유저로 표시한다.
    public void setUpdateUser() {
        // The flag is only ever set to true here and never cleared, so once marked the user stays
        // an updated user.
        if (InputMethodHelper.isActivated(context2))
            setBoolean(KEY_IS_UPDATE_USER, true);
    }

    // 마켓 업데이트 유저인지 아닌지 곧 기존 유저인지 신규유저인지 판단한다.
    public boolean isUpdateUser() {
        return getBoolean(KEY_IS_UPDATE_USER, false);
    }

    /**
     * Checked by the version getters and by setEnableTopNumberKey to decide whether stored values
     * can be trusted or written yet.
     */
    public boolean isInitGlobalConfig() {
        return getBoolean(KEY_PREF_GLOBAL_CONFIG_2, false);
    }

    public final String getLastAppVersion() {
        return getString("KEY_LAST_APP_VERSION", null);
    }

    public void setLastAppVersion(String lastAppVersion) {
        setString("KEY_LAST_APP_VERSION", lastAppVersion);
    }

    /**
     * The default is recomputed from KeyboardConfig on each read while no value is stored.
     */
    public int getKeyboardOpacity() {
        int def = KeyboardConfig.getDefaultKeyOpacity(context2);
        return getInt(KEY_KBD_OPACITY, def);
    }

    public void setKeyboardOpacity(int nOpacity) {
        setInt(KEY_KBD_OPACITY, nOpacity);
    }

    /**
     * Vibration defaults to on and key tone to off when never set.
     */
    public boolean isVibratorEnabled() {
        return getBoolean(KEY_ENABLE_VIBRATOR, true);
    }

    public boolean isKeytoneEnabled() {
        return getBoolean(KEY_ENABLE_SOUND, false);
    }

    /**
     * Passes the stored name on; the one-argument overload would reread it anyway if null.
     */
    public int getKeytoneType() {
        return getKeytoneType(getString(KEY_SOUND_TYPE, null));
    }

    /**
     * Returns the position of the name in libkbd_sound_values; when the name equals the third
     * entry the result is 2. A null name, a name not in the array, or an empty array gives 0.
     */
    public int getKeytoneType(String defaultType) {
        String type = defaultType;
        if (type == null) type = getString(KEY_SOUND_TYPE, null);
        if (type != null) {
            String[] values = getSoundKindValues();
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(type)) return i;
                }
            }
        }
        return 0;
    }

    public int getKeytoneVolumeValue() {
        return getInt(KEY_SOUND_VOLUMN, 50);
    }

    /**
     * Static and loaded once per process, so a language change does not reload it and reOpen keeps
     * it.
     */
    public static String[] soundKindValues = null;

    public final String[] getSoundKindValues() {
        if (soundKindValues == null) {
            soundKindValues = context2.getResources().getStringArray(resourceLoader.array.get("libkbd_sound_values"));
        }
        return soundKindValues;
    }

    /**
     * Divides by 100, so 50 becomes 0.5 and 100 becomes 1.0.
     */
    public float getKeyToneVolume() {
        return (float) getKeytoneVolumeValue() / (float) 100;
    }

    public void setVibratorEnabled(boolean enable) {
        setBoolean(KEY_ENABLE_VIBRATOR, enable);
    }

    public void setKeytoneEnabled(boolean enable) {
        setBoolean(KEY_ENABLE_SOUND, enable);
    }

    public void setKeytoneType(String type) {
        setString(KEY_SOUND_TYPE, type);
    }

    public void setKeytoneVolumeValue(int value) {
        setInt(KEY_SOUND_VOLUMN, value);
    }


    public int getVibratorStrengthValue() {
        int defValue = VibratorHelper.getDefaultVibrationValue();

        return getInt(KEY_VIBRATOR_STRENGTH, defValue);
    }

    /**
     * Same percentage as getVibratorStrengthValue scaled to 0 to 1, so 15 becomes 0.15.
     */
    public float getVibratorStrength() {
        int defValue = VibratorHelper.getDefaultVibrationValue();

        return (float) getInt(KEY_VIBRATOR_STRENGTH, defValue) / (float) 100;
    }

    public void setVibratorStrengthValue(int strength) {
        setInt(KEY_VIBRATOR_STRENGTH, strength);
    }

    /**
     * The info header defaults to on and the navi header to off, which makes initialTopMenuValue
     * pick news for users who never changed either.
     */
    public boolean isHeaderInfoEnabled() {
        return getBoolean(KEY_ENABLE_HEADER_INFO, true);
    }

    public void setHeaderInfoEnabled(boolean isEnabled) {
        setBoolean(KEY_ENABLE_HEADER_INFO, isEnabled);
    }

    public boolean isHeaderNaviEnabled() {
        return getBoolean(KEY_ENABLE_HEADER_NAVI, false);
    }

    public boolean isRecommendInfoEnabled() {
        return getBoolean(KEY_ENABLE_RECOMMEND_INFO, true);
    }

    public void setRecommendInfoEabled(boolean isEnabled) {
        setBoolean(KEY_ENABLE_RECOMMEND_INFO, isEnabled);
    }

    public boolean isCashIconEnabled() {
        return getBoolean(KEY_ENABLE_CASHICON, true);
    }

    public boolean isEnableKeyboardTopMenu() {
        return isEnableKeyboardTopMenu(false);
    }

    public boolean isEnableKeyboardTopMenu(boolean cacheFirst) {
        return getBoolean(KEY_ENABLE_HEADER_MENU, true);
    }

    public void setEnableKeyboardTopMenu(boolean isEnable) {
        setBoolean(KEY_ENABLE_HEADER_MENU, isEnable);
    }

    public boolean isKeyboardToolbarEnabled() {
        return getBoolean("libkbd_option_enable_keyboard_toolbar", true);
    }

    public void setKeyboardToolbarEnabled(boolean bEnable) {
        setBoolean("libkbd_option_enable_keyboard_toolbar", bEnable);
    }

    /**
     * A stored string decides. With none, the system dark mode is read and saved, so later system
     * changes no longer affect the result until setDarkTheme is called. Any exception leaves
     * false.
     */
    public boolean isDarkTheme() {
        String saved = getString(KEY_IS_DARK_THEME, null);
        boolean value = false;
        try {
            if (!TextUtils.isEmpty(saved)) {
                value = Boolean.parseBoolean(saved);
            } else {
                value = DarkThemeUtil.isSystemDarkMode(context2);
                setString(KEY_IS_DARK_THEME, String.valueOf(value));
            }
        } catch (Exception ex) {

        }
        return value;
    }

    /**
     * Saves the string form and applies the mode at once through DarkThemeUtil.
     */
    public void setDarkTheme(boolean isDarkTheme) {
        setString(KEY_IS_DARK_THEME, String.valueOf(isDarkTheme));
        DarkThemeUtil.apply(isDarkTheme);
    }

    /**
     * -99 means never stored: the default is written and read back. A stored cash choice is
     * reported as none outside a Korean locale without changing what is stored, and an exception
     * there falls back to the default.
     */
    public int getTopRightFunction() {
        int defVal = getTopRightFunctionDefault();
        int function = getInt(KEY_TOP_RIGHT_FUNCTION, -99);
        if (function == -99) {
            LogUtil.e("KKJJTTP", "getTopRightFunction : setTopRightFunction : " + function);
            setTopRightFunction(defVal);
            function = getInt(KEY_TOP_RIGHT_FUNCTION, defVal);
        } else if (function == TOP_RIGHT_FUNCTION_CASH) {
            try {
                if (!CommonUtil.isKoreanLocale()) {
                    // 국내용 버전이 아니면 캐시 버튼 숨김
                    function = TOP_RIGHT_FUNCTION_NONE;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                function = defVal;
            }
        }
        return function;
    }

    public void setTopRightFunction(int function) {
        setInt(KEY_TOP_RIGHT_FUNCTION, function);
    }

    /**
     * Cash only when the cash mode check, the package check and isCashIconEnabled all pass;
     * otherwise translation for a translator package; otherwise none.
     */
    public int getTopRightFunctionDefault() {
        PackageConfig config = PackageConfig.getInstance(context2);
        if (config.isRCashMode() && config.isObdeVan() && isCashIconEnabled()) {
            return TOP_RIGHT_FUNCTION_CASH;
        }
        if (config.isTranslatorKeyboard()) {
            return TOP_RIGHT_FUNCTION_TRANSLATION;
        }
        return TOP_RIGHT_FUNCTION_NONE;
    }

    public void setEnableDoubleWhenDoubleTouch(boolean isEnable) {
        setBoolean(KEY_ENABLE_DOUBLE_WHEN_DOUBLE_TOUCH, isEnable);
    }

    /**
     * Multiplies the cached level by 100, so the default 3 gives 300; it reads the field without
     * loading, relying on the constructor.
     */
    public long getLongPressDelay() {
        return (long) longPressDelayCache * 100L;
    }

    public boolean isEnableDoubleWhenDoubleTouch() {
        return getBoolean(KEY_ENABLE_DOUBLE_WHEN_DOUBLE_TOUCH, false);
    }

    public void setEnableDoubleWhenLongPress(boolean isEnable) {
        setBoolean(KEY_ENABLE_DOUBLE_WHEN_LONG_TOUCH, isEnable);
    }

    public boolean isEnableDoubleWhenLongPress() {
        return getBoolean(KEY_ENABLE_DOUBLE_WHEN_LONG_TOUCH, false);
    }

    /**
     * Default level 3; always rereads the store and refreshes the cache.
     */
    public final int loadLongPressDelay() {
        final int DEF_LONGPRESS_DELAY = 3;
        int val = getInt(KEY_LONG_PRESS_DELAY, DEF_LONGPRESS_DELAY);
        longPressDelayCache = val;
        return longPressDelayCache;
    }

    /**
     * Loads when the cache is 0, so a stored 0 is reloaded on every call.
     */
    public int getLongPressDelayValue() {
        if (longPressDelayCache == 0) longPressDelayCache = loadLongPressDelay();
        return longPressDelayCache;
    }

    /**
     * Reloads after writing so getLongPressDelay sees the new level at once.
     */
    public void setLongPressDelayValue(int value) {
        setInt(KEY_LONG_PRESS_DELAY, value);
        loadLongPressDelay();
    }

    public int longPressDelayCache = 0;


    /**
     * Writes false once; later calls do nothing because the field is already false.
     */
    public void setEmojiButtonGuideShown() {
        if (emojiButtonGuideFlag) {
            emojiButtonGuideFlag = false;
            setBoolean("KEY_PREF_HAS_TO_EMOJI_BUTTON_GUIDE", false);
        }
    }

    public boolean shouldShowEmojiButtonGuide() {
        return emojiButtonGuideFlag;
    }

    public void setDotButtonGuideShown() {
        if (dotButtonGuideFlag) {
            dotButtonGuideFlag = false;
            setBoolean("KEY_PREF_HAS_TO_DOT_BUTTON_GUIDE", false);
        }
    }

    public boolean shouldShowDotButtonGuide() {
        return dotButtonGuideFlag;
    }

    public boolean isNewEmoticon() {
        return newEmoticonFlag;
    }

    /**
     * Same one-shot pattern: the store is written only while the field is still true.
     */
    public void setNoNewEmoticon() {
        if (newEmoticonFlag) {
            setBoolean("libkbd_KEY_PREF_EMOTICON_BTN_FIRST_RUN", false);
            newEmoticonFlag = false;
        }
    }

    /**
     * True while any of the three first-run flags has not been cleared.
     */
    public boolean hasNewSetting() {
        return firstRunKbdLanguageFlag || firstRunPredictionFlag || firstRunBackupFlag;
    }

    public boolean isFirstRunKbdLanguage() {
        return firstRunKbdLanguageFlag;
    }

    public boolean isFirstRunPrediction() {
        return firstRunPredictionFlag;
    }

    public boolean isFirstRunBackup() {
        return firstRunBackupFlag;
    }

    /**
     * Cleared only while InputMethodHelper.isRunning reports true; otherwise the call changes
     * nothing and the flag stays set.
     */
    public void setFirstRunKbLanguage() {
        if (firstRunKbdLanguageFlag && InputMethodHelper.isRunning(context2)) {
            setBoolean("isFirstRunKbdLanguage", false);
            firstRunKbdLanguageFlag = false;
        }
    }

    public void setFirstRunPrediction() {
        if (firstRunPredictionFlag && InputMethodHelper.isRunning(context2)) {
            setBoolean("isFirstRunPrediction", false);
            firstRunPredictionFlag = false;
        }
    }

    public void setFirstRunBackup() {
        if (firstRunBackupFlag && InputMethodHelper.isRunning(context2)) {
            setBoolean("isFirstRunBackup", false);
            firstRunBackupFlag = false;
        }
    }

    public int fontSizeCache = FONT_SIZE_UNKNOWN;

    /**
     * A negative cache means not loaded; the stored value, or FONT_SIZE_2, is then read and
     * cached.
     */
    public int getFontSize() {
        if (fontSizeCache < 0) fontSizeCache = getInt(KEY_FONT_SIZE, getDefaultFontSize());
        return fontSizeCache;
    }

    public int getDefaultFontSize() {
        return FONT_SIZE_2;
    }

    /**
     * Out-of-range input becomes the default before storing, so 7 is stored as 2; the cache is
     * updated with the stored value.
     */
    public void setFontSize(int fontSize) {
        LogUtil.e(KEY_FONT_SIZE, "fontSize : " + fontSize);
        if (fontSize < FONT_SIZE_0 || fontSize > FONT_SIZE_4)
            fontSize = getDefaultFontSize();
        setInt(KEY_FONT_SIZE, fontSize);
        fontSizeCache = fontSize;
    }


    /**
     * Looks up the scale for the cached index, so size 3 gives 1.1.
     */
    public float getFontSizeRate() {
        int index = getFontSize();
        return fontScaleRates[index];
    }


    public String getFontLocaleLangCode() {
        return getString(KEY_FONT_LOCALE_LANG_CODE, CommonUtil.getLanguageCode());
    }

    public String getFontLocaleCountryCode() {
        return getString(KEY_FONT_LOCALE_COUNTRY_CODE, CommonUtil.getCountryCode());
    }

    /**
     * Built fresh on every call with id -1 and the basic label; it is not stored.
     */
    public KBDFont getDefaultFont() {
        KBDFont font = new KBDFont();
        font.name = resourceLoader.getString("libkbd_basic");
        font.id = -1;
        return font;
    }

    /**
     * Returns the static cache when set. Otherwise parses the stored JSON; a font without a
     * language code gets the Korean code "ko" and is saved back through setFont. With nothing
     * stored or a parse error, the default font is cached but not saved.
     */
    public KBDFont getFont() {
        KBDFont font = fontCache;
        if (font != null) {
            return font;
        }
        String saved = getString(KEY_FONT_TYPE, null);
        LogUtil.e("KBDFont", "getFont : " + saved);
        try {
            if (!TextUtils.isEmpty(saved)) {
                fontCache = new Gson().fromJson(saved, KBDFont.class);
                if (TextUtils.isEmpty(fontCache.langCode)) {
                    fontCache.langCode = Locale.KOREAN.getLanguage().toLowerCase();
                    setFont(fontCache);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (fontCache == null) {
            fontCache = getDefaultFont();
        }
        return fontCache;
    }

    /**
     * Parses the stored font without touching fontCache or the store; returns null when nothing is
     * stored or parsing fails.
     */
    public KBDFont getRawFont() {
        KBDFont font = null;
        String saved = getString(KEY_FONT_TYPE, null);
        LogUtil.e("KBDFont", "getFont : " + saved);
        try {
            if (!TextUtils.isEmpty(saved)) {
                font = new Gson().fromJson(saved, KBDFont.class);
                if (TextUtils.isEmpty(font.langCode)) {
                    font.langCode = Locale.KOREAN.getLanguage().toLowerCase();
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return font;
    }

    /**
     * Stores the text from font.toString(), which getFont and getRawFont later parse with Gson
     * into a KBDFont.
     */
    public void setFont(KBDFont font) {
        LogUtil.e("KBDFont", "setFont : " + font.toString());
        fontCache = font;
        setString(KEY_FONT_TYPE, font.toString());
    }

    /**
     * For example "ko" gives "FONTLIST_ko".
     */
    public final String fontListKey(String langCode) {
        return FONTLIST_ + langCode;
    }

    // 언어코드에서 "_" 앞부분만 반환한다.
    public final String getLanguagePart(String langCode) {
        // For example "en_us" gives "en" and "ko" stays "ko"; a null code throws inside and null
        // is returned.
        try {
            return langCode.split("_")[0];
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Saved under the device language code, while hasCompatibleFont looks up the language part of
     * a keyboard code, so a lookup only finds this list when the two codes agree.
     */
    public void saveFontList(ArrayList<KBDFont> mFontList) {
        try {
            setString(fontListKey(CommonUtil.getLanguageCode()), new Gson().toJson(mFontList));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Parses the saved list for the keyboard language and matches by font id. With no saved list,
     * Gson returns null for the null string, the loop throws, and the catch gives false.
     */
    public boolean hasCompatibleFont(KBDFont kbdFont, String keyboardLangCode) {
        try {
            String saved = getString(fontListKey(getLanguagePart(keyboardLangCode)), null);
            ArrayList<KBDFont> fonts = new Gson().fromJson(saved, new TypeToken<List<KBDFont>>() {
            }.getType());
            for (KBDFont font : fonts) {
                if (kbdFont.id == font.id) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns null for a missing value, an empty list or unparseable JSON, never an empty list.
     */
    public final ArrayList<Integer> loadClickedFontIds() {
        try {
            String saved = getString(KEY_FONT_CLICK, null);
            if (!TextUtils.isEmpty(saved)) {
                ArrayList<Integer> list = new Gson().fromJson(saved, new TypeToken<List<Integer>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    return list;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * False when no clicks are recorded; otherwise checks whether the font id is in the saved
     * list.
     */
    public boolean isFontClick(KBDFont font) {
        try {
            ArrayList<Integer> list = loadClickedFontIds();
            if (list == null) {
                return false;
            }
            return list.contains(font.id);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Adds the id only if missing, so repeated clicks on one font do not grow the list, and then
     * rewrites the whole list.
     */
    public void setFontClick(KBDFont font) {
        ArrayList<Integer> list = loadClickedFontIds();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(font.id)) {
            list.add(Integer.valueOf(font.id));
        }
        setString(KEY_FONT_CLICK, new Gson().toJson(list));
    }

    private static final String KEY_LONG_PRESS_DELAY = "KEY_LONG_PRESS_DELAY";


    private final static int SUBKEY_VERSION_1 = 1;
    private final static int SUBKEY_VERSION_2 = 2;

    private final static int SYMBOL_LAYOUT_VERSION_DEFAULT = SUBKEY_VERSION_2;
    private final static int SUBKEY_VERSION_DEFAULT = SUBKEY_VERSION_1;

    private static final String KEY_PREF_SYMBOL_LAYOUT_VERSION = "KEY_PREF_SYMBOL_LAYOUT_VERSION";
    private static final String KEY_PREF_SUBKEY_VERSION = "KEY_PREF_SUBKEY_VERSION";


    /**
     * Version 1 only for updated users in a Korean locale; everyone else gets 2.
     */
    public final void initSymbolLayoutVersion(boolean isUpdateUser) {
        setInt(KEY_PREF_SYMBOL_LAYOUT_VERSION, (isUpdateUser && CommonUtil.isKoreanLocale()) ? SUBKEY_VERSION_1 : SYMBOL_LAYOUT_VERSION_DEFAULT);
    }

    /**
     * Static caches where 0 means not loaded. The init methods write the store without touching
     * them, and neither updateCache nor reOpen clears them.
     */
    public static int symbolLayoutVersionCache = 0;

    /**
     * Before global init the constant 2 is returned without reading or caching, so the first read
     * after init loads the stored value.
     */
    public int getSymbolLayoutVersion() {
        if (!isInitGlobalConfig())
            return SUBKEY_VERSION_2;

        if (symbolLayoutVersionCache == 0)
            symbolLayoutVersionCache = getInt(KEY_PREF_SYMBOL_LAYOUT_VERSION, SYMBOL_LAYOUT_VERSION_DEFAULT);

        return symbolLayoutVersionCache;
    }


    /**
     * Version 1 only for updated users in a Korean locale, otherwise 2; getSubkeyVersion returns 1
     * until global init is done.
     */
    public final void initSubkeyVersion(boolean isUpdateUser) {
        setInt(KEY_PREF_SUBKEY_VERSION, (isUpdateUser && CommonUtil.isKoreanLocale()) ? SUBKEY_VERSION_1 : SUBKEY_VERSION_2);
    }

    public static int subkeyVersionCache = 0;

    public int getSubkeyVersion() {
        if (!isInitGlobalConfig())
            return SUBKEY_VERSION_DEFAULT;

        if (subkeyVersionCache == 0) {
            subkeyVersionCache = getInt(KEY_PREF_SUBKEY_VERSION, SUBKEY_VERSION_DEFAULT);
        }

        return subkeyVersionCache;
    }

    public static int symbolButtonVersionCache = 0;

    /**
     * Returns 1 until global init is done; afterwards the stored value is cached on first read.
     */
    public int getSymbolButtonVersion() {
        if (!isInitGlobalConfig())
            return 1;

        if (symbolButtonVersionCache == 0) {
            symbolButtonVersionCache = getInt(KEY_PREF_SYMBOL_BUTTON_VERSION, 1);
        }

        return symbolButtonVersionCache;
    }

    /**
     * Defaults to on when the key has never been written.
     */
    public boolean isAutoAdjustJaeumConfilict() {
        boolean def = true;
        return getBoolean(KEY_ENABLE_ADJUST_JAEUM_CONFLICT, def);
    }

    public void setAutoAdjustJaeumConfilict(boolean bEnable) {
        setBoolean(KEY_ENABLE_ADJUST_JAEUM_CONFLICT, bEnable);
    }

    public static final String KEY_ENABLE_ADJUST_JAEUM_CONFLICT = "libkbd_option_enable_fix_consonant_conflict";

    /**
     * A null list is ignored; anything else replaces the whole saved list.
     */
    public void setMyEmoji(ArrayList<String> roll) {
        if (roll != null) {
            Gson gson = new Gson();
            String strJson = gson.toJson(roll);
            setString(KEY_MY_EMOJI, strJson);
        }
    }

    /**
     * Newest first with a limit of 50: with 50 saved, the oldest is dropped before the new one
     * goes to the front, so the size stays 50. Empty input is ignored and duplicates are not
     * removed.
     */
    public void addMyEmoji(String emoji) {
        if (TextUtils.isEmpty(emoji)) return;

        ArrayList<String> roll = getMyEmoji();
        if (roll == null) roll = new ArrayList<String>();
        try {
            if (roll.size() >= 50) roll.remove(roll.size() - 1);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        roll.add(0, emoji);
        setMyEmoji(roll);
    }

    /**
     * Gson returns null when nothing is stored, so this can return null; the empty list is
     * returned only when parsing throws.
     */
    public ArrayList<String> getMyEmoji() {
        ArrayList<String> roll = new ArrayList<String>();
        try {
            String saved = getString(KEY_MY_EMOJI, null);
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return gson.fromJson(saved, type);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return roll;
    }

    /**
     * The first call with no list and no _V1 mark saves the locale's language code as the list and
     * marks this as a first run. Later one-time passes run on the split list: the _V2 pass removes
     * a fixed set of codes (skipped on that first-run call), and the _V3 pass moves en_us to the
     * end for non-alphabet locales. Each pass saves its mark so it happens once.
     */
    public ArrayList<String> getEnabledLanguageSet() {
        boolean updateNos = false;

        enabledLanguageCache = getString(KEY_LANG_KEY, null);
        if (TextUtils.isEmpty(enabledLanguageCache)) {
            if (TextUtils.isEmpty(getString(KEY_LANG_KEY + "_V1", null))) {
                // 저장된 언어가 없으면 현재 locale 의 언어를 기본으로 사용
                setString(KEY_LANG_KEY, Language.getLangCountryCodeByLocale());
                setString(KEY_LANG_KEY + "_V1", String.valueOf(System.currentTimeMillis()));
                updateNos = true;
            }
            enabledLanguageCache = getString(KEY_LANG_KEY, null);
        }
        // Reached when the locale gave an empty code too; callers then get an empty list.
        if (TextUtils.isEmpty(enabledLanguageCache)) {
            return new ArrayList<>();
        }


        ArrayList<String> enableList = splitLanguageList(enabledLanguageCache);

        String addApply = getString(KEY_LANG_KEY + "_V2", null);
        if (TextUtils.isEmpty(addApply)) {
            // Skipped on the call that just created the list, so a fresh list built from the
            // locale keeps its code even if it is in the removal set.
            if (updateNos == false) {
                if (enableList.contains("fr_fr")) {
                    enableList.remove("fr_fr");
                }
                if (enableList.contains("es_es")) {
                    enableList.remove("es_es");
                }
                if (enableList.contains("it_it")) {
                    enableList.remove("it_it");
                }
                if (enableList.contains("de_de")) {
                    enableList.remove("de_de");
                }
                if (enableList.contains("pt_pt")) {
                    enableList.remove("pt_pt");
                }
                if (enableList.contains("pt_br")) {
                    enableList.remove("pt_br");
                }
                if (enableList.contains("tr_tr")) {
                    enableList.remove("tr_tr");
                }
                if (enableList.contains("ar_ae")) {
                    enableList.remove("ar_ae");
                }
                if (enableList.contains("vi_vn")) {
                    enableList.remove("vi_vn");
                }
                // For example "ko,en_us,fr_fr" is saved as "ko,en_us"; if every entry were
                // removed, setEnabledLanguageSet would ignore the empty list and keep the old
                // string.
                setEnabledLanguageSet(enableList);
            }
            setString(KEY_LANG_KEY + "_V2", String.valueOf(System.currentTimeMillis()));
        }

        // 알파벳 언어가 아닌 locale 이면 영어를 목록 마지막에 둔다.
        String addApply3 = getString(KEY_LANG_KEY + "_V3", null);
        if (TextUtils.isEmpty(addApply3)) {
            if (!Language.isAlpabetLanguage(Language.getLangCountryCodeByLocale())) {
                final String alphabet = "en_us";
                // remove drops only the first en_us, then add appends one, so en_us ends up last,
                // added if it was missing.
                enableList.remove(alphabet);    // 먼저 삭제후, 마지막에 다시 넣는다.
                enableList.add(alphabet);
                setEnabledLanguageSet(enableList);
            }
            setString(KEY_LANG_KEY + "_V3", String.valueOf(System.currentTimeMillis()));
        }

        return enableList;
    }

    /**
     * Splits on commas into a new list; a null string throws inside and an empty list is returned.
     */
    public final ArrayList<String> splitLanguageList(String langs) {
        ArrayList<String> enableList = null;
        try {
            String[] langArray = langs.split(",");
            enableList = new ArrayList<>();
            for (String lang : langArray) {
                enableList.add(lang);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (null == enableList)
            enableList = new ArrayList<>();
        return enableList;
    }

    /**
     * Joins with commas without a trailing separator and updates both the cache field and the
     * store; a null or empty list changes nothing.
     */
    public void setEnabledLanguageSet(ArrayList<String> inLogout) {
        if (!CommonUtil.isEmpty(inLogout)) {

            StringBuilder sb = new StringBuilder();
            for (String lang : inLogout) {
                if (sb.length() > 0) sb.append(",");
                sb.append(lang);
            }
            enabledLanguageCache = sb.toString();
            setString(KEY_LANG_KEY, enabledLanguageCache);
        }
    }

    /**
     * Raw comma string, overwritten on every getEnabledLanguageSet call.
     */
    public String enabledLanguageCache = null;

    /**
     * No languages gives "en_us", one gives that one, and several give the first code that is not
     * "en_us"; for ["en_us","ko"] the result is "ko".
     */
    public String getDefaultLanguageCode() {
        List<String> enabledLanguageSet = getEnabledLanguageSet();
        int count = enabledLanguageSet == null ? 0 : enabledLanguageSet.size();
        if (count < 1) {
            return "en_us";
        }
        if (count == 1) {
            return enabledLanguageSet.get(0);
        }
        for (int i = 0; i < count; i++) {
            String langCode = enabledLanguageSet.get(i);
            if (!"en_us".equals(langCode)) {
                return langCode;
            }
        }
        return "en_us";
    }

    public int getDefaultLanguageId() {
        return Language.getLanguageIdByCode(getDefaultLanguageCode());
    }

    /**
     * True when "ko" is one of the enabled codes; this goes through getEnabledLanguageSet, so it
     * can also run that method's one-time passes.
     */
    public boolean isKoreanKeyEnabled() {
        return CommonUtil.isOneOf("ko", getEnabledLanguageSet());
    }

    public void sePredictionAIEnabled(boolean bEnable) {
        setBoolean(KEY_ENABLE_PREDICTION_AI, bEnable);
    }

    public boolean isPredictionAIEnabled() {
        boolean defVal = !CommonUtil.isKoreanLocale();

        return getBoolean(KEY_ENABLE_PREDICTION_AI, defVal);
    }

    /**
     * Keeps the boxed cache in step with the store so isPredictionEnabled can skip the store.
     */
    public void setPredictionEnabled(boolean bEnable) {
        predictionEnabledCache = bEnable;
        setBoolean(KEY_ENABLE_PREDICTION, bEnable);
    }

    /**
     * Until the cache is set by initPrediction or setPredictionEnabled, the store is read on every
     * call with the locale default, and the cache is not filled.
     */
    public boolean isPredictionEnabled() {
        if (predictionEnabledCache == null) {
            boolean defVal = !CommonUtil.isKoreanLocale();
            return getBoolean(KEY_ENABLE_PREDICTION, defVal);
        }
        return predictionEnabledCache;
    }

    /**
     * Boxed so null can mean not yet decided.
     */
    public Boolean predictionEnabledCache = null;

    /**
     * Defaults to true only in a Korean locale; setFirstEnablePrediction turns it off for good.
     */
    public boolean isFirstEnablePrediction() {
        return getBoolean("libkbd_first_enable_prediction", CommonUtil.isKoreanLocale());
    }

    public void setFirstEnablePrediction() {
        setBoolean("libkbd_first_enable_prediction", false);
    }


    /**
     * The default follows the locale, so an unset value is off in a Korean locale and on
     * elsewhere.
     */
    public boolean isAutocapEnabled() {
        boolean def = defaultAutocap();
        return getBoolean(KEY_AUTO_CAP, def);
    }

    public void setAutocapEnabled(boolean bEnable) {
        setBoolean(KEY_AUTO_CAP, bEnable);
    }

    /**
     * Uses the newer inverted key when it exists, defaulting to hidden on V2 layouts. Otherwise
     * reads the older flag (default shown on V1), saves the inverse under the new key and returns
     * it; an old value of true stores hide=false and shows the key.
     */
    public boolean isEmojiEnabled() {
        boolean show;

        if (containsKey(PrefUtil.KEY_DISABLE_EMOJI_KEY)) {
            boolean hide = getBoolean(PrefUtil.KEY_DISABLE_EMOJI_KEY, KeyboardLayoutManager.isV2(context2));
            show = !hide;
            return show;
        } else {
            show = getBoolean(PrefUtil.KEY_ENABLE_EMOJI_OLD, KeyboardLayoutManager.isV1(context2));
            setBoolean(PrefUtil.KEY_DISABLE_EMOJI_KEY, !show);
            return show;
        }
    }

    /**
     * Stores the inverse, matching the hide key's meaning.
     */
    public void setEnableEmoji(boolean enable) {
        setBoolean(PrefUtil.KEY_DISABLE_EMOJI_KEY, !enable);
    }

    private static final String KEY_ENABLE_PREDICTION = "libkbd_option_enable_prediction";
    private static final String KEY_ENABLE_PREDICTION_AI = "KEY_ENABLE_PREDICTION_AI";
    private static final String KEY_AUTO_CAP = "libkbd_option_enable_autocap";
    private static final String KEY_ENABLE_TOP_NUMBER = "libkbd_option_enable_top_number";
    private static final String KEY_ENABLE_3_4_NUMBER_KEY = "KEY_ENABLE_3_4_NUMBER_KEY";

    /**
     * Outside a Korean locale false. In a Korean locale updated users get true, and new users get
     * false for qwerty or single-vowel and true for the other layouts.
     */
    public boolean getEnable34NumberDefault(boolean updateUser) {
        if (CommonUtil.isKoreanLocale()) {
            if (!updateUser) {
                int korType = getKoreanImeId();
                if (korType == VAL_KOREAN_IME_QWERTY || korType == VAL_KOREAN_IME_SINGLEVOWEL)
                    return false;
            }
            return true;
        }
        return false;
    }

    public void setEnable34NumberKey(boolean enable) {
        setBoolean(KEY_ENABLE_3_4_NUMBER_KEY, enable);
    }

    /**
     * Defaults to true when never written, though global init always writes it.
     */
    public boolean isEnable34NumberKey() {
        return getBoolean(KEY_ENABLE_3_4_NUMBER_KEY, true);
    }

    /**
     * Passes the done flag as the third argument to PrefCache's three-argument getBoolean together
     * with the computed default.
     */
    public boolean isEnableTopNumberKey() {
        return isEnableTopNumberKey(isInitGlobalConfig());
    }

    public boolean isEnableTopNumberKey(boolean isInitGlobalConfig) {
        boolean boolVal = isEnableTopNumberDefault();
        return getBoolean(KEY_ENABLE_TOP_NUMBER, boolVal, isInitGlobalConfig);
    }

    public void setEnableTopNumberKey(boolean enable) {
        setEnableTopNumberKey(enable, false);
    }

    /**
     * Writes only after global init is done or when isCreate is true, so the one-argument form has
     * no effect before init.
     */
    public void setEnableTopNumberKey(boolean enable, boolean isCreate) {
        if (isInitGlobalConfig() || isCreate)
            setBoolean(KEY_ENABLE_TOP_NUMBER, enable);
    }

    /**
     * Landscape uses the landscape key and every other orientation uses the portrait key.
     */
    public final String getKeyboardCentralPaddingKey(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return KEY_KBD_CENTRAL_PADDING;
        }
        return KEY_KBD_CENTRAL_PORT_PADDING;
    }

    public final String getCurrentCentralPaddingKey() {
        return getKeyboardCentralPaddingKey(KeyboardSizeHelper.getInstance(context2).isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
    }

    public int getKeyboardCentralPaddingDefaultLevel() {
        return KEYBOARD_CENTRAL_PADDING_MIN;
    }

    public int getKeyboardCentralPaddingLevel() {
        int orientation = KeyboardSizeHelper.getInstance(context2).isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        return getKeyboardCentralPaddingLevel(orientation);
    }

    /**
     * Default 0; any stored value is clamped into 0 to 9, so 12 reads as 9.
     */
    public int getKeyboardCentralPaddingLevel(int orientation) {
        int level = getInt(getKeyboardCentralPaddingKey(orientation), 0);
        if (level < KEYBOARD_CENTRAL_PADDING_MIN) level = KEYBOARD_CENTRAL_PADDING_MIN;
        else if (level > KEYBOARD_CENTRAL_PADDING_MAX) level = KEYBOARD_CENTRAL_PADDING_MAX;
        return level;
    }

    /**
     * Adds 1 so the shown value runs 1 to 10.
     */
    public int getKeyboardCentralPaddingLevelValue(int orientation) {
        return getKeyboardCentralPaddingLevel(orientation) + 1;
    }


    /**
     * Portrait uses the portrait key and every other orientation, including undefined, uses the
     * landscape key, the reverse test of the centre padding helper.
     */
    public final String getKeyboardPaddingKey(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return KEY_KBD_PADDING;
        }
        return KEY_KBD_PADDING_LANDSCAPE;
    }

    public int getKeyboardPaddingDefaultLevel() {
        return KEYBOARD_PADDING_MIN;
    }

    /**
     * Default 0, clamped into 0 to 9 on every read.
     */
    public int getKeyboardPaddingLevel(int orientation) {
        int level = getInt(getKeyboardPaddingKey(orientation), 0);
        if (level < KEYBOARD_PADDING_MIN) {
            level = KEYBOARD_PADDING_MIN;
        } else if (level > KEYBOARD_PADDING_MAX) {
            level = KEYBOARD_PADDING_MAX;
        }
        return level;
    }

    public int getKeyboardPaddingLevelValue(int orientation) {
        return getKeyboardPaddingLevel(orientation) + 1;
    }

    /**
     * Clamped before storing, so 12 is stored as 9 and -1 as 0.
     */
    public void setKeyboardPaddingLevel(int orientation, int level) {
        if (level < KEYBOARD_PADDING_MIN) {
            level = KEYBOARD_PADDING_MIN;
        } else if (level > KEYBOARD_PADDING_MAX) {
            level = KEYBOARD_PADDING_MAX;
        }
        setInt(getKeyboardPaddingKey(orientation), level);
    }

    /**
     * Always writes the key for the current orientation from KeyboardSizeHelper.
     */
    public void setKeyboardCentralPaddingLevel(int level) {
        String key = getCurrentCentralPaddingKey();
        if (level < KEYBOARD_CENTRAL_PADDING_MIN) level = KEYBOARD_CENTRAL_PADDING_MIN;
        else if (level > KEYBOARD_CENTRAL_PADDING_MAX) level = KEYBOARD_CENTRAL_PADDING_MAX;
        setInt(key, level);
    }

    /**
     * The V2 keys are separate from the legacy keys so getKeyboardSizeLevel can tell whether a
     * migration already ran.
     */
    public final String sizeLevelKey(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "libkbd_option_keyboard_size_V2";
        }
        return "KEY_KBD_SIZE_LANDSCAPE_V2";
    }

    public final String legacySizeKey(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "libkbd_option_keyboard_size";
        }
        return "KEY_KBD_SIZE_LANDSCAPE";
    }


    /**
     * level [0~14]
     */
    public void setKeyboardSizeLevel(int orientation, int level) {
        // Clamped before storing, so -2 becomes 0 and 20 becomes 14.
        if (level < KEYBOARD_SIZE_MIN) {
            level = KEYBOARD_SIZE_MIN;
        } else if (level > KEYBOARD_SIZE_MAX) {
            level = KEYBOARD_SIZE_MAX;
        }

        setInt(sizeLevelKey(orientation), level);
    }

    /**
     * Snapshot of the three levels for the current orientation; reading the size may trigger the
     * one-time legacy migration write.
     */
    public KeyLayoutLevel getKeyboardSizeConfig() {
        int orientation = KeyboardSizeHelper.getInstance(context2).
                isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

        KeyLayoutLevel config = new KeyLayoutLevel();
        config.sizeLevel = getKeyboardSizeLevel(orientation);    // 0~14
        config.hPaddingLevel = getKeyboardPaddingLevel(orientation);    // 0~9
        config.centerPaddingLevel = getKeyboardCentralPaddingLevel(orientation);
        return config;
    }

    /**
     * Adds 1 so the shown value runs 1 to 15.
     */
    public int getKeyboardSizeLevelValue(int orientation) {
        return getKeyboardSizeLevel(orientation) + 1;
    }

    public int getKeyboardSizeLevel() {
        return getKeyboardSizeLevel(false);
    }

    public int getKeyboardSizeLevel(boolean isInitGlobalConfig) {
        int orientation = KeyboardSizeHelper.getInstance(context2).isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        return getKeyboardSizeLevel(orientation, isInitGlobalConfig);
    }

    public int getKeyboardSizeLevel(int orientation) {
        return getKeyboardSizeLevel(orientation, false);
    }

    /**
     * With no V2 value, a legacy value is moved up by 3 (legacy 4 becomes 7), or with no legacy
     * value the cached orientation default is used; the result is stored so this migration happens
     * once. The returned level is then clamped into 0 to 14.
     */
    public int getKeyboardSizeLevel(int orientation, boolean isInitGlobalConfig) {
        String key = sizeLevelKey(orientation);
        int level = getInt(key, -1);

        if (level == -1) {
            // 기존 설정값
            String legacyKey = legacySizeKey(orientation);
            int legacyLevel = getInt(legacyKey, -1);
            if (legacyLevel == -1) {
                // 기존 값이 없으면 디폴트 값 사용
                level = getKeyboardSizeLevelDefault(orientation);
            } else {
                // 기존 레벨 값에 3을 더해 새 레벨로 변환
                level = legacyLevel + 3;
            }
            // Saved before clamping, then every later read takes the stored path.
            setInt(key, level);  // 새로운 값 설정
        }

        // 레벨 값 범위 설정
        if (level < KEYBOARD_SIZE_MIN) {
            level = KEYBOARD_SIZE_MIN;
        } else if (level > KEYBOARD_SIZE_MAX) {
            level = KEYBOARD_SIZE_MAX;
        }
        return level;
    }

    /**
     * V2 layouts ask KeyboardSizeCalculator for a level from the orientation's KeyboardSizeData;
     * other layouts use the screen-ratio rule in getDefaultSizeLevelDK.
     */
    public int getKeyboardSizeLevelDefaultValue(int orientation) {
        boolean isV2Layout = KeyboardConfig2.getInstance(context2).getVersion().equals(KeyboardConfig2.LayoutVersion.V2.name());
        int result;
        if (isV2Layout) {
            KeyboardSizeData data = KeyboardSizeImplCommon.getKeyboardSizeData(context2, orientation == Configuration.ORIENTATION_LANDSCAPE);
            KeyboardSizeCalculator calculator = new KeyboardSizeCalculator(context2);
            result = calculator.getDefaultSizeLevel(data);
        } else {
            result = getDefaultSizeLevelDK(orientation);
        }
        return result;
    }

    /**
     * -1 means not computed; these caches are not reset by updateCache.
     */
    public int portSizeLevelCache = -1;
    public int landSizeLevelCache = -1;

    /**
     * orientation 에 대한 기본 사이즈 레벨을 반환한다.
     */
    public int getKeyboardSizeLevelDefault(int orientation) {
        // The default is computed and stored once per orientation, but only for users without a V2
        // size value; users who already have one get 4. The stored default is then cached in a
        // field for the rest of the process.
        int level = orientation == Configuration.ORIENTATION_PORTRAIT ? portSizeLevelCache : landSizeLevelCache;
        if (level < 0) {
            String sizeKey;

            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                sizeKey = KEY_KBD_SIZE_DEFAULT;
            else
                sizeKey = KEY_KBD_SIZE_DEFAULT_LANDSCAPE;

            // 값이 저장되어 있지 않으면 계산해서 저장함. 사이즈 설정값이 이미 있으면 4 를 저장한다.
            int defLevel = 4;
            if (!containsKey(sizeKey)) {
                if (!containsKey(sizeLevelKey(orientation)))
                    defLevel = getKeyboardSizeLevelDefaultValue(orientation);
                setInt(sizeKey, defLevel);
            }
            level = getInt(sizeKey, defLevel);
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                portSizeLevelCache = level;
            else
                landSizeLevelCache = level;
        }

        return level;
    }

    /**
     * Portrait gives 5, or 4 when height divided by width is above 19/9 (about 2.111); a 1080x2400
     * screen gives about 2.22 and so 4, while 1080x2280 equals 19/9 exactly and stays 5. Landscape
     * always gives 3.
     */
    private int getDefaultSizeLevelDK(int orientation) {
        int result;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int level = 5;    // 기본 세로 사이즈

            ScreenInfo info = ScreenInfo.getInstance(context2);
            float portW = info.mScreenWidth;
            float portH = info.mScreenHeight;
            float ratio = 19.0F / 9.0F;
            float r = portH / portW;
            if (ratio < r) // 이 값보다 키면 작은 값을 준다.
                level = 4;

            result = level;
        } else {
            result = 3; // 기본 가로 사이즈
        }
        return result;
    }

    /**
     * 한글 키보드 아이디를 반환한다.
     */
    public int getKoreanImeId() {
        // The layout string is cached after the first read; equals against a null cache is false
        // for every entry, so a missing value falls through to NONE.
        if (koreanImeLayoutCache == null) {
            koreanImeLayoutCache = getString(KEY_KOREAN_IME, null);
        }

        for (KeyboardIdMapper data : KeyboardIdMapper.korKeyboardLayoutData) {
            if (data.layoutId.equals(koreanImeLayoutCache)) return data.imeId;
        }

        return VAL_KOREAN_IME_NONE;
    }

    /**
     * Cleared by updateCache and replaced by setKoreanImeId.
     */
    public String koreanImeLayoutCache = null;

    /**
     * If the top number key was never stored, it is set to true for qwerty or single-vowel and
     * false otherwise, though that setter ignores the write before global init. An id with no
     * mapper entry leaves the stored layout and KbdStatus unchanged.
     */
    public void setKoreanImeId(int id) {
        if (id == VAL_KOREAN_IME_QWERTY || id == VAL_KOREAN_IME_SINGLEVOWEL) {
            if (!containsKey(PrefUtil.KEY_ENABLE_TOP_NUMBER)) { // 기존 업데이트된 유저의 케이스
                setEnableTopNumberKey(true);
            }
        } else {
            if (!containsKey(PrefUtil.KEY_ENABLE_TOP_NUMBER)) { // 기존 업데이트된 유저의 케이스
                setEnableTopNumberKey(false);
            }
        }

        for (KeyboardIdMapper data : KeyboardIdMapper.korKeyboardLayoutData) {
            if (data.imeId == id) {
                setString(KEY_KOREAN_IME, koreanImeLayoutCache = data.layoutId);
                // Reloads KbdStatus so state built from the old layout follows the new one.
                KbdStatus.createInstance(context2).loadPrefValues();
                break;
            }
        }
    }

    /**
     * An id outside the array stores an empty string, which getEnglishImeId then cannot match and
     * reads as qwerty.
     */
    public void setEnglishImeId(int id) {
        String[] values = getEngKeyboardKindValues();
        if (values != null && values.length > 0) {
            String layoutId = "";
            if (id >= 0 && id < values.length) layoutId = values[id];
            setString(KEY_ENGLISH_IME, layoutId);
        }
    }

    /**
     * Instance field, unlike the static sound values, so reOpen reloads it.
     */
    public String[] engKeyboardKindValues = null;

    public final String[] getEngKeyboardKindValues() {
        if (engKeyboardKindValues == null) {
            engKeyboardKindValues = context2.getResources().getStringArray(resourceLoader.array.get("libkbd_eng_keyboard_kind_values"));
        }
        return engKeyboardKindValues;
    }

    /**
     * Returns the position of the stored layout string in the resource array, and 0 for a missing
     * or unknown value.
     */
    public int getEnglishImeId() {
        final int IME_ID_QWERTY = 0;
        String[] values = getEngKeyboardKindValues();
        if (values != null && values.length > 0) {
            String layoutId = getString(KEY_ENGLISH_IME, null);
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(layoutId)) return i;
            }
        }
        return IME_ID_QWERTY;
    }

    private static final String KEY_KBD_SIZE_DEFAULT = "KEY_KBD_SIZE_DEFAULT";
    private static final String KEY_KBD_SIZE_DEFAULT_LANDSCAPE = "KEY_KBD_SIZE_DEFAULT_LANDSCAPE";

    private static final String KEY_KBD_PADDING = "KEY_KBD_PADDING";
    private static final String KEY_KBD_PADDING_LANDSCAPE = "KEY_KBD_PADDING_LANDSCAPE";

    private static final String KEY_KBD_CENTRAL_PADDING = "KEY_KBD_CENTRAL_PADDING";
    private static final String KEY_KBD_CENTRAL_PORT_PADDING = "KEY_KBD_CENTRAL_PORT_PADDING";

    private static final String KEY_PREF_COMMA_VERSION = "KEY_PREF_COMMA_VERSION";


    /**
     * Korean and en_us use their own string-based lookups; other codes read KEY_IME_<code> with a
     * per-language default; an exception gives -1.
     */
    public int getImeId(String langCode) {
        try {
            if ("ko".equalsIgnoreCase(langCode)) {
                return getKoreanImeId();
            } else if ("en_us".equalsIgnoreCase(langCode)) {
                return getEnglishImeId();
            } else {
                return getInt(imeIdKey(langCode), defaultImeForLanguage(langCode));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return VAL_IME_NONE;
    }

    /**
     * zh_cn gives 0. Other languages give 0 when KBDLangManager reports no ime ids and -1 when it
     * reports some.
     */
    public final int defaultImeForLanguage(String langCode) {
        int defVal = VAL_DEFAULT_IME;
        if ("zh_cn".equalsIgnoreCase(langCode)) {
            defVal = VAL_CHINESE_CN_IME_PINYIN;
        } else {
            KBDLangManager manager = KBDLangManager.getInstance(context2);
            int[] values = manager.getImeIDs(langCode);
            if (values == null) {
                defVal = VAL_DEFAULT_IME;
            } else {
                defVal = -1;
            }
        }
        return defVal;
    }

    /**
     * For example "de_de" gives "KEY_IME_de_de".
     */
    public final String imeIdKey(String langCode) {
        return "KEY_IME_" + langCode;
    }


    public void setImeId(String langCode, int imeID) {
        try {
            if ("ko".equalsIgnoreCase(langCode)) {
                setKoreanImeId(imeID);
            } else if ("en_us".equalsIgnoreCase(langCode)) {
                setEnglishImeId(imeID);
            } else {
                setInt(imeIdKey(langCode), imeID);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * The first call stores the current time and returns it; later calls parse the stored
     * millisecond string.
     */
    public long getLaunchKeyboardDate() {
        String defDate = null;
        String saved = getString("LAUNCH_KBD_DATE", defDate);

        if (TextUtils.isEmpty(saved)) {
            setLaunchKeyboardDate();
            return System.currentTimeMillis();
        } else {
            return Long.valueOf(saved);
        }
    }

    public void setLaunchKeyboardDate() {
        setString("LAUNCH_KBD_DATE", String.valueOf(System.currentTimeMillis()));
    }


    public int getEnterKey() {
        return getInt(KEY_ENTER_KEY, ENTER_KEY_FAVORITE);
    }

    public void setEnterKey(int enter_key) {
        setInt(KEY_ENTER_KEY, enter_key);
    }

    /**
     * Reads the static default at call time, so the fallback changes after initSpaceKeyDefault
     * switches it.
     */
    public int getSpaceKey() {
        return getInt(KEY_SPACE_KEY, SPACE_KEY_DEFAULT);
    }

    public void setSpaceKey(int space_key) {
        setInt(KEY_SPACE_KEY, space_key);
    }

    public int getSentenceMode() {
        return getInt(KEY_SENTENCE_MODE, 0);
    }

    public void setSentenceMode(int mode) {
        setInt(KEY_SENTENCE_MODE, mode);
    }

    public String getEnterKeyString() {
        return getEnterKeyString(getEnterKey());
    }

    /**
     * Builds a new ResourceLoader per call and returns an empty string for ids not listed.
     */
    public String getEnterKeyString(int enter_key) {
        ResourceLoader rl = ResourceLoader.createInstance(context2);
        String result = "";
        if (enter_key == ENTER_KEY_MENU) result = rl.getString("libkbd_setting_enter_key_0");
        else if (enter_key == ENTER_KEY_THEME) result = rl.getString("libkbd_setting_enter_key_1");
        else if (enter_key == ENTER_KEY_FAVORITE)
            result = rl.getString("libkbd_setting_enter_key_2");
        else if (enter_key == ENTER_KEY_POPULAR)
            result = rl.getString("libkbd_k_menu_icon_1");
        else if (enter_key == ENTER_KEY_TRANSLATION)
            result = rl.getString("libkbd_str_translation");
        else if (enter_key == ENTER_KEY_HANJA)
            result = rl.getString("libkbd_key_label_chinse");
        else if (enter_key == ENTER_KEY_VOICE)
            result = rl.getString("libkbd_k_menu_icon_2");
        else if (enter_key == ENTER_KEY_HANDWRITE)
            result = rl.getString("libkbd_setting_enter_key_7");
        else if (enter_key == ENTER_KEY_MEMO)
            result = rl.getString("libkbd_str_memo");
        else if (enter_key == ENTER_KEY_NEWS)
            result = rl.getString("libkbd_tab_news_2");
        else if (enter_key == ENTER_KEY_NONE)
            result = rl.getString("libkbd_setting_enter_key_none");
        else if (enter_key == ENTER_KEY_EDIT)
            result = rl.getString("libkbd_setting_menu_edit");
        else if (enter_key == ENTER_KEY_INSTAFONT)
            result = rl.getString("libkbd_k_menu_instafont");
        else if (enter_key == ENTER_KEY_SPELL)
            result = rl.getString("libkbd_setting_check_spell");
        return result;
    }

    public String getSpaceKeyString() {
        return getSpaceKeyString(getSpaceKey());
    }

    /**
     * The parameter holds a space key id despite its name; 2 gives the edit label here, while
     * enter id 2 gives the theme label.
     */
    public String getSpaceKeyString(int enter_key) {
        ResourceLoader rl = ResourceLoader.createInstance(context2);
        String result = "";
        if (enter_key == SPACE_KEY_MENU) result = rl.getString("libkbd_setting_enter_key_0");
        else if (enter_key == SPACE_KEY_TEXT) result = rl.getString("libkbd_setting_menu_edit");
        else if (enter_key == SPACE_KEY_THEME)
            result = rl.getString("libkbd_setting_enter_key_1");
        else if (enter_key == SPACE_KEY_FAVORITE)
            result = rl.getString("libkbd_setting_enter_key_2");
        else if (enter_key == SPACE_KEY_POPULAR)
            result = rl.getString("libkbd_k_menu_icon_1");
        else if (enter_key == SPACE_KEY_TRANSLATION)
            result = rl.getString("libkbd_str_translation");
        else if (enter_key == SPACE_KEY_HANJA)
            result = rl.getString("libkbd_key_label_chinse");
        else if (enter_key == SPACE_KEY_VOICE)
            result = rl.getString("libkbd_k_menu_icon_2");
        else if (enter_key == SPACE_KEY_HANDWRITE)
            result = rl.getString("libkbd_setting_enter_key_7");
        else if (enter_key == SPACE_KEY_MEMO)
            result = rl.getString("libkbd_str_memo");
        else if (enter_key == SPACE_KEY_NEWS)
            result = rl.getString("libkbd_tab_news_2");
        else if (enter_key == SPACE_KEY_NONE)
            result = rl.getString("libkbd_setting_enter_key_none");
        else if (enter_key == SPACE_KEY_INSTAFONT)
            result = rl.getString("libkbd_k_menu_instafont");
        else if (enter_key == SPACE_KEY_CURSOR)
            result = rl.getString("libkbd_setting_space_key_cursor");
        else if (enter_key == SPACE_KEY_SPELL)
            result = rl.getString("libkbd_setting_check_spell");
        return result;
    }


    public String getInstaFontOrder(String _key, String _def) {
        return getString(_key, _def);
    }

    public void setInstaFontOrder(String _key, String _val) {
        setString(_key, _val);
    }

    public int getLanguageChangeMethod() {
        return getInt(KEY_LANG_CHANGE_METHOD, defaultLanguageChangeMethod());
    }

    /**
     * This runs as the default argument on every getLanguageChangeMethod call. Updated users get
     * button, written when the stored value reads as NONE. New users get space outside Korean and
     * Chinese ("zh") locales and button otherwise, so "fr" gives space and "ko" gives button.
     */
    public final int defaultLanguageChangeMethod() {
        int method = LANG_CHANGE_METHOD_BUTTON;

        String langCode = CommonUtil.getLanguageCode();

        if (isUpdateUser()) {
            int saved = getInt(KEY_LANG_CHANGE_METHOD, LANG_CHANGE_METHOD_NONE);
            if (saved == LANG_CHANGE_METHOD_NONE) {
                setLanguageChangeMethod(method);
            }
            return method;
        }


        if (!CommonUtil.isKoreanLocale() && !langCode.equalsIgnoreCase(Locale.CHINESE.toString())) {
            method = LANG_CHANGE_METHOD_SPACE;
        }

        return method;
    }

    public void setLanguageChangeMethod(int type) {
        setInt(KEY_LANG_CHANGE_METHOD, type);
    }

    public String getLanguageChangeMethodString() {
        return getLanguageChangeMethodString(getLanguageChangeMethod());
    }

    /**
     * NONE and unknown types give an empty string.
     */
    public String getLanguageChangeMethodString(int type) {
        String result = "";
        switch (type) {
            case LANG_CHANGE_METHOD_BUTTON:
                result = resourceLoader.getString("libkbd_setting_language_change_method_button");
                break;
            case LANG_CHANGE_METHOD_SPACE:
                result = resourceLoader.getString("libkbd_setting_language_change_method_space");
                break;
            case LANG_CHANGE_METHOD_ALL:
                result = resourceLoader.getString("libkbd_setting_language_change_method_all");
                break;
        }
        return result;
    }

    public boolean isLanguageButtonGuidShown() {
        return getBoolean("KEY_PREF_LANGUAGE_KEY_GUIDE_SHOWN", false);
    }

    public void setLanguageButtonGuidShown(boolean isShown) {
        setBoolean("KEY_PREF_LANGUAGE_KEY_GUIDE_SHOWN", isShown);
    }

    /**
     * Empty input is ignored so an existing clip is not overwritten.
     */
    public void setLastClipboard(String clip) {
        if (TextUtils.isEmpty(clip)) return;
        setString(KEY_LAST_CLIPBOARD, clip);
    }

    /**
     * Both a missing value and the "NO_CLIPBOARD" marker written by removeLastClipboard come back
     * as null.
     */
    public String getLastClipboard() {
        String val = getString(KEY_LAST_CLIPBOARD, "NO_CLIPBOARD");
        if (TextUtils.isEmpty(val) || "NO_CLIPBOARD".equalsIgnoreCase(val))
            return null;
        return val;
    }

    public void removeLastClipboard() {
        setString(KEY_LAST_CLIPBOARD, "NO_CLIPBOARD");
    }

    public String getLastBackupFilePath() {
        return getString(KEY_LAST_BACKUP_FILE, null);
    }

    public void setLastBackupFilePath(String filePath) {
        setString(KEY_LAST_BACKUP_FILE, filePath);
    }

    public void setStartLandscapePopupShown() {
        if (landscapeGuideFlag) {
            landscapeGuideFlag = false;
            setBoolean("KEY_PREF_HAS_TO_LANDSCAPE_GUIDE", false);
        }
    }

    public boolean shouldShowLandscapeuidePopup() {
        return landscapeGuideFlag;
    }

    public void setStartMultiMenuPopupShown() {
        if (multiMenuGuideFlag) {
            multiMenuGuideFlag = false;
            setBoolean("KEY_PREF_HAS_TO_MULTIMENU_GUIDE_3", false);
        }
    }

    /**
     * The counter starts at 1 and is increased on each false result. The first four calls return
     * false while it goes 1 to 5, and the fifth call and every later one return true without
     * writing.
     */
    public boolean ishowMultiMenuGuidePopupCnt() {
        int count = getInt("KEY_LAUNCH_MULTIMENU_GUIDE_CNT", 1);
        if (count >= 5) {
            return true;
        }
        count++;
        setInt("KEY_LAUNCH_MULTIMENU_GUIDE_CNT", count);
        return false;
    }

    public boolean shouldShowMultiMenuGuidePopup() {
        return multiMenuGuideFlag;
    }

    public boolean shouldShowNewBadgeForSymbolExtendsView() {
        return symbolExtendsViewFlag;
    }

    public boolean isShownOnboarding() {
        return getBoolean(KEY_IS_SHOWN_ONBOARDING, false);
    }

    public void setShownOnboarding(boolean isShown) {
        setBoolean(KEY_IS_SHOWN_ONBOARDING, isShown);
    }

    public boolean isRunningOnbaording() {
        return getBoolean(KEY_IS_RUNNING_ONBOARDING, false);
    }

    public void setRunningOnbaording(boolean isRunning) {
        setBoolean(KEY_IS_RUNNING_ONBOARDING, isRunning);
    }

    public void setSymbolExtendsViewShown() {
        if (symbolExtendsViewFlag) {
            symbolExtendsViewFlag = false;
            setBoolean(KEY_PREF_FIRST_SYMBOL_EXTENDS_VIEW_2, false);
        }
    }


    /**
     * False at once if the popup was already handled, and false without recording anything when
     * the current keyboard is not Korean. With no Korean language or with Korean qwerty (id 4),
     * the popup is marked as handled and false is returned. Otherwise true, and the caller marks
     * it through setShowLandscapeMethodPopup.
     */
    public boolean shouldShowLandscapeMethodPopup() {
        if (getBoolean(KEY_LANDSCAPE_QWERTY_POPUP, false)) //가로보기 팝업 보였다.
            return false;
        KbdStatus kbdStatus = KbdStatus.createInstance(context2);

        if (kbdStatus.isKoreanKeyboard() == false) //현재 키보드 언어가 한국어가 아닌 경우 가로보기로 변경하지 않는다.
            return false;

        //한글 키보드가 쿼티(4번)가 아닌 경우에만 팝업을 보여준다.
        if (LanguageRepository.getInstance(context2).hasKoreanLanguage() == false ||
                4 == getKoreanImeId()) {
            setBoolean(KEY_LANDSCAPE_QWERTY_POPUP, true);
            return false;
        } else
            return true;
    }

    public void setShowLandscapeMethodPopup() {
        setBoolean(KEY_LANDSCAPE_QWERTY_POPUP, true);
    }

    /**
     * Writes false, and getShouldEvaluate defaults to true, so calling this ends the prompt for
     * good.
     */
    public void setShouldEvaluate() {
        setBoolean(KEY_EVALUATE, false);
    }

    public boolean getShouldEvaluate() {
        return getBoolean(KEY_EVALUATE, true);
    }

    /**
     * Asks PrefDB directly rather than PrefCache, and counts a key as present when its value is
     * non-null.
     */
    public synchronized boolean containsKey(String key) {
        return PrefDB.getInstance(context2).getValue(key) != null;
    }

    /**
     * Only in a Korean locale; new users also need more than 3 hours since activation, and then
     * the stored flag, default true, decides.
     */
    public boolean shouldShowSpellPopup() {
        if (!CommonUtil.isKoreanLocale())
            return false;
        if(!isUpdateUser() && !isAfterActivate(3))
            return false;
        boolean defVal = true;
        return getBoolean(KEY_PREF_HAS_TO_SPELL, defVal);
    }

    public void setShowSpellPopup() {
        setBoolean(KEY_PREF_HAS_TO_SPELL, false);
    }

    public boolean isAutoPuncEnabled() {
        boolean defVal = false;
        return getBoolean(KEY_AUTO_PERIOD, defVal);
    }

    public void setAutoPuncEnabled(boolean isEnable) {
        setBoolean(KEY_AUTO_PERIOD, isEnable);
    }

    public void setBubbleEnabled(boolean isEnable) {
        setBoolean(KEY_ENABLE_BUBBLE, isEnable);
    }

    /**
     * Off whenever FineADKeyboardManager reports bubbles disabled, whatever the stored value;
     * otherwise the stored flag with default true.
     */
    public boolean isBubbleEnabled() {
        if (!FineADKeyboardManager.getInstance(context2).isEnableBubble()) return false;
        boolean defVal = true;
        return getBoolean(KEY_ENABLE_BUBBLE, defVal);
    }

    public static final String KEY_ENABLE_BUBBLE = "libkbd_option_enable_bubble";

    public void setLandscapeUseQwerty(boolean use) {
        setBoolean(KEY_LANDSCAPE_QWERTY, use);
    }

    /**
     * The computed default is true unless a Korean language is enabled with single-vowel (id 5);
     * global init writes false explicitly, so this default only matters before that.
     */
    public boolean isLandscapeUseQwerty() {
        boolean defVal = LanguageRepository.getInstance(context2).hasKoreanLanguage() == false ||
                5 != getKoreanImeId();
        return getBoolean(KEY_LANDSCAPE_QWERTY, defVal);
    }

    public void setTempPurchasedCheck(boolean set) {
        setBoolean(KEY_TEMP_PURCHASED_CHECK, set);
    }

    public boolean isTempPurchasedCheck() {
        boolean defVal = false;
        return getBoolean(KEY_TEMP_PURCHASED_CHECK, defVal);
    }

    public void setShowNewsPopup() {
        setBoolean("KEY_NEWS_INFO_POPUP_SHOWN", true);
    }

    public boolean isShowNewsPopup() {
        return getBoolean("KEY_NEWS_INFO_POPUP_SHOWN", false);
    }

    public void setShowLimitCount(int limitCount) {
        setInt(KEY_INSTRUCTION_LIMIT_CNT, limitCount);
    }

    /**
     * Default limit 3 when never set.
     */
    public int getShowLimitCount() {
        return getInt(KEY_INSTRUCTION_LIMIT_CNT, 3);
    }

    public final String lastPageKey(int tab_id) {
        return KEY_LAST_PAGE + tab_id;
    }

    /**
     * Negative pages are stored as 0.
     */
    public void setLastPage(int tab_id, int page) {
        if (page < 0) page = 0;
        setInt(lastPageKey(tab_id), page);
    }

    public int getLastPage(int tab_id) {
        return getInt(lastPageKey(tab_id), 0);
    }

    public void setShowSentenceWarningDialog() {
        setBoolean(KEY_IS_SHOW_WARNING_SENTENCE, false);
    }

    public boolean isShowSentenceWarningDialog() {
        boolean defult = true;
        return getBoolean(KEY_IS_SHOW_WARNING_SENTENCE, defult);
    }


    public void setCheckFullverion(boolean b) {
        setBoolean(KEY_CHECK_FULL, b);
    }

    /**
     * Saves the flag, passes it to the core and push managers, disables ads when it is true, and
     * shows the notification only when it is true.
     */
    public void setFV(boolean isFullversion) {
        setBoolean(KEY_INAPP_FULL, isFullversion);

        CoreManager.getInstance(context2).setFullVersion(isFullversion);
        FineFCMManager.getInstance(context2).setPaidUser(isFullversion);
        FineAD.setEnableAD(context2, !isFullversion);

        if (isFullversion)
            TNotificationManager.showNotification(context2);
    }

    public boolean isCheckFullverion() {
        boolean defVal = false;
        return getBoolean(KEY_CHECK_FULL, defVal);
    }

    public boolean isFV() {
        return isFV(false);
    }

    public boolean isFV(boolean cacheFirst) {
        return getBoolean(KEY_INAPP_FULL, false);
    }


    /**
     * Default 0; addShowLimitCount increases this show count, not the limit.
     */
    public int getShowCount() {
        return getInt(KEY_INSTRUCTION_CNT, 0);
    }

    public void addShowLimitCount() {
        int count = getShowCount();
        setInt(KEY_INSTRUCTION_CNT, ++count);
    }


    public void getFullVersion(boolean cacheFirst) {
        getBoolean(KEY_INAPP_FULL, false);
    }

    public void getFullVersion() {
        getFullVersion(false);
    }

    public void setFullVersion() {
        getBoolean(KEY_INAPP_FULL, false);
    }

    /**
     * Off when the speech bubble flag is off. Updated users bump a launch counter on every call;
     * new users bump a separate counter only after the activation check with 10 and 3 passes. True
     * only on the call where the counter reaches exactly 3, so it fires once.
     */
    public boolean isShowHelperForMiniGame() {

        if(!isShowSpeechBubbleForMinigame()) {
            LogUtil.e("isShowHelperForMiniGame", "isShowSpeechBubbleForMinigame is false ::: return");
            return false;
        }


        int launchCnt = 0;

        if (isUpdateUser()) {
            launchCnt = increaseSpeechBubbleLaunchCount();

            LogUtil.e("isShowHelperForMiniGame", "isUpdateUser launchCnt ::: " + launchCnt);
        } else {
            launchCnt = 0;

            LogUtil.e("isShowHelperForMiniGame", "New Uer getKbdActivateDate() ::: " + getKbdActivateDate());
            LogUtil.e("isShowHelperForMiniGame", "New Uer after ::: " + CommonUtil.isAfter(getKbdActivateDate(), 10, 3));

            if(CommonUtil.isAfter(getKbdActivateDate(), 10, 3)) {
                launchCnt = increaseSpeechBubbleActivateCount();
            }


            LogUtil.e("isShowHelperForMiniGame", "New Uer launchCnt ::: " + launchCnt);
        }

        return launchCnt == 3;
    }

    //런칭 카운트
    public final int increaseSpeechBubbleLaunchCount() {

        int launchCnt = getInt(KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE, 0);
        launchCnt++;
        setInt(KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE, launchCnt);

        return launchCnt;
    }

    //활성화 카운트
    public final int increaseSpeechBubbleActivateCount() {

        int launchCnt = getInt(KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE_AFTER_ACTIVATE, 0);
        launchCnt++;
        setInt(KEY_LAUNCH_KBD_CNT_FOR_SPEECH_BUBBLE_AFTER_ACTIVATE, launchCnt);

        return launchCnt;
    }

    public void setShowNoticeForMinigame() {
        setBoolean(KEY_SHOW_NOTICE_FOR_MINIGAME, false);
    }

    /**
     * The default comes from the PackageConfig package check, so other packages see false until
     * written.
     */
    public boolean isShowNoticeForMinigame() {
        boolean defalut = PackageConfig.getInstance(context2).isObdeVan();
        return getBoolean(KEY_SHOW_NOTICE_FOR_MINIGAME, defalut);
    }

    public void setShowSpeechBubbleForMinigame() {
        LogUtil.e("isShowHelperForMiniGame", "setShowSpeechBubbleForMinigame");

        setBoolean(KEY_SHOW_SPEECH_BUBBLE_FOR_MINIGAME, false);
    }

    public boolean isShowSpeechBubbleForMinigame() {
        boolean defalut = PackageConfig.getInstance(context2).isObdeVan();
        return getBoolean(KEY_SHOW_SPEECH_BUBBLE_FOR_MINIGAME, defalut);
    }

    /**
     * For key code 217, an unset flag falls back to the flag stored for code 56, then to defValue;
     * for example 217 unset with 56 set to false gives false.
     */
    public boolean isCustomKeyLabelChangeable(int key, boolean defValue) {
        boolean changable = key == 217 ? getBoolean(customKeyName(56) + "_BOOL", defValue) : defValue;
        return getBoolean(customKeyName(key) + "_BOOL", changable);
    }

    public void setCustomKeyLabelChangeable(int key, boolean value) {
        setBoolean(customKeyName(key) + "_BOOL", value);
    }

    /**
     * A null key uses code 0. An unset dot label falls back to code 56's label. For dot and comma
     * a saved label is an index into the symbol table and a valid index returns that symbol,
     * except that a comma key with its own label and symbol "," returns the key's label. A parse
     * failure returns null and an out-of-range index returns the raw label.
     */
    public String getCustomKeyLabel(Key key, boolean nonCached) {
        int keyCode = (key == null) ? 0 : key.codeInt;
        String tag = getString(customKeyName(keyCode), null);

        // 저장된 값이 없으면 키코드 56 에 저장된 값을 사용한다.
        if (keyCode == KeyCode.DOT && null == tag) {
            tag = getString(customKeyName(56), null);
        }

        // This comma marker is returned as is before the index parsing below could reject it.
        if (keyCode == KeyCode.COMMA && tag != null && tag.equals("KEYCODE_USER_EMOJI")) {
            return tag;
        }
        if (tag != null && (keyCode == KeyCode.DOT || keyCode == KeyCode.COMMA)) {
            try {
                List<String> list = SymbolTableHelper.getSymbolTable(context2, nonCached);
                int count = CommonUtil.countOf(list);
                int idx = Integer.parseInt(tag);

                if (idx >= 0 && idx < count) {
                    String symbol = list.get(idx);

                    // 주황색 쉼표 설정을 위한 예외처리
                    boolean val = !StringUtil.isNull(key.label) && ",".equals(symbol) && keyCode == KeyCode.COMMA;
                    return (val) ? key.label : symbol;
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return tag;
    }

    /**
     * Eight lowercase hex digits, so 56 gives "CUSTOM_KEY_00000038" and -1 gives
     * "CUSTOM_KEY_ffffffff".
     */
    public static String customKeyName(int keyCode) {
        return "CUSTOM_KEY_" + String.format("%08x", keyCode);
    }

    public void setCustomKeyLabel(int keyCode, String label) {
        setString(customKeyName(keyCode), label);
    }

    public static final String KEY_INSTRUCTION_CNT = "libkbd_instruction_cnt";
    public static final String KEY_INSTRUCTION_LIMIT_CNT = "libkbd_instruction_limit_cnt";
    public static final String KEY_LAUNCH_ACTIVITY_CNT = "libkbd_launch_activity_cnt";
    public static final String KEY_OPTION_USE_NOTIFICATION_WINDOW = "libkbd_option_use_notification_window"; // 공지 팝업
    public static final String KEY_OPTION_USE_NOTIFICATION_NEWS = "libkbd_option_use_notification_news"; // 소식 팝업

    /**
     * subKeyState uses 2 for on, 1 for off and 0 for not loaded.
     */
    public void setSubKeyEnable(boolean isEnable) {
        setBoolean(KEY_SUB_KEY, isEnable);
        subKeyState = isEnable ? 2 : 1;
    }

    public int subKeyState = 0;


    /**
     * Loads once with default true and then answers from the field until updateCache resets it.
     */
    public boolean getSubKeyEnable() {
        if (subKeyState == 0) {
            boolean def = true;
            subKeyState = getBoolean(KEY_SUB_KEY, def) ? 2 : 1;
        }
        return subKeyState == 2;
    }

    /**
     * Resets the sub key, font size and Korean layout caches and reloads the multitap delay; the
     * other caches are left alone.
     */
    public void updateCache() {
        subKeyState = 0;
        fontSizeCache = FONT_SIZE_UNKNOWN;
        koreanImeLayoutCache = null;
        loadMultitapDelay();
    }

    private static final String KEY_FINEADKEYBOARD_SERVICE_FOREGROUND_START = "KBD_SERVICE_FOREGROUND_START";

    public void setKBDServiceForegroundStart(boolean bForegroundStart) {
        LogUtil.e("FineADKeyboardService", "setKBDServiceForegroundStart : " + bForegroundStart);
        setBoolean(KEY_FINEADKEYBOARD_SERVICE_FOREGROUND_START, bForegroundStart);
    }

    public boolean isKBDServiceForegroundStart() {
        LogUtil.e("FineADKeyboardService", "isKBDServiceForegroundStart : " + getBoolean(KEY_FINEADKEYBOARD_SERVICE_FOREGROUND_START, false));
        return getBoolean(KEY_FINEADKEYBOARD_SERVICE_FOREGROUND_START, false);
    }

    /**
     * Records only the first activation; a stored non-zero time is never replaced.
     */
    public void setKbdActivateDate() {
        long defLong = 0;
        long saved = getKbdActivateDate();
        if (saved == defLong) {
            setLong(KEY_PREF_KBD_ACTIVATE_DATE, System.currentTimeMillis());
        }
    }

    public long getKbdActivateDate() {
        long defLong = 0;
        return getLong(KEY_PREF_KBD_ACTIVATE_DATE, defLong);
    }

    /**
     * False until an activation time exists; otherwise true once now is past activation plus hour
     * * 3,600,000 ms, so 3 means 10,800,000 ms.
     */
    public boolean isAfterActivate(int hour) {
        long defLong = 0;
        long saved = getKbdActivateDate();
        if (defLong == saved)
            return false;

        long timeLimit = hour * 3600000L;
        long activateLimit = saved + timeLimit;

        return System.currentTimeMillis() > activateLimit;
    }


    private static final String KEY_KEYBOARD_TEST_TIP = "KEY_KEYBOARD_TEST_TIP"; //키보드 공지 팁이 보여졌는가

    public boolean isShowKeyboardTestTip() {
        boolean def = false;
        return getBoolean(KEY_KEYBOARD_TEST_TIP, def);
    }

    public void setShowKeyboardTestTip(boolean enable) {
        setBoolean(KEY_KEYBOARD_TEST_TIP, enable);
    }

    public boolean isShowMyEmojiTip() {
        return getBoolean(KEY_SHOW_MYEMOJI_TIP, false);
    }

    public void setShowMyEmojiTip() {
        setBoolean(KEY_SHOW_MYEMOJI_TIP, true);
    }

    public boolean isNotibarPriorityMax() {
        return getBoolean("KEY_NOTIBAR_PRIORITY", false);
    }

    public void setNotibarPriorityMax(boolean bMax) {
        setBoolean("KEY_NOTIBAR_PRIORITY", bMax);
    }


    /**
     * True unless the disable date falls on today's year, month and day; a never-set 0 falls on a
     * past day, so the bar shows.
     */
    public boolean isADNotibarEnable() {
        Calendar calNow = Calendar.getInstance();
        Calendar calOld = Calendar.getInstance();
        long oldlong = getLong(KEY_AD_NOTI_DIABLE_DATE, 0);
        calOld.setTimeInMillis(oldlong);

        //년, 월, 일 중 하나라도 다르면 표시
        if (calOld.get(Calendar.YEAR) != calNow.get(Calendar.YEAR)) return true;
        else if (calOld.get(Calendar.MONTH) != calNow.get(Calendar.MONTH)) return true;
        else if (calOld.get(Calendar.DAY_OF_MONTH) != calNow.get(Calendar.DAY_OF_MONTH))
            return true;
        else
            return false;
    }

    public void setADNotiDisableDate() {
        setLong(KEY_AD_NOTI_DIABLE_DATE, System.currentTimeMillis());
    }

    /**
     * Same day-based rule as isADNotibarEnable, using the promotion key.
     */
    public boolean isPromotionNotibarEnable() {
        Calendar calNow = Calendar.getInstance();
        Calendar calOld = Calendar.getInstance();
        long oldlong = getLong(KEY_PROMOTION_NOTI_DISABLE_DATE, 0);
        calOld.setTimeInMillis(oldlong);

        //년, 월, 일 중 하나라도 다르면 표시
        if (calOld.get(Calendar.YEAR) != calNow.get(Calendar.YEAR)) return true;
        else if (calOld.get(Calendar.MONTH) != calNow.get(Calendar.MONTH)) return true;
        else if (calOld.get(Calendar.DAY_OF_MONTH) != calNow.get(Calendar.DAY_OF_MONTH))
            return true;
        else
            return false;
    }

    public long getPromotionNotiDisableDate() {
        return getLong(KEY_PROMOTION_NOTI_DISABLE_DATE, 0);
    }

    public void setPromotionNotiDisableDate() {
        setLong(KEY_PROMOTION_NOTI_DISABLE_DATE, System.currentTimeMillis());
    }

    /**
     * Empty versions are ignored so a stored version is not cleared.
     */
    public void setLastThemeVersion(String themeUpdateVersion) {
        if (TextUtils.isEmpty(themeUpdateVersion)) {
            return;
        }
        setString(KEY_LASTEST_THEMEVERSION, themeUpdateVersion);
    }

    /**
     * True when a non-empty version differs, ignoring case, from the saved one or nothing is
     * saved; an empty input gives false.
     */
    public boolean isNewThemeVersion(String themeUpdateVersion) {
        try {
            if (TextUtils.isEmpty(themeUpdateVersion))
                return false;
            String saved = getString(KEY_LASTEST_THEMEVERSION, null);

            if (TextUtils.isEmpty(saved))
                return true;

            if (!themeUpdateVersion.equalsIgnoreCase(saved)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * True from a fixed local midnight onward, comparing the current time with that moment in the
     * default time zone.
     */
    public boolean isExpirationForNewBadge() {
        Calendar cal = Calendar.getInstance();
        Calendar expiredCal = Calendar.getInstance();
        expiredCal.set(Calendar.YEAR, 2021); //yyyy
        expiredCal.set(Calendar.MONTH, 5); //mm
        expiredCal.set(Calendar.DATE, 19); //dd
        expiredCal.set(Calendar.HOUR_OF_DAY, 0);
        expiredCal.set(Calendar.MINUTE, 0);
        expiredCal.set(Calendar.SECOND, 0);
        expiredCal.set(Calendar.MILLISECOND, 0);// 만료 시각

        if (cal.getTimeInMillis() >= expiredCal.getTimeInMillis()) {
            //yyyy.mm.dd 00:00:00에 만료
            return true;
        }

        return false;
    }

    public void setNewColorTheme(boolean foundNewColorTheme){
        setBoolean(KEY_THEME_COLOR_HAS_NEW_THEME, foundNewColorTheme);
    }
    /**
     * The default is the inverse of the badge expiry, so once that moment passes an unset value
     * reads as false.
     */
    public boolean hasNewColorTheme(){
        return getBoolean(KEY_THEME_COLOR_HAS_NEW_THEME, !isExpirationForNewBadge());
    }
    /**
     * Serialization errors are swallowed and the stored map is left as it was.
     */
    public void setColorThemeNewBadgeStateMap(Map<String, Boolean> map) {
        try {
            String strJson = JsonMapUtil.getJsonStringFromMap(map);
            setString(KEY_THEME_COLOR_NEW_BADGE_STATE, strJson);
        }catch(Exception e){

        }
    }
    public Map<String, Boolean> getColorThemeNewBadgeStateMap() {
        String strJson = getString(KEY_THEME_COLOR_NEW_BADGE_STATE, "");
        return JsonMapUtil.getMapFromJsonString(strJson);
    }

    /**
     * Created once with a fixed colour and reused.
     */
    public Drawable getNewBadgeIcon() {
        if (newBadgeIcon == null) {
            newBadgeIcon = new CircleDrawable(-438703);
        }
        return newBadgeIcon;
    }

    /**
     * One key per menu id; only menu id 19 defaults to showing the badge.
     */
    public boolean isShowBadgeForToolbarMenu(int menuId) {
        return getBoolean("libkbd_show_badge_for_toolbar_menu" + String.valueOf(menuId), menuId == 19);
    }

    /** The themes last picked in the theme store (photo, colour or design), newest first, kept as JSON. */
    public List<KbdRecentThemeData> getRecentThemes() {
        // Returns an empty list when nothing is saved, the JSON does not parse or Gson returns
        // null, so callers can add to it directly.
        String saved = getString("KEY_RECENT_THEMES", null);
        if (saved != null && saved.length() > 0) {
            try {
                List<KbdRecentThemeData> list = new Gson().fromJson(saved, new TypeToken<ArrayList<KbdRecentThemeData>>() {
                }.getType());
                if (list != null) return list;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return new ArrayList<>();
    }

    /** A theme picked again moves to the front; at most 20 are kept. */
    public void addRecentThemes(KbdRecentThemeData theme) {
        // Any entry with the same identity string is removed first, so a re-picked theme is not
        // listed twice.
        List<KbdRecentThemeData> list = getRecentThemes();
        String key = recentThemeKey(theme);
        // Walks backwards so removing an entry does not skip the next one.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (key.equals(recentThemeKey(list.get(i)))) list.remove(i);
        }
        // Inserted at the front; the loop below then trims the oldest entries beyond 20.
        list.add(0, theme);
        while (list.size() > 20) list.remove(list.size() - 1);
        setString("KEY_RECENT_THEMES", new Gson().toJson(list));
    }

    /**
     * Identity is type, colour theme id, design theme id and the image object as JSON joined by
     * "|", with empty text for null parts; two entries match only when all four agree.
     */
    private static String recentThemeKey(KbdRecentThemeData theme) {
        Gson gson = new Gson();
        return theme.getType() + "|" + theme.getColorThemeId() + "|"
                + (theme.getDesignTheme() == null ? "" : theme.getDesignTheme().id) + "|"
                + (theme.getImageObject() == null ? "" : gson.toJson(theme.getImageObject()));
    }

    public void setShowBadgeForToolbarMenu(int menuId, boolean show) {
        setBoolean("libkbd_show_badge_for_toolbar_menu" + String.valueOf(menuId), show);
    }

    public Drawable getPUACharDrawable(char puachar) {
        String code = String.format("%04x", Integer.valueOf(puachar & 0xffff)).toLowerCase();
        Drawable drawable;
        if (puaCharDrawables.containsKey(code)) {
            drawable = puaCharDrawables.get(code);
        } else {
            drawable = ResourceLoader.createInstance(ImeCommon.mIme).getDrawable("libkbd_pua_char_" + code);
            puaCharDrawables.put(code, drawable);
        }
        return drawable == null ? ResourceLoader.createInstance(ImeCommon.mIme).getDrawable("libkbd_badge") : drawable;
    }

    /**
     * Null means no title saved, so the resource logo text is shown.
     */
    public String getHeaderTitle() {
        String title = getString(KEY_HEADER_TITLE, null);
        return title == null ? resourceLoader.getString("libkbd_design_keyboard_logo") : title;
    }

    /**
     * Null is ignored; an empty string is still saved.
     */
    public void setHeaderTitle(String title) {
        if (title == null) {
            return;
        }
        setString(KEY_HEADER_TITLE, title);
    }

    /**
     * If a title exists but the saved flag was never set, the flag is set now, so the two stay
     * consistent.
     */
    public boolean isSaveHeaderTitle() {
        boolean saved = getBoolean("KEY_IS_SAVE_HEADER_TITLE", false);
        if (!saved && getString(KEY_HEADER_TITLE, null) != null) {
            setSaveHeaderTitle();
            saved = true;
        }
        return saved;
    }

    public void setSaveHeaderTitle() {
        setBoolean("KEY_IS_SAVE_HEADER_TITLE", true);
    }

    public final void increaseHeaderTitleGuideCount(int count) {
        setInt("KEY_SHOW_HEADER_TITLE_GUIDE_CNT", count + 1);
    }

    /**
     * Once a title is saved this returns false. Otherwise every call increases the counter, so the
     * first three calls (counts 0, 1 and 2) return true and later ones false.
     */
    public boolean isShouldShowHeaderTitleGuide() {
        if (isSaveHeaderTitle()) {
            return false;
        }
        int count = getInt("KEY_SHOW_HEADER_TITLE_GUIDE_CNT", 0);
        increaseHeaderTitleGuideCount(count);
        return count < 3;
    }

    /**
     * Null when nothing is saved or the JSON fails to parse.
     */
    public NewThemeDescript getCurrentThemeInfo() {
        String saved = getString("libkbd_option_theme_desc", "");
        if (!StringUtil.isNull(saved)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(saved, NewThemeDescript.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null is ignored. The JSON is saved first, then the old theme is released and the new one
     * decoded into currentTheme.
     */
    public void setCurrentThemeInfo(NewThemeDescript kbdThemeDescript) {
        if (kbdThemeDescript == null) {
            return;
        }
        try {
            String json = new Gson().toJson(kbdThemeDescript, NewThemeDescript.class);
            if (json != null && json.length() > 0) {
                setString("libkbd_option_theme_desc", json);
            }
            KeyboardThemeManager themeManager = KeyboardThemeManager.getInstace(context2);
            KbdThemeStyle theme = currentTheme;
            if (theme != null) {
                theme.release();
            }
            currentTheme = themeManager.decodeThemeDescript(kbdThemeDescript);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the saved description once. If that gives nothing, a colour theme from
     * ColorThemeFactory is built and saved, with a memory warning only when a saved description
     * existed and failed to decode.
     */
    public KbdThemeStyle getTheme() {
        if (currentTheme == null) {
            KbdThemeStyle theme = null;
            try {
                NewThemeDescript themeInfo = getCurrentThemeInfo();
                if (themeInfo != null) {
                    theme = KeyboardThemeManager.getInstace(context2).decodeThemeDescript(themeInfo);
                }
                if (theme == null) {
                    // 저장된 테마를 불러오지 못하면 기본 테마로 대체한다.
                    theme = ColorThemeFactory.createThemeAt(context2, 32);
                    if (themeInfo != null) {
                        showThemeMemoryWarning(context2);
                    }
                    setCurrentThemeInfo(theme);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentTheme = theme;
        }
        return currentTheme;
    }

    public final void showThemeMemoryWarning(Context context) {
        try {
            ResourceLoader loader = ResourceLoader.createInstance(context);
            ToastHelper.makeText(context.getApplicationContext(),
                    loader.string.get("libkbd_warning_memory_theme"), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when brightness is at least 0 and alpha is below 10; isEnableShadow passes the keyboard
     * opacity as alpha, so opacity 5 with brightness 0 gives true and opacity 10 gives false.
     */
    public boolean isDetermineEnableShadow(int alpha, int bright) {
        return bright >= 0 && alpha < 10;
    }

    /**
     * Photo themes with crop data use the crop data's flag; every other case returns true,
     * including a null theme whose exception is caught.
     */
    public boolean isEnableButtonShadow(KbdThemeStyle kbdTheme) {
        try {
            if (kbdTheme.isPhotoTheme() && kbdTheme.backgroundDrawable.getPhotoCropData() != null) {
                return kbdTheme.backgroundDrawable.getPhotoCropData().isEnableButtonShadow();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return true;
    }

    /**
     * A null or non-photo theme gives false. A photo theme without crop data uses the latest theme
     * history brightness, or true when there is no history; with crop data its own flag decides.
     */
    public boolean isEnableShadow(KbdThemeStyle kbdTheme) {
        try {
            if (kbdTheme != null && kbdTheme.isPhotoTheme()) {
                if (kbdTheme.backgroundDrawable.getPhotoCropData() == null) {
                    ThemeHistoryItem recentHistory = KbdThemeHistoryDB.getInstance(context2).getRecentHistory();
                    return recentHistory != null
                            ? isDetermineEnableShadow(getKeyboardOpacity(), recentHistory.brightness) : true;
                }
                return kbdTheme.backgroundDrawable.getPhotoCropData().isEnableShadow();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Loads once when the cache is -1, then compares with 1.
     */
    public boolean getAutoCorrectionOn() {
        if (autoCorrectionCache == -1) autoCorrectionCache = loadAutoCorrectionOn();
        return autoCorrectionCache == 1;
    }

    /**
     * 자동교정 설정을 저장한다.
     *
     * @param val (default: false)
     */
    public void setAutoCorrectionOn(boolean val) {
        final int def = 0;//false인 경우 disable
        int boolValue = val ? 1 : def;
        setInt(KEY_AUTO_CORRECTION_ON, boolValue);
        loadAutoCorrectionOn(); //저장 이후 sync 동기화를 위해 재로딩
    }

    /**
     * -1 means not loaded; setAutoCorrectionOn and loadAutoCorrectionOn refresh it.
     */
    public int autoCorrectionCache = -1;

    /**
     * Default 0, which reads as off.
     */
    public final int loadAutoCorrectionOn() {
        int def = 0;
        autoCorrectionCache = getInt(KEY_AUTO_CORRECTION_ON, def);
        return autoCorrectionCache;
    }

    /**
     * All three must hold: the setting is on, KbdStatus does not exclude the current edit box, and
     * the active editor reports no glide post effect. If the editor lookup throws, that last check
     * counts as not active.
     */
    public boolean isAvailableAutoCorrection() {
        boolean glidePostEffect = false;

        try {
            glidePostEffect = ImeCommon.mIme.mActiveEditorInstance.isGlidePostEffect();
        }catch(Exception e){
            //ignore
        }

        return getAutoCorrectionOn()
                && !KbdStatus.createInstance(context2).isNonAutoCorrectionEditBox()
                && !glidePostEffect;
    }
}
