/*
 * Lays out a Keyboard model's rows and keys in pixels for a given view size, then paints each key
 * on a Canvas using a theme. setViewSize stores the size, derives paddings and clears font sizes;
 * when any size input changed it calls calculateKeyArea. calculateKeyArea splits the height among
 * the rows and calls layoutRowKeys for each row, which splits the width and then lets
 * arrangeBottomRowKeys swap language, comma and Korean keys. drawAll refreshes preference-driven
 * flags, computes font sizes lazily and calls drawKey for every visible key. Layout writes
 * imageRect and touchRect on each Key, which drawKey and getKeyAtPosition read; scratchRect and
 * paddingSizeCache are shared by many methods.
 */
package com.obdevan.keyboard.keyboard.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataManager;
import com.obdevan.keyboard.keyboard.automata.CangjieAutomata;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.keyboard.view.KeyLayoutLevel;
import com.obdevan.keyboard.keyboard.view.TouchTracer;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 키보드 레이아웃 계산과 키 렌더링을 담당함.
 */
public class KeyboardDrawer {
    /**
     * Key categories used to pick colors and backgrounds from the theme. drawKey picks NUMBER for
     * number-keypad rows first, then FUNC when isFuncKey holds, and NORMAL otherwise.
     */
    public static final int KEY_TYPE_NORMAL = 0;
    public static final int KEY_TYPE_FUNC = 1;
    public static final int KEY_TYPE_NUMBER = 2;

    // 음수이면 아직 읽지 않은 상태. 처음 사용할 때 테마 설정에서 읽어온다.
    public static float cachedButtonHPaddingMultiplier = -0.1f;

    /**
     * Holds 26 labels. drawKey indexes it by key code minus 29 for codes 29 through 54, so code 29
     * takes entry 0 and code 54 takes entry 25. The label is drawn as a small secondary hint on
     * the English keyboard while a password box is active and the Korean key option is on.
     */
    public static final String[] jamoLabels = {"ㅁ", "ㅠ", "ㅊ", "ㅇ", "ㄷ", "ㄹ", "ㅎ", "ㅗ",
            "ㅑ", "ㅓ", "ㅏ", "ㅣ", "ㅡ", "ㅜ", "ㅐ", "ㅔ",
            "ㅂ", "ㄱ", "ㄴ", "ㅅ", "ㅕ", "ㅍ", "ㅈ", "ㅌ",
            "ㅛ", "ㅋ"};

    /**
     * Maps custom key-label identifiers to drawable resource names. The static block fills it, and
     * getCustomKeyTextDrawable loads every entry into labelDrawableCache on first use.
     */
    public static final HashMap labelResourceNames = new HashMap(); // <String, String>
    /**
     * Static cache shared by all drawers and filled only while it is empty. Each drawable is
     * mutated so that tinting it does not change other users of the same resource, and it is
     * re-tinted with the current text color every time it is handed out.
     */
    public static final HashMap labelDrawableCache = new HashMap(); // <String, Drawable>

    /**
     * Size recorded by the last relayout in setViewSize. A new call with the same size skips
     * calculateKeyArea, and resetSize zeroes these values so the next call lays out again.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Per-key insets in pixels, set by setViewSize. The horizontal inset is viewWidth / 120, so a
     * 1080 px view gives 9 px; the vertical inset is the key area height divided by 90, or by 180
     * for V2 layouts.
     */
    public float horizontalPadding;
    public float verticalPadding;
    /**
     * Font sizes filled by calculateFontSizes. setViewSize and resetSize set labelFontSize to 0,
     * and drawAll treats 0 as "not computed yet".
     */
    public float numberFontSize;
    public float defaultFontSize;
    public float numberRowFontSize;
    public float hintFontSize;
    /**
     * Only read by drawKey, which shows key code 219 as pressed while a CangjieAutomata is in
     * quick mode.
     */
    public Automata automata;
    /**
     * Refreshed by drawAll on every draw from the edit box state; with koreanKeyEnabled and
     * englishKeyboard it turns on the jamo hints.
     */
    public boolean passwordBoxActive;
    public Drawable newBadgeIcon;
    /**
     * oneHandMode other than 0 makes getPaddingSize return zero paddings and bases both scale
     * factors on getPaddingRatio. savedOneHandMode is the value used at the last relayout and
     * takes part in the change check in setViewSize.
     */
    public int savedOneHandMode = 0;
    public int oneHandMode = 0;
    /**
     * Copy of sizeConfig at the last relayout, compared with isSameValue to decide whether
     * calculateKeyArea must run again.
     */
    public KeyLayoutLevel lastSizeConfig = new KeyLayoutLevel();
    public boolean lastIgnorePadding = false;
    /**
     * Current padding levels; getPaddingSize reads hPaddingLevel and centerPaddingLevel from it.
     */
    public KeyLayoutLevel sizeConfig = new KeyLayoutLevel();
    /**
     * When false the number row gets zero height and a collapsed touch range; when true the row
     * gets a fixed 0.2 share and the key area shrinks to 100/120 of the height.
     */
    public boolean numberKeypadEnabled = false;
    /**
     * Recomputed from the preference or the always-on flag in both calculateKeyArea and drawAll;
     * drawKey scales labels down while it is set.
     */
    public boolean topNumberKeyEnabled = false;
    public boolean emojiEnabled = false;
    public boolean koreanKeyEnabled = false;
    /**
     * When true drawKey skips the long-press hint on every key, function keys included.
     */
    public boolean forceLongPress = false;
    /**
     * Set by calculateKeyArea to 15% of the inner row width, e.g. 0.15 × 1000 px = 150 px.
     */
    public int labelSpacing = 0;
    /**
     * Nine-patch drawn under the key background, only for photo themes with button shadows
     * enabled.
     */
    public Drawable keyShadowDrawable = null;
    /**
     * Font-size multiplier from preferences; drawKey multiplies it by the key scale to get
     * fontScale.
     */
    public float fontSizeRate = 0;
    public boolean subKeyEnabled = false;
    public boolean shadowEnabled = true;
    public boolean buttonShadowEnabled = true;
    /**
     * Result of getPaddingSize; setSizeConfig and setViewSize clear it so the next call recomputes
     * from the new size and levels.
     */
    public PaddingSize paddingSizeCache = null;
    public boolean mIsForIme = false;
    public boolean bLandscape = false;
    public final Context mContext;
    public final int kbdId;
    /**
     * One shared Rect reused by getLabelRect, drawKey, drawDualLabel and drawNewBadge.
     * getLabelRect returns this very object, so a caller must use the result before the next call
     * overwrites it; most writers lock on it.
     */
    public Rect scratchRect;
    public Keyboard mKeyboard;
    public int viewWidth;
    public int viewHeight;
    public final boolean englishKeyboard;
    public float labelFontSize;
    public float emojiFontSize;
    /**
     * Supplies drawables for single private-use characters used as labels.
     */
    public PuaDrawableCache puaDrawables;
    public KeyboardSizeHelper screenInfo;

    static {
        // Custom-label identifiers that are drawn from an image rather than text, mapped to
        // drawable resource names.
        labelResourceNames.put("KEYCODE_USER_VOICE", "libkbd_keyboard_voice");
        labelResourceNames.put("KEYCODE_USER_HANJA", "libkbd_keyboard_china");
        labelResourceNames.put("KEYCODE_USER_FREQ_TEXT", "libkbd_keyboard_quicktext");
    }

    /**
     * Keeps the application context rather than the passed one. Every key's codeInt is resolved
     * from its string code here, before any layout or drawing, because all later matching compares
     * codeInt.
     */
    public KeyboardDrawer(Context context, Keyboard kbd, int keyboardId) {
        mContext = context.getApplicationContext();
        updateLandscapeState();
        kbdId = keyboardId;
        scratchRect = new Rect();
        mKeyboard = kbd;
        viewWidth = -1;
        viewHeight = -1;
        englishKeyboard = KeyboardSet.isEnglishKeyboard(keyboardId);
        labelFontSize = 0;
        emojiFontSize = 0;

        for (KeyRow keyRow : mKeyboard.rows) {
            for (Key key : keyRow.keys) {
                key.codeInt = KeyCode.getKeycodeFromString(key.code);
            }
        }

        puaDrawables = new PuaDrawableCache(context);

        ResourceLoader loader = ResourceLoader.createInstance(context);
        keyShadowDrawable = loader.getDrawable("libkbd_bg_key_shadow_nine");

        screenInfo = KeyboardSizeHelper.getInstance(mContext);
    }

    /**
     * A color of 0 counts as unset: the pressed color is used only when it is non-zero, otherwise
     * the normal long-press color. The number type uses the number-key color without a pressed
     * variant when the theme has number-key styles, and the normal-key colors otherwise. Any
     * exception, such as a missing theme section, yields black.
     */
    public static int getLongPressTextColor(KbdThemeStyle kbdTheme,
                                            int keyType,
                                            boolean bPressed) {
        int color = Color.BLACK;
        try {
            if (keyType == KEY_TYPE_FUNC) {
                if (bPressed) {
                    color = kbdTheme.funcKey.longPressTextPressedColor;
                    if (color != 0) return color;
                }
                color = kbdTheme.funcKey.longPressTextColor;
            } else if (keyType == KEY_TYPE_NORMAL) {
                if (bPressed) {
                    color = kbdTheme.normalKey.longPressTextPressedColor;
                    if (color != 0) return color;
                }
                color = kbdTheme.normalKey.longPressTextColor;
            } else {        //KEY_TYPE_NUMBER
                if (kbdTheme.numKey != null) {
                    color = kbdTheme.numKey.longPressTextColor;
                } else {
                    if (bPressed) {
                        color = kbdTheme.normalKey.longPressTextPressedColor;
                        if (color != 0) return color;
                    }
                    color = kbdTheme.normalKey.longPressTextColor;
                }
            }
        } catch (Exception e) {
            color = Color.BLACK;
        }

        return color;
    }

    /**
     * Same fallback scheme as getLongPressTextColor, but a number key falls through to the
     * normal-key colors when the theme has no number-key style. Any exception yields black.
     */
    public static int getTextColor(KbdThemeStyle kbdTheme,
                                   int keyType, boolean bPressed) {
        int color = Color.BLACK;
        try {
            if (keyType == KEY_TYPE_FUNC) {
                if (bPressed) {
                    color = kbdTheme.funcKey.textPressedColor;
                    if (color != 0) return color;
                }
                color = kbdTheme.funcKey.textColor;
            } else if (keyType == KEY_TYPE_NUMBER && kbdTheme.numKey != null) {
                if (bPressed) {
                    color = kbdTheme.numKey.textPressedColor;
                    if (color != 0) return color;
                }
                color = kbdTheme.numKey.textColor;
            } else {        //KEY_TYPE_NORMAL
                if (bPressed) {
                    color = kbdTheme.normalKey.textPressedColor;
                    if (color != 0) return color;
                }
                color = kbdTheme.normalKey.textColor;
            }
        } catch (Exception e) {
            color = Color.BLACK;
        }

        return color;
    }

    /**
     * Returns an image for a label-changeable key whose custom label is one of the three image
     * identifiers or ".", or null so the caller draws the label another way. A skin theme image is
     * preferred and marked bFromTheme; otherwise the cached built-in image is tinted with the
     * key's text color. The number key on a center-aligned keyboard always gets null.
     */
    public static KeyDrawResult getCustomKeyTextDrawable(Context context, KbdThemeStyle kbdTheme,
                                                         final int kbdId, final Key key, int keyType, boolean bPressed) {
        try {
            boolean isCenterAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);
            if (key.codeInt == KeyCode.NUMBER && isCenterAlignedKeyboard) {
                return null;
            }
            // Fills the static cache on first use, using the running IME as the resource context.
            if (labelDrawableCache.isEmpty()) {
                ResourceLoader loader = ResourceLoader.createInstance(ImeCommon.mIme);
                Set<Map.Entry<String, String>> entries = labelResourceNames.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    final String key1 = entry.getKey();
                    Drawable drawable = loader.getDrawable(entry.getValue()).mutate();
                    if (drawable != null) labelDrawableCache.put(key1, drawable);
                }
            }

            if (KeyCode.isLabelChangeableKey(key.codeInt)) {
                String customKey = PrefUtil.getInstance(context).getCustomKeyLabel(key, true);
                if ("KEYCODE_USER_VOICE".equals(customKey) ||
                        "KEYCODE_USER_HANJA".equals(customKey) ||
                        "KEYCODE_USER_FREQ_TEXT".equals(customKey) ||
                        ".".equals(customKey)) {

                    if (kbdTheme instanceof SkinKeyboardTheme) {
                        Drawable text = ((SkinKeyboardTheme) kbdTheme).getTextDrawable(customKey, bPressed);
                        if (text != null) {
                            KeyDrawResult result = new KeyDrawResult();
                            result.bFromTheme = true;
                            result.resultDrawable = text;
                            return result;
                        }
                    }
                    Drawable drawable = (Drawable) labelDrawableCache.get(customKey);
                    if (drawable != null) {
                        GraphicsUtil.setImageColor(drawable, getTextColor(kbdTheme, keyType, bPressed));
                        KeyDrawResult result = new KeyDrawResult();
                        result.bFromTheme = false;
                        result.resultDrawable = drawable;
                        return result;

                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * Maps a few key codes to private-use label strings and returns null for every other code,
     * which getKeyLabel uses to fall back to the key's code string. For shift keys, caps lock
     * takes precedence over shift; the enter key gets a different string inside a search edit box.
     */
    public static String getKeyLabelByCode(Context mContext, int keycode, boolean shiftLabel, boolean capsLock) {
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        boolean uiTextEdit = (kbdStatus != null && kbdStatus.isSearchEditBox());
        String aLabel = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                aLabel = capsLock ? "\uE002" : shiftLabel ? "\uE001" : "\uE000";
                break;
            case KeyEvent.KEYCODE_SPACE:
                aLabel = "\uE004";
                break;
            case KeyEvent.KEYCODE_ENTER:
                aLabel = uiTextEdit ? "\uE008" : "\uE003";
                break;
            case KeyEvent.KEYCODE_DEL:
                aLabel = "\uE005";
                break;
            case KeyEvent.KEYCODE_SETTINGS:
                aLabel = "\uE006";
                break;
        }
        return aLabel;
    }

    /**
     * Delete always repeats; space repeats only when the space-key preference is 0; null and all
     * other keys do not.
     */
    public static boolean isAutoRepeatableKey(Context mContext, Key key) {
        if (key == null) {
            return false;
        }
        int keyCode = key.codeInt;
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            return (PrefUtil.getInstance(mContext).getSpaceKey() == 0); //공백키 일때만 반복입력. 한영키 일때는 반복입력하지 않는다.
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        return false;
    }

    /**
     * 글자 입력 키 인지 판단
     *
     * @return 조합중에 키입력시 문자가 변경되는지 여부
     */
    public static boolean isCharInputKey(Key key) {
        if (key.isFunc) return false;

        int keyCode = key.codeInt;
        if (keyCode == 66 ||
                keyCode == 62 ||
                keyCode == 67 ||
                keyCode == 4 ||
                keyCode == 60 ||
                keyCode == 59 ||
                keyCode == 57 ||
                keyCode == 58 ||
                keyCode == 119 ||
                keyCode == 200 ||
                keyCode == 201 ||
                keyCode == 202 ||
                keyCode == 203 ||
                keyCode == 204 ||
                keyCode == 205 ||
                keyCode == 206 ||
                keyCode == 207 ||
                keyCode == 208 ||
                keyCode == 215 ||
                keyCode == 216 ||
                keyCode == 217 ||
                keyCode == 218 ||
                keyCode == 229 ||
                keyCode == 230 ||
                keyCode == 231 ||
                keyCode == 232 ||
                keyCode == 1005 ||
                (keyCode >= 209 && keyCode <= 214)
        ) {
            return false;
        }

        return true;
    }

    /**
     * Any non-zero enter-key preference enables the long press; a failure while reading the
     * preference counts as disabled.
     */
    public static boolean isEnterKeyLongPressEnabled(Context mContext) {
        try {
            int enterKeyType = PrefUtil.getInstance(mContext).getEnterKey();
            return enterKeyType != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when the 3/4 number-key option is turned off in preferences.
     */
    public static boolean isSkip34NumberPad(Context mContext) {
        return !PrefUtil.getInstance(mContext).isEnable34NumberKey();
    }

    /**
     * Finds the row positions of the language key, the comma, the language-back key, and the keys
     * coded "!" and "~", then rewrites the row according to the keyboard id. Each position stays
     * -1 when the key is absent, and the replace helpers ignore -1. The "!" position is kept in
     * iAt and the "~" position in iDot. Any exception is logged and the row is left as it was at
     * that point.
     */
    public final void arrangeBottomRowKeys(KeyRow row) {
        try {
            // The phone pad and the centered Naragul number keyboard keep their bottom row
            // untouched.
            if (kbdId == KeyboardSet.KBD_ID_PHONEPAD || kbdId == KeyboardSet.KBD_ID_NUMBER_NARAGUL_CENTER) {
                return;
            }

            int keyCount = row.keys.size();
            List<Key> keys = row.keys;
            int iComma = -1;
            int iDot = -1;
            int idxAlt = -1;
            int iAt = -1;
            int iNMode = -1;
            for (int i = 0; i < keyCount; i++) {
                int code = keys.get(i).codeInt;
                if (code == KeyCode.LANGUAGE) {
                    idxAlt = i;
                } else if (code == KeyEvent.KEYCODE_COMMA || code == KeyCode.COMMA) {
                    iComma = i;
                } else if (code != KeyCode.SYMBOL) {
                    if (code == KeyCode.LANGUAGE_BACK) {
                        iNMode = i;
                    } else if ("!".equalsIgnoreCase(keys.get(i).code)) {            //!
                        iAt = i;
                    } else if ("~".equalsIgnoreCase(keys.get(i).code)) {            //~
                        iDot = i;
                    }
                }
            }

            // Entered for every keyboard except the four Korean ids listed, and only when the
            // language button is shown or the keyboard is not a number keyboard.
            if (kbdId != KeyboardSet.KBD_ID_KOREAN_CHONJIYIN && kbdId != KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_PLUS && kbdId != KeyboardSet.KBD_ID_KOREAN_NARAGUL && kbdId != KeyboardSet.KBD_ID_KOREAN_SKY
                    && (mKeyboard.isShowLanguageBtn || !KeyboardSet.isNumberKeyboard(kbdId))) {
                // Symbol keyboards get the Korean key or the English key through
                // replaceWithKoreanKey.
                if (KeyboardSet.isSymbolKeyboard(kbdId)) {
                    replaceWithKoreanKey(row, iNMode, idxAlt);
                } else if (KeyboardSet.isNumberKeyboard(kbdId)) {
                    // The centered Chonjiyin number keyboard gets an "!" function key at the
                    // language position, or an English key in place of "!" when the language
                    // button is shown.
                    if (kbdId == KeyboardSet.KBD_ID_NUMBER_CHONJIYIN_CENTER) {
                        replaceKeyOrLang(mKeyboard.isShowLanguageBtn, row, iAt, "{\"code\":\"!\", \"width\":0.18 ,\"isFunc\":true}", idxAlt, 0.18);
                    } else if (KeyboardSet.isCenterAlignedKeyboard(kbdId) && KeyboardLayoutManager.isV1(mContext)) {
                        replaceWithCommaKey(row, iComma, idxAlt, 0.18);
                    } else {
                        replaceWithKoreanKey(row, iNMode, idxAlt);
                    }
                } else if (kbdId == KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_CENTER) {
                    if (mKeyboard.isShowLanguageBtn) {
                        replaceKeyAt(row, iComma, "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}", 0.107);
                    } else {
                        replaceKeyAt(row, idxAlt, "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}", 0.107);
                    }
                } else if (kbdId != KeyboardSet.KBD_ID_KOREAN_NARAGUL_CENTER && kbdId != KeyboardSet.KBD_ID_KOREAN_SKY_CENTER) {
                    removeLanguageKeySpace(row);
                } else if (KeyboardLayoutManager.isV1(mContext)) {
                    replaceWithCommaKey(row, iComma, idxAlt, 0.18);
                } else if (!mKeyboard.isShowLanguageBtn) {
                    replaceKeyAt(row, idxAlt, "{\"code\": \"~\" , \"label\":\"~\",\"isFunc\":true}", 0.18);
                } else {
                    replaceKeyAt(row, iDot, "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}", 0.18);
                }
            } else if (!mKeyboard.isShowLanguageBtn && idxAlt != -1) {  // 언어 변환 버튼 배치가 되지 않아야 할 상황
                Key lastImg = row.keys.get(idxAlt);
                Key lastSpace = null;
                if (idxAlt > 0) lastSpace = row.keys.get(idxAlt - 1);
                if (lastSpace != null) {
                    lastSpace.imageRect.right = lastImg.imageRect.right;
                    lastSpace.touchRect.right = lastImg.touchRect.right;
                    lastImg.imageRect.left = lastImg.imageRect.right;
                    lastImg.touchRect.left = lastImg.touchRect.right;
                }
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
    }

    /**
     * Height of the keyboard area inside the top and bottom edges for the current view height.
     */
    public float getKeyboardAreaHeight() {
        return getKeyboardHeight(viewHeight);
    }

    /**
     * Language keyboards report their own fixed language; other keyboards report the current input
     * language.
     */
    public final String getLanguageCodeForKeyboard() {
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        String localLanguageCode = kbdStatus.getLanguageCode();
        if (KeyboardSet.isLanguageKeyboard(kbdId)) {
            localLanguageCode = KeyboardSet.getLanguageCode(kbdId);
        }
        return localLanguageCode;
    }

    /**
     * Scales the font bounds ratios to pixels, width from viewWidth and height from the key area
     * height. For example, bounds [0.08, 0.1] with a 1080 px width and a 600 px area give (86.4,
     * 60). The bounds list needs at least two entries.
     */
    public PointF getFontBoundsPoint() {
        Font font = mKeyboard.font;
        float areaHeight = getKeyAreaHeight();
        float x = font.bounds.get(0).floatValue() * viewWidth;
        float y = font.bounds.get(1).floatValue() * areaHeight;

        return new PointF(x, y);
    }

    /**
     * Returns -1 for ordinary layouts and 2 to 5 for the symbol layouts listed. hasSpecialLayout
     * tests for a value above 0, and calculateKeyArea and drawAll treat the first row of type 2 as
     * a number row.
     */
    public int getKeyboardLayoutType() {
        int layoutType = -1; // normal

        if (kbdId == KeyboardSet.KBD_ID_SYMBOL_V2_FOR_CENTER || kbdId == KeyboardSet.KBD_ID_SYMBOL_V2) {
            layoutType = 2;
        } else if (kbdId == KeyboardSet.KBD_ID_SYMBOL_V3_FOR_CENTER || kbdId == KeyboardSet.KBD_ID_SYMBOL_V3) {
            layoutType = 3;
        } else if (kbdId == KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN) {
            layoutType = 4;
        } else if (kbdId == KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY) {
            layoutType = 5;
        }

        return layoutType;
    }

    /**
     * Builds a comma function key from JSON, with a different comma label for right-to-left
     * languages. codeInt is left unset, so callers resolve it from code before comparing.
     */
    public final Key createCommaKey() {
        String keyCommaJson = null;
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        String languageCode = kbdStatus.getLanguageCode();

        if (Language.isRtlLanguage(languageCode))
            keyCommaJson = "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\"،\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}";
        else
            keyCommaJson = "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}";
        final Gson gson = new Gson();
        return gson.fromJson(keyCommaJson, Key.class);
    }

    /**
     * Uses the current view height, not the original keyboard height.
     */
    public float getKeyAreaHeight() {
        return getKeyAreaHeightFor(false);
    }

    /**
     * Both shift queries report false unless the drawer serves the IME, so previews always show
     * the unshifted state.
     */
    public boolean isCapsLockOn() {
        return mIsForIme && KbdStatus.createInstance(mContext).isCapitalLock();
    }

    public boolean isShiftOn() {
        return mIsForIme && KbdStatus.createInstance(mContext).isCapital();
    }

    /**
     * Reads the slide-to-change-language setting through the running IME's key handler. It returns
     * false when there is no IME or handler, and also on any exception.
     */
    public final boolean isSlideLangChangeEnabled() {
        try {
            if (ImeCommon.mIme != null && ImeCommon.mIme.getKeyHandler() != null) {
                if (ImeCommon.mIme.getKeyHandler().mChangeLangBySlide.isEnabled())
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returning true makes layoutRowKeys give a disabled emoji key's space to the key on its
     * right, except when the emoji key is last in its row, where the left neighbour takes it.
     */
    public boolean shouldStretchEdgeKey() {
        return true;
    }

    /**
     * When this returns false, drawKey does not add the 10 dp gap beside shift and delete
     * backgrounds.
     */
    public boolean hasShiftDelPadding()   // 키보드별 좌우 쉬프트, Del키 존재의 경우 여백 추가가 필요
    {
        return !(KeyboardSet.isCenterAlignedKeyboard(kbdId) || mKeyboard.isIgnoreShiftDelExtraPadding);
    }

    public final boolean isAlwaysNumberOn() {
        return (mKeyboard != null && mKeyboard.alwaysNumberOn);
    }

    public boolean hasSpecialLayout() {
        return getKeyboardLayoutType() > 0;
    }

    /**
     * Any Throwable while reading the orientation falls back to portrait.
     */
    public void updateLandscapeState() {
        try {
            bLandscape = KeyboardSizeHelper.getInstance(mContext).isLandscape();
        } catch (Throwable e) {
            bLandscape = false;
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Fits the emoji glyph into 8% of the view width by 13% of the key area height; a 1080 × 600
     * area gives a box of 86.4 × 78 px.
     */
    public float getEmojiFontSize(Paint paint) {
        float areaHeight = getKeyAreaHeight();
        float emojiDrawSizeRatio = 0.13f;

        return GraphicsUtil.calcFitFontSizeForRect(paint, "\uE014", viewWidth * 0.08f, areaHeight * emojiDrawSizeRatio);
    }

    /**
     * Landscape computes 1.818… and is clamped to 1; portrait gives 0.909…. getKeyScale and
     * getHorizontalScale use this ratio in one-handed mode.
     */
    public float getPaddingRatio(boolean isLandscape) {
        double paddingRatio = 0;

        if (isLandscape) {
            paddingRatio = 1.8181818181818183;
        } else {
            paddingRatio = 0.9090909090909092;
        }

        if (paddingRatio > 1)
            paddingRatio = 1;

        return (float) paddingRatio;
    }

    /**
     * Returns 1 − 0.25 × ratio. In one-handed mode the ratio comes from getPaddingRatio, so
     * landscape gives 0.75 and portrait about 0.773. Otherwise portrait returns 1. In landscape
     * the ratio is the horizontal level / 9, or (center + horizontal levels) / 18 when isHalf;
     * level 9 gives 0.75 and level 0 gives 1.
     */
    public float getKeyScale(boolean isLandscape, boolean isHalf) {
        float scaleRatio = 0;
        if (oneHandMode != 0) {
            scaleRatio = getPaddingRatio(isLandscape);
        } else {
            if (isLandscape) {
                PaddingSize paddingSize = getPaddingSize();
                if (isHalf) {
                    scaleRatio = (paddingSize.cPaddingLevel + paddingSize.hPaddingLevel) / 18.0f;
                } else {
                    scaleRatio = paddingSize.hPaddingLevel / 9.0f;
                }
            } else return 1;
        }

        return 1 - (0.25f * scaleRatio);
    }

    /**
     * Assigns each row a height and a vertical position, then lays out its keys. The first pass
     * gives rows with a positive ratio ratio × area height and marks a hidden number row with -1.
     * The second pass shares the remaining height evenly among rows whose ratio was 0. For
     * example, a 600 px area with ratios 0.25, 0, 0, 0.25 gives 150 px to every row. Rows are
     * stacked from the top edge width down.
     */
    public void calculateKeyArea() {
        updateLandscapeState();
        int keyboardType = getKeyboardLayoutType();
        int rowCount = mKeyboard.rows.size();
        float[] heights = new float[rowCount];
        KeyboardSizeHelper screenInfo = KeyboardSizeHelper.getInstance(mContext);
        float areaHeight = getKeyboardAreaHeight();
        PrefUtil prefUtil = PrefUtil.getInstance(mContext);

        PaddingSize paddingSize = getPaddingSize();
        int hPadding = paddingSize.hPadding;
        int cPadding = paddingSize.cPadding;

        topNumberKeyEnabled = isAlwaysNumberOn() || prefUtil.isEnableTopNumberKey();
        int numberKeyRow = -1;

        int unassignedCount = rowCount; // 높이가 지정되지 않은 row count
        float sum = areaHeight;         // 남은 높이 값을 저장

        // 제일 위의 줄은 keyboardType가 2번인 경우 고정값을 강제.
        for (int row = 0; row < rowCount; row++) {
            KeyRow keyRow = mKeyboard.rows.get(row);
            float rowHeight = (float) keyRow.height;
            // Layout type 2 with the number keypad on forces the first row to a 0.2 share.
            if (row == 0 && keyboardType == 2 && numberKeypadEnabled) {
                rowHeight = 0.2f;
            }
            // Number rows pass true as isOriginal, so their share is taken of the original
            // keyboard height rather than the current view height.
            float actualAreaHeight = getKeyAreaHeightFor(keyRow.isNumberRow);
            boolean AssignedByNumber = false;
            // A hidden number row leaves the shared pool and is later set to zero height; a
            // visible one gets a fixed 0.2 share.
            if (keyRow.isNumberRow) {
                if (numberKeypadEnabled == false) {
                    heights[row] = -1;
                    unassignedCount--;
                    numberKeyRow = row;
                    AssignedByNumber = true;
                } else {
                    numberKeyRow = row;
                    rowHeight = 0.2f;
                }
            }

            if (AssignedByNumber == false) {
                if (rowHeight > 0) {
                    heights[row] = rowHeight * actualAreaHeight;
                    sum -= heights[row];
                    unassignedCount--;
                } else {
                    heights[row] = 0;
                }
            }
        }

        // 높이가 지정되지 않은 row 에 대해 남은 높이를 균등 배정.
        if (unassignedCount >= 0) {
            float assignedHeight = (unassignedCount > 0) ? sum / unassignedCount : 0;

            for (int row = 0; row < rowCount; row++) {
                // A 0 marks a row still waiting for its share, while -1 marks the hidden number
                // row, which ends at zero height.
                if (heights[row] == 0) {
                    heights[row] = assignedHeight;
                } else if (heights[row] < 0) {
                    heights[row] = 0;
                }
            }
        }

        // Rows span the view width minus the edge width and the horizontal padding on each side.
        int edge = screenInfo.KBD_EDGE_WIDTH;
        int hLeft = edge + hPadding;
        int hRight = viewWidth - edge - hPadding;

        labelSpacing = (int) ((hRight - hLeft) * 0.15f);
        for (int row = 0; row < rowCount; row++) {
            KeyRow keyRow = mKeyboard.rows.get(row);
            keyRow.rowIndex = row;
            keyRow.totalRowCount = rowCount;
            // A hidden number row gets touchTop equal to touchBottom, which getKeyAtPosition
            // treats as a row to skip.
            if (numberKeypadEnabled == false && numberKeyRow == row) {
                keyRow.touchTop = edge;
                keyRow.touchBottom = edge;
            } else {
                keyRow.touchTop = edge;
                keyRow.touchBottom = (int) (edge + heights[row]);
                if (row == 0) {        // 터치 영역은 제일 위쪽은 뷰의 맨 위까지.
                    keyRow.touchTop = 0;
                }
            }

            // The last row's top is recomputed from the bottom of the area, so truncation in
            // earlier rows leaves no gap above the bottom edge. Its touch range extends to the
            // bottom of the view.
            if (row == rowCount - 1) {  // 터치 영역은 제일 아래쪽은 뷰의 맨 아래까지.
                edge = (int) (screenInfo.KBD_EDGE_WIDTH + areaHeight - heights[row]);
                keyRow.touchTop = edge;
                keyRow.touchBottom = viewHeight;
            }
            float top = edge;
            int bottom = (int) (heights[row] + top);

            // The center padding is passed as the width that layoutRowKeys gives to dummy keys.
            layoutRowKeys(mContext, keyRow, hLeft, edge, hRight, bottom, cPadding, emojiEnabled);

            edge = (int) (top + heights[row]);
        }
    }

    /**
     * Stores whether the language button should be shown, which arrangeBottomRowKeys and
     * removeLanguageKeySpace read during layout.
     */
    public void checkLanguageKey() {
        mKeyboard.isShowLanguageBtn = isAvailableLanguageChange();
    }

    /**
     * Draws nothing without a theme. Each call refreshes preference-driven flags and adjusts the
     * comma key in the last row first. Font sizes are computed only while labelFontSize is 0, that
     * is, after setViewSize or resetSize. A key is drawn pressed when the touch tracer holds it.
     */
    public void drawAll(Canvas canvas, Paint paint, KbdThemeStyle kbdTheme, int alpha, TouchTracer touchTracer, boolean isPreviewMode) {
        if (kbdTheme == null) return;

        updateLandscapeState();
        PrefUtil prefUtil = PrefUtil.getInstance(mContext);

        applyUserCommaKey();

        koreanKeyEnabled = KbdStatus.createInstance(mContext).isKoreanKeyEnabled();
        fontSizeRate = prefUtil.getFontSizeRate();
        topNumberKeyEnabled = isAlwaysNumberOn() || prefUtil.isEnableTopNumberKey();
        subKeyEnabled = prefUtil.getSubKeyEnable();
        boolean isLandscape = KeyboardSizeHelper.getInstance(mContext).isLandscape();

        if (labelFontSize == 0) {
            calculateFontSizes(paint, isLandscape);
        }

        try {
            KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
            passwordBoxActive = kbdStatus.isPasswordEditBox() || kbdStatus.isVisualPasswordEditBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
        shadowEnabled = prefUtil.isEnableShadow(kbdTheme);
        buttonShadowEnabled = prefUtil.isEnableButtonShadow(kbdTheme);

        int rowCount = mKeyboard.rows.size();
        int keyboardType = getKeyboardLayoutType(); // 2 인 경우 첫 줄을 숫자줄로 취급.
        for (int row = 0; row < rowCount; row++) {
            KeyRow keyRow = mKeyboard.rows.get(row);
            int keyCount = keyRow.keys.size();
            boolean bHasDummy = false;
            // Only in landscape does a row with a dummy key count as split; that flag selects the
            // half-width scale factors.
            if (isLandscape) {
                for (int col = 0; col < keyCount; col++) {
                    if (keyRow.keys.get(col).isDummy) {
                        bHasDummy = true;
                        break;
                    }
                }
            }

            boolean isNumberKeypad = keyRow.isNumberRow;
            // The first row of layout type 2 is drawn with number-keypad styling even though it is
            // not marked as a number row.
            if (!keyRow.isNumberRow && keyboardType == 2 && row == 0) {
                isNumberKeypad = true;
            }
            for (int col = 0; col < keyCount; col++) {
                Key key = keyRow.keys.get(col);
                if (key.isHidden())
                    continue;

                if (touchTracer != null)
                    drawKey(canvas, paint, kbdTheme, alpha, key, row, rowCount, isNumberKeypad, bHasDummy, touchTracer.containsKey(key), isPreviewMode);
                else
                    drawKey(canvas, paint, kbdTheme, alpha, key, row, rowCount, isNumberKeypad, bHasDummy, false, isPreviewMode);
            }
        }
    }

    /**
     * Ignores the key and delegates to the static color lookup; overriding it changes the label
     * color per key.
     */
    public int getKeyTextColor(KbdThemeStyle kbdTheme, Key key, int keyType, boolean bPressed) {
        return getTextColor(kbdTheme, keyType, bPressed);
    }

    /**
     * Off color: the theme's off color, or its pressed variant while touched and non-zero, or
     * defaultColor when the theme has none. On color: the theme's on color with the same pressed
     * fallback, or a fixed color when there is no theme. Photo themes ignore the on colors: on
     * becomes the off color made opaque, and off becomes that opaque color at 60% alpha.
     */
    public final int getToggleKeyColor(KbdThemeStyle kbdTheme, boolean bOn, int defaultColor, boolean bOnTouch) {
        int offColor;
        if (kbdTheme != null && kbdTheme.toggleKeyOffColor != 0) {
            offColor = kbdTheme.toggleKeyOffColor;
            if (bOnTouch) {
                if (kbdTheme.toggleKeyOffPressedColor != 0) {
                    offColor = kbdTheme.toggleKeyOffPressedColor;
                }
            }
        } else {
            offColor = defaultColor;
        }

        int onColor;
        if (kbdTheme == null) {
            onColor = 0xFF53B4F9;
        } else if (bOnTouch) {
            onColor = kbdTheme.toggleKeyOnPressedColor;
            if (onColor == 0) {
                onColor = kbdTheme.toggleKeyOnColor;
            }
        } else {
            onColor = kbdTheme.toggleKeyOnColor;
        }

        if (kbdTheme != null && kbdTheme.isPhotoTheme()) {
            onColor = offColor | 0xff000000;
            offColor = GraphicsUtil.makeAlphaColor(onColor, 0.6f);
        }

        return bOn ? onColor : offColor;
    }


    public Rect getLabelRect(String label, Key key, boolean isLandscape) {
        Context context = mContext;
        float hPadding = horizontalPadding * getHorizontalScale(isLandscape, true);
        float vPadding = verticalPadding;
        Rect cellRect = key.imageRect;

        int left = (int) (cellRect.left + hPadding);
        int top = (int) (cellRect.top + vPadding);
        int right = (int) (cellRect.right - hPadding);
        int bottom = (int) (cellRect.bottom - vPadding);
        boolean bArrowKey = false;
        boolean bPUALabel = false;

        if (label != null) {
            bArrowKey = label.equals("\uE006");
            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);
                if (bArrowKey) {
                    int fixL = (int) (horizontalPadding * 1.5f);
                    int fixT = (int) (verticalPadding * 1.5f);
                    scratchRect.left += fixL;
                    scratchRect.right += fixL;
                    scratchRect.top -= fixT;
                    scratchRect.bottom -= fixT;
                }

                scratchRect.top += (int) (scratchRect.height() * 0.1f);
                if (bArrowKey)
                    scratchRect.right = (int) (scratchRect.left + scratchRect.width() * 0.88f);
                else
                    scratchRect.right = (int) (scratchRect.left + scratchRect.width() * 0.90f);

                int fix = GraphicsUtil.dpToPixel(context, 1.0);
                scratchRect.left += fix;
                scratchRect.right -= fix;
                scratchRect.top -= fix;
                scratchRect.bottom -= fix;

                int iNewLabel = 0;
                if (label.length() == 1)
                    iNewLabel = label.charAt(0);
                // A multi-character label yields 0 here, which matches none of the three
                // characters.
                int iPerk = "~@,".indexOf(iNewLabel);
                if (iPerk >= 0) {
                    scratchRect.top -= fix;
                    scratchRect.bottom -= fix;
                }

                // PUA문자이면 특별히 취급한다.
                if (label.length() == 1 && KeyCode.isPUAChar(label.charAt(0))) {
                    bPUALabel = true;
                }

                if (bPUALabel && puaDrawables.getPUACharDrawable(label.charAt(0)) != null) {
                    int cx = (int) (viewWidth * 0.04f);
                    int cy1 = (int) (key.imageRect.height() * 0.3f);
                    scratchRect.right += fix * 4;
                    if (label.charAt(0) == '\uE009') {
                        scratchRect.top -= fix * 4;
                    }
                    scratchRect.left = scratchRect.right - cx;
                    scratchRect.bottom = scratchRect.top + cy1;
                }
            }
        }

        if (isLandscape) {
            int dy = (int) (scratchRect.height() * 0.1);
            if (bPUALabel) {
                dy = dy * 5;
                int cx = scratchRect.width();
                scratchRect.right = key.imageRect.right;
                scratchRect.left = scratchRect.right - cx;
            }
            scratchRect.top = scratchRect.top + dy;
            scratchRect.bottom = scratchRect.bottom + dy;
        }

        return scratchRect;
    }

    public Automata getAutomata() {
        return automata;
    }

    /**
     * For number-keypad rows, keyboard size levels 0, 1 and 2 scale the number-row font by 0.7,
     * 0.8 and 0.9, and higher levels use it unscaled. Emoji keys use the emoji size. The centered
     * number key and the language-back key use 1.8 × getHintFontSize, which is 2.16 ×
     * hintFontSize. Other keys use the label size for one-character labels and the number size for
     * longer ones.
     */
    public float getFontSizeForKey(Key key, boolean isNumberKeypad) {
        if (isNumberKeypad) {
            float kszValues[] = new float[]{0.7f, 0.8f, 0.9f};
            PrefUtil prefUtil = PrefUtil.getInstance(mContext);
            int level = prefUtil.getKeyboardSizeLevel(true);
            return (level > 2) ? numberRowFontSize : numberRowFontSize * kszValues[level];
        }

        if (key == null) {
            return labelFontSize;
        }
        if (key.codeInt == KeyCode.EMOJI) {
            return emojiFontSize;
        } else if (key.codeInt == KeyCode.NUMBER && KeyboardSet.isCenterAlignedKeyboard(kbdId)) {//중앙정렬 키보드
            return getHintFontSize() * 1.8f;
        } else if (key.codeInt == KeyCode.LANGUAGE_BACK) {
            return getHintFontSize() * 1.8f;
        } else {
            String label = getKeyLabel(key, false);
            if (label.length() == 1) {
                return labelFontSize;
            } else {
                return numberFontSize;
            }
        }
    }

    /**
     * One 120th of the view width, e.g. 720 px gives 6 px, or 0 when padding is ignored.
     */
    public float getHorizontalPadding(boolean ignorePadding) {
        float hPadding = viewWidth / 120.0f;
        if (ignorePadding)
            hPadding = 0;

        return hPadding;
    }

    /**
     * Walks the rows top to bottom, skipping rows that end above y and collapsed rows. It returns
     * null as soon as a row starts below y, which relies on the rows being in vertical order.
     * Within a row the first non-dummy key whose touch area contains the point wins.
     */
    public Key getKeyAtPosition(int x, int y) {
        int rowCount = mKeyboard.rows.size();
        for (int row = 0; row < rowCount; row++) {
            KeyRow r1 = mKeyboard.rows.get(row);
            if (y > r1.touchBottom || r1.touchBottom == r1.touchTop) {
                continue;
            }
            if (y < r1.touchTop) {
                return null;
            }

            int keyCount = r1.keys.size();
            for (int col = 0; col < keyCount; col++) {
                Key key = r1.keys.get(col);
                if (!key.isDummy && key.contains(x, y)) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Function and number keys take their own section's background when the theme has one;
     * anything still unresolved falls back to the normal-key background. The result is null
     * without a theme or without a matching section.
     */
    public ThemeBackground getKeyBgImage(KbdThemeStyle kbdTheme,
                                         int keyType, boolean bPressed) {
        ThemeBackground image = null;
        if (kbdTheme != null) {
            if (keyType == KEY_TYPE_FUNC && kbdTheme.funcKey != null) {
                image = (bPressed) ?
                        kbdTheme.funcKey.bgPressed : kbdTheme.funcKey.bgNormal;
            }
            if (keyType == KEY_TYPE_NUMBER) {
                if (kbdTheme.numKey != null) {
                    image = (bPressed) ?
                            kbdTheme.numKey.bgPressed : kbdTheme.numKey.bgNormal;
                }
            }
            if (image == null && kbdTheme.normalKey != null) {
                image = (bPressed) ?
                        kbdTheme.normalKey.bgPressed : kbdTheme.normalKey.bgNormal;
            }
        }

        return image;
    }

    /**
     * Returns the first key with the code in row-major order, or null.
     */
    public Key getKeyByCode(int keyCode) {
        int rowCount = mKeyboard.rows.size();
        for (int row = 0; row < rowCount; row++) {
            KeyRow r1 = mKeyboard.rows.get(row);

            int keyCount = r1.keys.size();
            for (int col = 0; col < keyCount; col++) {
                Key key = r1.keys.get(col);
                if (key.codeInt == keyCode) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Returns the row's live key list, so changes to it change the keyboard; an out-of-range index
     * gives null.
     */
    public List<Key> getKeyByRow(int iRow) {
        try {
            KeyRow curRow = mKeyboard.rows.get(iRow);
            return curRow.keys;
        } catch (Exception e) {

        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public String getKeyLabel(Key key, boolean fromAutomata) {
        String newLabel = null;
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);

        if (KeyCode.isLabelChangeableKey(key.codeInt)) {
            String lodedLabel = PrefUtil.getInstance(mContext).getCustomKeyLabel(key, true);
            if (!StringUtil.isNull(lodedLabel)) {
                if (lodedLabel.equals("KEYCODE_USER_EMOJI")) {
                    return "\uE014";

                } else if (lodedLabel.startsWith("KEYCODE_USER_")) {
                    return "?";
                }

                return lodedLabel;
            }
        }

        if (key.isMultitap() && fromAutomata) {
            AutomataManager am = AutomataManager.getInstance();
            newLabel = am.getNextLabel(key.codeInt, key.label);
        } else {
            switch (key.codeInt) {
                case KeyCode.LANGUAGE:
                    newLabel = "\uE00D";
                    break;
                case KeyCode.EMOJI:
                    newLabel = "\uE014";
                    break;
                case KeyCode.SYMBOL:
                    newLabel = kbdStatus.getSymbolModeString(getLanguageCodeForKeyboard());
                    break;
                case KeyCode.NUMBER:
                    // The number key shows the symbol-mode string when a Chonjiyin symbol layout
                    // exists, the language abbreviation when the 3/4 number pad is off, and "123"
                    // otherwise or when the abbreviation lookup fails.
                    if (KeyboardLayoutManager.hasSymbolLayoutForChonjiyin(mContext)) {
                        newLabel = kbdStatus.getSymbolModeString(getLanguageCodeForKeyboard());
                    } else if (isSkip34NumberPad(mContext)) {
                        try {
                            String code = KbdStatus.createInstance(mContext).getLanguageCode();
                            newLabel = Language.getLanguageAbbrStringByCode(code);
                        } catch (Exception e) {
                            newLabel = "123";
                            break;
                        }
                    } else {
                        newLabel = "123";
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    newLabel = getKeyLabelByCode(mContext, key.codeInt, false, false);
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                // Both shift labels are computed once and kept on the key; caps lock overrides
                // either with the caps-lock string.
                case KeyEvent.KEYCODE_SHIFT_RIGHT: {
                    if (key.label == null) {
                        key.label = getKeyLabelByCode(mContext, key.codeInt, false, false);
                    }
                    if (key.label_shift == null) {
                        key.label_shift = getKeyLabelByCode(mContext, key.codeInt, true, false);
                    }
                    String label = isShiftOn() ? key.label_shift : key.label;
                    if (isCapsLockOn()) {
                        label = getKeyLabelByCode(mContext, key.codeInt, true, true);
                    }
                    newLabel = label;
                    break;
                }
                default:
                    // When neither the key nor the code table gives a label, the key's code string
                    // is used. The uppercase shift label is derived once from it, so the first
                    // call fixes both labels on the key.
                    if (key.label == null && (key.label = getKeyLabelByCode(mContext, key.codeInt, false, false)) == null) {
                        key.label = key.code;
                    }
                    if (key.label != null && key.label_shift == null) {
                        key.label_shift = StringUtil.toUppercase(key.label);
                    }
                    if (isShiftOn()) {
                        newLabel = key.label_shift;
                    } else {
                        newLabel = key.label;
                    }
                    break;
            }
        }

        return newLabel;
    }

    // 롱프레스 기능 드로잉
    public String getKeyLongPressLabel(Key key) {
        return getKeyLongPressLabel(key, isShiftOn());
    }

    public String getKeyLongPressLabel(Key key, boolean isShiftOn) {
        if (key == null) {
            return null;
        }

        String label = null;
        List<String> longPressList = getKeyLongPressList(key);
        if (longPressList != null && longPressList.size() > 0) {
            label = longPressList.get(0);
            if (isShiftOn) {
                label = StringUtil.toUppercase(label);
            }
        } else if (KeyCode.isKeyForSymbolMore(key.codeInt)) { // 롱프레스 문자가 없을시 더보기 표시
            label = "\uE009";
        }

        return label;
    }

    /**
     * The two overloads build their arguments differently: this one uses the subKeyEnabled field
     * and the top-number preference. isLongPressableKey uses this one.
     */
    public List<String> getKeyLongPressList(Context context, Key key) {
        if (key != null) {
            int version = PrefUtil.getInstance(context).getSubkeyVersion();
            boolean subkey = subKeyEnabled;
            boolean isNumpad = isAlwaysNumberOn() || PrefUtil.getInstance(context).isEnableTopNumberKey();
            return key.getLongPressList(isNumpad, subkey, version);
        }
        return null;
    }

    /**
     * Used for drawing. It reads the sub-key preference directly and forces sub keys for number
     * keys, with the number-row flag taken from numberKeypadEnabled.
     */
    public List<String> getKeyLongPressList(Key key) {
        if (key != null) {
            int version = PrefUtil.getInstance(mContext).getSubkeyVersion();
            return key.getLongPressList(numberKeypadEnabled, PrefUtil.getInstance(mContext).getSubKeyEnable() || key.isNumberKey(), version);
        }
        return null;
    }

    /**
     * Copies the matching key's image rect into outRect and leaves outRect unchanged when nothing
     * matches. The break leaves only the current row, so a match in a later row overwrites an
     * earlier one.
     */
    public void getKeyRectByCode(int keyCode, Rect outRect) {
        int rowCount = mKeyboard.rows.size();
        for (int row = 0; row < rowCount; row++) {
            KeyRow r1 = mKeyboard.rows.get(row);

            int keyCount = r1.keys.size();
            for (int col = 0; col < keyCount; col++) {
                Key key = r1.keys.get(col);
                if (key.codeInt == keyCode) {
                    outRect.set(key.imageRect);
                    break;
                }
            }
        }
    }

    /**
     * Index of the first row holding the code, or -1.
     */
    public int getKeyRowByCode(int keyCode) {
        int rowCount = mKeyboard.rows.size();
        for (int row = 0; row < rowCount; row++) {
            KeyRow r1 = mKeyboard.rows.get(row);

            int keyCount = r1.keys.size();
            for (int col = 0; col < keyCount; col++) {
                Key key = r1.keys.get(col);
                if (key.codeInt == keyCode) {
                    return row;
                }
            }
        }

        return -1;
    }

    /**
     * Subtracts the edge width at top and bottom; a 700 px view with 10 px edges gives 680.
     */
    public float getKeyboardHeight(int viewHeight) {
        return (viewHeight - KeyboardSizeHelper.getInstance(mContext).KBD_EDGE_WIDTH * 2);
    }

    /**
     * Synchronized and cached until setSizeConfig or setViewSize clears the cache. One-handed mode
     * returns all zeros. Otherwise negative levels count as 0, the horizontal padding is level/9
     * of 11% of the width and the center padding is level/9 of 30%. For 1080 px, level 3 gives 39
     * px and center level 9 gives 324 px. Keyboards needing extra landscape padding instead range
     * from 8/9 of the maximum to twice it, so level 3 gives 149 px.
     */
    public synchronized PaddingSize getPaddingSize() {
        if (paddingSizeCache != null) {
            return paddingSizeCache;
        }

        PaddingSize paddingSize = new PaddingSize();
        if (oneHandMode == 0 && KeyboardSizeHelper.getInstance(mContext) != null) {
            double width = viewWidth;
            double hPadMax = 0.11 * width;
            double cPadMax = width * 0.3;
            int hLevel = sizeConfig.hPaddingLevel;
            int cLevel = sizeConfig.centerPaddingLevel;
            if (hLevel < 0) hLevel = 0;
            if (cLevel < 0) cLevel = 0;

            double percent = hLevel / 9.0;
            if (bLandscape && KeyboardIdMapper.isNeedExtraHorizontalPaddingWhenLandscape(kbdId)) {
                double minPad = 8.0 * hPadMax / 9.0;
                paddingSize.hPadding = (int) (minPad + (hPadMax * 18.0 / 9.0 - minPad) * percent);
            } else {
                paddingSize.hPadding = (int) (hPadMax * percent);
            }
            paddingSize.hPaddingLevel = hLevel;

            paddingSize.cPadding = (int) (cPadMax * (cLevel / 9.0));
            paddingSize.cPaddingLevel = cLevel;
        }
        paddingSizeCache = paddingSize;
        return paddingSize;
    }

    public int getRowCount() {
        return mKeyboard.rows.size();
    }

    /**
     * Key area height / 180 for V2 layouts or / 90 otherwise, so 540 px gives 3 or 6 px; 0 when
     * padding is ignored.
     */
    public float getVerticalPadding(boolean ignorePadding) {
        float areaHeight = getKeyAreaHeight();
        if (ignorePadding) return 0;

        float rows = KeyboardLayoutManager.isV2(mContext) ? 180.0f : 90.0f; //키보드 키사이 간격
        return areaHeight / rows;
    }

    /**
     * Removes both edges, then keeps 100/120 of the rest while the number keypad is on. A 720 px
     * view with 10 px edges gives 700, or about 583; 0.2 of 583 is the 117 px removed.
     */
    public float getViewHeightExceptNumber(int heightPx, boolean numberKey) {
        float ret = heightPx - screenInfo.KBD_EDGE_WIDTH * 2;
        if (numberKey) {
            ret = ret * 100 / 120;
        }

        return ret;
    }

    /**
     * Only alpha-enabled themes without bright keys get a character shadow; null tells the drawing
     * code to skip the label shadow.
     */
    public ShadowStyle getCharShadow(KbdThemeStyle kbdTheme, Key key) {
        ShadowStyle charShadow = null;
        if (kbdTheme.isEnableAlpha() && !kbdTheme.isBrightKey) {
            charShadow = KeyboardConfig.createInstance(mContext).mShadowForChar;
        }

        return charShadow;
    }

    /**
     * Returns null for the centered number key. Otherwise the lookup order is: a custom-label
     * image, the skin theme's image for the key code, the skin theme's image for a private-use
     * label, and finally the built-in private-use image tinted with txtColor. The space key skips
     * the skin lookup when the default space is used. The result may hold no drawable, in which
     * case drawKey draws text.
     */
    public KeyDrawResult getKeyDrawable(KbdThemeStyle kbdTheme, Key key, int txtColor, int keyType, boolean isPreviewMode, boolean bPressed) {
        boolean isCenterAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);
        if (key.codeInt == KeyCode.NUMBER && isCenterAlignedKeyboard)
            return null;

        KeyDrawResult keyDrawResult = getCustomKeyTextDrawable(mContext, kbdTheme, kbdId, key, keyType, bPressed);
        if (keyDrawResult != null)
            return keyDrawResult;

        KeyDrawResult result = new KeyDrawResult();
        final String localLabel = getKeyLabel(key, false);
        boolean isPUA = false;
        if (localLabel != null && localLabel.length() == 1)
            isPUA = KeyCode.isPUAChar(localLabel.charAt(0));

        try {
            if (kbdTheme instanceof SkinKeyboardTheme
                    && (key.codeInt != KeyEvent.KEYCODE_SPACE || !shouldUseDefaultSpace(kbdTheme, isPreviewMode))) {
                SkinKeyboardTheme skin = (SkinKeyboardTheme) kbdTheme;
                Drawable drawable = skin.getTextDrawableByKeyCode(key.codeInt, bPressed);
                if (drawable == null && isPUA) {
                    drawable = skin.getTextDrawable(localLabel.charAt(0), bPressed);
                }
                result.resultDrawable = drawable;
                result.bFromTheme = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result.resultDrawable == null && isPUA) {
            final char localLabelCh = localLabel.charAt(0);
            Drawable drawable = puaDrawables.getPUACharDrawable(localLabelCh);
            if (drawable != null) {
                GraphicsUtil.setImageColor(drawable, txtColor);
            }
            result.resultDrawable = drawable;
            result.bFromTheme = false;
        }

        return result;
    }

    /**
     * Returns false when the method preference is 2 or the only enabled language uses an alphabet.
     * It returns true with more than one enabled language, or in a functional edit box, and false
     * otherwise.
     */
    public boolean isAvailableLanguageChange() {
        if (PrefUtil.getInstance(mContext).getLanguageChangeMethod() == 2) {//언어전환 방법 : 언어전환키 안씀
            return false;
        }

        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        List<Integer> enableLanguages = kbdStatus.getEnableLanguageIdSet();
        int languageCount = enableLanguages.size();
        if (languageCount > 1) {
            LogUtil.e("USER_ENGLISH", "overLanguage ::: return");
            return true;
        }

        if (languageCount == 1 && Language.isAlpabetLanguage(Language.getLanguageCodeById(enableLanguages.get(0)))) {
            return false;
        }

        if (kbdStatus.isFunctionalEditBox()) {
            LogUtil.e("USER_ENGLISH", "mIsPasswordInputMode ::: return");
            return true;
        }

        return false;
    }

    /**
     * Keys with the same code always count as adjacent. Otherwise both must share the row's touch
     * top and bottom and be visible, and the gap between their touch rects must be at least 0 and
     * less than horizontalPadding. With a 9 px padding, a 5 px gap counts and an overlap does not.
     */
    public boolean isHorizontallyAdjacent(Key key1, Key key2) {
        if (key1 == null || key2 == null) return false;

        if (key1.codeInt == key2.codeInt)
            return true;

        if (key1.touchRect.top != key2.touchRect.top || key1.touchRect.bottom != key2.touchRect.bottom)
            return false;
        if (key1.isHidden() || key2.isHidden()) {
            return false;
        }
        final int gapByExtraSpace = (key1.touchRect.right <= key2.touchRect.left)
                ? (key2.touchRect.left - key1.touchRect.right)
                : (key1.touchRect.left - key2.touchRect.right);

        if (gapByExtraSpace < 0) {
            return false;
        }

        if (gapByExtraSpace < horizontalPadding) {
            return true;
        }

        return false;
    }

    /**
     * Auto-repeat keys, the language and space keys, symbol-more keys, keys with long-press
     * entries, and enter when its long press is enabled are long-pressable; null is not.
     */
    public boolean isLongPressableKey(Context context, Key key) {
        if (key == null) {
            return false;
        }
        if (isAutoRepeatableKey(context, key)) {
            return true;
        }
        if (key.codeInt == KeyCode.LANGUAGE ||
                key.codeInt == KeyEvent.KEYCODE_SPACE ||
                KeyCode.isKeyForSymbolMore(key.codeInt) ||
                CommonUtil.countOf(getKeyLongPressList(context, key)) > 0 ||
                (key.codeInt == KeyEvent.KEYCODE_ENTER && isEnterKeyLongPressEnabled(context))) {
            return true;
        }

        return false;
    }

    /**
     * Applies the comma preference to the last row for keyboards that need a user comma key. With
     * the preference on, a comma key is inserted just before the first space key unless the space
     * key is first or is already preceded by a KeyCode.COMMA key. With it off, the first key with
     * the comma key's code is removed unless it is at index 0. Exceptions are logged.
     */
    public final void applyUserCommaKey() {
        if (KeyboardSet.isNeedUserCommaKey(kbdId) == false) return;
        try {
            int lastRowIndex = mKeyboard.rows.size() - 1;
            KeyRow lastRow = mKeyboard.rows.get(lastRowIndex);
            int keyCount = lastRow.keys.size();

            if (PrefUtil.getInstance(mContext).isCommaOn()) {
                int i = 0;
                int spaceIdx = -1;
                for (i = 0; i < keyCount; i++) {
                    if (lastRow.keys.get(i).codeInt == KeyEvent.KEYCODE_SPACE) {
                        spaceIdx = i;
                        break;
                    }
                }
                // 공백 키 바로 앞에 콤마 키를 넣는다.
                if (spaceIdx > 0 && lastRow.keys.get(spaceIdx - 1).codeInt != KeyCode.COMMA) {
                    Key keyComma = createCommaKey();
                    keyComma.codeInt = KeyCode.getKeycodeFromString(keyComma.code);
                    lastRow.keys.add(spaceIdx, keyComma);
                }
            } else {
                int i = 0;
                int keyCodeComma = -1;
                Key keyComma = createCommaKey();
                for (i = 0; i < keyCount; i++) {
                    if (lastRow.keys.get(i).codeInt == KeyCode.getKeycodeFromString(keyComma.code)) {
                        keyCodeComma = i;
                        break;
                    }
                }
                if (keyCodeComma > 0) {
                    lastRow.keys.remove(keyCodeComma);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 가로 열 위치 계산
    public void layoutRowKeys(Context context, KeyRow keyRow, int left, int top, int right, int bottom, int hPadding, boolean emoticonEnabled) {
        final int keyCount = keyRow.keys.size(); // dummy 포함 keyCount

        int emojiPos = -1;
        if (!emoticonEnabled) {
            for (int i = 0; i < keyCount; i++) {
                if (keyRow.keys.get(i).codeInt == KeyCode.EMOJI) {
                    emojiPos = i;
                    break;
                }
            }
        }

        float x = left;
        float totalWidth = right - left;
        int extraKeys = keyCount;

        // 좌우 여백 적용. 비율 단위로 되어 있음.
        List<Double> padding = keyRow.padding;
        // Row padding holds two ratios of the inner width for the left and right margins; [0.05,
        // 0.05] on 1000 px moves x by 50 and leaves 900.
        if (padding != null && padding.size() == 2) {
            float moveX = keyRow.padding.get(0).floatValue() * totalWidth;
            float moveX2 = keyRow.padding.get(1).floatValue() * totalWidth;

            x += moveX;
            totalWidth = totalWidth - moveX - moveX2;
        }
        right = (int) (x + totalWidth);

        // totalWidth 는 전체폭에서 여백을 제거한 폭
        // 그 폭에 대해 각 키들의 폭을 배분하는 과정.
        float widths[] = new float[keyCount];
        for (int i = 0; i < keyCount; i++) {
            if (keyRow.keys.get(i).isDummy) {
                totalWidth -= (widths[i] = hPadding);

                extraKeys--; // dummy 는 뺀다.
            }
        }

        boolean hasSpecialLayout = hasSpecialLayout();
        boolean isSmallSymKeyLanguage = Language.isSmallSymbolKeyLanguage(KbdStatus.createInstance(mContext).getLanguageCode());
        float remainingWidth = totalWidth;
        for (int i = 0; i < keyCount; i++) {
            Key key = keyRow.keys.get(i);
            float width = (float) key.width;
            float widthLand = (float) key.widthLand;
            // A positive landscape width overrides the portrait width in landscape.
            if (widthLand > 0 && bLandscape) {
                width = widthLand;
            }

            // In special layouts for languages with small symbol keys, the number key is fixed at
            // a 0.1 share.
            if (hasSpecialLayout && key.codeInt == KeyCode.NUMBER && isSmallSymKeyLanguage && hasSpecialLayout) {
                width = 0.1f;
            }

            if (!key.isDummy) {
                if (width > 0) {
                    float keyWidth = width * totalWidth;
                    // A first key of exactly 0.15 that is a symbol or number key loses 10 dp with
                    // symbol button version 2. Because only the reduced width leaves
                    // remainingWidth, those 10 dp go to the keys sized later.
                    if (width == 0.15f && i == 0) {
                        if ((key.codeInt == KeyCode.SYMBOL || key.codeInt == KeyCode.NUMBER)
                                && PrefUtil.getInstance(context).getSymbolButtonVersion() == 2) {
                            keyWidth -= (float) GraphicsUtil.dpToPixel(context, 10.0);
                        }
                    }

                    widths[i] = keyWidth;
                    remainingWidth -= keyWidth;
                    extraKeys--;
                } else {
                    widths[i] = -1; // assign later
                }
            }
        }

        // Keys left at -1 split the remaining width evenly, e.g. 700 px among two keys gives 350
        // each.
        if (extraKeys > 0) {
            float avgWidth = remainingWidth / extraKeys;
            for (int i = 0; i < keyCount; i++) {
                if (widths[i] < 0) {
                    widths[i] = avgWidth;
                }
            }
        }

        KeyboardSizeHelper screenInfo = KeyboardSizeHelper.getInstance(context);

        int height = bottom - top;
        for (int i = 0; i < keyCount; i++) {
            Key key = keyRow.keys.get(i);

            // A zero-height row, such as the hidden number row, collapses every key to a zero-size
            // rect at x 0.
            if (height == 0) {
                key.imageRect.set(0, top, 0, bottom);
                key.touchRect.set(key.imageRect);
            } else {
                key.imageRect.left = (int) (x);
                // The last key ends exactly at the row's right bound, absorbing truncation from
                // earlier keys.
                if (i == keyCount - 1) {
                    key.imageRect.right = right;
                } else {
                    key.imageRect.right = (int) (x + widths[i]);
                }

                key.imageRect.top = top;
                key.imageRect.bottom = bottom;

                key.touchRect.set(key.imageRect);
                // Touch areas reach past the drawn keys: the first row up to y 0, the last row
                // down by the edge width, the first key left to the row bound and the last key
                // right by the edge width.
                if (keyRow.rowIndex == 0) { // 터치영역: 첫 번째 줄의 top 은 전체 Top 까지.
                    key.touchRect.top = 0;
                }

                if (keyRow.rowIndex == keyRow.totalRowCount - 1) { // 터치영역: 마지막 줄의 bottom 은 전체 Bottom 까지.
                    key.touchRect.bottom += screenInfo.KBD_EDGE_WIDTH;
                }

                if (i == 0) {
                    key.touchRect.left = left;
                }

                if (i == keyCount - 1) { // 마지막 터치영역
                    key.touchRect.right += screenInfo.KBD_EDGE_WIDTH;
                }

                // The next key starts at this key's truncated right edge, so no gaps build up
                // between keys.
                x = key.imageRect.right;
            }
        }

        // 이모지 키를 쓰지 않으면 그 자리를 이웃 키가 차지한다.
        if (emojiPos >= 0) {
            Key emoijKey = keyRow.keys.get(emojiPos);
            Key leftKey = (emojiPos > 0) ? keyRow.keys.get(emojiPos - 1) : null;
            Key rightKey = (emojiPos < keyCount - 1) ? keyRow.keys.get(emojiPos + 1) : null;
            Key rightKey2 = (emojiPos < keyCount - 2) ? keyRow.keys.get(emojiPos + 2) : null;

            boolean expandLeft = shouldStretchEdgeKey();
            // The left neighbour takes the emoji space only when the emoji key is last, and then
            // stretches to the row's right bound. Otherwise the right neighbour moves left to the
            // emoji key's left edge.
            if (leftKey != null && (expandLeft == false || rightKey == null)) {
                leftKey.imageRect.right = emoijKey.imageRect.right;
                leftKey.touchRect.right = emoijKey.touchRect.right;

                if (emojiPos == keyCount - 1) {
                    leftKey.imageRect.right = right;
                    leftKey.touchRect.right = right;
                }

                emoijKey.imageRect.left = emoijKey.imageRect.right;
                emoijKey.touchRect.left = emoijKey.touchRect.right;
            } else if (rightKey != null) {
                final int rightKeyWidth = rightKey.imageRect.width();
                final int rightTouchWidth = rightKey.touchRect.width();
                if (emojiPos == 0) { // emoji 키가 제일 왼쪽에 있는 경우.
                    rightKey.imageRect.left = emoijKey.imageRect.left;
                    rightKey.touchRect.left = emoijKey.touchRect.left;
                } else {
                    rightKey.imageRect.left = emoijKey.imageRect.left;
                    rightKey.touchRect.left = emoijKey.touchRect.left;
                }

                // When the key after the right neighbour is space, the neighbour keeps its width
                // and the space key grows leftwards, keeping the original gap. With emoji at
                // 100–200, a neighbour at 200–300 and space at 300–800, the result is neighbour
                // 100–200 and space 200–800. Without space after it, the neighbour simply widens
                // to 100–300.
                if (rightKey2 != null && rightKey2.codeInt == KeyEvent.KEYCODE_SPACE) { // 공백 키 시작 간격을 동일하게 유지
                    int spaceGapImage = rightKey2.imageRect.left - rightKey.imageRect.right;
                    int spaceGapTouch = rightKey2.touchRect.left - rightKey.touchRect.right;

                    rightKey.imageRect.right = emoijKey.imageRect.left + rightKeyWidth;
                    rightKey.touchRect.right = emoijKey.touchRect.left + rightTouchWidth;

                    rightKey2.imageRect.left = rightKey.imageRect.right + spaceGapImage;
                    rightKey2.touchRect.left = rightKey.touchRect.right + spaceGapTouch;
                }

                emoijKey.imageRect.right = emoijKey.imageRect.left;
                emoijKey.touchRect.right = emoijKey.touchRect.left;
            }
        }

        // Runs for every row; rows lacking the keys it looks for keep their positions.
        arrangeBottomRowKeys(keyRow);
    }

    public void drawLongPressLabel(Canvas canvas, Paint paint, KbdThemeStyle kbdTheme,
                                   int alpha, float fontScale,
                                   Key key, boolean isNumberRow, boolean isNewMarkGubunKey, boolean bPressed) {
        int keyType = isNumberRow ? KEY_TYPE_NUMBER : isFuncKey(key) ? KEY_TYPE_FUNC : KEY_TYPE_NORMAL;
        KeyboardConfig config = KeyboardConfig.createInstance(mContext);
        ShadowStyle charShadow = getCharShadow(kbdTheme, key);
        String localLongpress = key.longpressD;
        if (localLongpress == null) {
            localLongpress = getKeyLongPressLabel(key);
        } else {
            if (isShiftOn()) {
                localLongpress = StringUtil.toUppercase(localLongpress);
            }
        }

        if (localLongpress != null) {
            //그림자
            if (charShadow != null && config != null && shadowEnabled) {
                GraphicsUtil.setShadow(paint, config.mShadowForLongpressChar);
            }

            boolean bArrowKey = localLongpress.equals("\uE006");
            int txtColor;

            //그림자 있을때
            if (shadowEnabled)
                txtColor = kbdTheme.normalKey.textColor;
            else
                txtColor = getLongPressTextColor(kbdTheme, keyType, bPressed);

            if (bArrowKey)    //화살표키일때는 롱프레스글자색 투명도를 절반으로 줄인다.
            {
                // Halves the alpha byte and keeps the RGB: 0xFF becomes 127 and 0xCC becomes 102.
                int orgAlpha = (txtColor >> (8 * 3)) & 0xFF;
                orgAlpha *= 0.5f;

                txtColor &= 0x00FFFFFF;
                txtColor |= (orgAlpha << (8 * 3));
            }

            paint.setColor(txtColor);

            float textSize = hintFontSize;
            if (bArrowKey) textSize = textSize * 0.8f;
            paint.setTextSize(textSize * fontScale);

            synchronized (this) {
                Rect labelRect = getLabelRect(localLongpress, key, KeyboardSizeHelper.getInstance(mContext).isLandscape());
                PrefUtil prefUtil = PrefUtil.getInstance(mContext);
                int level = prefUtil.getKeyboardSizeLevel(true);
                // Keyboard size levels up to 4 move the hint 2 dp lower.
                if (level <= 4) {
                    int dy = GraphicsUtil.dpToPixel(mContext, 2.0);
                    labelRect.top += dy;
                }

                boolean bDrawPUAChar = false;
                if (localLongpress.length() == 1 && KeyCode.isPUAChar(localLongpress.charAt(0))) {
                    bDrawPUAChar = true;
                }

                if (bDrawPUAChar == true) {
                    Drawable drawable = puaDrawables.getPUACharDrawable(localLongpress.charAt(0));
                    if (drawable != null) {
                        if (shadowEnabled) {
                            Drawable shadowDrawable = GraphicsUtil.getShadowDrawable(mContext, drawable, KeyboardConfig.createInstance(mContext).mShadowForLongpressChar);
                            GraphicsUtil.drawImageFitCenter(canvas, shadowDrawable, labelRect, 0.90f);
                        }
                        GraphicsUtil.setImageColor(drawable, txtColor);
                        GraphicsUtil.drawImageFitCenter(canvas, drawable, labelRect, 0.90f);
                    }
                } else {
                    if (isNewMarkGubunKey) {
                        int w = GraphicsUtil.dpToPixel(mContext, 2.0);
                        labelRect.left += w;
                        GraphicsUtil.drawString(canvas, paint, labelRect, localLongpress, 0);
                    } else {
                        if (bLandscape && KeyboardIdMapper.isNeedExtraLongPressPaddingWhenLandscape(kbdId)) {
                            int w = GraphicsUtil.dpToPixel(mContext, 4.0);
                            labelRect.left += w;
                            labelRect.right += w;
                        }
                        GraphicsUtil.drawString(canvas, paint, labelRect, localLongpress, 4);
                    }
                }
            }
        }
    }

    /**
     * Paints one key in order: theme shadow, background, photo-theme button shadow, long-press
     * hint, label, then slide arrows and the language name on space, and finally the new-emoji
     * badge. Dummy keys, keys narrower or shorter than 1 px and a null theme draw nothing. The
     * Paint's color, size, typeface and filter are changed along the way, and its shadow is
     * cleared at the end.
     */
    public final void drawKey(Canvas canvas, Paint paint,
                              KbdThemeStyle kbdTheme, int alpha, Key key,
                              int row, int rowCount, boolean isNumberKeypad, boolean bHasDummy, boolean bTracing, boolean isPreviewMode) {
        if (key.isDummy || key.imageRect.width() < 1 || key.imageRect.height() < 1 || kbdTheme == null) {
            return;
        }

        boolean isLowAlpha = (kbdTheme.type == NewThemeDescript.TYPE_BRAIN_PUB);

        boolean skip34NumberPad = isSkip34NumberPad(mContext);
        String localLanguageCode = getLanguageCodeForKeyboard();
        boolean isRTLLocal = Language.isRtlLanguage(localLanguageCode);

        boolean drawLanguageName;
        boolean bSlideLangChange;
        if (key.codeInt == KeyEvent.KEYCODE_SPACE) {
            drawLanguageName = KbdStatus.createInstance(mContext).isDrawLanguageNameOnSpace() || isSlideLangChangeEnabled();//언어전환 드래그 아니여도 언어표시 설정 가능
            bSlideLangChange = isSlideLangChangeEnabled();
        } else {
            drawLanguageName = false;
            bSlideLangChange = false;
        }

        boolean bPressed;
        try {
            // Key code 219 is drawn pressed while the Cangjie automata on the traditional Cangjie
            // keyboard is in quick mode; otherwise the pressed state follows the touch tracer.
            if (key.codeInt == 219 && automata != null && automata instanceof CangjieAutomata && kbdId == KeyboardSet.KBD_ID_CHINESE_TRADITIONAL_CANGJIE
                    && ((CangjieAutomata) automata).isQuickMode()) { // 쾌속 모드는 눌린 상태로 표시
                bPressed = true;
            } else {
                bPressed = bTracing;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bPressed = bTracing;
        }
        int keyType = isNumberKeypad ? KEY_TYPE_NUMBER : isFuncKey(key) ? KEY_TYPE_FUNC : KEY_TYPE_NORMAL;
        Context context = mContext;
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        boolean bIsTopNumberKey = topNumberKeyEnabled;
        boolean isLandscape = KeyboardSizeHelper.getInstance(context).isLandscape();
        KeyboardConfig config = KeyboardConfig.createInstance(mContext);
        float hPadding = horizontalPadding * getHorizontalScale(isLandscape, bHasDummy);
        float keyScale = getKeyScale(isLandscape, bHasDummy);
        float vPadding = verticalPadding;
        // Label sizes and image ratios are multiplied by this, e.g. a font rate of 1.0 with a key
        // scale of 0.75 gives 0.75.
        final float fontScale = fontSizeRate * keyScale;

        int keyCode = key.codeInt;
        boolean bSymbolKey = (keyCode == KeyCode.SYMBOL || keyCode == KeyCode.NUMBER);

        boolean isCenterAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);
        // The centered number key on V1 layouts or the centered Chonjiyin keyboard is drawn as an
        // ordinary key, not as a symbol toggle.
        if (isCenterAlignedKeyboard && key.codeInt == KeyCode.NUMBER && (KeyboardLayoutManager.isV1(context) || kbdId == KeyboardSet.KBD_ID_KOREAN_CHONJIYIN_CENTER)) {//중앙정렬
            bSymbolKey = false;
        }

        // On symbol keyboards with the 3/4 pad off, the symbol key skips the image lookup and is
        // drawn as text.
        boolean bNmksymkey = bSymbolKey && skip34NumberPad && KeyboardSet.isSymbolKeyboard(kbdId);

        // The low-alpha theme scales the horizontal inset by the cached multiplier; other themes
        // in portrait get 2.5 dp more vertical inset.
        if (isLowAlpha) {
            if (cachedButtonHPaddingMultiplier < 0) {
                cachedButtonHPaddingMultiplier = PackageConfig.getInstance(mContext).getBrainPubThemeButtonHPaddingMultipler();
            }
            hPadding *= cachedButtonHPaddingMultiplier;
        } else if (!bLandscape) {
            vPadding += (float) GraphicsUtil.dpToPixel(context, 2.5);
        }
        float imgRatio = (kbdTheme instanceof SkinKeyboardTheme) ? ((SkinKeyboardTheme) kbdTheme).keyImageDrawAreaRatio : 0.6f;
        Rect cellRect = key.imageRect;
        int left = (int) (cellRect.left + hPadding);
        int top = (int) (cellRect.top + vPadding);
        int right = (int) (cellRect.right - hPadding);
        int bottom = (int) (cellRect.bottom - vPadding);

        // 그림자
        ThemeBackground bgShadow = kbdTheme.bgShadow;
        // Drawn before the background, offset by the theme's shadow distance, so the background
        // covers all but the offset edge.
        if (bgShadow != null) {
            int _dx = (int) (kbdTheme.shadowDistanceX);
            int _dy = (int) (kbdTheme.shadowDistanceY);
            Drawable backDrawable = bgShadow.getDrawable();
            if (backDrawable != null) {
                backDrawable.setBounds(left + _dx, top + _dy, _dx + right, _dy + bottom);
                backDrawable.draw(canvas);
            }
        }

        //키 배경 이미지 선정
        ThemeBackground bgImage = null;
        try {
            int code = key.codeInt;
            // Background state index: 0 normal, 1 pressed, and 2 for shift while caps lock is on.
            int idx = bPressed ? 1 : 0;

            if ((code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT) && isCapsLockOn()) {
                idx = 2;
            }

            // Keys labelled "." and code 217 use code 217's background only in the last row and
            // the generic background elsewhere. A function-type space key skips the per-code
            // lookup and falls back to the function background.
            if (!".".equals(getKeyLabel(key, false)) && (code = key.codeInt) != 217) {
                if (code == KeyEvent.KEYCODE_SPACE && keyType == KEY_TYPE_FUNC) {
                    bgImage = null;
                } else {
                    bgImage = kbdTheme.getBackgroundForKey(code, idx);
                }
            } else if (rowCount - 1 == row) {
                bgImage = kbdTheme.getBackgroundForKey(217, idx);
            } else {
                bgImage = null;
            }

            if (bgImage == null) {
                bgImage = getKeyBgImage(kbdTheme, keyType, bPressed);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Drawable drawable = bgImage != null ? bgImage.getDrawable() : null;
        if (drawable != null) {
            // Pulls the background 10 dp in from the right of left shift and shift-padded keys,
            // and from the left of delete, unless the keyboard opts out.
            if (hasShiftDelPadding()) {
                //Shift, DEL 떨어트리는 예외처리
                int keepGap = GraphicsUtil.dpToPixel(context, 10.0);
                int code = key.codeInt;
                if (code == KeyEvent.KEYCODE_SHIFT_LEFT || key.hasShiftPadding) {
                    right -= keepGap;
                } else if (code == KeyEvent.KEYCODE_DEL) {
                    left += keepGap;
                }
            }

            // 포토 테마의 경우 그림자를 키 배경 아래에 깐다.
            Drawable shadowDrawable = keyShadowDrawable;
            if (kbdTheme.isPhotoTheme() && buttonShadowEnabled && shadowDrawable != null) {
                // The shadow is 25 steps more opaque than the key, capped at 255, so alpha 200
                // gives 225 and 240 gives 255; alpha 0 draws none. The alpha goes back to 255
                // afterwards because the drawable is shared.
                int shadowAlpha = alpha == 0 ? 0 : Math.min(alpha + 25, 255);
                if (shadowAlpha > 0) {
                    int hh = GraphicsUtil.dpToPixel(context, 2.0);
                    shadowDrawable.setAlpha(shadowAlpha);
                    shadowDrawable.setBounds(left, top, right, bottom + hh);
                    shadowDrawable.draw(canvas);
                    shadowDrawable.setAlpha(255);
                }
            }
            drawable.setBounds(left, top, right, bottom);
            // Pressed keys and themes without alpha draw fully opaque; at alpha 0 the background
            // is skipped. The alpha is reset because the theme drawable may be shared.
            if (!kbdTheme.isEnableAlpha() || bPressed) // 눌렀을 경우엔 알파 적용안함.
                drawable.setAlpha(255);
            else
                drawable.setAlpha(alpha);

            if (alpha > 0)
                drawable.draw(canvas);
            drawable.setAlpha(255);
        }

        boolean isNewMarkGubunKey = kbdTheme.isDoNotDrawLongPress();
        boolean bNoSubKey = !subKeyEnabled;
        // Hints are skipped when forced, when the theme hides them, when sub keys are off, or on
        // number keys. Function keys still get a hint when sub keys being off is the only reason.
        boolean skipLongPress = forceLongPress || isNewMarkGubunKey || bNoSubKey || key.isNumberKey();

        // 서브키를 쓰지 않아도 기능키는 롱프레스 문자를 그린다.
        if (skipLongPress && bNoSubKey && !forceLongPress && !isNewMarkGubunKey && keyType == KEY_TYPE_FUNC) {
            skipLongPress = false;
        }

        if (!skipLongPress) {
            try {
                drawLongPressLabel(canvas, paint, kbdTheme, alpha, fontScale, key, isNumberKeypad, false, bPressed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        float localFontSize = getFontSizeForKey(key, isNumberKeypad);
        // With the top number row on, labels shrink to 60%.
        float labelFontSizeForKey = bIsTopNumberKey ? localFontSize * 0.6f : localFontSize;

        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        ShadowStyle charShadow = getCharShadow(kbdTheme, key);
        int txtColor = getKeyTextColor(kbdTheme, key, keyType, bPressed);
        paint.setColor(txtColor);

        //문자 그림자 적용하기
        paint.setTextSize(labelFontSizeForKey * fontScale);
        if (shadowEnabled)
            GraphicsUtil.setShadow(paint, charShadow);

        String localLabel = getKeyLabel(key, false);
        Drawable localDrawable = null;
        KeyDrawResult kdr = null;

        if (!bNmksymkey) {
            kdr = getKeyDrawable(kbdTheme, key, txtColor, keyType, isPreviewMode, bPressed);
            if (kdr != null)
                localDrawable = kdr.resultDrawable;
        }

        // Image labels: delete and enter are mirrored for right-to-left languages. On a space key
        // that shows the language name, the image is not drawn and the name is drawn further down
        // instead.
        if (localDrawable != null) {
            boolean mirror = false;
            if (isRTLLocal) {
                int code = key.codeInt;
                if (code == KeyEvent.KEYCODE_DEL || code == KeyEvent.KEYCODE_ENTER) {
                    mirror = true;
                }
            }

            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);
                char ch = localLabel.charAt(0);
                // Three built-in glyphs not supplied by the theme are drawn at 85% of the area.
                if ((ch == '\uE00D' || ch == '\uE014' || ch == '\uE015') && kdr != null && kdr.bFromTheme == false) {
                    imgRatio = 0.85f;
                }

                float drawRatio = 0.6f;
                // Landscape images not supplied by the theme use the full cell height at 75%,
                // except an emoji key with a custom label, which stays at 60%.
                if (isLandscape && kdr.bFromTheme == false) {
                    scratchRect.top = cellRect.top;
                    scratchRect.bottom = cellRect.bottom;
                    if (key.codeInt != KeyCode.EMOJI || "\uE014".equals(localLabel))
                        drawRatio = 0.75f;
                } else {
                    drawRatio = imgRatio;
                }

                // The low-alpha theme in landscape draws images 20% larger.
                float finalRatio = (isLowAlpha && isLandscape) ? drawRatio * 1.2f : drawRatio;

                if (drawLanguageName == false) {
                    if (mirror == true) {
                        GraphicsUtil.drawImageHFlipFitCenter(canvas, localDrawable, scratchRect, finalRatio * keyScale);
                    } else { //일반적인 그리기
                        if (shadowEnabled) {
                            Drawable shadowDrawable = GraphicsUtil.getShadowDrawable(mContext, localDrawable,
                                    KeyboardConfig.createInstance(mContext).mShadowForChar);
                            GraphicsUtil.drawImageFitCenter(canvas, shadowDrawable, scratchRect, finalRatio * keyScale);
                        }

                        GraphicsUtil.drawImageFitCenter(canvas, localDrawable, scratchRect, finalRatio * keyScale);
                    }
                }
            }
        } else if (key.codeInt == KeyCode.LANGUAGE) {
            paint.setTextSize(numberFontSize * 1.2f * fontScale);
            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);
                Drawable drawable1 = puaDrawables.getPUACharDrawable('\uE00D');
                if (drawable1 != null) {
                    GraphicsUtil.setImageColor(drawable1, txtColor);
                    GraphicsUtil.drawImageFitCenter(canvas, drawable1, scratchRect, 0.8f);
                }
            }
        } else if (bSymbolKey) {
            // Symbol keys with the 3/4 pad off draw one text label at 80% of the number font.
            // Otherwise both the symbol-mode string and "123" are drawn, with the active one
            // highlighted depending on whether the current keyboard is a number keyboard.
            if (skip34NumberPad) {
                String symbolLabel = getKeyLabel(key, false);
                scratchRect.set(left, top, right, bottom);
                paint.setTextSize(numberFontSize * 0.8f * fontScale);
                GraphicsUtil.drawString(canvas, paint, scratchRect, symbolLabel, 34);
            } else {
                int numberKeyboard = KeyboardSet.isNumberKeyboard(KbdStatus.createInstance(mContext).getKeyboardId()) ? 1 : 0;
                drawDualLabel(canvas, paint, kbdTheme, key, bPressed, kbdStatus.getSymbolModeString(localLanguageCode), "123",
                        numberKeyboard, left, top, right, bottom);
            }
        } else {
            // Text labels: "·" and, in special layouts, key codes 29–54 and 7–16 are drawn with
            // the default typeface. The old typeface is restored afterwards only if the typeface
            // is still null.
            Typeface oldTypeface = paint.getTypeface();

            if ("·".equalsIgnoreCase(localLabel)) {
                paint.setTypeface(null);
            }
            if (isNumberKeypad == false && hasSpecialLayout()) {
                int code = key.codeInt;
                if ((code >= 29 && code <= 54) || (code >= 7 && code <= 16)) {
                    paint.setTypeface(null);
                }
            }

            int code = key.codeInt;
            // Codes 202 and 203 are drawn bold by painting twice 1 px apart and enlarged by 1.2;
            // code 207 and codes 204 and 232 shrink to 60%. A 60 px label on code 202 at size
            // level 2 becomes 60 × 1.2 × 1.1 = 79.2 before fontScale.
            boolean bold = (code == 203 || code == 202);
            if (code != 207) {
                if (isNumberKeypad && bIsTopNumberKey)
                    localFontSize = localFontSize * 0.8f;
                else if (code == 204 || code == 232)
                    localFontSize = localFontSize * 0.6f;
            } else {
                localFontSize = localFontSize * 0.6f;
            }

            if (bold) {
                localFontSize *= 1.2f;
            }

            if (isLandscape && isNumberKeypad) {
                localFontSize *= 0.8f;
            }

            // Keyboard size levels up to 3 enlarge non-number labels by 10%.
            int keyboardSizeLevel = PrefUtil.getInstance(mContext).getKeyboardSizeLevel(true);
            localFontSize = (!isNumberKeypad && keyboardSizeLevel <= 3) ? localFontSize * 1.1f : localFontSize;

            paint.setTextSize(localFontSize * fontScale);
            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);

                // Custom labels longer than two characters are cut to two, except on the emoji
                // keyboard.
                if (KeyCode.isLabelChangeableKey(key.codeInt) && localLabel.length() > 2 && kbdId != KeyboardSet.KBD_ID_EMOJI)//문자수 2개 넘으면 2개까지만 받아서 드로잉
                    localLabel = localLabel.substring(0, 2);

                GraphicsUtil.drawString(canvas, paint, scratchRect, localLabel, 34);

                if (bold) {
                    scratchRect.left++;
                    scratchRect.right++;
                    GraphicsUtil.drawString(canvas, paint, scratchRect, localLabel, 34);
                    scratchRect.left--;
                    scratchRect.right--;
                }
            }

            if (paint.getTypeface() == null) {
                paint.setTypeface(oldTypeface);
            }

            // 비밀번호 입력중 영문 키보드에 한글 자모를 함께 표시
            if (passwordBoxActive && koreanKeyEnabled && englishKeyboard) {
                int jamoCode = key.codeInt;
                if (jamoCode >= 29 && jamoCode <= 54) {
                    String str = jamoLabels[jamoCode - 29];
                    if (charShadow != null && shadowEnabled)//그림자
                    {
                        GraphicsUtil.setShadow(paint, config.mShadowForLongpressChar);
                    }
                    paint.setTextSize(hintFontSize);

                    Rect labelRect = getLabelRect(str, key, isLandscape);
                    int y = labelRect.top;
                    int dy = labelRect.bottom;

                    scratchRect.set(left, y, right, dy);

                    int dx = (int) (scratchRect.width() * 0.1f);
                    scratchRect.left += dx;
                    GraphicsUtil.drawString(canvas, paint, scratchRect, str, 0);
                }
            }
        }

        // The area is inset 10% on each side. The secondary color is the text color, or the
        // function-key text color on centered keyboards, with its alpha replaced by 0x99. Slide
        // arrows are 12 dp images tinted through SRC_IN at both ends, and their width is removed
        // before the name is fitted. The name size is capped at 16 sp.
        if ((bSlideLangChange == true || drawLanguageName == true) && !StringUtil.isNull(localLanguageCode)) {
            // 언어 전환 슬라이드 화살표와 언어 이름 그리기
            scratchRect.set(left, top, right, bottom);
            int cx = (int) (scratchRect.width() * 0.10f);
            int cy = (int) (scratchRect.height() * 0.1f);
            scratchRect.left += cx;
            scratchRect.right -= cx;
            scratchRect.top += cy;
            scratchRect.bottom -= cy;

            float imgW = scratchRect.width();
            float imgH = scratchRect.height();
            paint.setColor(txtColor);
            int oldColor = paint.getColor();
            int subColor;
            if (isCenterAlignedKeyboard) { //중앙정렬일때 색상
                subColor = getTextColor(kbdTheme, KEY_TYPE_FUNC, bPressed) & 0x00FFFFFF;
            } else {
                subColor = oldColor & 0x00FFFFFF;
            }
            subColor |= 0x99000000;

            if (bSlideLangChange) {
                int codesize = GraphicsUtil.dpToPixel(mContext, 12.0);
                int codesizey = GraphicsUtil.dpToPixel(mContext, 12.0);
                Bitmap leftArrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.libkbd_btn_swipe_left);
                Bitmap rightArrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.libkbd_btn_swipe_right);

                Bitmap resizeBP = GraphicsUtil.getResizedBitmap(leftArrow, codesize, codesizey);
                Bitmap resizeBP2 = GraphicsUtil.getResizedBitmap(rightArrow, codesize, codesizey);

                paint.setColorFilter(new PorterDuffColorFilter(subColor, PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(resizeBP, scratchRect.left, scratchRect.centerY() - codesizey / 2.0f, paint);
                canvas.drawBitmap(resizeBP2, scratchRect.right - codesize, scratchRect.centerY() - codesizey / 2.0f, paint);
                paint.setColorFilter(null);
                imgW -= (float) (codesize * 2);
            }

            if (drawLanguageName) {
                float syssize = GraphicsUtil.spToPixel(mContext, 16.0f);
                String languageName = Language.getLanguageNameStringByCode(localLanguageCode);
                float dragFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, languageName, imgW, imgH);
                dragFontSize = (dragFontSize > syssize) ? syssize : dragFontSize;
                paint.setTextSize(dragFontSize);
                paint.setColor(subColor);
                GraphicsUtil.drawString(canvas, paint, scratchRect, languageName, 34);
                paint.setColor(oldColor);
            }
        }

        // 새로운 이모지의 경우...
        try {
            // The badge shows on the emoji key when its custom label is empty or the emoji
            // identifier and the new-emoticon flag is set.
            if (key.codeInt == KeyCode.EMOJI) {
                String emoji = prefUtil.getCustomKeyLabel(key, true);
                if (TextUtils.isEmpty(emoji))
                    emoji = "KEYCODE_USER_EMOJI";
                if ("KEYCODE_USER_EMOJI".equalsIgnoreCase(emoji) && prefUtil.isNewEmoticon()) {
                    drawNewBadge(canvas, isLandscape, left, top, right, bottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaves the Paint without a shadow for the next key drawn with it.
        GraphicsUtil.setShadow(paint, null);
    }

    /**
     * Draws two labels in one key: top and bottom halves in portrait, or left and right halves
     * with a 3% gap around the center in landscape. The first label gets the on color when
     * numberKeyboard is 0 and the second when it is not. Landscape adds a slanted separator
     * spanning 15% of the height above and below the center. The Paint color is restored.
     */
    public void drawDualLabel(Canvas canvas, Paint paint,
                              KbdThemeStyle kbdTheme, Key key,
                              boolean pressed, String keyLabel1, String keyLabel2, int numberKeyboard, int left, int top, int right, int bottom) {
        float fontSize = getHintFontSize();
        boolean isLandscape = KeyboardSizeHelper.getInstance(mContext).isLandscape();
        paint.setTextSize((isLandscape ? fontSize * 1.0f : fontSize) * getKeyScale(isLandscape, false));
        int cx = (left + right) >> 1;
        int cy = (top + bottom) >> 1;
        int dd = (int) ((right - left) * 0.03f);
        int oldColor = paint.getColor();
        float screenHeight = bottom - top;
        synchronized (scratchRect) {
            scratchRect.set(left, top, right, bottom);
            if (isLandscape) {
                scratchRect.right = cx - dd;
            } else {
                scratchRect.bottom = cy;
            }

            int offColor = getToggleKeyColor(kbdTheme, false, oldColor, pressed);
            int onColor = getToggleKeyColor(kbdTheme, true, oldColor, pressed);
            // 1
            if (numberKeyboard == 0) {
                paint.setColor(onColor);
            } else {
                paint.setColor(offColor);
            }

            if (isLandscape) {
                GraphicsUtil.drawString(canvas, paint, scratchRect, keyLabel1, 36);
            } else {
                GraphicsUtil.drawString(canvas, paint, scratchRect, keyLabel1, 66);
            }

            // 2
            if (isLandscape) {
                scratchRect.left = dd + cx;
                scratchRect.right = right;
            } else {
                scratchRect.top = cy;
                scratchRect.bottom = bottom;
            }

            if (numberKeyboard != 0) {
                paint.setColor(onColor);
            } else {
                paint.setColor(offColor);
            }

            if (isLandscape) {
                GraphicsUtil.drawString(canvas, paint, scratchRect, keyLabel2, 32);
            } else {
                GraphicsUtil.drawString(canvas, paint, scratchRect, keyLabel2, 2);
            }

            paint.setColor(oldColor);
            if (isLandscape) {
                paint.setStrokeWidth(2f);
                int lineW = GraphicsUtil.dpToPixel(mContext, 2.0);
                int dy = (int) (0.15f * screenHeight);
                canvas.drawLine(cx - lineW, cy + dy, cx + lineW, cy - dy, paint);
            }
        }
    }

    /**
     * Draws the cached badge icon as a square one margin (5 dp) wide. Its right edge sits 4
     * margins right of the key center, capped one margin inside the key, and its top sits 2
     * margins below the key top. In landscape the badge is one margin from the top and 3 margins
     * right of center, without the cap. Exceptions are logged.
     */
    public final void drawNewBadge(Canvas canvas, boolean isLandscape, int left, int top, int right, int bottom) {
        try {
            Context context = mContext;
            PrefUtil prefUtil = PrefUtil.getInstance(context);
            if (newBadgeIcon == null) {
                newBadgeIcon = prefUtil.getNewBadgeIcon();
            }

            if (newBadgeIcon != null) {
                int margin = GraphicsUtil.dpToPixel(context, 5.0);
                scratchRect.right = ((left + right) / 2 + (margin * 4));
                if (scratchRect.right > right - margin) {
                    scratchRect.right = right - margin;
                }
                scratchRect.left = (scratchRect.right - margin);
                scratchRect.top = (margin * 2 + top);
                scratchRect.bottom = (scratchRect.top + margin);

                if (isLandscape) {
                    scratchRect.top = top + margin;
                    scratchRect.bottom = (scratchRect.top + margin);
                    scratchRect.right = ((left + right) / 2 + (int) (margin * 3.0));
                    scratchRect.left = (scratchRect.right - margin);
                }
                GraphicsUtil.drawImage(canvas, newBadgeIcon, scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAttached() {

    }

    /**
     * Fits sample strings into boxes derived from the view and font bounds. "888" goes into a
     * tenth of the width by 65% of a quarter of the height, so a 1080 × 800 view gives a 108 × 130
     * box. The label size uses the bounds box, 1.5 times taller in landscape. "123" uses a box 1.3
     * times wider. The hint size uses 60% of the width and 50%, or 80% in landscape, of the
     * height.
     */
    public void calculateFontSizes(Paint paint, boolean isLandscape) {
        numberRowFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "888", viewWidth / 10.0f, viewHeight / 4.0f * 0.65f);

        PointF fontBoundsPoint = getFontBoundsPoint();
        float x = fontBoundsPoint.x;
        float y = fontBoundsPoint.y;

        if (isLandscape) {
            labelFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, x, 1.5f * y);
        } else {
            labelFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, x, y);
        }
        numberFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "123", 1.3f * x, y);
        if (isLandscape) {
            hintFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, x * 0.6f, y * 0.8f);
        } else {
            hintFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, x * 0.6f, y * 0.5f);
        }

        emojiFontSize = getEmojiFontSize(paint);
    }

    /**
     * Acts only while the language button is hidden. The language key collapses at its left edge,
     * each following key up to the space key shifts left by that width keeping its size, and the
     * space key's left edge moves to fill the gap. With language 100–200, a key 200–300 and space
     * 300–800, the result is 100–100, 100–200 and 200–800. Hidden emoji keys are skipped.
     */
    public final void removeLanguageKeySpace(KeyRow row) // 언어 키를 숨기고 그 자리를 뒤쪽 키들이 채운다.
    {
        if (mKeyboard.isShowLanguageBtn == false) {
            int rowKeyCount = row.keys.size();
            int newWidth = -1;
            for (int i = 0; i < rowKeyCount; i++) {
                Key key = row.keys.get(i);
                if (key.codeInt == KeyCode.LANGUAGE) {
                    key.imageRect.right = key.imageRect.left;
                    key.touchRect.right = key.touchRect.left;
                    newWidth = key.touchRect.right;
                } else if (key.codeInt == KeyEvent.KEYCODE_SPACE) {
                    key.imageRect.left = newWidth;
                    key.touchRect.left = newWidth;
                    newWidth = -1;
                } else if (newWidth > 0) {
                    if (key.codeInt != KeyCode.EMOJI || !key.isHidden()) {
                        key.imageRect.right = key.imageRect.left;
                        key.touchRect.right = key.touchRect.left;
                        key.imageRect.left = newWidth;
                        key.touchRect.left = newWidth;
                        newWidth = key.imageRect.right;
                    }
                }
            }
        }
    }

    /**
     * Width is 0.125 on centered and number keyboards and 0.1 otherwise, and it always replaces
     * the 0.18 in the JSON. With the language button shown, or the 3/4 pad off on a non-centered
     * keyboard, the language-back position gets an English key. Otherwise the Korean key goes at
     * targetPos. The 3/4 case then also collapses the hidden language key space.
     */
    public final void replaceWithKoreanKey(KeyRow row, int langPos, int targetPos) {
        boolean isCenterAligned = KeyboardSet.isCenterAlignedKeyboard(kbdId);
        double langwidth = 0.1;

        if (isCenterAligned || kbdId == KeyboardSet.KBD_ID_NUMBER || kbdId == KeyboardSet.KBD_ID_NUMBER_NARAGUL) {
            langwidth = 0.125;
        }
        boolean isSkip34SymbolKey = false;

        if (isSkip34NumberPad(mContext) && !isCenterAligned)//중앙정렬은 예외.
        {
            isSkip34SymbolKey = true;
        }

        replaceKeyOrLang(mKeyboard.isShowLanguageBtn || isSkip34SymbolKey, row, langPos,
                "{\"code\":\"KEYCODE_USER_KOREAN\", \"label\":\"ㄱㄴㄷ\", \"width\":0.18 ,\"isFunc\":true}", targetPos, langwidth);

        if (isSkip34SymbolKey) {
            removeLanguageKeySpace(row);
        }
    }

    /**
     * Forces the next setViewSize to lay out again and the next drawAll to recompute fonts, and
     * turns the number keypad and emoji flags off.
     */
    public void resetSize() {
        numberKeypadEnabled = false;
        labelFontSize = 0;
        emojiEnabled = false;
        lastHeight = 0;
        lastWidth = 0;
        lastSizeConfig.reset();
    }

    // atPos 의 위치에 있던 키를 콤마키로 바꾸기.
    public final void replaceWithCommaKey(KeyRow row, int findPos, int atPos, double width) {
        // With the language button shown, the key at findPos becomes the English key instead, and
        // atPos is left alone.
        String keyCommaJson = "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}";
        replaceKeyOrLang(mKeyboard.isShowLanguageBtn, row, findPos, keyCommaJson, atPos, width);
    }

    public void setAutomata(Automata automata) {
        this.automata = automata;
    }

    /**
     * Only stores the flag; the emoji key disappears or returns at the next calculateKeyArea.
     */
    public void setEnablEmoji(boolean emoji) {
        if (emojiEnabled != emoji) {
            emojiEnabled = emoji;
        }
    }

    /** Whether the number row is shown above the keys. */
    public boolean isEnableNumberKeypad() {
        return numberKeypadEnabled;
    }

    /**
     * Keyboards with the number row always on cannot turn it off. Returns true only when the state
     * changed, so the caller knows a relayout is due.
     */
    public boolean setEnableNumberKeypad(boolean enabled) {
        if (enabled == false && isAlwaysNumberOn()) {
            enabled = true;
        }

        if (numberKeypadEnabled != enabled) {
            numberKeypadEnabled = enabled;
            return true;
        }

        return false;
    }

    public void setIsForIme(boolean isIme) {
        mIsForIme = isIme;
    }

    /**
     * Clears the padding cache but does not lay out again; calculateKeyArea must run for the new
     * levels to reach key positions.
     */
    public void setSizeConfig(KeyLayoutLevel sizeConfig, int oneHandMode) {
        this.sizeConfig.set(sizeConfig);
        paddingSizeCache = null;
        this.oneHandMode = oneHandMode;
    }

    /**
     * Paddings and font resets happen on every call, so drawAll recomputes fonts afterwards.
     * calculateKeyArea runs only when width, height, ignorePadding, the size levels or the
     * one-handed mode differ from the last layout, and then those values are recorded.
     */
    public void setViewSize(int width, int height, boolean ignorePadding, KeyLayoutLevel sizeConfig, int oneHandMode) {
        updateLandscapeState();
        viewWidth = width;
        viewHeight = height;
        this.sizeConfig.set(sizeConfig);
        paddingSizeCache = null;
        this.oneHandMode = oneHandMode;

        horizontalPadding = getHorizontalPadding(ignorePadding);
        verticalPadding = getVerticalPadding(ignorePadding);

        labelFontSize = 0;
        numberFontSize = 0;
        hintFontSize = 0;
        emojiFontSize = 0;

        if (lastWidth != width
                || lastHeight != height
                || lastIgnorePadding != ignorePadding
                || !this.sizeConfig.isSameValue(lastSizeConfig)
                || savedOneHandMode != oneHandMode) {
            calculateKeyArea();
            lastWidth = viewWidth;
            lastHeight = viewHeight;
            lastIgnorePadding = ignorePadding;

            lastSizeConfig.set(this.sizeConfig);
            savedOneHandMode = oneHandMode;
        }
    }

    /**
     * Swaps the key at the position for one parsed from JSON, overriding its width when the given
     * width is positive and resolving its codeInt. A position of -1 leaves the row unchanged.
     */
    public final void replaceKeyAt(KeyRow row, int targetPosition, String jsonKeyString, double width) {
        if (targetPosition > -1) {
            Key newKey = new Gson().fromJson(jsonKeyString, Key.class);
            if (width > 0) { // override width
                newKey.width = width;
            }
            newKey.codeInt = KeyCode.getKeycodeFromString(newKey.code);
            row.keys.remove(targetPosition);
            row.keys.add(targetPosition, newKey);
        }
    }

    /**
     * With changeToLang, the key at langPos becomes an English key. Otherwise the key at
     * targetPosition, if visible, is replaced by the JSON key with its long-press list cleared. A
     * language-back key at langPos is also relabelled with the current language's abbreviation.
     * Positions of -1 are ignored.
     */
    public final void replaceKeyOrLang(boolean changeToLang, KeyRow row, int langPos, String keyJsonString, int targetPosition, double width) {
        if (changeToLang) {
            if (langPos > -1) {
                String langKeyJson = "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}";
                Key newKey = new Gson().fromJson(langKeyJson, Key.class);

                if (width > 0) {
                    newKey.width = width;
                }
                newKey.codeInt = KeyCode.getKeycodeFromString(newKey.code);
                row.keys.remove(langPos);
                row.keys.add(langPos, newKey);
            }
        } else {
            if (targetPosition != -1) {
                if (row.keys.get(targetPosition).isHidden() == false) {
                    Key keyWithMore = new Gson().fromJson(keyJsonString, Key.class);
                    keyWithMore.codeInt = KeyCode.getKeycodeFromString(keyWithMore.code);
                    row.keys.remove(targetPosition);
                    if (width > 0) {
                        keyWithMore.width = width;
                    }
                    keyWithMore.longpress = null;
                    row.keys.add(targetPosition, keyWithMore);
                }
            }

            if (langPos > -1) {
                Key lang = row.keys.get(langPos);
                if (lang.codeInt == KeyCode.LANGUAGE_BACK) {
                    KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
                    String code = kbdStatus.getLanguageCode();
                    lang.label = Language.getLanguageAbbrStringByCode(code);
                }
            }
        }
    }

    /**
     * Preview mode checks this drawer's keyboard id; otherwise the keyboard of the current
     * language is checked against the theme's space setting.
     */
    public final boolean shouldUseDefaultSpace(KbdThemeStyle kbdTheme, boolean isPreviewMode) {
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        int targetKbdId = isPreviewMode ? kbdId : kbdStatus.getKeyboardIdByLanguage(kbdStatus.getLanguage());
        return KeyboardIdMapper.isDefaultSpaceKeyboard(targetKbdId, kbdTheme.getIsApplySpaceArray());
    }

    /**
     * A key counts as a function key by its own flag or by its code.
     */
    public boolean isFuncKey(Key key) {
        if (key.isFunc) {
            return true;
        }

        return KeyCode.isFuncKeyByCode(key.codeInt);
    }

    /**
     * Always 1.2 times the computed hint size, e.g. 20 px becomes 24 px.
     */
    public float getHintFontSize() {
        return hintFontSize * 1.2f;
    }

    /**
     * true measures from the original keyboard height instead of the current view height; both
     * results are reduced while the number keypad is on.
     */
    public float getKeyAreaHeightFor(boolean isOriginal) {
        return getViewHeightExceptNumber(isOriginal ? screenInfo.getOriginalKeyboardHeight() : viewHeight, numberKeypadEnabled);
    }

    /**
     * Returns 1 − 0.66667 × ratio, halved for keyboards needing extra landscape padding, with the
     * ratio chosen as in getKeyScale. Portrait without one-handed mode returns 1 before the
     * halving. One-handed portrait gives about 0.394, and a ratio of 1 gives about 0.333.
     */
    public float getHorizontalScale(boolean isLandscape, boolean isHalf) {
        float scaleRatio = 0;
        if (oneHandMode != 0) {
            scaleRatio = getPaddingRatio(isLandscape);
        } else {
            if (isLandscape) {
                PaddingSize paddingSize = getPaddingSize();
                if (isHalf) {
                    scaleRatio = (paddingSize.cPaddingLevel + paddingSize.hPaddingLevel) / 18.0f;
                } else {
                    scaleRatio = paddingSize.hPaddingLevel / 9.0f;
                }
            } else return 1.0f;
        }

        float value = scaleRatio * -0.66666996f + 1.0f;
        if (bLandscape && KeyboardIdMapper.isNeedExtraHorizontalPaddingWhenLandscape(kbdId)) {
            value = value * 0.5f;
        }

        return value;
    }

    /**
     * Pixel paddings with the levels they came from; getPaddingSize fills them and the scale
     * methods read the levels.
     */
    public static class PaddingSize {
        public int cPadding;
        public int cPaddingLevel;
        public int hPadding;
        public int hPaddingLevel;

        public String toJsonString() {
            return new Gson().toJson(this);
        }
    }
}
