/*
 * Turns a parsed Keyboard layout into on-screen key geometry and paints it onto a Canvas.
 * setViewSize records the view size and padding settings; when any of them differ from the last
 * run, calculateKeyArea splits the height into rows, layoutRowKeys splits each row into key image
 * and touch rectangles, and adjustRowSpecialKeys rewrites or collapses keys by keyboard id.
 * drawAll then refreshes per-draw state from PrefUtil, KbdStatus and the theme and calls drawKey
 * for each visible key. Font sizes are zeroed by setViewSize and resetSize and rebuilt on the next
 * draw, and cachedPaddingSize is dropped whenever the size configuration changes. getKeyAtPosition
 * and the code lookups read the rectangles that layout produced.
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

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.SdkInfo;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataCangjie;
import com.obdevan.keyboard.keyboard.automata.AutomataManager;
import com.obdevan.keyboard.keyboard.config.KbdConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowPreference;
import com.obdevan.keyboard.keyboard.config.theme.KbdTheme;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeBrainpub;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeDrawable;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayout;
import com.obdevan.keyboard.keyboard.view.SizeConfiguration;
import com.obdevan.keyboard.keyboard.view.TouchTracer;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.SizeInfo;
import com.obdevan.keyboard.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * layout 정보에 따라, bitmap 위에 그리고, key 의 rect 를 계산함.
 */
public class KeyboardWrapper {
    /**
     * Key type codes passed to the color and background lookups. drawKey picks NUMBER for keys in
     * a top number row first, then FUNC when isFunctionKey holds, and NORMAL otherwise.
     */
    public static final int KEY_TYPE_NORMAL = 0;
    public static final int KEY_TYPE_FUNC = 1;
    public static final int KEY_TYPE_NUMBER = 2;
    // 영문 키(A~Z 키코드 순서)에 대응하는 한글 자모
    public static final String[] jamoKeyLabels = new String[]{"\u3141", "\u3160", "\u314a", "\u3147", "\u3137", "\u3139", "\u314e", "\u3157",
            "\u3151", "\u3153", "\u314f", "\u3163", "\u3161", "\u315c", "\u3150", "\u3154", "\u3142", "\u3131",
            "\u3134", "\u3145", "\u3155", "\u314d", "\u3148", "\u314c", "\u315b", "\u314b"};

    /**
     * Maps a custom key label to a drawable resource name. getCustomKeyTextDrawable loads each
     * entry into customKeyDrawables; both maps are static, so every wrapper instance shares them.
     */
    public static final HashMap<String, String> customKeyResourceNames = new HashMap<>();
    /**
     * Filled on the first getCustomKeyTextDrawable call that finds it empty, then reused. The
     * entries are mutated drawables, so the tint set before each draw does not spread to other
     * users of the same resource.
     */
    public static final HashMap<String, Drawable> customKeyDrawables = new HashMap<>();
    /**
     * Shared SizeInfo taken in the constructor. Its KBD_EDGE_WIDTH is the outer margin taken off
     * each side of the key area by the height and row calculations.
     */
    public SizeInfo sizeInfo;

    static {
        // Only these three custom labels have built-in icons. Any other label returned by the
        // custom-key preference finds no entry and is drawn as text unless the theme supplies an
        // image.
        customKeyResourceNames.put("KEYCODE_USER_VOICE", "libkbd_keyboard_voice");
        customKeyResourceNames.put("KEYCODE_USER_HANJA", "libkbd_keyboard_china");
        customKeyResourceNames.put("KEYCODE_USER_FREQ_TEXT", "libkbd_keyboard_quicktext");
    }

    /**
     * A negative value marks the multiplier as not yet loaded. drawKey replaces it from SdkInfo on
     * the first draw with theme type 1005, and because the field is static that value then holds
     * for every instance.
     */
    public static float brainPubPaddingMultiplier = -0.1f;


    /**
     * Layout that this wrapper edits in place: rectangles, codeInt, labels and even the key lists
     * are rewritten by layout, label resolution and the comma or language key replacement.
     */
    public Keyboard mKeyboard;

    /**
     * Start at -1 in the constructor and are set by setViewSize. Layout, padding and font sizing
     * all scale from these, so a size has to be set before any of them run.
     */
    public int viewWidth, viewHeight;
    /**
     * Application context taken from the argument, so the wrapper keeps no reference to the
     * caller's own context.
     */
    public final Context context;
    public final boolean isEnglishKeyboard;
    /**
     * Per-key insets in pixels, set by setViewSize: viewWidth/120 across and key-area height/90
     * (or /180 for layout V2) vertically, both 0 when padding is ignored. Example: a 1080 px wide
     * view gives 9 px.
     */
    public float horizontalPadding, verticalPadding;
    /**
     * Size used for long-press labels and the jamo hints; getEnlargedFontSize scales it by 1.2 for
     * the space and symbol labels.
     */
    public float baseFontSize;
    /**
     * One reusable rectangle shared by getLabelRect, drawKey, drawNewBadge and drawSwitchLabels.
     * getLabelRect returns this same object, so its result is overwritten by the next of these
     * calls and must be used first.
     */
    public Rect scratchRect;

    /**
     * Zero means not computed. drawAll calls calculateFontSizes when singleCharFontSize is 0,
     * which happens after setViewSize or resetSize.
     */
    public float singleCharFontSize;
    public float multiCharFontSize;
    public float numberRowFontSize;
    public float spareFontSize;
    public float emojiFontSize;
    public Automata automata;
    public boolean isPasswordInput;   //현재 edittext가 패스워드 입력창인지
    /**
     * Supplies drawables for single private-use characters used as labels. A null result makes
     * callers skip the icon or fall back to text.
     */
    public PUACharDrawableCache puaDrawableCache;
    /**
     * Loaded from preferences on the first drawNewBadge call and cached after that.
     */
    public Drawable newBadgeIcon;

    /**
     * Values from the last setViewSize that ran calculateKeyArea. A later call with equal width,
     * height, padding flag, size configuration and one-hand mode returns before the layout step.
     */
    public int lastViewWidth, lastViewHeight;
    public int lastOneHandMode = 0;
    /**
     * Non-zero makes the padding scale helpers use the fixed getPaddingRatio value and makes
     * getPaddingSize return all-zero padding.
     */
    public int oneHandMode = 0;

    public SizeConfiguration lastSizeConfig = new SizeConfiguration();
    public boolean lastIgnorePadding = false;

    public SizeConfiguration sizeConfig = new SizeConfiguration();
    /**
     * When false the number row gets zero height in calculateKeyArea. When true it gets 0.2 of its
     * area height, and getViewHeightExceptNumber measures the other rows against 100/120 of the
     * height.
     */
    public boolean numberKeypadEnabled = false;
    /**
     * Recomputed in calculateKeyArea and drawAll from the always-number flag or the top-number
     * preference. When set, drawKey sets the paint size to 0.6 of the key font size before the
     * icon path.
     */
    public boolean topNumberKeyEnabled = false;

    /**
     * When false, layoutRowKeys gives the first key with code 208 zero width and passes its space
     * to a neighbor.
     */
    public boolean emojiEnabled = false;
    public boolean koreanKeyEnabled = false;
    /**
     * Set by callers to suppress long-press labels on every key; it also disables the function-key
     * exception in drawKey.
     */
    public boolean skipLongPressDraw = false;
    /**
     * 15 percent of the usable row width, recomputed by calculateKeyArea. Example: a 1000 px wide
     * row span gives 150.
     */
    public int keyGapWidth = 0;
    /**
     * Shadow drawable loaded in the constructor and drawn under keys of photo themes when button
     * shadows are on. drawKey changes its alpha for one draw and restores it to 0xFF.
     */
    public Drawable keyShadowDrawable = null;
    /**
     * Keyboard id fixed at construction; it selects many layout, label and padding branches below.
     */
    public final int kbdId;
    /**
     * User font scale from preferences, refreshed in drawAll and multiplied into the text sizes in
     * drawKey.
     */
    public float fontSizeRate = 0;
    /**
     * Refreshed from preferences at the start of every drawAll, so changes take effect on the next
     * full draw.
     */
    public boolean subKeyEnabled = false;
    public boolean shadowEnabled = true;
    public boolean buttonShadowEnabled = true;
    /**
     * Result of getPaddingSize, kept until setViewSize or setSizeConfig clears it. It is built
     * from viewWidth, so it has to be cleared whenever the width changes.
     */
    public PaddingSize cachedPaddingSize = null;

    /**
     * When false, isShiftOn and isCapsLockOn return false, so labels are drawn unshifted whatever
     * the keyboard status says.
     */
    public boolean isForIme = false;
    public boolean landscape = false;//현재가로상태여부

    /**
     * Resolves every key's string code to codeInt once, because layout and drawing compare only
     * codeInt. Keys created later by comma or language replacement resolve their own codes at the
     * point they are created.
     */
    public KeyboardWrapper(Context context, Keyboard keyboard, int kbdId) {
        this.context = context.getApplicationContext();
        // Must come after this.context is assigned, since updateLandscapeState reads it through
        // SizeInfo.
        updateLandscapeState();
        this.kbdId = kbdId;
        scratchRect = new Rect();
        mKeyboard = keyboard;
        viewWidth = -1;
        viewHeight = -1;
        isEnglishKeyboard = KeyboardSet.isEnglishKeyboard(kbdId);
        singleCharFontSize = 0.0f;
        emojiFontSize = 0.0f;

        // Touches every key in every row, including dummy and hidden keys, so lookups by code work
        // for all of them.
        for (KeyRow keyRow : mKeyboard.rows) {
            List<Key> keys = keyRow.keys;
            for (Key key : keys) {
                key.codeInt = KeyCode.getKeycodeFromString(key.code);
            }
        }

        puaDrawableCache = new PUACharDrawableCache(context);

        keyShadowDrawable = ResourceLoader.createInstance(context).getDrawable("libkbd_bg_key_shadow_nine");
        sizeInfo = SizeInfo.getInstance(this.context);
    }

    /**
     * Picks the theme's long-press text color for the key type. The pressed color is used only
     * when isDown is true and the color is non-zero. Any exception, for example a theme missing
     * the needed key style, yields opaque black.
     */
    public static int getLongPressTextColor(KbdTheme theme, int keyType, boolean isDown) {
        try {
            switch (keyType) {
                case KEY_TYPE_NORMAL:
                    if (isDown && theme.normalKey.longPressTextPressedColor != 0)
                        return theme.normalKey.longPressTextPressedColor;
                    return theme.normalKey.longPressTextColor;
                case KEY_TYPE_FUNC:
                    if (isDown && theme.funcKey.longPressTextPressedColor != 0)
                        return theme.funcKey.longPressTextPressedColor;
                    return theme.funcKey.longPressTextColor;
                default:
                    // Number and any unknown key type: a theme with numKey returns its long-press
                    // color straight away, with no pressed variant; only themes without numKey
                    // fall back to normalKey.
                    if (theme.numKey != null) return theme.numKey.longPressTextColor;

                    if (isDown && theme.normalKey.longPressTextPressedColor != 0) {
                        return theme.normalKey.longPressTextPressedColor;
                    }

                    return theme.normalKey.longPressTextColor;
            }
        } catch (Exception e) {
        }

        return Color.BLACK;
    }

    /**
     * Same scheme as the long-press lookup but for main labels. FUNC uses funcKey; NUMBER uses
     * numKey only when the theme has one; everything else uses normalKey. A zero pressed color
     * counts as unset. Example: NUMBER on a theme without numKey returns normalKey colors.
     */
    public static int getTextColor(KbdTheme theme, int keyType, boolean isDown) {
        try {
            if (keyType == KEY_TYPE_FUNC) {
                if (isDown && theme.funcKey.textPressedColor != 0) {
                    return theme.funcKey.textPressedColor;
                }

                return theme.funcKey.textColor;
            } else if (keyType == KEY_TYPE_NUMBER && theme.numKey != null) {
                if (isDown && theme.numKey.textPressedColor != 0) {
                    return theme.numKey.textPressedColor;
                }

                return theme.numKey.textColor;
            }

            if (isDown && theme.normalKey.textPressedColor != 0) {
                return theme.normalKey.textPressedColor;
            }
            return theme.normalKey.textColor;
        } catch (Exception e) {
        }

        return Color.BLACK;
    }

    /**
     * Returns an icon for a key whose label the user can change, or null so the caller draws text.
     * A KbdThemeBrainpub drawable wins; otherwise a shared built-in icon is tinted with the
     * current text color. Code 204 on center-aligned keyboards returns null. Exceptions are logged
     * and give null.
     */
    public static KeyTextDrawable getCustomKeyTextDrawable(Context context, KbdTheme theme, int keyboardId, Key key, int keyType, boolean isPressed) {
        try {
            boolean centerAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(keyboardId);
            if (key.codeInt == 204 && centerAlignedKeyboard) {
                return null;
            }

            // Runs only while the shared map is empty, so the resources are loaded through
            // ImeCommon.mIme once and later calls reuse them.
            if (customKeyDrawables.isEmpty()) {
                ResourceLoader resourceLoader = ResourceLoader.createInstance(ImeCommon.mIme);
                Set<Map.Entry<String, String>> entrySet = customKeyResourceNames.entrySet();
                String keyCode;
                Drawable temp;
                for (Map.Entry<String, String> entry : entrySet) {
                    keyCode = entry.getKey();
                    temp = resourceLoader.getDrawable(entry.getValue()).mutate();
                    if (temp != null) {
                        customKeyDrawables.put(keyCode, temp);
                    }
                }
            }

            if (KeyCode.isLabelChangeableKey(key.codeInt)) {
                PrefUtil pref = PrefUtil.getInstance(context);
                String label = pref.getCustomKeyLabel(key, true);

                // '.' passes this check but has no built-in icon, so it only gets an image from a
                // KbdThemeBrainpub theme and otherwise returns null.
                if ("KEYCODE_USER_VOICE".equals(label) || "KEYCODE_USER_HANJA".equals(label) || "KEYCODE_USER_FREQ_TEXT".equals(label) || ".".equals(label)) {
                    if (theme instanceof KbdThemeBrainpub) {
                        Drawable drawable = ((KbdThemeBrainpub) theme).getTextDrawable(label, isPressed);
                        if (drawable != null) {
                            KeyTextDrawable keyTextDrawable = new KeyTextDrawable();
                            keyTextDrawable.bFromTheme = true;
                            keyTextDrawable.resultDrawable = drawable;
                            return keyTextDrawable;
                        }
                    }

                    Drawable drawable = customKeyDrawables.get(label);
                    if (drawable != null) {
                        // The tint is set on the shared drawable, so it is set again on each call
                        // to match the current theme, key type and pressed state.
                        GraphicsUtil.setImageColor(drawable, KeyboardWrapper.getTextColor(theme, keyType, isPressed));
                        KeyTextDrawable keyTextDrawable = new KeyTextDrawable();
                        keyTextDrawable.bFromTheme = false;
                        keyTextDrawable.resultDrawable = drawable;
                        return keyTextDrawable;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * Maps codes 59 and 60, 67, 62, 176 and 66 to private-use glyph labels and returns null for
     * any other code so callers fall back to the key's own text. The status is read first because
     * code 66 picks its glyph by whether the edit box is a search box.
     */
    public static String getKeyLabelByCode(Context context, int keyCode, boolean isShifted, boolean isCapsLock) {

        String label = null;

        KbdStatus kbdStatus = KbdStatus.createInstance(context);
        boolean isSearchEditBox = (kbdStatus != null && kbdStatus.isSearchEditBox());

        switch (keyCode) {
            case 59:
            case 60:
                // Caps lock is tested before shift, so a shifted key under caps lock still gets
                // the caps-lock glyph.
                if (isCapsLock) {
                    label = "\ue002";
                } else if (isShifted) {
                    label = "\ue001";
                } else {
                    label = "\ue000";
                }
                break;

            case 67:
                label = "\ue005";
                break;

            case 62:
                return "\ue004";

            case 176:
                return "\ue006";

            case 66:
                if (isSearchEditBox) return "\ue008";
                else return "\ue003";

            default:
        }

        return label;
    }

    /**
     * A null key returns false. Code 67 always repeats; code 62 repeats only while the space-key
     * preference is 0. Every other code returns false.
     */
    public static boolean isAutoRepeatableKey(Context context, Key key) {

        if (key == null) {
            return false;
        } else if (key.codeInt == 62) {
            PrefUtil pref = PrefUtil.getInstance(context);
            int spaceKeyMode = pref.getSpaceKey();
            if (spaceKeyMode == 0) {
                return true;
            }
            return false;
        } else if (key.codeInt == 67) {
            return true;
        }

        return false;
    }

    /**
     * True for keys that count as character input: not flagged isFunc, and with a code outside the
     * listed set and outside 209..214. Example: code 29 gives true, 210 gives false, and any key
     * with isFunc set returns false before the switch.
     */
    public static boolean isCharInputKey(Key key) {
        if (key.isFunc) return false;

        switch (key.codeInt) {
            case 66:
            case 62:
            case 67:
            case 4:
            case 60:
            case 59:
            case 57:
            case 58:
            case 119:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 215:
            case 216:
            case 217:
            case 218:
            case 229:
            case 230:
            case 231:
            case 232:
            case 1005:
                return false;
            default:
                if (key.codeInt >= 209 && key.codeInt <= 214) {
                    return false;
                }
                return true;
        }
    }

    /**
     * True when the isEnable34NumberKey preference is off; getKeyLabel, drawKey and
     * applyKoreanKeyLayout take their skip branches on it.
     */
    public static boolean isSkip34NumberPad(Context context) {
        return !PrefUtil.getInstance(context).isEnable34NumberKey();
    }

    /**
     * Runs after each row is laid out and rewrites that row by keyboard id: it widens the key left
     * of code 205 over it, swaps in a language or comma key, or collapses 205 through
     * adjustRowWithoutLanguageButton. Ids 13 and 21 are left untouched, and any exception is
     * logged, leaving the row as laid out.
     */
    public final void adjustRowSpecialKeys(KeyRow keyRow) {
        try {
            if (kbdId == 13 || kbdId == 21) {
                return;
            }
            Key key;
            int indexComma = -1;
            int indexSpace = -1;
            int indexEnter = -1;
            int indexExclamation = -1;
            int indexTilde = -1;

            int keySize = keyRow.keys.size();
            // Later matches overwrite earlier ones, so each index ends up as the last occurrence
            // in the row, or -1 when none is found.
            for (int i = 0; i < keySize; i++) {
                key = keyRow.keys.get(i);
                if (key.codeInt == 205) {
                    indexEnter = i;
                } else if (key.codeInt == 55 || key.codeInt == 218) {
                    indexComma = i;
                } else if (key.codeInt != 206) {
                    if (key.codeInt == 232) {
                        indexSpace = i;
                    } else if ("!".equalsIgnoreCase(key.code)) {
                        indexExclamation = i;
                    } else if ("~".equalsIgnoreCase(key.code)) {
                        indexTilde = i;
                    }
                }
            }

            if (kbdId == 0 || kbdId == 18 || kbdId == 4 || kbdId == 5
                    || (!mKeyboard.isShowLanguageBtn && KeyboardSet.isNumberKeyboard(kbdId))) {
                // With no language button, the key left of 205 is stretched to 205's right edge
                // and 205 is given zero width at that edge, so the row keeps its right boundary.
                if (!mKeyboard.isShowLanguageBtn && indexEnter != -1) {
                    Key keyEnter = keyRow.keys.get(indexEnter);
                    Key keyLeft = (indexEnter > 0 ? keyRow.keys.get(indexEnter - 1) : null);

                    if (keyLeft != null) {
                        keyLeft.imageRect.right = keyEnter.imageRect.right;
                        keyLeft.touchRect.right = keyEnter.touchRect.right;

                        keyEnter.imageRect.left = keyEnter.imageRect.right;
                        keyEnter.touchRect.left = keyEnter.touchRect.right;
                    }
                }
            } else if (KeyboardSet.isSymbolKeyboard(kbdId)) {
                // Symbol keyboards put a language key in the 232 slot or a Korean key in the 205
                // slot, depending on the language button and the number-pad preference.
                applyKoreanKeyLayout(keyRow, indexSpace, indexEnter);
            } else if (KeyboardSet.isNumberKeyboard(kbdId)) {
                // For id 23, the '!' key becomes a language key while the language button is
                // shown; otherwise key 205 is replaced by a '!' function key 0.18 wide.
                if (kbdId == 23) {
                    applyLanguageOrCommaKey(mKeyboard.isShowLanguageBtn, keyRow, indexExclamation, "{\"code\":\"!\", \"width\":0.18 ,\"isFunc\":true}", indexEnter, 0.18);
                } else if (KeyboardSet.isCenterAlignedKeyboard(kbdId) && KeyboardLayout.isV1(context)) {
                    applyCommaKeyLayout(keyRow, indexComma, indexEnter, 0.18);
                } else {
                    applyKoreanKeyLayout(keyRow, indexSpace, indexEnter);
                }
            } else if (kbdId == 17) {
                if (mKeyboard.isShowLanguageBtn) {
                    // Id 17 replaces the comma slot (55 or 218) with a language key when the
                    // button is shown, or key 205 with a comma key otherwise, both 0.107 wide.
                    replaceKeyAt(keyRow, indexComma, "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}", 0.107);
                } else {
                    replaceKeyAt(keyRow, indexEnter, "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}", 0.107);
                }
            } else if (kbdId == 19 || kbdId == 20) {
                // Ids 19 and 20 use the comma layout under layout V1; otherwise a '~' key replaces
                // 205 without the language button, or a language key replaces '~' with it.
                if (KeyboardLayout.isV1(context)) {
                    applyCommaKeyLayout(keyRow, indexComma, indexEnter, 0.18);
                } else {
                    if (!mKeyboard.isShowLanguageBtn) {
                        replaceKeyAt(keyRow, indexEnter, "{\"code\": \"~\" , \"label\":\"~\",\"isFunc\":true}", 0.18);
                    } else {
                        replaceKeyAt(keyRow, indexTilde, "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}", 0.18);
                    }
                }
            } else {
                // Every other keyboard only collapses the 205 key, and that only while the
                // language button is hidden.
                adjustRowWithoutLanguageButton(keyRow);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * viewHeight minus the edge margin at the top and at the bottom.
     */
    public float getViewKeyboardHeight() {
        return getKeyboardHeight(viewHeight);
    }

    /**
     * Keyboards tied to one language report that language instead of the current status language,
     * which matters for symbol-mode strings and right-to-left checks.
     */
    public final String getLanguageCodeForKeyboard() {
        String languageCode = KbdStatus.createInstance(context).getLanguageCode();
        if (KeyboardSet.isLanguageKeyboard(kbdId)) {
            languageCode = KeyboardSet.getLanguageCode(kbdId);
        }
        return languageCode;
    }

    /**
     * Scales the layout's font bounds fractions to pixels: bounds[0] of viewWidth and bounds[1] of
     * the default key area height. Example: bounds 0.08 and 0.2 on a 1000 px wide view with a 600
     * px area give an 80 by 120 box.
     */
    public PointF getFontBoundsSize() {
        Font font = mKeyboard.font;

        float viewKeyboardHeight = getDefaultKeyAreaHeight();
        float w, h;

        w = viewWidth * font.bounds.get(0).floatValue();
        h = viewKeyboardHeight * font.bounds.get(1).floatValue();

        return new PointF(w, h);
    }

    //지정 키보드인 경우, type지정, 일반/스페셜 구분
    public int getSpecialKeyboardType() {
        // Returns 2 for ids 16 and 22, 3 for 41 and 42, 4 for 67, 5 for 68 and -1 otherwise.
        // isSpecialKeyboard treats any positive value as special, and type 2 also makes row 0 act
        // as a number row for sizing and drawing.
        int specialType = -1;
        switch (kbdId) {
            case 42:
            case 41:
                specialType = 3;
                break;
            case 22:
            case 16:
                specialType = 2;
                break;
            case 67:
                specialType = 4;
                break;
            case 68:
                specialType = 5;
                break;
        }
        return specialType;
    }

    /**
     * Builds a fresh function key from JSON on each call, with the comma label chosen by whether
     * the current language is right-to-left. codeInt is left unresolved, so callers run
     * KeyCode.getKeycodeFromString on it.
     */
    public final Key createCommaKey() {
        KbdStatus kbdStatus = KbdStatus.createInstance(context);
        String languageCode = kbdStatus.getLanguageCode();
        String json = Language.isRtlLanguage(languageCode) ? "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\"\u060c\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}" : "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}";
        Key key = new Gson().fromJson(json, Key.class);

        return key;
    }


    public float getDefaultKeyAreaHeight() {
        return getKeyAreaHeight(false);
    }

    /**
     * Both report off unless isForIme is set, and they read KbdStatus on every call, so drawn
     * labels follow the current shift state.
     */
    public boolean isCapsLockOn() {
        if (!isForIme) return false;
        return KbdStatus.createInstance(context).isCapitalLock();
    }

    public boolean isShiftOn() {
        if (!isForIme) return false;
        return KbdStatus.createInstance(context).isCapital();
    }

    /**
     * Any exception while reaching the key handler yields false, so the slide icon and language
     * label are then left off.
     */
    public final boolean isChangeLangBySlideEnabled() {
        try {
            return (ImeCommon.mIme != null && ImeCommon.mIme.getKeyHandler() != null && ImeCommon.mIme.getKeyHandler().mChangeLangBySlide.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isSplitKeyAllowed() {

        return true;
    }

    /**
     * When true, drawKey trims 10 dp from the right of the background for code 59 and shift-padded
     * keys, and from the left for code 67.
     */
    public boolean shouldApplyShiftDelPadding() {
        return (!KeyboardSet.isCenterAlignedKeyboard(kbdId) && !mKeyboard.isIgnoreShiftDelExtraPadding);
    }

    public final boolean isAlwaysNumberOn() {
        return (mKeyboard != null && mKeyboard.alwaysNumberOn);
    }

    public boolean isSpecialKeyboard() {
        return getSpecialKeyboardType() > 0;
    }

    /**
     * Failures from SizeInfo are logged and treated as portrait.
     */
    public void updateLandscapeState() {
        try {
            landscape = SizeInfo.getInstance(context).isLandscape();
        } catch (Throwable t) {
            landscape = false;
            LogUtil.printStackTrace(t);
        }
    }

    /**
     * Fits the emoji glyph into 8 percent of viewWidth by 13 percent of the default key area
     * height. Example: 1000 px wide with a 600 px area gives an 80 by 78 box.
     */
    public float calcEmojiFontSize(Paint paint) {
        float keyAreaHeight = getDefaultKeyAreaHeight();
        float availWidth = viewWidth * 0.08f;
        float availHeight = keyAreaHeight * 0.13f;

        float fontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "\ue014", availWidth, availHeight);
        return fontSize;
    }

    /**
     * Clamped to at most 1, so landscape's 1.818 becomes 1.0 while portrait keeps about 0.909.
     */
    public float getPaddingRatio(boolean landscape) {
        double paddingRatio = landscape ? 1.8181818181818183 : 0.9090909090909092;
        return (float) (paddingRatio > 1.0 ? 1.0 : paddingRatio);
    }

    /**
     * Shrinks content as padding grows: mul = 1 - 0.25 * ratio. The ratio comes from
     * getPaddingRatio in one-hand mode, or in landscape from the padding levels (centered rows
     * average both levels over 18, others use hPaddingLevel over 9). Portrait without one-hand
     * mode returns 1. Example: landscape level 9 gives 0.75.
     */
    public float getPaddingMultiplier(boolean landscape, boolean isCenterAaligned) {
        float mul = 1.0f;

        float paddingLevelRatio;
        if (this.oneHandMode != 0) {
            paddingLevelRatio = getPaddingRatio(landscape);
        } else if (landscape) {
            PaddingSize paddingSize = getPaddingSize();
            if (isCenterAaligned) {
                paddingLevelRatio = (paddingSize.cPaddingLevel + paddingSize.hPaddingLevel) / 18.0f;
            } else {
                paddingLevelRatio = paddingSize.hPaddingLevel / 9.0f;
            }
        } else {
            return mul;
        }
        mul = paddingLevelRatio * -0.25f + 1.0f;

        return mul;
    }

    /**
     * Two passes over the rows. The first gives fixed heights to rows with a positive rate and to
     * an enabled number row, then splits the remaining height evenly among rows with rate 0. The
     * second stacks the rows from the top edge, records their touch bands and lays out each one
     * with layoutRowKeys.
     */
    public void calculateKeyArea() {

        updateLandscapeState();

        int specialKbdType = getSpecialKeyboardType();
        int rowCount = mKeyboard.rows.size();

        float heightRatios[] = new float[rowCount];

        SizeInfo sizeInfo = SizeInfo.getInstance(context);

        float viewKeyboardHeight = getViewKeyboardHeight();

        PrefUtil pref = PrefUtil.getInstance(context);
        PaddingSize paddingSize = getPaddingSize();
        int horizontalPadding = paddingSize.hPadding;
        int cPadding = paddingSize.cPadding;

        int normalRowCount = rowCount;

        float usableHeight = viewKeyboardHeight;
        float rowHeightRate;
        float keyAreaHeight;

        // 1. 각 row 의 높이비율을 계산.
        int rpw_src = -1;   //number row의 idx
        boolean rowIgnored;
        KeyRow row;


        // Refreshed here as well as in drawAll, so layout and drawing see the same number-row
        // setting.
        topNumberKeyEnabled = (isAlwaysNumberOn() || pref.isEnableTopNumberKey());
        for (int i = 0; i < rowCount; i++) {
            rowIgnored = false;

            row = mKeyboard.rows.get(i);
            rowHeightRate = (float) row.height;

            // Special type 2 keyboards treat row 0 as a number row and give it 0.2 of the area,
            // but only while the number keypad is on.
            if (i == 0 && (specialKbdType == 2) && numberKeypadEnabled) {
                rowHeightRate = 0.2f;
            }

            // Number rows are sized from SizeInfo's original keyboard height rather than
            // viewHeight, so their height does not follow changes in view height.
            keyAreaHeight = getKeyAreaHeight(row.isNumberRow);
            if (row.isNumberRow) {
                rpw_src = i;
                if (!numberKeypadEnabled) { //숫자줄 disable
                    // -1 marks the disabled number row so the fill pass sets it to 0 instead of
                    // giving it a share; normalRowCount drops so it takes no part in the split.
                    heightRatios[i] = -1f;
                    normalRowCount--;

                    rowIgnored = true;
                } else {
                    rowHeightRate = 0.2f;
                }
            }

            if (rowIgnored) continue;

            // Rates are fractions of the area height. Example: rate 0.25 of a 600 px area fixes
            // the row at 150 px and leaves 450 for the rest.
            if (rowHeightRate > 0) {
                heightRatios[i] = rowHeightRate * keyAreaHeight;
                usableHeight -= heightRatios[i];
                normalRowCount--;
            } else {
                heightRatios[i] = 0;
            }
        }

        // Example: 600 px with four rows, one fixed at 150, leaves 450 for the other three, 150
        // each. With no auto rows left the fill pass is skipped, so a disabled number row keeps
        // its -1 marker.
        if (normalRowCount > 0) {
            float commonHeight = usableHeight / normalRowCount;
            for (int i = 0; i < rowCount; i++) {
                if (heightRatios[i] == 0) {
                    heightRatios[i] = commonHeight;
                } else if (heightRatios[i] < 0) {
                    heightRatios[i] = 0;
                }
            }
        }

        // 2. 각 row 의 y 좌표를 계산함.
        int left = sizeInfo.KBD_EDGE_WIDTH + horizontalPadding;
        // Rows span the view minus the edge margin and horizontal padding on both sides. Example:
        // width 1080, edge 6 and padding 20 give left 26 and right 1054.
        int right = viewWidth - sizeInfo.KBD_EDGE_WIDTH - horizontalPadding;

        int keyboardWidth = right - left;
        keyGapWidth = (int) (keyboardWidth * 0.15f);
        int top = sizeInfo.KBD_EDGE_WIDTH;
        int bottom;

        for (int i = 0; i < rowCount; i++) {
            row = mKeyboard.rows.get(i);

            row.rowIndex = i;
            row.totalRowCount = rowCount;

            // The disabled number row gets a zero-height touch band, which getKeyAtPosition skips.
            if (!numberKeypadEnabled && rpw_src == i) {
                row.touchTop = top;
                row.touchBottom = top;
            } else {
                row.touchTop = top;
                row.touchBottom = (int) (top + heightRatios[i]);

                if (i == 0) {
                    row.touchTop = 0;
                }
            }

            // The last row is pinned to end at the bottom of the key area, so truncation in
            // earlier rows cannot leave a gap, and its touch band reaches viewHeight.
            if (i == (rowCount - 1)) {
                top = (int) (sizeInfo.KBD_EDGE_WIDTH + viewKeyboardHeight - heightRatios[i]);

                row.touchTop = top;
                row.touchBottom = viewHeight;
            }

            float rowTop = top;
            bottom = (int) (heightRatios[i] + rowTop);

            // The cPadding passed in is the width given to each dummy key in this row.
            layoutRowKeys(context, row, left, top, right, bottom, cPadding, emojiEnabled);

            // Each row starts at the previous row's truncated bottom, so rows abut with no
            // overlap.
            top = (int) (rowTop + heightRatios[i]);
        }
    }

    /**
     * layout 에 따라 키 별 그림 영역 및 터치영역을 계산함.
     */
    public void layoutRowKeys(Context context, KeyRow keyboardRow, int left, int top, int right, int bottom, int cPadding, boolean isEmojiEnabled) {

        // Three steps on the row's keys: widths from their fractions of the padded row, then
        // rectangles from left to right, then folding a disabled emoji key into a neighbor.
        // adjustRowSpecialKeys runs last so its rewrites see final rectangles.
        int keySize = keyboardRow.keys.size();
        Key key, prevKey, nextKey, nextNextKey;
        int indexOfEmoji = -1;

        // Only the first key with code 208 is folded; any later ones keep their width.
        if (!isEmojiEnabled) {
            for (int i = 0; i < keySize; i++) {
                key = keyboardRow.keys.get(i);
                if (key.codeInt == 208) {
                    indexOfEmoji = i;
                    break;
                }
            }
        }

        float xpos = left;
        float rowWidth = right - left;
        // Two padding fractions narrow the row from both sides. Example: a 1000 px row with 0.05
        // and 0.05 starts 50 px in and is 900 px wide. A padding list of any other size is
        // ignored.
        if (keyboardRow.padding != null && keyboardRow.padding.size() == 2) {
            float leftPaddingWidth = keyboardRow.padding.get(0).floatValue() * rowWidth;
            float rightPaddingWidth = keyboardRow.padding.get(1).floatValue() * rowWidth;
            xpos += leftPaddingWidth;
            rowWidth = rowWidth - leftPaddingWidth - rightPaddingWidth;
        }
        // right is moved to the padded edge, so the last key ends there and not at the edge passed
        // in.
        right = (int) (xpos + rowWidth);

        float keyWidth;
        float keyWidths[] = new float[keySize];

        int noneKeyCount = keySize;
        float keyWidthValue;

        // 1. key width 를 계산
        //   - 크기가 0 인 키 (dummy) 는 패딩으로 처리함.
        for (int i = 0; i < keySize; i++) {
            key = keyboardRow.keys.get(i);
            // Dummy keys take the fixed cPadding width and are removed from both the usable width
            // and the count of keys that share it.
            if (key.isDummy) {
                keyWidths[i] = cPadding;
                rowWidth -= keyWidths[i];
                noneKeyCount--;
            }
        }

        boolean isSymbolKey = isSpecialKeyboard();
        KbdStatus kbdStatus = KbdStatus.createInstance(context);
        String languageCode = kbdStatus.getLanguageCode();
        boolean isSmallSymbolKeyLanguage = Language.isSmallSymbolKeyLanguage(languageCode);

        float availWidth = rowWidth;
        for (int i = 0; i < keySize; i++) {
            key = keyboardRow.keys.get(i);
            keyWidthValue = (float) key.width;
            float keyWidthLand = (float) key.widthLand;
            // A positive landscape width overrides the portrait fraction.
            if (landscape && keyWidthLand > 0.0) keyWidthValue = keyWidthLand;

            // On special keyboards, code 204 is forced to 0.1 of the row for languages flagged as
            // small-symbol-key.
            if (isSymbolKey && key.codeInt == 204) {
                if (isSmallSymbolKeyLanguage && isSymbolKey) {
                    keyWidthValue = 0.1f;
                }
            }

            if (key.isDummy) {
                continue;
            } else if (keyWidthValue > 0) {
                keyWidth = keyWidthValue * rowWidth;

                // Exact float comparison: only a first key declared 0.15 wide with code 206 or 204
                // loses 10 dp when the symbol button version is 2.
                if (keyWidthValue == 0.15f && i == 0) {
                    if ((key.codeInt == 206 || key.codeInt == 204)
                            && PrefUtil.getInstance(context).getSymbolButtonVersion() == 2) {
                        keyWidth -= GraphicsUtil.dpToPixel(context, 10);
                    }
                }
                keyWidths[i] = keyWidth;
                availWidth -= keyWidth;
                noneKeyCount--;
            } else {
                // -1 marks a key with no width; it gets a share of what is left in the next step.
                keyWidths[i] = -1f;
            }
        }

        // Keys without a width share the rest equally. Example: a 900 px row with two 0.1 keys
        // (180 px total) leaves 720 for four auto keys, 180 each. The division only runs when at
        // least one such key exists.
        if (noneKeyCount > 0) {
            float commonWidth = availWidth / noneKeyCount;

            for (int i = 0; i < keySize; i++) {
                if (keyWidths[i] < 0) {
                    keyWidths[i] = commonWidth;
                }
            }
        }

        // 2. X 좌표를 계산.
        SizeInfo sizeInfo = SizeInfo.getInstance(context);

        int height = bottom - top;
        for (int i = 0; i < keySize; i++) {
            key = keyboardRow.keys.get(i);

            // Keys in a zero-height row get zero-width rectangles at x 0, which drawKey and
            // getKeyAtPosition skip.
            if (height == 0) {
                key.imageRect.set(0, top, 0, bottom);
                key.touchRect.set(key.imageRect);
            } else {
                key.imageRect.left = (int) xpos;

                // The last key is stretched to the row's right edge so truncation in earlier keys
                // leaves no gap.
                if (i == (keySize - 1)) {
                    key.imageRect.right = (int) (right);
                } else {
                    key.imageRect.right = (int) (xpos + keyWidths[i]);
                }

                key.imageRect.top = top;
                key.imageRect.bottom = bottom;

                key.touchRect.set(key.imageRect);
                if (keyboardRow.rowIndex == 0) {    //첫 행의 touch top 은 0 까지 확장
                    key.touchRect.top = 0;
                }
                // The last row's touch area extends below by the edge margin; the first key's
                // touch starts at left, and the last key's touch extends right by the edge margin.
                if (keyboardRow.rowIndex == (keyboardRow.totalRowCount - 1)) {
                    key.touchRect.bottom = key.touchRect.bottom + sizeInfo.KBD_EDGE_WIDTH;
                }

                if (i == 0) {
                    key.touchRect.left = left;
                }
                if (i == (keySize - 1)) {
                    key.touchRect.right = key.touchRect.right + sizeInfo.KBD_EDGE_WIDTH;
                }
                // The next key starts at this key's truncated right edge, so keys abut exactly.
                xpos = key.imageRect.right;
            }
        }
        // A disabled emoji key's width goes to a neighbor. It goes to the left key when there is
        // no right key or splitting is not allowed (isSplitKeyAllowed returns true here),
        // otherwise to the right key. The emoji key is left with zero width.
        if (indexOfEmoji >= 0) {
            key = keyboardRow.keys.get(indexOfEmoji);
            prevKey = (indexOfEmoji > 0 ? keyboardRow.keys.get(indexOfEmoji - 1) : null);
            nextKey = (indexOfEmoji < (keySize - 1) ? keyboardRow.keys.get(indexOfEmoji + 1) : null);
            nextNextKey = (indexOfEmoji < (keySize - 2) ? keyboardRow.keys.get(indexOfEmoji + 2) : null);

            int spaceWidth;
            int spaceTouchWidth;
            int blankWidth;
            int blankTouchWidth;

            boolean isSplitKeyAllowed = isSplitKeyAllowed();

            if (prevKey != null && (!isSplitKeyAllowed || nextKey == null)) { // 이모티콘 키 영역을 왼쪽 키에 합침
                prevKey.imageRect.right = key.imageRect.right;
                prevKey.touchRect.right = key.touchRect.right;

                if (indexOfEmoji == (keySize - 1)) {
                    prevKey.imageRect.right = right;
                    prevKey.touchRect.right = right;
                }

                key.imageRect.left = key.imageRect.right;
                key.touchRect.left = key.touchRect.right;

            } else if (nextKey != null) { // 이모티콘 키 영역을 오른쪽 키에 넘김


                spaceWidth = nextKey.imageRect.width();
                spaceTouchWidth = nextKey.touchRect.width();

                if (indexOfEmoji == 0) {
                    nextKey.imageRect.left = key.imageRect.left;
                    nextKey.touchRect.left = key.touchRect.left;
                } else {
                    nextKey.imageRect.left = key.imageRect.left;
                    nextKey.touchRect.left = key.touchRect.left;
                }

                // When code 62 follows the right neighbor, the neighbor keeps its own width
                // starting at the emoji's left edge and 62 grows leftward while the gap between
                // them is kept. Example: emoji 200..300, neighbor 300..450, 62 from 450 give
                // neighbor 200..350 and 62 from 350.
                if (nextNextKey != null && nextNextKey.codeInt == 62) {
                    blankWidth = nextNextKey.imageRect.left - nextKey.imageRect.right;
                    blankTouchWidth = nextNextKey.touchRect.left - nextKey.touchRect.right;


                    nextKey.imageRect.right = key.imageRect.left + spaceWidth;
                    nextKey.touchRect.right = key.touchRect.left + spaceTouchWidth;

                    nextNextKey.imageRect.left = nextKey.imageRect.right + blankWidth;
                    nextNextKey.touchRect.left = nextKey.touchRect.right + blankTouchWidth;

                }

                // Without a following 62, the neighbor spans from the emoji's left edge to its own
                // old right edge.
                key.imageRect.right = key.imageRect.left;
                key.touchRect.right = key.touchRect.left;
            }
        }

        // Runs after the rectangles exist, because the special-key rewrites read and move them.
        adjustRowSpecialKeys(keyboardRow);
    }

    /**
     * Must run before layout, since adjustRowSpecialKeys and its helpers read isShowLanguageBtn.
     */
    public void checkLanguageKey() {
        mKeyboard.isShowLanguageBtn = isAvailableLanguageChange();
    }

    /**
     * Refreshes the per-draw state from preferences and status (comma key, Korean key, font rate,
     * number row, sub keys, password input, shadows), computes fonts if they were reset, and draws
     * each visible key. A null theme draws nothing.
     */
    public void drawAll(Canvas canvas, Paint paint, KbdTheme theme, int nAlpha, TouchTracer touchTracer, boolean isPreviewMode) {
        if (theme == null) return;
        updateLandscapeState();
        PrefUtil pref = PrefUtil.getInstance(context);

        // Can insert or remove a key in the last row before the rows are walked.
        updateCommaKey();

        koreanKeyEnabled = KbdStatus.createInstance(context).isKoreanKeyEnabled();

        fontSizeRate = pref.getFontSizeRate();

        topNumberKeyEnabled = (isAlwaysNumberOn() || pref.isEnableTopNumberKey());
        subKeyEnabled = pref.getSubKeyEnable();

        boolean landscape = SizeInfo.getInstance(context).isLandscape();
        if (singleCharFontSize == 0.0f) {
            calculateFontSizes(paint, landscape);
        }

        try {
            KbdStatus kbdStatus = KbdStatus.createInstance(context);
            isPasswordInput = (kbdStatus.isPasswordEditBox() || kbdStatus.isVisualPasswordEditBox());
        } catch (Exception e) {
            e.printStackTrace();
        }

        shadowEnabled = pref.isEnableShadow(theme);
        buttonShadowEnabled = pref.isEnableButtonShadow(theme);

        boolean withLongPressKey;
        boolean hasDummyKey;
        int rowsLength = mKeyboard.rows.size();

        KeyRow keyboardRow;
        Key key;

        int specialKbdType = getSpecialKeyboardType();
        boolean isTopNumberRow;
        for (int i = 0; i < rowsLength; i++) {
            hasDummyKey = false;
            keyboardRow = mKeyboard.rows.get(i);

            int keySize = keyboardRow.keys.size();
            // Only in landscape, a row holding any dummy key has its padding scaled as centered;
            // the flag reaches drawKey as hasDummyKey.
            if (landscape) {
                for (int j = 0; j < keySize; j++) {
                    if (keyboardRow.keys.get(j).isDummy) {
                        hasDummyKey = true;
                        break;
                    }
                }
            }

            isTopNumberRow = keyboardRow.isNumberRow;

            // Special type 2 keyboards draw row 0 as a number row even when the layout does not
            // mark it.
            if (!isTopNumberRow && specialKbdType == 2 && i == 0)
                isTopNumberRow = true;

            for (int j = 0; j < keySize; j++) {
                key = keyboardRow.keys.get(j);
                if (key.isHidden()) continue;

                // A key held in the touch tracer is drawn pressed.
                if (touchTracer != null) {
                    withLongPressKey = touchTracer.containsKey(key);
                } else {
                    withLongPressKey = false;
                }
                drawKey(canvas, paint, theme, nAlpha, key, i, rowsLength, isTopNumberRow, hasDummyKey, withLongPressKey, isPreviewMode);
            }
        }
    }

    /**
     * Takes the key so callers can choose colors per key, but this version depends only on type
     * and state.
     */
    public int getKeyTextColor(KbdTheme theme, Key key, int keyType, boolean isPressed) {
        return getTextColor(theme, keyType, isPressed);
    }

    /**
     * Returns the on or off color for a two-state label. Off uses the theme's off color when set,
     * else keyTextColor; on uses toggleKeyOnColor, or a fixed opaque color when there is no theme.
     * Pressed variants apply only when non-zero.
     */
    public final int getToggleKeyColor(KbdTheme theme, boolean isOnKey, int keyTextColor, boolean isPressed) {
        int offKeyColor = keyTextColor;
        if (theme != null && theme.toggleKeyOffColor != 0) {
            offKeyColor = theme.toggleKeyOffColor;
            if (isPressed) {
                offKeyColor = (theme.toggleKeyOffPressedColor != 0) ? theme.toggleKeyOffPressedColor : offKeyColor;
            }
        }
        int keyColor;
        if (theme == null) {
            keyColor = 0xFF53B4F9;
        } else {
            keyColor = theme.toggleKeyOnColor;
            if (isPressed && theme.toggleKeyOnPressedColor != 0) {
                keyColor = theme.toggleKeyOnPressedColor;
            }
        }
        // Photo themes build both colors from the off color: on is it made opaque, and off is that
        // at 60 percent alpha.
        if (theme != null && theme.isPhotoTheme()) {
            keyColor = offKeyColor | 0xFF000000;
            offKeyColor = GraphicsUtil.makeAlphaColor(keyColor, 0.6f);
        }

        return (isOnKey) ? keyColor : offKeyColor;
    }

    /**
     * Builds the long-press label area inside the padded key and returns the shared scratchRect.
     * Example: key 0..100 by 0..120, paddings 10 and 5, gap 3 px: start 10,5,90,115; top +11 to
     * 16; right to 10+72=82; the gap then gives 13,13,79,112.
     */
    public Rect getLabelRect(String text, Key key, boolean landscape) {
        Context context = this.context;

        float hPadding = horizontalPadding * getHorizontalPaddingScale(landscape, true);
        float vPadding = verticalPadding;

        final Rect keyRect = key.imageRect;
        int left = (int) (keyRect.left + hPadding);
        int top = (int) (keyRect.top + vPadding);
        int right = (int) (keyRect.right - hPadding);
        int bottom = (int) (keyRect.bottom - vPadding);

        boolean hasPuaChar = false;

        do {
            if (text == null) break;
            boolean dotComLabel = text.equals("\ue006");

            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);

                // The private-use label checked here is moved right and up by 1.5 paddings and
                // later narrowed to 88 percent instead of 90.
                if (dotComLabel) {
                    int shiftX = (int) (horizontalPadding * 1.5f);
                    int shiftY = (int) (verticalPadding * 1.5f);
                    scratchRect.left += shiftX;
                    scratchRect.right += shiftX;
                    scratchRect.top -= shiftY;
                    scratchRect.bottom -= shiftY;
                }

                // The height and width used here are those of the padded rect, so the cuts scale
                // with the key.
                scratchRect.top += (int) (scratchRect.height() * 0.1f);

                if (dotComLabel) {
                    scratchRect.right = (int) (scratchRect.left + scratchRect.width() * 0.88f);
                } else {
                    scratchRect.right = (int) (scratchRect.left + scratchRect.width() * 0.9f);
                }

                int gap = GraphicsUtil.dpToPixel(context, 1);
                scratchRect.left += gap;
                scratchRect.right -= gap;
                scratchRect.top -= gap;
                scratchRect.bottom -= gap;

                // Multi-character text maps to 0, which is not in the string, so only a single
                // '~', '@' or ',' is raised by one more gap.
                int keyIdManual = (text.length() == 1 ? (int) text.charAt(0) : 0);
                if (("~@,".indexOf(keyIdManual)) >= 0) {
                    scratchRect.top -= gap;
                    scratchRect.bottom -= gap;
                }

                boolean puaChar = text.length() == 1 && KeyCode.isPUAChar(text.charAt(0));
                // A private-use label with a cached drawable gets a fixed box, 4 percent of
                // viewWidth wide and 30 percent of the key tall, anchored at the label area's
                // right edge pushed out by four gaps.
                if (puaChar && puaDrawableCache.getPUACharDrawable(text.charAt(0)) != null) {
                    int width = (int) (viewWidth * 0.04f);
                    int height = (int) (key.imageRect.height() * 0.3f);
                    scratchRect.right += gap * 4;

                    if (text.charAt(0) == '\ue009') {
                        scratchRect.top -= gap * 4;
                    }

                    scratchRect.left = scratchRect.right - width;
                    scratchRect.bottom = scratchRect.top + height;
                }
                hasPuaChar = puaChar;
            }
        } while (false);

        // Landscape moves the box down by 10 percent of its height, five times that for
        // private-use labels, which are also aligned to the key's right edge.
        if (landscape) {
            int moveVerticalPadding = (int) (scratchRect.height() * 0.1);
            if (hasPuaChar) {
                moveVerticalPadding *= 5;
                int width = scratchRect.width();
                scratchRect.right = key.imageRect.right;
                scratchRect.left = scratchRect.right - width;
            }
            scratchRect.top += moveVerticalPadding;
            scratchRect.bottom += moveVerticalPadding;
        }

        return scratchRect;
    }

    public Automata getAutomata() {
        return automata;
    }

    /**
     * 자동 글자 크기 조정에 따른, fontSize 를 계산한다.
     */
    public float getFontSizeForKey(Key key, boolean isTopRow) {
        // Levels 0 to 2 scale the number-row size by 0.7, 0.8 and 0.9; higher levels keep it
        // unchanged.
        if (isTopRow) {
            int sizeLevel = PrefUtil.getInstance(context).getKeyboardSizeLevel(true);
            float size = numberRowFontSize;
            if (sizeLevel <= 2) {
                float valueMultiplier[] = new float[]{0.7f, 0.8f, 0.9f};
                size *= valueMultiplier[sizeLevel];
            }
            return size;
        } else if (key == null) {
            return singleCharFontSize;
        } else if (key.codeInt == 208) {
            return emojiFontSize;
        } else if ((key.codeInt == 204) && KeyboardSet.isCenterAlignedKeyboard(kbdId)) {
            return getEnlargedFontSize() * 1.8f;
        } else if (key.codeInt == 232) {
            return getEnlargedFontSize() * 1.8f;
        } else {
            // Resolves the label the same way drawing does, so a one-character custom or shifted
            // label gets the single-character size.
            String keyLabel = getKeyLabel(key, false);
            if (keyLabel.length() == 1)
                return singleCharFontSize;
            else return multiCharFontSize;
        }
    }

    /**
     * Example: 1080 px wide gives 9 px.
     */
    public float getHorizontalPadding(boolean ignorePadding) {
        if (ignorePadding) {
            return 0f;
        }

        return viewWidth / 120f;
    }

    /**
     * Scans rows in stored order. Rows whose touch band ends above y, or that have zero height,
     * are skipped; a row starting below y ends the search with null, which relies on rows being
     * stored top to bottom. In the row, the first non-dummy key reporting contains(x, y) is
     * returned.
     */
    public Key getKeyAtPosition(int x, int y) {
        int rowCount = mKeyboard.rows.size();
        KeyRow row;

        int keyCount;
        Key key;
        for (int i = 0; i < rowCount; i++) {
            row = mKeyboard.rows.get(i);

            if (y > row.touchBottom || row.touchBottom == row.touchTop) {
                continue;
            } else if (y < row.touchTop) {
                return null;
            }

            keyCount = row.keys.size();
            for (int j = 0; j < keyCount; j++) {
                key = row.keys.get(j);
                // Dummy keys are only padding and are not returned even when the point falls on
                // them.
                if (key.isDummy) {
                    continue;
                } else if (key.contains(x, y)) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Function keys use funcKey backgrounds when the theme has them. Number keys use numKey and
     * fall back to normalKey when it has no drawable for that state. All other cases use
     * normalKey; a null theme returns null.
     */
    public KbdThemeDrawable getKeyBgImage(KbdTheme theme, int keyType, boolean isPressed) {
        KbdThemeDrawable kbdThemeDrawable = null;

        if (theme == null) {
            return null;
        }

        if (keyType == KEY_TYPE_FUNC && theme.funcKey != null) {
            return isPressed ? theme.funcKey.bgPressed : theme.funcKey.bgNormal;
        }

        if (keyType == KEY_TYPE_NUMBER && theme.numKey != null) {
            kbdThemeDrawable = isPressed ? theme.numKey.bgPressed : theme.numKey.bgNormal;
        }

        if (kbdThemeDrawable == null && theme.normalKey != null) {
            return isPressed ? theme.normalKey.bgPressed : theme.normalKey.bgNormal;
        }

        return kbdThemeDrawable;
    }

    /**
     * keycode 값에 해당하는 Key 데이터를 검색하여 반환
     */
    public Key getKeyByCode(int keyCode) {

        // Returns the first match in row order; later keys with the same code are not reached.
        int rowCount = mKeyboard.rows.size();
        KeyRow row;

        int keyCount;
        Key key;
        for (int i = 0; i < rowCount; i++) {
            row = mKeyboard.rows.get(i);

            keyCount = row.keys.size();
            for (int j = 0; j < keyCount; j++) {
                key = row.keys.get(j);
                if (key.codeInt == keyCode) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Returns the live key list, so edits to it change the layout; an out-of-range index gives
     * null.
     */
    public List<Key> getKeyByRow(int rowIndex) {

        try {
            return mKeyboard.rows.get(rowIndex).keys;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Resolves the text for a key by priority: a user label for changeable keys (the emoji label
     * maps to a private-use glyph, other KEYCODE_USER_ names to '?'), then fixed glyphs and mode
     * strings for special codes, then the key's own label. Missing label and label_shift are
     * written onto the key itself.
     */
    @SuppressLint("DefaultLocale")
    public String getKeyLabel(Key key, boolean forBubble) {

        KbdStatus kbdState = KbdStatus.createInstance(context);

        if (KeyCode.isLabelChangeableKey(key.codeInt)) {
            PrefUtil pref = PrefUtil.getInstance(context);
            String customKeyLabel = pref.getCustomKeyLabel(key, true);
            if (!StringUtil.isNull(customKeyLabel)) {
                if (customKeyLabel.equals("KEYCODE_USER_EMOJI")) {
                    return "\ue014";
                } else if (customKeyLabel.startsWith("KEYCODE_USER_")) {
                    return "?";
                }
                return customKeyLabel;
            }
        }

        // Multitap keys show the next label in their cycle only for the bubble; the key face keeps
        // its own label.
        if (key.isMultitap() && forBubble) {
            return AutomataManager.getInstance().getNextLabel(key.codeInt, key.label);
        } else if (key.codeInt == 205) {
            return "\ue00d";
        } else if (key.codeInt == 208) {
            return "\ue014";
        } else if (key.codeInt == 206) {
            return kbdState.getSymbolModeString(getLanguageCodeForKeyboard());
        } else if (key.codeInt == 204) {
            // Code 204 shows the symbol-mode string when a Chonjiyin symbol layout exists;
            // otherwise the language abbreviation when the number pad is skipped, or "123", which
            // is also the fallback when the abbreviation lookup throws.
            if (KeyboardLayout.hasSymbolLayoutForChonjiyin(context)) {
                return kbdState.getSymbolModeString(getLanguageCodeForKeyboard());
            } else {
                if (isSkip34NumberPad(context)) {
                    try {
                        return Language.getLanguageAbbrStringByCode(KbdStatus.createInstance(context).getLanguageCode());
                    } catch (Exception e) {
                        return "123";
                    }
                } else {
                    return "123";
                }
            }
        } else if (key.codeInt == 59 || key.codeInt == 60) {

            if(key.label == null){ //자판에서 정의하지 않았으면 디폴트 생성
                key.label = getKeyLabelByCode(context, key.codeInt, false, false);
            }
            if(key.label_shift == null){
                key.label_shift = getKeyLabelByCode(context, key.codeInt, true, false);
            }

            // Chosen before the caps-lock check, which replaces it with the caps-lock glyph while
            // caps lock is on.
            String labelString = (isShiftOn() ? key.label_shift : key.label);

            if (isCapsLockOn()) {
                return getKeyLabelByCode(context, key.codeInt, true, true); // capsLock
            }
            return labelString;
        } else if (key.codeInt == 66) {
            return getKeyLabelByCode(context, key.codeInt, false, false);
        } else {
            if(key.label == null){ //자판에서 정의하지 않았으면 디폴트 생성
                key.label = getKeyLabelByCode(context, key.codeInt, false, false);
                if(key.label == null){
                    key.label = key.code;
                }
            }
            // Default shifted label is the uppercase of the plain one, e.g. "a" gives "A".
            if(key.label != null && key.label_shift == null){
                key.label_shift = StringUtil.toUppercase(key.label);
            }

            if (isShiftOn()) {
                return key.label_shift;
            }
            return key.label;
        }
    }

    /**
     * Uses the current shift state, so the first long-press entry is uppercased while shifted.
     */
    public String getKeyLongPressLabel(Key key) {
        return getKeyLongPressLabel(key, isShiftOn());
    }


    /**
     * Passes numberKeypadEnabled and forces sub keys on for number keys. The overload taking a
     * Context passes the top-number preference and this.subKeyEnabled instead, so the two can
     * return different lists for the same key.
     */
    public List<String> getKeyLongPressList(Key key) {
        List<String> list = null;

        if (key != null) {
            int subkeyVersion = PrefUtil.getInstance(context).getSubkeyVersion();
            list = key.getLongPressList(numberKeypadEnabled, PrefUtil.getInstance(context).getSubKeyEnable() || (key.isNumberKey()), subkeyVersion);
        }
        return list;
    }

    /**
     * out_rect keeps its previous value when no key has the code.
     */
    public void getKeyRectByCode(int keyCode, Rect out_rect) {

        int rowCount = mKeyboard.rows.size();
        KeyRow row;

        int keyCount;
        Key key;
        for (int i = 0; i < rowCount; i++) {
            row = mKeyboard.rows.get(i);

            keyCount = row.keys.size();
            for (int j = 0; j < keyCount; j++) {
                key = row.keys.get(j);
                if (key.codeInt == keyCode) {
                    out_rect.set(key.imageRect);
                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the first row holding the code, or -1.
     */
    public int getKeyRowByCode(int keyCode) {

        int rowCount = mKeyboard.rows.size();
        KeyRow row;

        int keyCount;
        Key key;
        for (int i = 0; i < rowCount; i++) {
            row = mKeyboard.rows.get(i);

            keyCount = row.keys.size();
            for (int j = 0; j < keyCount; j++) {
                key = row.keys.get(j);
                if (key.codeInt == keyCode) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Example: 606 px with a 3 px edge gives 600.
     */
    public float getKeyboardHeight(int height) {
        return height - (SizeInfo.getInstance(context).KBD_EDGE_WIDTH * 2);
    }

    /**
     * Computed once per size configuration: hPadding is hPaddingLevel/9 of 11 percent of
     * viewWidth, cPadding is centerPaddingLevel/9 of 30 percent, and negative levels count as 0.
     * One-hand mode returns all zeros. Example: width 1000, level 9 gives 110 px; center level 3
     * gives 100 px.
     */
    public synchronized PaddingSize getPaddingSize() {

        if (cachedPaddingSize != null) return cachedPaddingSize;

        PaddingSize paddingSize = new PaddingSize();

        if (this.oneHandMode == 0 && SizeInfo.getInstance(context) != null) {
            double horizontalPaddingMax;
            double centerPaddingMax;

            double width = viewWidth;
            horizontalPaddingMax = 0.11 * width;
            centerPaddingMax = width * 0.3;

            SizeConfiguration sizeConfig = this.sizeConfig;
            int hPadding = sizeConfig.hPaddingLevel;
            int cPadding = sizeConfig.centerPaddingLevel;

            if (hPadding < 0) hPadding = 0;
            if (cPadding < 0) cPadding = 0;

            double hPaddingLevelRate = hPadding / 9.0;

            // Flagged landscape keyboards start at 8/9 of the maximum and reach twice the maximum
            // at level 9. Example: width 1000, maximum 110: level 0 gives 97 px and level 9 gives
            // 220.
            if(landscape && KorKeyboardLayoutData.isNeedExtraHorizontalPaddingWhenLandscape(kbdId)){
                final double defaultPadding = 8.0 * horizontalPaddingMax / 9.0;
                paddingSize.hPadding = (int) (defaultPadding + (horizontalPaddingMax * 18.0 / 9.0 - defaultPadding) * hPaddingLevelRate);
            }else{
                paddingSize.hPadding = (int) (horizontalPaddingMax * hPaddingLevelRate);
            }
            paddingSize.hPaddingLevel = hPadding;

            paddingSize.cPadding = (int) (centerPaddingMax * (cPadding / 9.0));

            paddingSize.cPaddingLevel = cPadding;
        }

        cachedPaddingSize = paddingSize;
        return cachedPaddingSize;
    }

    public int getRowCount() {
        return mKeyboard.rows.size();
    }

    /**
     * Example: a 540 px key area gives 6 px, or 3 px with layout V2. The area height depends on
     * numberKeypadEnabled, so that flag has to be set before setViewSize.
     */
    public float getVerticalPadding(boolean ignorePadding) {
        float vertical = getDefaultKeyAreaHeight();
        if (ignorePadding) {
            return 0;
        }
        return vertical / (KeyboardLayout.isV2(context) ? 180f : 90f);
    }

    /**
     * With the number row on, the other rows get 100/120 of the height. Example: a 606 px view
     * with 3 px edges gives 600, or 500 with numbers.
     */
    public float getViewHeightExceptNumber(int viewHeight, boolean withTopNumbers) {
        float heightTotal = viewHeight - (sizeInfo.KBD_EDGE_WIDTH * 2);
        if (withTopNumbers) {
            heightTotal = heightTotal * 100f / 120f;
        }
        return heightTotal;
    }

    /**
     * Returns the character shadow only for alpha-enabled themes whose keys are not bright;
     * otherwise null, which turns off shadow setup in the drawing code.
     */
    public ShadowPreference getShadowConfig(KbdTheme theme, Key key) {
        if (!theme.isEnableAlpha() || theme.isBrightKey) return null;

        KbdConfig kbdConfig = KbdConfig.createInstance(context);
        return kbdConfig.mShadowForChar;

    }

    /**
     * Returns null for code 204 on center-aligned keyboards. Otherwise it tries custom icons, then
     * a KbdThemeBrainpub drawable by key code or by private-use character, then the private-use
     * cache tinted with textColor. The result may hold a null drawable, which drawKey treats as
     * text.
     */
    public KeyTextDrawable getKeyTextDrawable(KbdTheme theme, Key key, int textColor, int keyType, boolean isPreviewMode, boolean isPressed) {

        boolean centerAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);
        if (key.codeInt == 204 && centerAlignedKeyboard) {
            return null;
        }

        KeyTextDrawable keyTextDrawable;
        keyTextDrawable = getCustomKeyTextDrawable(context, theme, kbdId, key, keyType, isPressed);
        if (keyTextDrawable != null) {
            return keyTextDrawable;
        }

        keyTextDrawable = new KeyTextDrawable();

        String text = getKeyLabel(key, false);
        boolean puaChar = (text != null && text.length() == 1 && KeyCode.isPUAChar(text.charAt(0)));

        do {
            try {
                if (theme instanceof KbdThemeBrainpub) {
                    // Code 62 skips the theme lookup when shouldUseSpaceTheme holds; the
                    // private-use fallback below can still apply.
                    if ((key.codeInt == 62) && shouldUseSpaceTheme(theme, isPreviewMode)) {
                        break;
                    }
                    Drawable drawable = ((KbdThemeBrainpub) theme).getTextDrawableByKeyCode(key.codeInt, isPressed);
                    if (drawable == null && puaChar) {
                        drawable = ((KbdThemeBrainpub) theme).getTextDrawable(text.charAt(0), isPressed);
                    }

                    keyTextDrawable.resultDrawable = drawable;
                    keyTextDrawable.bFromTheme = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        // The cached glyph is tinted here because, unlike theme images, it has no color of its own
        // for each state.
        if (keyTextDrawable.resultDrawable == null && puaChar) {
            char ch = text.charAt(0);
            Drawable drawable = puaDrawableCache.getPUACharDrawable(ch);
            if (drawable != null) {
                GraphicsUtil.setImageColor(drawable, textColor);
            }
            keyTextDrawable.resultDrawable = drawable;
            keyTextDrawable.bFromTheme = false;
        }

        return keyTextDrawable;
    }

    /**
     * Returns false when the change method preference is 2, true with more than one enabled
     * language, and false with exactly one alphabet language. In the remaining cases it returns
     * true only for functional edit boxes.
     */
    public boolean isAvailableLanguageChange() {
        PrefUtil pref = PrefUtil.getInstance(context);
        if (pref.getLanguageChangeMethod() == 2) {
            return false;
        }

        KbdStatus kbdState = KbdStatus.createInstance(context);
        List<Integer> languageIds = kbdState.getEnableLanguageIdSet();

        int size = languageIds.size();
        if (size > 1) {
            LogUtil.e("USER_ENGLISH", "overLanguage ::: return");
            return true;
        } else if (size == 1 && Language.isAlpabetLanguage(Language.getLanguageCodeById(languageIds.get(0).intValue()))){
                return false;
        }

        if (kbdState.isFunctionalEditBox()) {
            LogUtil.e("USER_ENGLISH", "mIsPasswordInputMode ::: return");
            return true;
        }

        return false;
    }

    /**
     * Keys with equal codes count as adjacent. Otherwise both need the same touch top and bottom,
     * both must be visible, and the gap must be non-negative and below horizontalPadding. Example:
     * padding 9 and edges 100 and 105 give gap 5, adjacent.
     */
    public boolean isHorizontallyAdjacent(Key key1, Key key2) {
        if (key1 == null || key2 == null) {
            return false;
        }

        if (key1.codeInt == key2.codeInt) {
            return true;
        }

        if (!(key1.touchRect.top == key2.touchRect.top
                && key1.touchRect.bottom == key2.touchRect.bottom)) {
            return false;
        }

        if (key1.isHidden() || key2.isHidden()) {
            return false;
        }

        int gap;
        // Works in either order of the two keys; overlapping rectangles produce a negative gap and
        // are rejected.
        if (key1.touchRect.right <= key2.touchRect.left) {
            gap = key2.touchRect.left - key1.touchRect.right;
        } else {
            gap = key1.touchRect.left - key2.touchRect.right;
        }

        if (gap < 0) {
            return false;
        } else if (gap < horizontalPadding) {
            return true;
        }

        return false;
    }

    /**
     * True for auto-repeat keys, codes 205 and 62, symbol-more keys, keys with any long-press
     * entries, and code 66 when the enter-key preference is non-zero.
     */
    public boolean isLongPressableKey(Context context, Key key) {
        if (key == null) {
            return false;
        }

        if (KeyboardWrapper.isAutoRepeatableKey(context, key)) {
            return true;
        }

        int codeInt = key.codeInt;
        if (codeInt != 205 && codeInt != 62 && !KeyCode.isKeyForSymbolMore(codeInt)
                && CommonUtil.countOf(getKeyLongPressList(context, key)) <= 0
                && (key.codeInt != 66 || !isEnterKeyLongPressEnabled(context))) {
            return false;
        }

        return true;
    }

    /**
     * Any exception reading the preference counts as disabled.
     */
    public static boolean isEnterKeyLongPressEnabled(Context context) {
        try {
            int enterKeyMode = PrefUtil.getInstance(context).getEnterKey();
            if (enterKeyMode != 0) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only for keyboards that need a user comma. With the comma preference on, a comma key is
     * inserted just before the first code 62 unless the key there has code 218; with it off, the
     * first key matching the comma code is removed. Both checks need an index above 0, so position
     * 0 is never changed.
     */
    public final void updateCommaKey() {
        if (!KeyboardSet.isNeedUserCommaKey(kbdId)) return;

        try {
            int rowIndex = mKeyboard.rows.size() - 1;
            KeyRow row = mKeyboard.rows.get(rowIndex);
            int keySize = row.keys.size();

            int positionOfSpace = -1;
            int i = 0;

            if (PrefUtil.getInstance(context).isCommaOn()) {
                for (i = 0; i < keySize; i++) {
                    if (row.keys.get(i).codeInt == 62) {
                        positionOfSpace = i;
                        break;
                    }
                }
                // The check on the key before 62 stops the repeated calls from drawAll from
                // inserting a second comma while one is already in place.
                if (positionOfSpace > 0 && row.keys.get(positionOfSpace - 1).codeInt != 218) {
                    Key key = createCommaKey();
                    key.codeInt = KeyCode.getKeycodeFromString(key.code);
                    row.keys.add(positionOfSpace, key);
                }
            } else {
                int positionOfComma = -1;
                Key commaKey = createCommaKey();
                for (i = 0; i < keySize; i++) {
                    if (row.keys.get(i).codeInt == KeyCode.getKeycodeFromString(commaKey.code)) {
                        positionOfComma = i;
                        break;
                    }
                }

                // The comma key built above is used only to resolve its code for the search.
                if (positionOfComma > 0) {
                    row.keys.remove(positionOfComma);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the secondary label: key.longpressD when set (uppercased while shifted), else the
     * first long-press entry. Color is the normal text color when shadows are on, otherwise the
     * long-press color for the key type. Private-use characters come from the drawable cache.
     */
    public void drawLongPressLabel(Canvas canvas, Paint paint, KbdTheme theme, int nAlpha, float fontSizeRate, Key key, boolean isTopRow, boolean isPressed, boolean isRunAction) {
        int keyType = isTopRow ? KEY_TYPE_NUMBER : isFunctionKey(key) ? KEY_TYPE_FUNC : KEY_TYPE_NORMAL;

        KbdConfig kbdConfig = KbdConfig.createInstance(context);
        ShadowPreference shadowPreference = getShadowConfig(theme, key);

        String longPressText = key.longpressD;
        if (longPressText == null) {
            longPressText = getKeyLongPressLabel(key);
        } else {
            if (isShiftOn()) {
                longPressText = StringUtil.toUppercase(longPressText);
            }
        }

        if (longPressText != null) {

            if ((shadowPreference != null && kbdConfig != null) && shadowEnabled) {
                GraphicsUtil.setShadow(paint, kbdConfig.mShadowForLongpressChar);
            }

            boolean puaChar = longPressText.equals("\ue006");
            // isRunAction selects the pressed long-press color when the theme defines one.
            int longPressTextColor = shadowEnabled ? theme.normalKey.textColor : KeyboardWrapper.getLongPressTextColor(theme, keyType, isRunAction);

            if (puaChar) { // 반투명하게 표시
                // The private-use label checked above is drawn at half alpha, keeping its RGB.
                // Example: alpha 0xFF becomes 0x7F.
                int alpha = (longPressTextColor >> 24) & 0xff;
                alpha = (int) (alpha * 0.5f);
                longPressTextColor = (longPressTextColor & 0x00FFFFFF) | (alpha << 24);
            }
            paint.setColor(longPressTextColor);

            float fontSize = baseFontSize;
            if (puaChar) fontSize *= 0.8f;
            paint.setTextSize(fontSize * fontSizeRate);

            synchronized (this) {

                // rect is the shared scratchRect and is adjusted in place before drawing.
                Rect rect = getLabelRect(longPressText, key, SizeInfo.getInstance(context).isLandscape());
                PrefUtil pref = PrefUtil.getInstance(context);
                int sizeLevel = pref.getKeyboardSizeLevel(true);
                // Size levels up to 4 push the label down by 2 dp.
                if(sizeLevel<=4){
                    int longTopPadding = GraphicsUtil.dpToPixel(context, 2);
                    rect.top += longTopPadding;
                }

                if (longPressText.length() == 1 && KeyCode.isPUAChar(longPressText.charAt(0))) {
                    Drawable puaLabel = puaDrawableCache.getPUACharDrawable(longPressText.charAt(0));
                    if (puaLabel != null) {

                        if(shadowEnabled){
                            Drawable d = GraphicsUtil.getShadowDrawable(context,  puaLabel, KbdConfig.createInstance(context).mShadowForLongpressChar);
                            GraphicsUtil.drawImageFitCenter(canvas, d, rect, 0.9f);
                        }

                        GraphicsUtil.setImageColor(puaLabel, longPressTextColor);
                        GraphicsUtil.drawImageFitCenter(canvas, puaLabel, rect, 0.9f);
                    }

                } else {
                    // Pressed and idle labels use different GraphicsUtil alignment flags; idle
                    // labels on flagged landscape keyboards also shift 4 dp right.
                    if (isPressed) {
                        int paddingLeft = GraphicsUtil.dpToPixel(context, 2);
                        rect.left += paddingLeft;

                        GraphicsUtil.drawString(canvas, paint, rect, longPressText, 0);
                    } else {
                        if(landscape && KorKeyboardLayoutData.isNeedExtraLongPressPaddingWhenLandscape(kbdId)) {
                            int paddingLeft = GraphicsUtil.dpToPixel(context, 4);
                            rect.left += paddingLeft;
                            rect.right += paddingLeft;
                        }
                        GraphicsUtil.drawString(canvas, paint, rect, longPressText, 4);
                    }
                }
            }
        }
    }

    /**
     * Draws one key in layers: theme shadow offset by shadowDistance, background by code and
     * state, long-press label, icon or text, language name and slide arrows on code 62, and the
     * new badge on code 208. Dummy keys, keys under 1 px in either dimension and a null theme draw
     * nothing. The paint shadow is cleared at the end.
     */
    public final void drawKey(Canvas canvas, Paint paint, KbdTheme theme, int nAlpha, Key key, int rowIndex, int rowCount, boolean isTopRow, boolean hasDummyKey, boolean isPressed, boolean isPreviewMode) {

        if (key.isDummy || key.imageRect.width() < 1 || key.imageRect.height() < 1) {
            return;
        } else if (theme == null) {
            return;
        }

        boolean theme_brain_pub = (theme.type == 1005);

        boolean skip34NumberPad = isSkip34NumberPad(context);

        String languageCode = getLanguageCodeForKeyboard();

        boolean rtl = Language.isRtlLanguage(languageCode);

        int keyCode = key.codeInt;

        boolean drawLanguageLabel = false;
        boolean drawChangeLangBySlideIcon = false;

        // Only code 62 can show the language name or the slide arrows.
        if (keyCode == 62) {
            drawLanguageLabel = KbdStatus.createInstance(context).isDrawLanguageNameOnSpace() || isChangeLangBySlideEnabled();
            drawChangeLangBySlideIcon = isChangeLangBySlideEnabled();
        }

        boolean running = isPressed;
        try {
            // Code 219 is drawn pressed while a Cangjie automaton on keyboard 26 is in quick mode.
            if ((keyCode == 219) && (automata != null && automata instanceof AutomataCangjie &&
                    (kbdId == 26) && ((AutomataCangjie) automata).isQuickMode())) {
                running = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int keyType = isTopRow ? KEY_TYPE_NUMBER : isFunctionKey(key) ? KEY_TYPE_FUNC : KEY_TYPE_NORMAL;

        Context context = this.context;
        PrefUtil pref = PrefUtil.getInstance(context);
        boolean withTopNumber = this.topNumberKeyEnabled;
        boolean landscape = SizeInfo.getInstance(context).isLandscape();
        KbdConfig kbdConfig = KbdConfig.createInstance(this.context);

        // hasDummyKey is passed as the centered flag, so rows with dummy keys scale by both
        // padding levels in landscape.
        float horizontalPaddingScale = getHorizontalPaddingScale(landscape, hasDummyKey);
        float paddingMultiplier = getPaddingMultiplier(landscape, hasDummyKey);
        float verticalPadding = this.verticalPadding;
        float horizontalPadding = this.horizontalPadding * horizontalPaddingScale;
        float fontSizeRate = this.fontSizeRate * paddingMultiplier;

        boolean symbolModeKey = (keyCode == 206 || keyCode == 204);
        boolean centerAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);

        // On center-aligned keyboards, code 204 is not treated as a mode key under layout V1 or on
        // keyboard 17, so it is drawn as plain text.
        if (centerAlignedKeyboard && keyCode == 204 && (KeyboardLayout.isV1(context) || kbdId == 17)) {
            symbolModeKey = false;
        }

        // On symbol keyboards with the number pad skipped, mode keys get no icon and are drawn as
        // a single label.
        boolean useCenterBitmap = (symbolModeKey && skip34NumberPad && (KeyboardSet.isSymbolKeyboard(kbdId)));

        // Theme type 1005 scales the horizontal inset by the shared multiplier; other themes get
        // an extra 2.5 dp vertical inset in portrait.
        if (theme_brain_pub) {
            if (brainPubPaddingMultiplier < 0) {
                brainPubPaddingMultiplier = SdkInfo.getInstance(context).getBrainPubThemeButtonHPaddingMultipler();
            }

            horizontalPadding = brainPubPaddingMultiplier * horizontalPadding;
        } else if (!this.landscape) {
            verticalPadding += (float) GraphicsUtil.dpToPixel(context, 2.5);
        }
        // Fraction of the key an icon fills; a KbdThemeBrainpub theme supplies its own.
        float keyImageDrawAreaRatio = 0.6f;
        if (theme instanceof KbdThemeBrainpub) {
            keyImageDrawAreaRatio = ((KbdThemeBrainpub) theme).keyImageDrawAreaRatio;
        }

        final Rect keyRect = key.imageRect;
        int left = (int) (keyRect.left + horizontalPadding);
        int top = (int) (keyRect.top + verticalPadding);
        int right = (int) (keyRect.right - horizontalPadding);
        int bottom = (int) (keyRect.bottom - verticalPadding);

        // The theme shadow is drawn first, at the padded bounds moved by the theme's distance, so
        // the background covers all but the offset.
        KbdThemeDrawable keyDrawable = theme.bgShadow;
        if (keyDrawable != null) {
            int offsetX = (int) theme.shadowDistanceX;
            int offsetY = (int) theme.shadowDistanceY;
            Drawable drawable = keyDrawable.getDrawable();

            if (drawable != null) {
                drawable.setBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
                drawable.draw(canvas);
            }
        }
        keyDrawable = null;
        try {
            // 0: normal, 1: pressed, 2: caps lock 상태의 shift
            int bgState = running ? 1 : 0;
            if ((keyCode == 59 || keyCode == 60) && isCapsLockOn()) {
                bgState = 2;
            }

            // '.' labels and code 217 use the 217 background only in the last row; elsewhere, and
            // for code 62 as a function key, the type default below is used.
            if (".".equals(getKeyLabel(key, false)) || keyCode == 217) {
                if (rowCount - 1 == rowIndex) {
                    keyDrawable = theme.getBackgroundForKey(217, bgState);
                }
            } else if (!(keyCode == 62 && keyType == KEY_TYPE_FUNC)) {
                keyDrawable = theme.getBackgroundForKey(keyCode, bgState);
            }

            if (keyDrawable == null) {
                keyDrawable = getKeyBgImage(theme, keyType, running);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Drawable tempDrawable = null;
        if (keyDrawable != null) {
            tempDrawable = keyDrawable.getDrawable();
        }

        if (tempDrawable != null) {

            // Trims are applied after the shadow but before the background and its button shadow,
            // so only those two are narrowed.
            if (shouldApplyShiftDelPadding()) {
                int rightPadding = GraphicsUtil.dpToPixel(context, 10);
                if (keyCode == 59 || key.hasShiftPadding) {
                    right -= rightPadding;
                } else if (keyCode == 67) {
                    left += rightPadding;
                }
            }

            Drawable shadowDrawable = keyShadowDrawable;
            // Alpha is 25 above nAlpha, capped at 255, and 0 skips the shadow. Example: nAlpha 200
            // gives 225; the drawable is drawn 2 dp taller and reset to opaque.
            if (theme.isPhotoTheme() && buttonShadowEnabled && shadowDrawable != null) {
                int startAlpha;
                if (nAlpha == 0) {
                    startAlpha = 0;
                } else {
                    startAlpha = Math.min(nAlpha + 25, 255);
                }

                if (startAlpha > 0) {
                    int shadowHeight = GraphicsUtil.dpToPixel(context, 2);
                    shadowDrawable.setAlpha(startAlpha);
                    shadowDrawable.setBounds(left, top, right, bottom + shadowHeight);
                    shadowDrawable.draw(canvas);
                    shadowDrawable.setAlpha(0xFF);
                }
            }

            tempDrawable.setBounds(left, top, right, bottom);

            // Alpha themes fade unpressed backgrounds by nAlpha while pressed ones draw opaque.
            // nAlpha 0 skips drawing, and alpha is reset to 255 afterwards so the next user of the
            // drawable starts opaque.
            if (theme.isEnableAlpha() && !running) {
                tempDrawable.setAlpha(nAlpha);
            } else {
                tempDrawable.setAlpha(255);
            }

            if (nAlpha > 0) {
                tempDrawable.draw(canvas);
            }
            tempDrawable.setAlpha(255);
        }

        boolean doNotDrawLongPress = theme.isDoNotDrawLongPress();
        // Long-press labels are skipped when turned off by the caller or the theme, when sub keys
        // are off, or for number keys.
        boolean skipDraw = skipLongPressDraw || doNotDrawLongPress || !subKeyEnabled || key.isNumberKey();

        // 서브키 표시가 꺼져 있어도 기능키의 long press 라벨은 그림
        if (skipDraw && !subKeyEnabled && !skipLongPressDraw && !doNotDrawLongPress && keyType == KEY_TYPE_FUNC) {
            skipDraw = false;
        }

        if (!skipDraw) {
            try {
                drawLongPressLabel(canvas, paint, theme, nAlpha, fontSizeRate, key, isTopRow, false, running);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        float fontSize = getFontSizeForKey(key, isTopRow);
        // This size serves the icon path; the text branches below set their own sizes.
        float textFontSize = withTopNumber ? fontSize * 0.6f : fontSize;

        KbdStatus kbdState = KbdStatus.createInstance(context);
        ShadowPreference shadowPreference = getShadowConfig(theme, key);
        int textColor = getKeyTextColor(theme, key, keyType, running);

        paint.setColor(textColor);
        paint.setTextSize(textFontSize * fontSizeRate);

        if (shadowEnabled) {
            GraphicsUtil.setShadow(paint, shadowPreference);
        }

        String text = getKeyLabel(key, false);

        KeyTextDrawable keyTextDrawable = null;
        Drawable textIcon = null;

        // Mode keys on skipped symbol keyboards leave textIcon null and fall through to text
        // drawing.
        if (!useCenterBitmap) {
            keyTextDrawable = getKeyTextDrawable(theme, key, textColor, keyType, isPreviewMode, running);
            if (keyTextDrawable != null) {
                textIcon = keyTextDrawable.resultDrawable;
            } else {
                textIcon = null;
            }
        }
        do {
            if (textIcon == null) break;
            boolean swapImages = false;

            // In right-to-left languages, codes 67 and 66 are drawn mirrored.
            if (rtl && (keyCode == 67 || keyCode == 66)) {
                swapImages = true;
            }
            synchronized (scratchRect) {
                scratchRect.set(left, top, right, bottom);

                float drawScale = keyImageDrawAreaRatio;
                char ch = text.charAt(0);
                // Three private-use labels drawn from non-theme icons fill 0.85 of the area
                // instead of the theme ratio.
                if ((ch == '\ue00d' || ch == '\ue014' || ch == '\ue015') && keyTextDrawable != null && !keyTextDrawable.bFromTheme) {
                    drawScale = 0.85f;
                }

                // In landscape, non-theme icons use the key's full height and a fixed fill of 0.75
                // (0.6 for an emoji key whose label is not the emoji glyph).
                if (landscape && !keyTextDrawable.bFromTheme) {
                    scratchRect.top = keyRect.top;
                    scratchRect.bottom = keyRect.bottom;

                    if (key.codeInt == 208) {
                        drawScale = "\ue014".equals(text) ? 0.75f : 0.6f;
                    } else {
                        drawScale = 0.75f;
                    }
                }

                if (theme_brain_pub && landscape) {
                    drawScale *= 1.2f;
                }

                // When the language name will be drawn, the icon is skipped, so code 62 shows only
                // the name and arrows.
                if (!drawLanguageLabel) {
                    if (swapImages)
                        GraphicsUtil.drawImageHFlipFitCenter(canvas, textIcon, scratchRect, drawScale * paddingMultiplier);
                    else {
                        // The shadow copy is drawn first so the icon sits on top of it.
                        if(shadowEnabled){
                            Drawable d = GraphicsUtil.getShadowDrawable(context, textIcon, KbdConfig.createInstance(context).mShadowForChar);
                            GraphicsUtil.drawImageFitCenter(canvas, d, scratchRect, drawScale * paddingMultiplier);
                        }

                        GraphicsUtil.drawImageFitCenter(canvas, textIcon, scratchRect, drawScale * paddingMultiplier);
                    }
                }
            }
        } while (false);

        do {

            // Text is drawn only when no icon was drawn.
            if (textIcon != null) break;

            // Code 205 draws the cached glyph at 0.8 of the rect; the paint size set here is not
            // used by that image.
            if (key.codeInt == 205) {
                paint.setTextSize(multiCharFontSize * 1.2f * fontSizeRate);

                synchronized (scratchRect) {
                    scratchRect.set(left, top, right, bottom);
                    Drawable puaLabel = puaDrawableCache.getPUACharDrawable('\ue00d');
                    if (puaLabel != null) {
                        GraphicsUtil.setImageColor(puaLabel, textColor);
                        GraphicsUtil.drawImageFitCenter(canvas, puaLabel, scratchRect, 0.8f);
                    }
                }
            } else if (symbolModeKey) {
                // With the number pad skipped, the mode key shows one label at 0.8 of the
                // multi-character size; otherwise it shows both labels with one highlighted.
                if (skip34NumberPad) {
                    String label = getKeyLabel(key, false);

                    scratchRect.set(left, top, right, bottom);

                    paint.setTextSize(multiCharFontSize * 0.8f * fontSizeRate);
                    GraphicsUtil.drawString(canvas, paint, scratchRect, label, 34);
                } else {
                    // The keyboard id from status picks the highlighted half: on a number keyboard
                    // the "123" half gets the on color.
                    int keyId = KbdStatus.createInstance(context).getKeyboardId();
                    int isToggleOn = KeyboardSet.isNumberKeyboard(keyId) ? 1 : 0;
                    String normalText = kbdState.getSymbolModeString(languageCode);

                    String altText = "123";
                    drawSwitchLabels(canvas, paint, theme, key, running, normalText, altText, isToggleOn, left, top, right, bottom);
                }
            } else {

                Typeface savedTypeface = paint.getTypeface();
                String drawText = text;

                // The middle dot is drawn with the default typeface; a null typeface here also
                // tells the restore step below to run.
                if (("\u00b7").equalsIgnoreCase(drawText)) {
                    paint.setTypeface(null);
                }


                // On special keyboards, codes 29..54 and 7..16 outside the top row use the default
                // typeface.
                if (!isTopRow && isSpecialKeyboard()) {
                    int code = key.codeInt;
                    if ((code >= 29 && code <= 54) || (code >= 7 && code <= 16)) {
                        paint.setTypeface(null);
                    }
                }

                int code = key.codeInt;
                boolean boldKey = (code == 203 || code == 202);

                // Code 207 is always 0.6; otherwise top-row labels with numbers on are 0.8, and
                // 204 or 232 are 0.6. Codes 202 and 203 then grow by 1.2 and are drawn twice, 1 px
                // apart. Example: 207 at 40 gives 24.
                if (code != 207) {
                    if (isTopRow && withTopNumber) {
                        fontSize *= 0.8f;
                    } else if (code == 204 || code == 232) {
                        fontSize *= 0.6f;
                    }
                } else {
                    fontSize *= 0.6f;
                }

                if (boldKey) fontSize *= 1.2f;

                if (landscape && isTopRow) {
                    fontSize *= 0.8f;
                }

                int level = PrefUtil.getInstance(context).getKeyboardSizeLevel(true);
                // Below size level 4, labels outside the top row are 10 percent larger.
                paint.setTextSize((!isTopRow && level <= 3 ? fontSize * 1.1f : fontSize) * fontSizeRate);

                synchronized (scratchRect) {
                    scratchRect.set(left, top, right, bottom);

                    // Changeable keys show at most two characters; "abc" draws as "ab".
                    if (KeyCode.isLabelChangeableKey(key.codeInt) && drawText.length() > 2) {
                        drawText = drawText.substring(0, 2);
                    }

                    GraphicsUtil.drawString(canvas, paint, scratchRect, drawText, 34);
                    if (boldKey) {
                        scratchRect.left += 1;
                        scratchRect.right += 1;
                        GraphicsUtil.drawString(canvas, paint, scratchRect, drawText, 34);
                        scratchRect.left -= 1;
                        scratchRect.right -= 1;
                    }
                }

                // The saved typeface is restored only when a branch above cleared it.
                if (paint.getTypeface() == null) {
                    paint.setTypeface(savedTypeface);
                }

                // 패스워드 입력 시 영문 키에 한글 자모를 함께 표시
                if (isPasswordInput && koreanKeyEnabled && this.isEnglishKeyboard) {
                    int jamoCode = key.codeInt;
                    // Codes 29..54 index jamoKeyLabels by code minus 29, so 29 picks the first
                    // entry and 54 the 26th.
                    if (jamoCode >= 29 && jamoCode <= 54) {
                        String jamoLabel = jamoKeyLabels[jamoCode - 29];

                        if ((shadowPreference != null)
                                && shadowEnabled) {
                            GraphicsUtil.setShadow(paint, kbdConfig.mShadowForLongpressChar);
                        }

                        paint.setTextSize(baseFontSize);

                        // Only the vertical range of the label rect is used; the horizontal range
                        // comes from the key inset with a 10 percent left margin.
                        Rect rect = getLabelRect(jamoLabel, key, landscape);

                        int labelTop = rect.top;
                        int labelBottom = rect.bottom;

                        scratchRect.set(left, labelTop, right, labelBottom);
                        int paddingDpFixed = (int) (this.scratchRect.width() * 0.1f);
                        scratchRect.left += paddingDpFixed;

                        GraphicsUtil.drawString(canvas, paint, scratchRect, jamoLabel, 0);
                    }
                }
            }
        } while (false);

        // 하단 언어명 보여줌.
        if ((drawLanguageLabel || drawChangeLangBySlideIcon) && !StringUtil.isNull(languageCode)) {
            scratchRect.set(left, top, right, bottom);

            // The language area is inset 10 percent on every side of the padded key.
            int sidePadding = (int) (scratchRect.width() * 0.1f);
            int verticalPaddingDp = (int) (scratchRect.height() * 0.1f);

            scratchRect.left += sidePadding;
            scratchRect.right -= sidePadding;
            scratchRect.top += verticalPaddingDp;
            scratchRect.bottom -= verticalPaddingDp;

            float rectWidth = this.scratchRect.width();
            float rectHeight = this.scratchRect.height();

            paint.setColor(textColor);
            int color = paint.getColor();
            // Keeps the RGB of the function-key color on center-aligned keyboards, or of the text
            // color otherwise, with alpha 0x99.
            int languageTextColor = (centerAlignedKeyboard ? getTextColor(theme, KEY_TYPE_FUNC, running) & 0x00FFFFFF : color & 0x00FFFFFF) | 0x99000000;

            // Both arrows are scaled to 12 dp squares, tinted with the language color through an
            // SRC_IN filter and placed at the inset edges, centered vertically. The filter is
            // cleared afterwards and the text width loses both arrows.
            if (drawChangeLangBySlideIcon) {
                final int arrowWidth = GraphicsUtil.dpToPixel(context, 12);
                final int arrowHeight = GraphicsUtil.dpToPixel(context, 12);
                Bitmap sourceLeft = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.libkbd_btn_swipe_left);
                Bitmap sourceRight = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.libkbd_btn_swipe_right);

                Bitmap drawLeft = GraphicsUtil.getResizedBitmap(sourceLeft, arrowWidth, arrowHeight);
                Bitmap drawRight = GraphicsUtil.getResizedBitmap(sourceRight, arrowWidth, arrowHeight);
                paint.setColorFilter(new PorterDuffColorFilter(languageTextColor, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(drawLeft, this.scratchRect.left, this.scratchRect.centerY() - (arrowHeight / 2.0f), paint);
                canvas.drawBitmap(drawRight, this.scratchRect.right - arrowWidth, this.scratchRect.centerY() - (arrowHeight / 2.0f), paint);
                paint.setColorFilter(null);
                rectWidth -= (float) (arrowWidth * 2);
            }


            if (drawLanguageLabel) {

                // The fitted size is capped at 16 sp, and the paint color is restored after
                // drawing.
                float maxLanguageFontSize = GraphicsUtil.spToPixel(this.context, 16);

                String languageLabel = Language.getLanguageNameStringByCode(languageCode);

                float fitLanguageFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, languageLabel, rectWidth, rectHeight);

                float languageTextSize = (fitLanguageFontSize > maxLanguageFontSize ? maxLanguageFontSize : fitLanguageFontSize);
                paint.setTextSize(languageTextSize);

                paint.setColor(languageTextColor);
                GraphicsUtil.drawString(canvas, paint, this.scratchRect, languageLabel, 34);
                paint.setColor(color);
            }
        }

        try {
            // The badge shows only while key 208 keeps the emoji function and the new-emoticon
            // preference is on.
            if (keyCode == 208) {
                String customKeyLable = pref.getCustomKeyLabel(key, true);

                if (TextUtils.isEmpty(customKeyLable)) {
                    customKeyLable = "KEYCODE_USER_EMOJI";
                }

                // 이모지 키가 다른 기능으로 변경되지 않았고 new badge 를 사용하는 경우에만 표시
                if ("KEYCODE_USER_EMOJI".equalsIgnoreCase(customKeyLable) && pref.isNewEmoticon()) {
                    drawNewBadge(canvas, landscape, left, top, right, bottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shadow off
        GraphicsUtil.setShadow(paint, null);
    }

    /**
     * Places a small square badge, one gap (5 dp) on a side. In portrait its right edge is the key
     * center plus four gaps, capped one gap inside the key, and its top is two gaps down. Example:
     * gap 15 on a key 0..300 gives 195..210.
     */
    public final void drawNewBadge(Canvas canvas, boolean landscape, int left, int top, int right, int bottom) {
        try {
            Context context = this.context;
            PrefUtil pref = PrefUtil.getInstance(context);

            if (newBadgeIcon == null) {
                newBadgeIcon = pref.getNewBadgeIcon();
            }

            if (newBadgeIcon != null) {
                int gap = GraphicsUtil.dpToPixel(context, 5);

                scratchRect.right = (right + left) / 2 + gap * 4;

                int endX = right - gap;
                if (scratchRect.right > endX) {
                    scratchRect.right = endX;
                }
                scratchRect.left = scratchRect.right - gap;
                scratchRect.top = top + gap * 2;
                scratchRect.bottom = scratchRect.top + gap;

                // Landscape uses three gaps right of center and one gap down, with no cap at the
                // key edge.
                if(landscape){
                    scratchRect.top = top + gap;
                    scratchRect.bottom = scratchRect.top + gap;
                    scratchRect.right = (right + left) / 2 + (int)(gap * 3.0);
                    scratchRect.left = scratchRect.right - gap;
                }
                GraphicsUtil.drawImage(canvas, newBadgeIcon, scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the key into two halves, side by side with a diagonal line in landscape or stacked in
     * portrait, and draws normalText then altText. isNumberKeyboard 0 gives normalText the on
     * color; any other value gives it to altText. The paint color is restored at the end.
     */
    public void drawSwitchLabels(Canvas canvas, Paint paint, KbdTheme theme, Key key, boolean isPressed, String normalText, String altText, int isNumberKeyboard, int left, int top, int right, int bottom) {

        float fontSize = getEnlargedFontSize();

        boolean landscape = SizeInfo.getInstance(context).isLandscape();
        if (landscape) {
            fontSize = fontSize * 1.0f;
        }

        paint.setTextSize(fontSize * getPaddingMultiplier(landscape, false));

        // Integer midpoints; example left 10 and right 111 give 60.
        int widthCenter = (left + right) >> 1;
        int heightCenter = (top + bottom) >> 1;
        float keyHeight = bottom - top;

        // Each half is inset from the center by 3 percent of the key width in landscape.
        int space = (int) ((right - left) * 0.03f);

        int originTextColor = paint.getColor();
        synchronized (scratchRect) {
            scratchRect.set(left, top, right, bottom);

            if (landscape) {
                scratchRect.right = widthCenter - space;
            } else {
                scratchRect.bottom = heightCenter;
            }

            int offColor = getToggleKeyColor(theme, false, originTextColor, isPressed);
            int onColor = getToggleKeyColor(theme, true, originTextColor, isPressed);

            if (isNumberKeyboard == 0) {
                paint.setColor(onColor);
            } else {
                paint.setColor(offColor);
            }

            if (landscape) {
                GraphicsUtil.drawString(canvas, paint, scratchRect, normalText, 36);
            } else {
                GraphicsUtil.drawString(canvas, paint, scratchRect, normalText, 66);
            }

            if (landscape) {
                scratchRect.left = widthCenter + space;
                scratchRect.right = right;
            } else {
                scratchRect.top = heightCenter;
                scratchRect.bottom = bottom;
            }

            if (isNumberKeyboard != 0) {
                paint.setColor(onColor);
            } else {
                paint.setColor(offColor);
            }

            if (landscape) {
                GraphicsUtil.drawString(canvas, paint, scratchRect, altText, 32);
            } else {
                GraphicsUtil.drawString(canvas, paint, scratchRect, altText, 2);
            }

            paint.setColor(originTextColor);
            if (landscape) {
                paint.setStrokeWidth(2);
                int px = GraphicsUtil.dpToPixel(context, 2);
                int dy = (int) (keyHeight * 0.15f);

                canvas.drawLine(widthCenter - px, heightCenter + dy, widthCenter + px, heightCenter - dy, paint);
            }
        }
    }

    /**
     * Fits sample strings into boxes: "888" into a tenth of viewWidth by 65 percent of a quarter
     * of viewHeight for the number row; the layout's font sample into the font bounds for single
     * characters; "123" into 1.3 times that width for labels. Example: a 1000 by 800 view gives a
     * 100 by 130 number box.
     */
    public void calculateFontSizes(Paint paint, boolean landscape) {
        numberRowFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "888", viewWidth / 10.0f, viewHeight / 4.0f * 0.65f);
        PointF fontSize = getFontBoundsSize();
        float width = fontSize.x;
        float height = fontSize.y;

        if (landscape) {
            singleCharFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, width, 1.5f * height);
        } else {
            singleCharFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, width, height);
        }

        multiCharFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "123", 1.3f * width, height);
        if (landscape) {
            baseFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, width * 0.6f, height * 0.8f);
        } else {
            baseFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, mKeyboard.font.string, width * 0.6f, height * 0.5f);
        }
        emojiFontSize = calcEmojiFontSize(paint);
    }

    /**
     * 언어 키가 보이지 않을 때 해당 키를 접고, 스페이스 키 앞의 키들을 당겨 배치함.
     */
    public final void adjustRowWithoutLanguageButton(KeyRow keyboardRow) {
        // Walks the row once: code 205 collapses to zero width at its left edge, each following
        // key (except a hidden 208) moves left to start where the previous one now ends, and code
        // 62 then starts at the last such position.
        if (!mKeyboard.isShowLanguageBtn) {

            Key key;
            Iterator<Key> iterator = keyboardRow.keys.iterator();
            int prevKeyRight = -1;
            int codeInt;

            while (iterator.hasNext()) {
                key = iterator.next();
                codeInt = key.codeInt;

                if (codeInt == 205) {
                    key.imageRect.right = key.imageRect.left;
                    key.touchRect.right = key.touchRect.left;
                    prevKeyRight = key.touchRect.right;
                    continue;
                } else if (codeInt == 62) {
                    key.imageRect.left = prevKeyRight;
                    key.touchRect.left = prevKeyRight;
                    prevKeyRight = -1;
                    continue;
                }
                // Example: 205 at 100..200, the next key at 200..300 and 62 at 300..600 become
                // 100..100, 100..200 and 200..600. The > 0 test leaves keys unchanged when 205
                // starts at x 0.
                if (prevKeyRight > 0) {
                    if (codeInt != 208 || !key.isHidden()) {
                        key.imageRect.right = key.imageRect.left;
                        key.touchRect.right = key.touchRect.left;
                        key.imageRect.left = prevKeyRight;
                        key.touchRect.left = prevKeyRight;

                        prevKeyRight = key.imageRect.right;
                    }
                }
            }
        }
    }

    /**
     * Width is 0.125 on center-aligned keyboards and ids 12 and 15, else 0.1. With the language
     * button shown, or the number pad skipped on a non-centered keyboard, the 232 slot gets a
     * language key; otherwise 205 becomes a Korean key. The skip case then calls
     * adjustRowWithoutLanguageButton.
     */
    public final void applyKoreanKeyLayout(KeyRow row, int indexOfSpace, int indexOfEnter) {
        double width;

        boolean centerAlignedKeyboard = KeyboardSet.isCenterAlignedKeyboard(kbdId);
        if(centerAlignedKeyboard || kbdId == 12 || kbdId == 15){
            width = 0.125;
        }else{
            width = 0.1;
        }
        boolean skip34NumberPad = isSkip34NumberPad(context) && !centerAlignedKeyboard;

        applyLanguageOrCommaKey(mKeyboard.isShowLanguageBtn || skip34NumberPad, row, indexOfSpace, "{\"code\":\"KEYCODE_USER_KOREAN\", \"label\":\"\u3131\u3134\u3137\", \"width\":0.18 ,\"isFunc\":true}", indexOfEnter, width);

        if (skip34NumberPad) {
            adjustRowWithoutLanguageButton(row);
        }
    }

    /**
     * Zeroing the last size and configuration makes the next non-zero setViewSize run layout
     * again; zeroing singleCharFontSize makes the next draw recompute fonts. Both flags are turned
     * off until set again.
     */
    public void resetSize() {
        numberKeypadEnabled = false;

        singleCharFontSize = 0;
        emojiEnabled = false;

        lastViewHeight = lastViewWidth = 0;
        lastSizeConfig.reset();
    }


    /**
     * 언어 키가 없으면 지정 위치의 키를 comma 키로 대체함.
     */
    public final void applyCommaKeyLayout(KeyRow row, int indexOfSpace, int indexOfEnter, double width) {
        // With the language button shown, the key at the first index becomes a language key;
        // otherwise the key at indexOfEnter becomes a comma key of the given width.
        applyLanguageOrCommaKey(mKeyboard.isShowLanguageBtn, row, indexOfSpace, "{\"code\": \"KEYCODE_USER_COMMA\" , \"label\":\",\",\t\"longpress\":[\"\\uE009\"],\t\"width\":0.10,\"isFunc\":true}", indexOfEnter, width);
    }

    /**
     * Example: base 30 gives 36.
     */
    public float getEnlargedFontSize() {
        return baseFontSize * 1.2f;
    }

    /**
     * Number rows measure from the original keyboard height and other rows from viewHeight, both
     * reduced to 100/120 when the number keypad is on.
     */
    public float getKeyAreaHeight(boolean isTopRow) {
        if (isTopRow) {
            return getViewHeightExceptNumber(sizeInfo.getOriginalKeyboardHeight(), numberKeypadEnabled);
        }

        return getViewHeightExceptNumber(viewHeight, numberKeypadEnabled);
    }

    /**
     * Same ratio as getPaddingMultiplier, but scale = 1 - 0.66667 * ratio. Example: ratio 1 gives
     * about 0.333, halved to 0.167 on flagged landscape keyboards. The halving checks the stored
     * landscape field, not the argument.
     */
    public float getHorizontalPaddingScale(boolean landscape, boolean isCenterAligned) {
        float mul = 1.0f;

        float paddingLevelRatio;
        if (this.oneHandMode != 0) {
            paddingLevelRatio = getPaddingRatio(landscape);
        } else if (landscape) {
            PaddingSize paddingSize = getPaddingSize();
            if (isCenterAligned) {
                paddingLevelRatio = (paddingSize.cPaddingLevel + paddingSize.hPaddingLevel) / 18.0f;
            } else {
                paddingLevelRatio = paddingSize.hPaddingLevel / 9.0f;
            }
        } else {
            return mul;
        }

        final float scale = paddingLevelRatio * -0.66666996f + 1.0f;
        return (this.landscape && KorKeyboardLayoutData.isNeedExtraHorizontalPaddingWhenLandscape(kbdId)) ? scale * 0.5f : scale;
    }

    /**
     * A null key gives null. Without long-press entries, only symbol-more keys get a fallback
     * glyph; any other key gives null.
     */
    public String getKeyLongPressLabel(Key key, boolean isShiftOn) {
        if (key == null) return null;

        String result = null;
        List<String> longPressList = getKeyLongPressList(key);
        if (longPressList != null && longPressList.size() > 0) {
            result = longPressList.get(0);
            if (isShiftOn) {
                result = StringUtil.toUppercase(result);
            }
        } else {
            if (KeyCode.isKeyForSymbolMore(key.codeInt)) {
                result = "\ue009";
            }
        }

        return result;
    }

    /**
     * Reads the top-number preference and this.subKeyEnabled, so results follow the last drawAll
     * refresh.
     */
    public List<String> getKeyLongPressList(Context context, Key key) {
        List<String> list = null;

        if (key != null) {
            int subkeyVersion = PrefUtil.getInstance(context).getSubkeyVersion();
            boolean subKeyEnabled = this.subKeyEnabled;
            list = key.getLongPressList(isAlwaysNumberOn() || PrefUtil.getInstance(context).isEnableTopNumberKey(), subKeyEnabled, subkeyVersion);
        }
        return list;
    }

    /**
     * In language mode only the key at indexOfSpace is replaced, by a language key whose width is
     * set when width > 0; json is ignored. Otherwise the key at indexOfEnter, if present and
     * visible, is replaced by the json key, and a 232 key at indexOfSpace gets the language
     * abbreviation as its label.
     */
    public final void applyLanguageOrCommaKey(boolean language, KeyRow row, int indexOfSpace, String json, int indexOfEnter,
                                         double width) {
        if (language) {
            if (indexOfSpace > -1) {
                json = "{\"code\": \"KEYCODE_USER_ENGLISH\" ,\"isFunc\":true}";
                Key key = new Gson().fromJson(json, Key.class);

                if (width > 0) {
                    key.width = width;
                }

                key.codeInt = KeyCode.getKeycodeFromString(key.code);
                row.keys.remove(indexOfSpace);
                row.keys.add(indexOfSpace, key);
            }
            return;
        }

        // Hidden keys at indexOfEnter are kept, so a hidden 205 is not replaced by the comma or
        // Korean key.
        if (indexOfEnter != -1 && !row.keys.get(indexOfEnter).isHidden()) {
            Key key = new Gson().fromJson(json, Key.class);
            key.codeInt = KeyCode.getKeycodeFromString(key.code);

            row.keys.remove(indexOfEnter);
            if (width > 0) {
                key.width = width;
            }
            key.longpress = null; // remove existing long press data.
            row.keys.add(indexOfEnter, key);
        }

        // Runs after the replacement, so indexOfSpace must still point at the same key; that holds
        // because remove and add at indexOfEnter keep the list size.
        if (indexOfSpace > -1) {
            Key key = row.keys.get(indexOfSpace);
            if (key.codeInt == 232) {
                key.label = Language.getLanguageAbbrStringByCode(KbdStatus.createInstance(context).getLanguageCode());
            }
        }
    }

    /**
     * Pixel paddings together with the levels they came from; all fields stay 0 in one-hand mode.
     */
    public static class PaddingSize {
        public int hPadding;
        public int cPadding;
        public int hPaddingLevel;
        public int cPaddingLevel;

        /**
         * Serializes every field by name through Gson.
         */
        public String toJsonString() {
            return new Gson().toJson(this);
        }
    }

    public void setIsForIme(boolean isForIme) {
        this.isForIme = isForIme;
    }

    /**
     * Copies the configuration and drops the cached padding but does not lay out again;
     * calculateKeyArea or setViewSize has to run for keys to move.
     */
    public void setSizeConfig(SizeConfiguration sizeConfigution, int oneHandMode) {
        this.sizeConfig.set(sizeConfigution);
        cachedPaddingSize = null;
        this.oneHandMode = oneHandMode;
    }

    public void setAutomata(Automata automata) {
        this.automata = automata;
    }

    /**
     * Takes effect on the next layout, since the emoji key is folded in layoutRowKeys.
     */
    public void setEnablEmoji(boolean bEnable) {
        if (emojiEnabled != bEnable) {
            emojiEnabled = bEnable;
        }
    }

    /**
     * Always-number keyboards stay enabled whatever bEnable is. Returns true only when the flag
     * changed. setViewSize's skip check does not compare this flag, so a change needs resetSize or
     * calculateKeyArea before the next same-size setViewSize.
     */
    public boolean setEnableNumberKeypad(boolean bEnable) {
        boolean enabled = (bEnable || isAlwaysNumberOn());
        if (numberKeypadEnabled != enabled) {
            numberKeypadEnabled = enabled;
            return true;
        }

        return false;
    }

    /**
     * Stores size and padding settings, recomputes the insets and zeroes the fonts so the next
     * drawAll rebuilds them, then reruns calculateKeyArea only when width, height, ignorePadding,
     * size configuration or one-hand mode differ from the last run.
     */
    public void setViewSize(int width, int height, boolean ignorePadding, SizeConfiguration sizeConfiguration, int oneHandMode) {
        updateLandscapeState();
        viewWidth = width;
        viewHeight = height;

        sizeConfig.set(sizeConfiguration);
        cachedPaddingSize = null;
        this.oneHandMode = oneHandMode;

        // Computed after the new size and the cache reset so both insets use the new dimensions.
        horizontalPadding = getHorizontalPadding(ignorePadding);
        verticalPadding = getVerticalPadding(ignorePadding);

        singleCharFontSize = 0;
        multiCharFontSize = 0;
        baseFontSize = 0;
        emojiFontSize = 0;

        // The fonts were zeroed above, so even an unchanged size forces new font sizes on the next
        // draw.
        if ((lastViewWidth == width) && (lastViewHeight == height) && (lastIgnorePadding == ignorePadding) && (sizeConfig.isSameValue(lastSizeConfig)) && (lastOneHandMode == oneHandMode)) {
            return;
        }

        calculateKeyArea();

        lastViewWidth = viewWidth;
        lastViewHeight = viewHeight;
        lastIgnorePadding = ignorePadding;

        lastSizeConfig.set(sizeConfig);
        lastOneHandMode = oneHandMode;
    }

    /**
     * A -1 index does nothing; otherwise the key is replaced in place by a fresh Gson-built key
     * with codeInt resolved. A positive width overrides the JSON, e.g. 0.107 over 0.10.
     */
    public final void replaceKeyAt(KeyRow row, int indexOfKey, String json, double width) {
        if (indexOfKey > -1) {
            Key key = new Gson().fromJson(json, Key.class);
            if (width > 0) key.width = width;

            key.codeInt = KeyCode.getKeycodeFromString(key.code);
            row.keys.remove(indexOfKey);
            row.keys.add(indexOfKey, key);
        }
    }

    /**
     * Previews check this wrapper's keyboard id; live drawing checks the keyboard id for the
     * current language.
     */
    public final boolean shouldUseSpaceTheme(KbdTheme theme_, boolean isPreviewMode) {
        int keyboardId;
        KbdStatus kbdStatus = KbdStatus.createInstance(context);
        if (isPreviewMode) {
            keyboardId = kbdId;
        } else {
            keyboardId = kbdStatus.getKeyboardIdByLanguage(kbdStatus.getLanguage());
        }
        return KorKeyboardLayoutData.isDefaultSpaceKeyboard(keyboardId, theme_.getIsApplySpaceArray());
    }

    /**
     * The layout's isFunc flag wins; otherwise the code decides.
     */
    public boolean isFunctionKey(Key key) {
        if (key.isFunc) return true;
        return KeyCode.isFuncKeyByCode(key.codeInt);
    }

    public void onAttached() {
    }


}
