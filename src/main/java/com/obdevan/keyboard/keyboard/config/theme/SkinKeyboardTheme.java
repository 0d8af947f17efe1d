/*
 * Builds a keyboard theme from a skin zip package. The constructor copies a default theme's
 * styles, unpacks the zip named by extra into a timestamped temp directory and parses skin.xml
 * into skinJson. It then overrides backgrounds, key styles, colors and symbol images with files
 * found in density folders, each loaded through loadThemeDrawable, which picks a density variant
 * and decodes it by extension. Skins with spec-version 1000 or higher get extra settings from
 * applyExtraSettings, while older ones derive the header text color from sampled pixels. skinJson
 * is cleared and the temp directory deleted in the constructor's finally block, so all loading
 * must happen during construction.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.keyboard.theme.brainpub.XMLDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.NinePatchUtil;
import com.obdevan.keyboard.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.gson.JsonPathUtil;
import org.gson.XmlJsonParser;
import org.json.JSONObject;

public class SkinKeyboardTheme extends KbdThemeStyle {
    public static final String TAG = "d";

    /** 스킨 스펙 버전 (skin.xml의 skin/spec-version 값) */
    public int skinSpecVersion = 0;

    /**
     * Each row pairs a skin.xml path with the key its image is stored under in textDrawables, and
     * the same path with -pressed appended fills pressedTextDrawables. Both shift-locked rows read
     * one path, so their two keys get separately loaded copies of the same image.
     */
    public static final String[][] symbolKeyMap = new String[][]{
            {"skin/symbols/delete", "\uE005"},
            {"skin/symbols/return", "\uE003"},
            {"skin/symbols/search", "\uE008"},
            {"skin/symbols/shift", "\uE000"},
            {"skin/symbols/shift-locked", "\uE001"},
            {"skin/symbols/shift-locked", "\uE002"},
            {"skin/symbols/space", "\uE004"},
            {"skin/symbols/menu", "\uE00C"},
            {"skin/symbols/mic", "KEYCODE_USER_VOICE"},
            {"skin/symbols/hanja", "KEYCODE_USER_HANJA"},
            {"skin/symbols/quick", "KEYCODE_USER_FREQ_TEXT"},
    };

    /**
     * Same layout as symbolKeyMap but keyed by key code text. Only applyExtraSettings reads it, so
     * these icons load only for spec-version 1000 and above. Both sym rows share one path.
     */
    public static final String[][] popupKeyCodeMap = new String[][]{
            {"skin/symbols/menu", String.valueOf(230)},
            {"skin/symbols/emoticon", String.valueOf(208)},
            {"skin/symbols/language", String.valueOf(205)},
            {"skin/symbols/sym", String.valueOf(206)},
            {"skin/symbols/sym", String.valueOf(204)},
            {"skin/symbols/period", String.valueOf(217)},
    };

    /**
     * Each path is a folder holding normal, pressed and locked image names. The second element is
     * parsed back to int and passed to addCustomKeyBackground, and the shift and sym folders are
     * each applied to two key codes.
     */
    public static final String[][] modKeyBackgroundMap = new String[][]{
            {"skin/mod-key-background-optional/delete", String.valueOf(67)},
            {"skin/mod-key-background-optional/return", String.valueOf(66)},
            {"skin/mod-key-background-optional/shift", String.valueOf(59)},
            {"skin/mod-key-background-optional/shift", String.valueOf(60)},
            {"skin/mod-key-background-optional/space", String.valueOf(62)},
            {"skin/mod-key-background-optional/emoticon", String.valueOf(208)},
            {"skin/mod-key-background-optional/language", String.valueOf(205)},
            {"skin/mod-key-background-optional/sym", String.valueOf(206)},
            {"skin/mod-key-background-optional/sym", String.valueOf(204)},
            {"skin/mod-key-background-optional/period", String.valueOf(217)},
    };

    /**
     * Parsed skin.xml, set by extractSkinZip and set to null in the constructor's finally block,
     * so it is null once construction has ended.
     */
    public JSONObject skinJson;
    /**
     * Absolute path of the unpacked temp directory. loadThemeDrawable builds every image path from
     * it, so it must be set before any image is loaded.
     */
    public String skinDirPath;
    /**
     * Symbol images keyed by the second element of symbolKeyMap or popupKeyCodeMap rows. release()
     * releases and empties both maps.
     */
    public HashMap<String, ThemeBackground> textDrawables = new HashMap<>();
    public HashMap<String, ThemeBackground> pressedTextDrawables = new HashMap<>();

    /**
     * getFuncKeyBgColor sets this once, even when the result is 0, so a missing color is not
     * looked up again.
     */
    public boolean funcKeyBgColorCached = false;
    public int funcKeyBgColorCache = 0;

    /**
     * Resolves the function key background color. It first takes a plain color from bgNormal; when
     * that is 0 or throws, it uses the center pixel of bgNormal's bitmap, or of its BitmapDrawable
     * when no bitmap is held. A result of 0 means no color was found.
     */
    public int getFuncKeyBgColor() {
        if (!funcKeyBgColorCached) {
            try {
                funcKeyBgColorCache = funcKey.bgNormal.getColor();
            } catch (Exception ignored) {
                funcKeyBgColorCache = 0;
            }
            // 0 doubles as "no color", so a fully transparent black background also falls through
            // to the bitmap path.
            if (funcKeyBgColorCache == 0) {
                try {
                    Bitmap bitmap = funcKey.bgNormal.getBitmap();
                    if (bitmap == null) {
                        Drawable d = funcKey.bgNormal.getDrawable();
                        if (d != null && d instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) d).getBitmap();
                        }
                    }
                    if (bitmap != null) {
                        funcKeyBgColorCache = GraphicsUtil.getCenterColor(bitmap);
                    }
                } catch (Exception ignored) {
                    funcKeyBgColorCache = 0;
                }
            }
            funcKeyBgColorCached = true;
        }
        return funcKeyBgColorCache;
    }

    /**
     * 설정파일로부터 테마를 생성
     *
     * @param defKbdTheme
     * @param context
     */
    public SkinKeyboardTheme(KbdThemeStyle defKbdTheme, Context context, @Nullable NewThemeDescript kbdThemeDescript) throws Exception {
        super(defKbdTheme);

        // Any failure is held here and rethrown only after the finally block has deleted the temp
        // directory.
        Exception exception = null;

        id = defKbdTheme.id;
        name = defKbdTheme.name;

        skinSpecVersion = 0;
        /*
         * 설정파일값을 읽어서 기존 테마를 수정
         */
        this.backgroundColor = defKbdTheme.backgroundColor;
        this.backgroundDrawable = defKbdTheme.backgroundDrawable;

        this.bgShadow = defKbdTheme.bgShadow;
        this.shadowDistanceX = defKbdTheme.shadowDistanceX;
        this.shadowDistanceY = defKbdTheme.shadowDistanceY;

        this.toggleKeyOnColor = defKbdTheme.toggleKeyOnColor;
        this.toggleKeyOffColor = defKbdTheme.toggleKeyOffColor;

        this.headerView = defKbdTheme.headerView;

        // These assign the default theme's KeyStyle objects themselves, not copies, so the field
        // writes below go into the same objects defKbdTheme holds.
        this.normalKey = defKbdTheme.normalKey;
        this.funcKey = defKbdTheme.funcKey;

        // Filled only from number-key-background entries with null defaults, so it stays empty
        // unless the skin ships both images.
        KbdThemeStyle.KeyStyle numKey = new KbdThemeStyle.KeyStyle();
        File themeDir = null;

        try {
			/*
			 * Unzip the skin package
			 * 1. create a temp directory for files in the skin package
			 * 2. extract files in the skin package to the temp directory
			 */
            themeDir = createTempDir(context);
            // extra holds the skin zip path. A missing file makes extractSkinZip return false and
            // leaves skinJson null, so the skin overrides inside the next block are skipped.
            File zipFile = new File(extra);
            extractSkinZip(themeDir, zipFile);

            /*
			 * Load resources files from the temp directory
			 */
            if (skinJson != null) {
                // 스펙 버전 읽기 (버전 분기용)
                String specVersionStr = JsonPathUtil.getString(skinJson, "skin/spec-version", "");
                // A missing or non-numeric spec-version counts as 0, which sends the skin down the
                // older header color path.
                skinSpecVersion = parseIntOr(specVersionStr, 0);
                // Must be set before the first loadThemeDrawable call, since image paths are built
                // from it.
                skinDirPath = themeDir.getAbsolutePath();
                // image-override takes precedence over image. When the chosen name yields no file,
                // the existing background is kept.
                String bgImage = JsonPathUtil.getString(skinJson, "skin/background/image-override", "");
                if (!TextUtils.isEmpty(bgImage)) {
                    this.backgroundDrawable = loadThemeDrawable(context, bgImage, this.backgroundDrawable);
                } else {
                    this.backgroundDrawable = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/background/image", ""), this.backgroundDrawable);
                }
                if(kbdThemeDescript!=null){
                    PhotoCropData photoCropData = kbdThemeDescript.photoCropData;
                    if(photoCropData!=null && this.backgroundDrawable!=null){
                        this.backgroundDrawable.setPhotoCropData(photoCropData);
                    }
                }

                this.normalKey.bgNormal = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/key-background/normal", ""), this.normalKey.bgNormal);
                this.normalKey.bgPressed = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/key-background/pressed", ""), this.normalKey.bgPressed);

                this.normalKey.textColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/label", ""), this.normalKey.textColor);
                // The pressed label falls back to the label color just resolved, not to the old
                // pressed color. The function key and number key pressed colors follow the same
                // rule.
                this.normalKey.textPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/label-pressed", ""), this.normalKey.textColor);
                this.normalKey.longPressTextColor = this.normalKey.textColor;

                this.normalKey.nonBgTextColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/label-non-bg", ""), this.normalKey.nonBgTextColor);

                this.funcKey.bgNormal = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/mod-key-background/normal", ""), this.funcKey.bgNormal);
                this.funcKey.bgPressed = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/mod-key-background/pressed", ""), this.funcKey.bgPressed);

                this.funcKey.textColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/mod-label", ""), this.funcKey.textColor);
                this.funcKey.textPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/mod-label-pressed", ""), this.funcKey.textColor);
                // Function key long-press text uses the normal key label color, not the function
                // key one.
                this.funcKey.longPressTextColor = this.normalKey.textColor;

                numKey.bgNormal = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/number-key-background/normal", ""), null);
                numKey.bgPressed = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, "skin/number-key-background/pressed", ""), null);

                numKey.textColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/number-label", ""), this.normalKey.textColor);
                numKey.textPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/number-label-pressed", ""), numKey.textColor);
                numKey.longPressTextColor = numKey.textColor;

                // Rows whose image is missing add nothing, so getTextDrawable returns null for
                // their keys and callers draw no image.
                for (String[] entry : symbolKeyMap) {
                    ThemeBackground drawable = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, entry[0], ""), null);
                    if (drawable != null) {
                        textDrawables.put(entry[1], drawable);
                    }
                    drawable = loadThemeDrawable(context, JsonPathUtil.getString(skinJson, (entry[0] + "-pressed"), ""), null);
                    if (drawable != null) {
                        pressedTextDrawables.put(entry[1], drawable);
                    }
                }
            }

            // 숫자키 배경이 모두 있을 때만 숫자키 스타일을 적용
            if (numKey.bgNormal == null || numKey.bgPressed == null) {
                numKey = null;
            }

            if (numKey != null) {
                this.numKey = numKey;
            }

            /**
             * newsbar 의 text color 를 normalKey 에서 받아오도록 함.
             */
            try {
                if (headerView == null) {
                    headerView = new KbdThemeStyle.HeaderViewStyle();
                }
                headerView.textColor = this.normalKey.textColor;
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }

            // The off toggle label defaults to the function key label at alpha 158 of 255, so
            // 0xFF000000 becomes 0x9E000000. The on toggle defaults to the label unchanged, and
            // each pressed color defaults to its unpressed one.
            int textColor = funcKey.textColor;
            int alphaColor = ColorUtils.setAlphaComponent(textColor, 158);
            this.toggleKeyOffColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-toggle-off-label", ""), alphaColor);
            this.toggleKeyOffPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-toggle-off-label-pressed", ""), this.toggleKeyOffColor);
            this.toggleKeyOnColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-toggle-on-label", ""), textColor);
            this.toggleKeyOnPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-toggle-on-label-pressed", ""), this.toggleKeyOnColor);

            // 신버전 스킨(spec-version >= 1000)은 newsbar 색상을 직접 지정하므로 자동 추출 건너뜀
            if (skinSpecVersion >= 1000) {
                // 스펙 버전 1000: 신규 파라미터 파싱
                applyExtraSettings(context);
            } else {
                // 기존 버전: 자동 newsbar 색상 추출 로직
            try {
                // Samples the background at half width and one seventh of its height. If at least
                // two of the R, G and B channels lie within 50 of the normal label color, the
                // center pixel of the normal key background becomes the header text color.
                // Example: label (255,255,255) and sample (230,240,100) differ by 25 in R and 15
                // in G, giving a count of 2, so the header color switches.
                int basicKeyTextRValue = Color.red(this.normalKey.textColor);
                int basicKeyTextBValue = Color.blue(this.normalKey.textColor);
                int basicKeyTextGValue = Color.green(this.normalKey.textColor);

                int newsBarRValue = 0;
                int newsBarBValue = 0;
                int newsBarGValue = 0;

                int checkedValueCount = 0;

                Bitmap bitmap = backgroundDrawable!=null ? GraphicsUtil.drawableToBitmap(backgroundDrawable.getDrawable()) : null;
                if (bitmap != null) {
                    int color = bitmap.getPixel(bitmap.getWidth() / 2, (bitmap.getHeight() / 7));

                    newsBarRValue = Color.red(color);
                    newsBarBValue = Color.blue(color);
                    newsBarGValue = Color.green(color);

                    if (Math.abs(basicKeyTextRValue - newsBarRValue) < 50) {
                        checkedValueCount++;
                    }
                    if (Math.abs(basicKeyTextBValue - newsBarBValue) < 50) {
                        checkedValueCount++;
                    }
                    if (Math.abs(basicKeyTextGValue - newsBarGValue) < 50) {
                        checkedValueCount++;
                    }

                    if (checkedValueCount >= 2) {

                        bitmap = GraphicsUtil.drawableToBitmap(normalKey.bgNormal.getDrawable());
                        if (bitmap != null) {
                            int keyColor = bitmap.getPixel(bitmap.getWidth() / 2, (bitmap.getHeight() / 2));
                            LogUtil.e("decodeSkinTheme", "key redValue : " + Color.red(keyColor));
                            LogUtil.e("decodeSkinTheme", "key blueValue : " + Color.blue(keyColor));
                            LogUtil.e("decodeSkinTheme", "key greenValue : " + Color.green(keyColor));

                            LogUtil.e("decodeSkinTheme", "key : " + keyColor);

                            // newsbar 배경과 글자색이 비슷하면 키 배경 중앙 색을 newsbar 글자색으로 사용
                            if (skinSpecVersion < 1000 || headerView.textColor == normalKey.textColor) {
                                headerView.textColor = keyColor;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
                if (context != null) {
                    EventLogger.getInstance(context).writeLogException(EventLogger.GET_THEME_EXCEPTION, ex);
                }
            }
            } // end else (기존 버전 newsbar 자동 추출 로직)
        } catch (Exception ex) {
            // Kept instead of thrown so that the finally block can delete the temp directory
            // first.
            exception = ex;
        } finally {
			/*
			 * Clean up tasks
			 */
            if (themeDir != null && context != null) {
                cleanUpSkinDir(context, themeDir);
            }
            // Cleared after loading, so applyExtraSettings and loadSelectPopupStyle only see skin
            // data while the constructor is running.
            skinJson = null;
        }

        if (exception != null) {
            throw exception;
        }

        // 버블 기본 테마 생성
        makeDefaultBubbleTheme(context, 1f);
    }

    /**
     * Releases every symbol image in both maps before the base class releases its own resources.
     * Both maps are left empty.
     */
    @Override
    public void release() {
        releaseDrawables(textDrawables);
        releaseDrawables(pressedTextDrawables);

        super.release();
    }

    /**
     * 신규 확장 파라미터를 파싱.
     * spec-version >= 1000인 신버전 스킨에서만 호출됨.
     */
    public final void applyExtraSettings(Context context) {
        // skinJson is null outside the constructor, so a later call does nothing.
        if (skinJson == null) return;
        // Percent values become ratios: a mod-key size of 75 gives 0.75, and a missing value gives
        // 60 and so 0.6. A missing newsbar-bg gives 0, which is fully transparent black.
        try {
            // newsbar 색상: 비어있으면 normalKey 의 textColor 사용
            headerView.textColor = parseColorOr(
                    JsonPathUtil.getString(skinJson, "skin/colors/newsbar-label", ""),
                    normalKey.textColor);
            headerView.backgroundColor = parseColorOr(
                    JsonPathUtil.getString(skinJson, "skin/colors/newsbar-bg", ""), 0);

            // 모드 키 심볼 크기 비율 (퍼센트)
            keyImageDrawAreaRatio = this.parseIntOr(
                    JsonPathUtil.getString(skinJson, "skin/symbol-size/mod-key", ""), 60) / 100f;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 개별 특수키 아이콘
        for (String[] entry : popupKeyCodeMap) {
            // Loaded after the symbolKeyMap images, so these key-code entries add to the same
            // maps. The -pressed image is optional for each entry.
            ThemeBackground drawable = loadThemeDrawable(context,
                    JsonPathUtil.getString(skinJson, entry[0], ""), null);
            if (drawable != null) textDrawables.put(entry[1], drawable);
            drawable = loadThemeDrawable(context,
                    JsonPathUtil.getString(skinJson, entry[0] + "-pressed", ""), null);
            if (drawable != null) pressedTextDrawables.put(entry[1], drawable);
        }

        // 선택적 모드 키 배경
        for (String[] entry : modKeyBackgroundMap) {
            // Any of the three states may be null when its file is absent, and
            // addCustomKeyBackground receives them as they are. A failure in one entry is logged
            // and the loop moves on.
            try {
                ThemeBackground normal = loadThemeDrawable(context,
                        JsonPathUtil.getString(skinJson, entry[0] + "/normal", ""), null);
                ThemeBackground pressed = loadThemeDrawable(context,
                        JsonPathUtil.getString(skinJson, entry[0] + "/pressed", ""), null);
                ThemeBackground locked = loadThemeDrawable(context,
                        JsonPathUtil.getString(skinJson, entry[0] + "/locked", ""), null);
                addCustomKeyBackground(Integer.parseInt(entry[1]), normal, pressed, locked);
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }

        // boolean 설정 플래그
        setIgnorePadding(!parseBooleanFlag(JsonPathUtil.getString(skinJson, "skin/config/key-spacing", ""), true));
        // key-spacing and display-superior-key both default to true and are inverted, so
        // ignore-padding and do-not-draw-long-press stay off unless the skin gives a non-blank
        // value other than YES, TRUE or ON.
        setDoNotDrawLongPress(!parseBooleanFlag(JsonPathUtil.getString(skinJson, "skin/config/display-superior-key", ""), true));
        // Slots 0 to 2 take the three apply-symbol-space flags, and only big-button-center
        // defaults to false.
        addIsApplySpaceArray(0, parseBooleanFlag(JsonPathUtil.getString(skinJson, "skin/config/apply-symbol-space/big-button", ""), true));
        addIsApplySpaceArray(1, parseBooleanFlag(JsonPathUtil.getString(skinJson, "skin/config/apply-symbol-space/big-button-center", ""), false));
        addIsApplySpaceArray(2, parseBooleanFlag(JsonPathUtil.getString(skinJson, "skin/config/apply-symbol-space/small-button", ""), true));

        // 팝업 설정
        backgroundDrawableForBubble = loadThemeDrawable(context,
                JsonPathUtil.getString(skinJson, "skin/key-background/popup", ""), backgroundDrawableForBubble);
        // popup-v-align maps top to 0, bottom to 64, and anything else, including a missing value,
        // to 32.
        String bubbleAlign = JsonPathUtil.getString(skinJson, "skin/key-background/popup-v-align", "");
        if ("top".equals(bubbleAlign)) {
            bubbleBgAlign = 0;
        } else if ("bottom".equals(bubbleAlign)) {
            bubbleBgAlign = 64;
        } else {
            bubbleBgAlign = 32;
        }
        // A missing or non-numeric offset gives 20.
        bubbleOffsetRatio = parseIntOr(JsonPathUtil.getString(skinJson, "skin/key-background/popup-offset", "20"), 20);
        textColorForBubble = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/popup-label", ""), textColorForBubble);

        // 롱프레스 superior-label-pressed
        String superiorLabel = JsonPathUtil.getString(skinJson, "skin/colors/superior-label", "");
        String superiorLabelPressed = JsonPathUtil.getString(skinJson, "skin/colors/superior-label-pressed", "");
        // Both key styles take the same superior-label colors. Each pressed color falls back to
        // the resolved unpressed one, so setting only superior-label changes both states.
        normalKey.longPressTextColor = parseColorOr(superiorLabel, normalKey.longPressTextColor);
        normalKey.longPressTextPressedColor = parseColorOr(superiorLabelPressed, normalKey.longPressTextColor);
        funcKey.longPressTextColor = parseColorOr(superiorLabel, funcKey.longPressTextColor);
        funcKey.longPressTextPressedColor = parseColorOr(superiorLabelPressed, funcKey.longPressTextColor);

        // 선택 팝업 색상
        multiBubbleStyle = loadSelectPopupStyle();
    }

    /**
     * Returns the parsed color for a non-empty string that Color.parseColor accepts, such as
     * #RRGGBB or #AARRGGBB. Null, empty or unparsable input gives defaultValue, while a string
     * that parses to 0 returns 0, not the default.
     */
    public final int parseColorOr(String value, int defaultValue) {
        try {
            if (value != null && value.length() > 0) {
                int color = Color.parseColor(value);

                return color;
            }
        } catch (Exception ex) {
        }

        return defaultValue;
    }

    /**
     * Null, empty or non-numeric input gives defaultValue; "075" gives 75.
     */
    public final int parseIntOr(String value, int defaultValue) {
        int intValue = defaultValue;
        try {
            if (value != null && value.length() > 0) {
                intValue = Integer.parseInt(value);
            }
        } catch (Exception ex) {
        }
        return intValue;
    }

    /**
     * Deletes a tree without recursion. Files and empty directories are deleted when taken from
     * the queue, while a directory with children queues them and then goes back to the end of the
     * queue, to be tried again after them. Errors are printed, not thrown.
     */
    public static void deleteRecursively(final File file) {
        try {
            final LinkedList<File> files = new LinkedList<>();
            files.add(file);
            while (!files.isEmpty()) {
                final File f = files.removeFirst();
                final File[] children = f.listFiles();
                if (children == null || children.length == 0) {
                    f.delete();
                } else {
                    files.addAll(Arrays.asList(children));
                    files.addLast(f);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a tmp_ path under the app's external files directory, or under the internal files
     * directory when no external one is available, made distinct by the current millisecond time.
     * Only the File object is created; folders appear as entries are written.
     */
    public final File createTempDir(Context context) {
        String themeRootPath;
        File rootDir = context.getExternalFilesDir(null);
        if (rootDir != null) {
            themeRootPath = rootDir.getAbsolutePath();
        } else {
            themeRootPath = context.getFilesDir().getAbsolutePath();
        }
        StringBuilder tempDirBuilder = new StringBuilder();
        tempDirBuilder.append(themeRootPath);
        tempDirBuilder.append(File.separator);
        tempDirBuilder.append("tmp_");
        tempDirBuilder.append(System.currentTimeMillis());

        return new File(tempDirBuilder.toString());
    }

    /**
     * Creates dir and any missing parents, parents first. mkdir results are not checked.
     */
    public final void ensureDirectory(File dir) {
        if (dir.exists() == true) {
            return;
        } else {
            File parentDir = dir.getParentFile();
            ensureDirectory(parentDir);
            dir.mkdir();
        }
    }

    /**
     * Copies the zip stream's current entry to destFile in 1 KB chunks, creating its parent
     * folders first, then closes the entry before the next getNextEntry. The output stream is
     * closed in every case, and any error is rethrown unchecked through sneakyThrow.
     */
    public final void writeZipEntry(File destFile, ZipInputStream inputStream) {
        Exception exception = null;
        FileOutputStream outputStream = null;
        ensureDirectory(destFile.getParentFile());
        try {
            byte[] buffer = new byte[1024];
            int len;
            destFile.createNewFile();
            outputStream = new FileOutputStream(destFile);
            len = inputStream.read(buffer);
            while (len != -1) {
                outputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }

            inputStream.closeEntry();
        } catch (Exception ex) {
            exception = ex;
        } finally {
            CommonUtil.closeStream(outputStream);
        }

        if (exception != null) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * An exception from one release stops the loop, but the finally block still clears the map.
     */
    public final void releaseDrawables(HashMap<String, ThemeBackground> drawables) {
        try {
            for (Map.Entry<String, ThemeBackground> entry : drawables.entrySet()) {
                entry.getValue().release();
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        } finally {
            drawables.clear();
        }
    }

    /**
     * 스킨 zip 해제 함수
     *
     * @param themeDir 실제 테마를 담을 dir
     * @param zipFile  zip 파일이 존재하는 path
     * @return skin.xml 을 읽었으면 true
     */
    public final boolean extractSkinZip(File themeDir, File zipFile) {

        Exception exception = null;

        FileInputStream inputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            // A missing zip returns false without deleting anything and without touching skinJson.
            if (zipFile.exists() == false) {
                return false;
            }
            inputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(inputStream);
            byte[] buffer;
            File destFile;
            ZipEntry entry;
            int len;
            String destPath;
            String entryName;
            ByteArrayOutputStream baos;
            String data = null;

            entry = zipInputStream.getNextEntry();
            while (entry != null) {
                entryName = entry.getName();
                // skin.xml is read into memory, not written to disk, and the loop stops there, so
                // entries stored after it in the archive are never extracted.
                if (entryName.equals("skin.xml") == true) {
                    buffer = new byte[1024];
                    baos = new ByteArrayOutputStream();

                    len = zipInputStream.read(buffer);
                    while (len != -1) {
                        baos.write(buffer, 0, len);
                        len = zipInputStream.read(buffer);
                    }
                    zipInputStream.closeEntry();

                    data = new String(baos.toByteArray(), "UTF-8");

                    break;
                }

                destPath = themeDir.getAbsoluteFile() + File.separator + entryName;
                destFile = new File(destPath);

                // 테마 디렉터리 밖을 가리키는 항목은 건너뜀
                if (!destFile.getCanonicalPath().startsWith(themeDir.getCanonicalPath() + File.separator)) {
                    entry = zipInputStream.getNextEntry();
                    continue;
                }
                // Entries whose canonical path falls outside themeDir were skipped by the check
                // above without being written.
                if (entry.isDirectory()) {
                    ensureDirectory(destFile);
                    entry = zipInputStream.getNextEntry();
                    continue;
                }

                writeZipEntry(destFile, zipInputStream);

                entry = zipInputStream.getNextEntry();
            }

            skinJson = XmlJsonParser.toJSONObject(data);
        } catch (Exception ex) {
            // Any read, write or parse failure nulls skinJson, and after the streams close the zip
            // file itself is deleted.
            exception = ex;
            ex.printStackTrace();
            skinJson = null;
        } finally {
            CommonUtil.closeStream(zipInputStream);
            CommonUtil.closeStream(inputStream);
        }

        if (exception != null) {
            // 읽기에 실패한 zip 파일은 삭제
            DesignThemeManager.deleteZipFile(zipFile.getAbsolutePath());
            return false;
        }

        return skinJson != null ? true : false;
    }

    /**
     * Looks for imageName in each density folder under skinDirPath and picks one with
     * pickDensityFile. It decodes by extension: .9.png as nine-patch, .xml through XMLDrawable,
     * .gif from its path, and anything else with Drawable.createFromPath. On success the old
     * outDrawable is released and replaced; when nothing loads, outDrawable is returned unchanged,
     * which keeps the default theme's image.
     */
    public final ThemeBackground loadThemeDrawable(Context context, String imageName, ThemeBackground outDrawable) {
        HashMap<String, File> drawableFiles = new HashMap<>();
        for (int i = 0; i < densityFolders.length; i++) {
            StringBuilder sbImagePath = new StringBuilder();
            sbImagePath.append(skinDirPath);
            sbImagePath.append(File.separator);
            sbImagePath.append(densityFolders[i]);
            sbImagePath.append(File.separator);
            sbImagePath.append(imageName);
            File imageFile = new File(sbImagePath.toString());
            if (imageFile.exists()) {
                drawableFiles.put(densityFolders[i], imageFile);
            }
        }

        ThemeBackground drawable = null;
        File drawableFile = pickDensityFile(context, drawableFiles);
        if (drawableFile != null) {
            if (imageName.endsWith(".9.png")) {
                drawable = loadNinePatch(context, drawableFile);
            } else if (imageName.endsWith(".xml")) {
                drawable = loadXmlThemeDrawable(context, drawableFile);
            } else if (imageName.endsWith(".gif")) {
                drawable = new ThemeBackground(context, drawableFile.getAbsolutePath());
            } else {
                Drawable d = Drawable.createFromPath(drawableFile.getAbsolutePath());
                if (d != null) {
                    drawable = new ThemeBackground(d);
                }
            }
        }
        if (drawable != null) {
            if (outDrawable != null){
                outDrawable.release();
            }
            outDrawable = drawable;
        }
        return outDrawable;
    }

    /**
     * Ordered from highest to lowest density; densityScales holds the matching scale factor at
     * each index.
     */
    public final static String[] densityFolders = new String[]{
            "drawable-xxhdpi",
            "drawable-xhdpi",
            "drawable-hdpi",
            "drawable"
    };
    public final static float[] densityScales = new float[]{3f, 2f, 1.5f, 1f};

    /**
     * A single candidate is returned as is. Otherwise screens at 3x or above take the highest
     * folder present, screens below 1.5 take the lowest, and others take the nearest scale.
     * Example: at density 2.0 with xxhdpi and hdpi present, the differences are 1.0 and 0.5, so
     * hdpi wins; on a tie the higher density, found first, is kept.
     */
    public final File pickDensityFile(Context context, HashMap<String, File> drawableFiles) {
        if (drawableFiles == null || drawableFiles.isEmpty()) return null;

        File drawableFile = null;

        int count = drawableFiles.size();
        if (count <= 1) {
            for (int i = 0; i < densityFolders.length; i++) {
                if (drawableFiles.containsKey(densityFolders[i])) {
                    drawableFile = drawableFiles.get(densityFolders[i]);
                    break;
                }
            }
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            if (density >= densityScales[0]) {
                for (int i = 0; i < densityFolders.length; i++) {
                    if (drawableFiles.containsKey(densityFolders[i])) {
                        drawableFile = drawableFiles.get(densityFolders[i]);
                        break;
                    }
                }
            } else if (density < densityScales[densityScales.length - 2]) {
                for (int i = densityFolders.length - 1; i >= 0; i--) {
                    if (drawableFiles.containsKey(densityFolders[i])) {
                        drawableFile = drawableFiles.get(densityFolders[i]);
                        break;
                    }
                }
            } else {
                float minDiff = Float.MAX_VALUE;
                for (int i = 0; i < densityFolders.length; i++) {
                    if (drawableFiles.containsKey(densityFolders[i])) {
                        float diff = Math.abs(densityScales[i] - density);
                        if (diff < minDiff) {
                            minDiff = diff;
                            drawableFile = drawableFiles.get(densityFolders[i]);
                        }
                    }
                }
            }
        }
        return drawableFile;
    }

    /**
     * Returns null when XMLDrawable parsing throws or yields nothing, so loadThemeDrawable keeps
     * its fallback.
     */
    public final ThemeBackground loadXmlThemeDrawable(Context context, File xmlFile) {
        XMLDrawable drawable = null;
        try {
            drawable  = XMLDrawable.fromXMLFilePath(xmlFile.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (drawable != null) {
            return new ThemeBackground(drawable);
        }
        return null;
    }

    public final ThemeBackground loadNinePatch(Context context, File imageFile) {
        NinePatchDrawable ninePatchImage = null;
        Bitmap bitmap = null;
        try {
            String imageUrl = "file://" + imageFile.getAbsoluteFile();
            Uri imageUri = Uri.parse(imageUrl);
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            ninePatchImage = NinePatchUtil.createNinePatchDrawable(context.getResources(), bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (ninePatchImage == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return null;
        }
        ThemeBackground background = new ThemeBackground(bitmap, ninePatchImage);

        return background;
    }

    public final void cleanUpSkinDir(Context context, File dir) {

        deleteRecursively(dir);
    }

    /**
     * Draws a four-row preview. Three letter rows use keys w/10 wide, with the second row shifted
     * by half a key and the third by one and a half. The last row holds three function keys, a
     * space bar five keys wide and an enter key filling the rest. Example with w=1000 and h=400:
     * margin 4 and keys 100x100; third-row letters span 150 to 850, BACK 850 to 1000 and SHIFT 0
     * to 150.
     */
    public void createThumbImage(Canvas canvas, int w, int h, Paint paint) {

        Drawable background = backgroundDrawable==null ? null : backgroundDrawable.getDrawable();
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        } else {
            canvas.drawColor(backgroundColor);
        }

        int keyMargin = (int) (h * 0.01f);
        int rowKeyWidth = (int) (w / 10f);
        int rowKeyHeight = (int) (h / 4d);

        float textRatio = 0.6f;
        float textSize = rowKeyHeight * textRatio;
        // Font size is fitted to a square 60% of the row height, using W as the sample glyph.
        float fontSize = GraphicsUtil.calcFitFontSizeForRect(paint, "W", textSize, textSize);
        paint.setTextSize(fontSize);

        Rect pos = new Rect();
        KeyStyle normalKey = this.normalKey;
        // Falls back to the normal key style when the theme has no function key style.
        KeyStyle indicationFuncKey = this.funcKey != null ? this.funcKey : normalKey;

        ThemeBackground normalKeyBg = normalKey.bgNormal;
        ThemeBackground funcKeyBg = indicationFuncKey.bgNormal;
        int top = 0;
        int bottom = 0;
        int left = 0;

        for (int i = 0; i < 4; i++) {
            top = bottom;
            bottom += rowKeyHeight;
            if (i < 3) {
                left = 0;
                String rows = keyboardRowLetters[i];
                int chCount = rows.length();
                if (i == 1) {
                    left = (int)(0 + rowKeyWidth * 0.5f);
                } else if (i == 2) {
                    left = (int)(0 + rowKeyWidth * 1.5f);
                }
                for (int j = 0; j < chCount; j++) {
                    int right = left + rowKeyWidth;
                    pos.set(left + keyMargin, top + keyMargin, right - keyMargin, bottom - keyMargin);
                    drawDrawableOrColor(canvas, normalKeyBg, pos, paint);
                    drawKeyLabel(canvas, rows.substring(j, j + 1), pos, normalKey, paint);
                    left = right;
                }
                if (i == 2) {
                    pos.set(left + keyMargin, top + keyMargin, w - keyMargin, bottom - keyMargin);
                    drawDrawableOrColor(canvas, funcKeyBg, pos, paint);
                    drawKeyLabel(canvas, "BACK", pos, indicationFuncKey, paint);
                    // SHIFT fills the start of the third row, which that row's 1.5-key indent
                    // leaves empty.
                    pos.set(keyMargin, top + keyMargin, (int) (rowKeyWidth * 1.5f) - keyMargin, bottom - keyMargin);
                    drawDrawableOrColor(canvas, funcKeyBg, pos, paint);
                    drawKeyLabel(canvas, "SHIFT", pos, indicationFuncKey, paint);
                }
            } else {
                left = 0;
                for (int j = 0; j < 3; j++) {
                    int right = left + rowKeyWidth;
                    pos.set(left + keyMargin, top + keyMargin, right - keyMargin, bottom - keyMargin);
                    drawDrawableOrColor(canvas, funcKeyBg, pos, paint);
                    left = right;
                }
                pos.set(left + keyMargin, top + keyMargin, left + rowKeyWidth * 5 - keyMargin, bottom - keyMargin);
                drawDrawableOrColor(canvas, normalKeyBg, pos, paint);
                drawKeyLabel(canvas, "SPACE", pos, normalKey, paint);
                left += rowKeyWidth * 5;
                pos.set(left + keyMargin, top + keyMargin, w - keyMargin, bottom - keyMargin);
                drawDrawableOrColor(canvas, funcKeyBg, pos, paint);
                drawKeyLabel(canvas, "ENTER", pos, indicationFuncKey, paint);
            }
        }
    }

    /**
     * A null background draws nothing, and a ThemeBackground without a drawable is filled with its
     * color. Otherwise the drawable is sized to pos at the origin, and the canvas is clipped to
     * pos and translated to its corner, with save and restore undoing both.
     */
    public static void drawDrawableOrColor(Canvas canvas, ThemeBackground drawable, Rect pos, Paint paint) {
        if (drawable ==  null) return;
        try {
            Drawable d = drawable.getDrawable();
            if (d == null) {
                int color = drawable.getColor();
                paint.setColor(color);
                canvas.drawRect(pos, paint);
            } else {
                d.setBounds(0, 0, pos.width(), pos.height());
                canvas.save();
                canvas.clipRect(pos);
                canvas.translate(pos.left, pos.top);
                d.draw(canvas);
                canvas.translate(-pos.left, -pos.top);
                canvas.restore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The char and key-code overloads all turn their argument into the string key used by
     * textDrawables.
     */
    public Drawable getTextDrawable(char c) {
        return getTextDrawable(String.valueOf(c), false);
    }

    public Drawable getTextDrawableByKeyCode(int code) {
        return getTextDrawable(String.valueOf(code), false);
    }

    public Drawable getTextDrawable(char c, boolean isPressed) {
        return getTextDrawable(String.valueOf(c), isPressed);
    }

    public Drawable getTextDrawableByKeyCode(int code, boolean isPressed) {
        return getTextDrawable(String.valueOf(code), isPressed);
    }

    /**
     * A pressed request uses the pressed image when one is stored and otherwise falls back to the
     * normal image. The result is null when neither map has the key.
     */
    public Drawable getTextDrawable(String key, boolean isPressed) {
        Drawable drawable = null;
        try {
            if (isPressed && pressedTextDrawables.containsKey(key)) {
                return pressedTextDrawables.get(key).getDrawable();
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        try {
            if (textDrawables.containsKey(key)) {
                drawable = textDrawables.get(key).getDrawable();
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return drawable;
    }

    /**
     * The four special labels draw the image stored under the same key that symbolKeyMap gives
     * delete, space, shift and return, and nothing is drawn for them when no such image exists.
     * Any other label is drawn as text in the key style's text color.
     */
    public final void drawKeyLabel(Canvas canvas, String label, Rect pos, KeyStyle keyStyle, Paint paint) {
        Exception exception = null;
        try {
            Drawable drawable = null;
            paint.setColor(keyStyle.textColor);
            if ("BACK".equals(label)) {
                drawable = getTextDrawable('\uE005');
            } else if ("SPACE".equals(label)) {
                drawable = getTextDrawable('\uE004');
            } else if ("SHIFT".equals(label)) {
                drawable = getTextDrawable('\uE000');
            } else if ("ENTER".equals(label)) {
                drawable = getTextDrawable('\uE003');
            } else {
                GraphicsUtil.drawString(canvas, paint, pos, label, 34);
            }
            if (drawable != null) {
                GraphicsUtil.drawImageCenter(canvas, drawable, pos);
            }
        } catch (Exception ex) {
            exception = ex;
        }
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /**
     * Fraction of the key area a mod key symbol image may fill, which applyExtraSettings can
     * replace from skin/symbol-size/mod-key.
     */
    public float keyImageDrawAreaRatio = 0.6f;

    public static final String[] keyboardRowLetters = {
            "qwertyuiop",
            "asdfghjkl",
            "zxcvbnm"
    };

    /**
     * Null or blank input gives defaultValue. Any other value is trimmed, upper-cased and matched
     * against truthyValues, so only YES, TRUE or ON in any case count as true.
     */
    public final boolean parseBooleanFlag(String value, boolean defaultValue) {
        if (value != null && !StringUtil.isNull(value.trim())) {
            String upperValue = value.toUpperCase().trim();
            return CommonUtil.isOneOf(upperValue, truthyValues);
        } else {
            return defaultValue;
        }
    }

    public final static List truthyValues = Arrays.asList(
            "YES", "TRUE", "ON"
    );

    /**
     * Builds a select popup style only when all four colors parse to non-zero values, so one
     * missing, invalid or fully transparent black color makes it return null. It reads skinJson,
     * so it only works during construction.
     */
    public final KbdThemeStyle.MultiBubbleStyle loadSelectPopupStyle() {
        int labelColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-popup/label", null), 0);
        int labelPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-popup/label-pressed", null), 0);
        int bgColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-popup/bg", null), 0);
        int bgPressedColor = parseColorOr(JsonPathUtil.getString(skinJson, "skin/colors/select-popup/bg-pressed", null), 0);
        if (labelColor != 0 && labelPressedColor != 0 && bgColor != 0 && bgPressedColor != 0) {
            KbdThemeStyle.MultiBubbleStyle multiBubbleStyle = new KbdThemeStyle.MultiBubbleStyle();
            multiBubbleStyle.bg = bgColor;
            multiBubbleStyle.bg_pressed = bgPressedColor;
            multiBubbleStyle.label = labelColor;
            multiBubbleStyle.label_pressed = labelPressedColor;
            return multiBubbleStyle;
        } else {
            return null;
        }
    }

    // 검사 예외를 throws 선언 없이 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original exception is thrown as is.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
