/*
 * Builds a keyboard theme from a skin zip archive by layering the skin's images and colors over a
 * default theme. The constructor copies the default theme's values, then unzips the archive into a
 * temporary directory and parses its skin.xml into a JSON spec. It then loads each drawable listed
 * in the spec, choosing the density folder that best fits the screen, and parses each color in the
 * spec. Skins at spec version 1000 or above get the extra settings from applyExtraSettings. Older
 * skins get a header text color worked out from background pixels. The temporary directory and the
 * spec are dropped before the constructor returns, so every spec lookup and file load must happen
 * during construction.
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
import com.obdevan.keyboard.keyboard.theme.KbdThemeDescript;
import com.obdevan.keyboard.keyboard.theme.brainpub.XMLDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.FirebaseAnalyticsHelper;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.NinePatchBitmapFactory;
import com.obdevan.keyboard.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.gson.JsonUtils;
import org.gson.InsightTypeConverters;
import org.json.JSONObject;

public class KbdThemeBrainpub extends KbdTheme {
    public static final String TAG = "KbdThemeBrainpub";
    /**
     * Pairs a spec path with the key string under which its drawable is stored in keyDrawables,
     * and its "-pressed" variant in pressedKeyDrawables. The shift-locked path appears twice, so
     * two key strings each get their own loaded copy of the same image. The private-use characters
     * here are the same ones drawKeyLabel passes to getTextDrawable.
     */
    public static final String[][] symbolKeyMap = {
            {"skin/symbols/delete", "\ue005"},
            {"skin/symbols/return", "\ue003"},
            {"skin/symbols/search", "\ue008"},
            {"skin/symbols/shift", "\ue000"},
            {"skin/symbols/shift-locked", "\ue001"},
            {"skin/symbols/shift-locked", "\ue002"},
            {"skin/symbols/space", "\ue004"},
            {"skin/symbols/menu", "\ue00c"},
            {"skin/symbols/mic", "KEYCODE_USER_VOICE"},
            {"skin/symbols/hanja", "KEYCODE_USER_HANJA"},
            {"skin/symbols/quick", "KEYCODE_USER_FREQ_TEXT"},
    };
    /**
     * The same pairing for popup and function keys, but keyed by decimal key-code strings, so
     * getTextDrawableByKeyCode(int) finds them through String.valueOf. It is only applied in
     * applyExtraSettings, so only skins at version 1000 or above register these.
     */
    public static final String[][] popupKeyMap = {
            {"skin/symbols/menu", String.valueOf(230)},
            {"skin/symbols/emoticon", String.valueOf(208)},
            {"skin/symbols/language", String.valueOf(205)},
            {"skin/symbols/sym", String.valueOf(206)},
            {"skin/symbols/sym", String.valueOf(204)},
            {"skin/symbols/period", String.valueOf(217)},
    };
    // modkey background 적용
    public static final String[][] modKeyBackgroundMap = {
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
     * 참(true)으로 해석되는 설정 문자열
     */
    public static final List trueValues = Arrays.asList("YES", "TRUE", "ON");

    /**
     * Parallel to dpiScales: index i of each array describes the same folder. Both are ordered
     * from highest to lowest density, and pickBestFile relies on that order.
     */
    public static final String[] dpiFolders = {"drawable-xxhdpi", "drawable-xhdpi", "drawable-hdpi", "drawable"};
    public static final float[] dpiScales = {3.0f, 2.0f, 1.5f, 1.0f};

    /**
     * Parsed skin.xml, set by unzipSkin. It is cleared in the constructor's finally block, so
     * applyExtraSettings and buildMultiBubbleStyle only work while the constructor runs.
     */
    public JSONObject skinSpec;
    /**
     * Read from skin/spec-version. It is 0 when the value is missing or not an integer, which
     * routes the skin down the older, pre-1000 path.
     */
    public int skinSpecVersion = 0;
    /**
     * Root of the extracted skin. loadDrawable builds every file path from it, so it must be set
     * before the first loadDrawable call.
     */
    public String skinDirPath;
    /**
     * Maps a key string (a symbol character, a user keycode name or a decimal key code) to its
     * normal-state drawable. It is filled while the skin loads and emptied by release.
     */
    public HashMap keyDrawables = new HashMap();
    /**
     * Pressed-state counterpart of keyDrawables. A key without an entry here falls back to its
     * normal drawable in getTextDrawable.
     */
    public HashMap pressedKeyDrawables = new HashMap();

    /**
     * Lazily computed function-key background color, where 0 means no color could be found.
     * Together with funcKeyBgColorLoaded it makes getFuncKeyBgColor do its work only once, even
     * when the result is 0.
     */
    public int funcKeyBgColorCache = 0;
    public boolean funcKeyBgColorLoaded = false;
    /**
     * Fraction of a mod key given to its symbol image. applyExtraSettings replaces it with
     * skin/symbol-size/mod-key divided by 100, so "75" becomes 0.75.
     */
    public float keyImageDrawAreaRatio = 0.6f;  // mod key image가 그려질 영역의 비율
    /**
     * Letter rows drawn by createThumbImage. Row 1 is shifted half a key and row 2 one and a half
     * keys, as on a real layout.
     */
    public static final String[] keyboardRows = new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"};


    /**
     * Throws whatever the loading steps throw, but only after the temporary directory is deleted
     * and the spec is cleared. The caller gets either a fully built theme or an exception, never a
     * half-loaded theme with files left on disk.
     */
    public KbdThemeBrainpub(KbdTheme defKbdTheme, Context context, @Nullable KbdThemeDescript bubbleThemeDescript) throws Exception {
        super(defKbdTheme);

        this.id = defKbdTheme.id;
        this.name = defKbdTheme.name;
        this.skinSpecVersion = 0;
        this.backgroundColor = defKbdTheme.backgroundColor;
        this.backgroundDrawable = defKbdTheme.backgroundDrawable;
        this.bgShadow = defKbdTheme.bgShadow;
        this.shadowDistanceX = defKbdTheme.shadowDistanceX;
        this.shadowDistanceY = defKbdTheme.shadowDistanceY;
        this.toggleKeyOnColor = defKbdTheme.toggleKeyOnColor;
        this.toggleKeyOffColor = defKbdTheme.toggleKeyOffColor;
        this.headerView = defKbdTheme.headerView;
        this.normalKey = defKbdTheme.normalKey;
        this.funcKey = defKbdTheme.funcKey;

        KeyTheme numKey = new KeyTheme();

        File tmpDir = null;
        Exception pendingException = null;
        try {
            tmpDir = getSkinDirectory(context);

            // this.extra is taken as the path of the skin archive. A missing file or a failed
            // parse leaves skinSpec null, so the skin-specific loading below is skipped and the
            // default theme's values remain.
            unzipSkin(tmpDir, new File(this.extra));

            if (this.skinSpec == null) {
            } else {
                this.skinSpecVersion = parseIntOrDefault(JsonUtils.getString(this.skinSpec, "skin/spec-version", ""), 0);
                // Must come before the first loadDrawable below, since loadDrawable resolves every
                // name under this directory.
                this.skinDirPath = tmpDir.getAbsolutePath();

                // overrideImage 값이 있으면 background 이미지 override
                String overrideImage = JsonUtils.getString(this.skinSpec, "skin/background/image-override", "");
                if (!TextUtils.isEmpty(overrideImage)) {
                    // image-override wins over image when both exist. loadDrawable releases the
                    // previous background only when the new one loads; otherwise it hands the old
                    // one back.
                    this.backgroundDrawable = loadDrawable(context, overrideImage, this.backgroundDrawable);
                } else {
                    this.backgroundDrawable = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/background/image", ""), this.backgroundDrawable);
                }

                // 배경 이미지 크롭
                if(bubbleThemeDescript != null) {
                    PhotoCropData photoCropData =  bubbleThemeDescript.photoCropData;
                    if(photoCropData != null && this.backgroundDrawable != null) {
                        // The crop from the descriptor is attached only when a background exists,
                        // so a skin without a background image ignores the crop.
                        this.backgroundDrawable.setPhotoCropData(photoCropData);
                    }
                }

                this.normalKey.bgNormal = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/key-background/normal", ""), this.normalKey.bgNormal);
                this.normalKey.bgPressed = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/key-background/pressed", ""), this.normalKey.bgPressed);
                this.normalKey.textColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/label", ""), this.normalKey.textColor);
                // Falls back to the label color just parsed on the line above, not the default
                // theme's pressed color. The two lines must stay in this order.
                this.normalKey.textPressedColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/label-pressed", ""), this.normalKey.textColor);
                this.normalKey.longPressTextColor = this.normalKey.textColor;
                this.normalKey.nonBgTextColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/label-non-bg", ""), this.normalKey.nonBgTextColor);

                this.funcKey.bgNormal = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/mod-key-background/normal", ""), this.funcKey.bgNormal);
                this.funcKey.bgPressed = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/mod-key-background/pressed", ""), this.funcKey.bgPressed);
                this.funcKey.textColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/mod-label", ""), this.funcKey.textColor);
                this.funcKey.textPressedColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/mod-label-pressed", ""), this.funcKey.textColor);
                // Long-press labels on function keys take the normal key's label color, not
                // funcKey.textColor.
                this.funcKey.longPressTextColor = this.normalKey.textColor;

                // Loaded with a null default, so a missing image stays null. That null is what the
                // check below uses to reject an incomplete number-key theme.
                numKey.bgNormal = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/number-key-background/normal", ""), null);
                numKey.bgPressed = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/number-key-background/pressed", ""), null);
                numKey.textColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/number-label", ""), this.normalKey.textColor);
                numKey.textPressedColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/number-label-pressed", ""), numKey.textColor);
                numKey.longPressTextColor = numKey.textColor;

                for (String[] objs : symbolKeyMap) {
                    // A missing symbol image is not stored, so getTextDrawable returns null for
                    // that key and the caller draws its default. The pressed variant is looked up
                    // under the same path with "-pressed" appended.
                    KbdThemeDrawable d = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0], ""), null);
                    if (d != null) {
                        this.keyDrawables.put(objs[1], d);
                    }

                    d = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0] + "-pressed", ""), null);
                    if (d != null) {
                        this.pressedKeyDrawables.put(objs[1], d);
                    }
                }
            }

            // 하나라도 올바른 값이 없으면 숫자키 테마를 사용하지 않음
            if (numKey.bgNormal == null || numKey.bgPressed == null)
                numKey = null;
            // Both number-key backgrounds must load or the whole numKey is dropped. In that case
            // this.numKey keeps whatever the base theme set.
            if (numKey != null)
                this.numKey = numKey;

            // 상단 버튼 텍스트 컬러를 키 컬러로
            try {
                if (this.headerView == null) {
                    this.headerView = new HeaderViewTheme();
                }
                // Header text starts out as the key label color. applyExtraSettings or the pixel
                // check below may replace it, and both read headerView, so it must be non-null
                // here.
                this.headerView.textColor = this.normalKey.textColor;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            int textColorLabel = this.funcKey.textColor;
            int offColorLabelAlpha = 158;
            // The default "off" toggle color is the function-key label color with alpha 158 out of
            // 255. For example, opaque black 0xFF000000 becomes 0x9E000000.
            int offColorLabelWithAlpha = ColorUtils.setAlphaComponent(textColorLabel, offColorLabelAlpha);
            this.toggleKeyOffColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-toggle-off-label", ""), offColorLabelWithAlpha);
            this.toggleKeyOffPressedColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-toggle-off-label-pressed", ""), this.toggleKeyOffColor);
            this.toggleKeyOnColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-toggle-on-label", ""), textColorLabel);
            this.toggleKeyOnPressedColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-toggle-on-label-pressed", ""), this.toggleKeyOnColor);
            // 버전 별 설정을 다르게.
            if (this.skinSpecVersion >= 1000) {  // 스킨 버전이 1천 이상일 경우 (신규버전)
                // Runs while skinSpec is still set; the finally block below clears it.
                applyExtraSettings(context);
            } else {  //신규버전이 아닐경우 기존적용방식으로 처리
                // 배경 상단의 색이 키 텍스트 색과 비슷하면 상단 바 텍스트 색을 키 배경 색으로 바꾼다
                try {
                    int normalRed = Color.red(this.normalKey.textColor);
                    int normalBlue = Color.blue(this.normalKey.textColor);
                    int normalGreen = Color.green(this.normalKey.textColor);

                    Bitmap bitmapFirstLine;
                    Bitmap bitmapKey;
                    int redValueHeader;
                    int blueValueHeader;
                    int greenValueHeader;

                    if (this.backgroundDrawable != null) {
                        // The background is rendered to a bitmap so one pixel can be sampled from
                        // the header area.
                        bitmapFirstLine = GraphicsUtil.drawableToBitmap(this.backgroundDrawable.getDrawable());
                    } else {
                        bitmapFirstLine = null;
                    }

                    if (bitmapFirstLine != null) {
                        int w = bitmapFirstLine.getWidth();
                        int h = bitmapFirstLine.getHeight();
                        int cx = w / 2;
                        // Samples the horizontal center at one seventh of the height, the band
                        // where the header bar sits over the background.
                        int cy = h / 7;
                        int pixelHeader = bitmapFirstLine.getPixel(cx, cy);

                        redValueHeader = Color.red(pixelHeader);
                        blueValueHeader = Color.blue(pixelHeader);
                        greenValueHeader = Color.green(pixelHeader);

                        // Each channel counts as close when it differs by less than 50. For
                        // example, label (255,255,255) against pixel (230,100,240) gives red 25
                        // and green 15 as close and blue 155 as not, so two channels match.
                        boolean similarRed = Math.abs(normalRed - redValueHeader) < 50;
                        boolean similarBlue = Math.abs(normalBlue - blueValueHeader) < 50;
                        boolean similarGreen = Math.abs(normalGreen - greenValueHeader) < 50;

                        int matches = 0;

                        if (similarRed)
                            matches++;
                        if (similarBlue)
                            matches++;
                        if (similarGreen)
                            matches++;

                        // With two or more close channels the header text would blend into the
                        // background. The header text color is then switched to the color at the
                        // center of the normal key background.
                        if (matches >= 2) {
                            bitmapKey = GraphicsUtil.drawableToBitmap(this.normalKey.bgNormal.getDrawable());

                            if (bitmapKey != null) {
                                cx = bitmapKey.getWidth() / 2;
                                cy = bitmapKey.getHeight() / 2;

                                pixelHeader = bitmapKey.getPixel(cx, cy);

                                LogUtil.e("decodeBrainpubTheme", "key redValue : " + Color.red(pixelHeader));
                                LogUtil.e("decodeBrainpubTheme", "key blueValue : " + Color.blue(pixelHeader));
                                LogUtil.e("decodeBrainpubTheme", "key greenValue : " + Color.green(pixelHeader));
                                LogUtil.e("decodeBrainpubTheme", "key : " + pixelHeader);

                                // 스킨 버전이 낮을 경우 key background 색으로 상단 바 영역의 텍스트 컬러를 설정한다.
                                // 스킨 버전이 높아지면 newsbar-label 태그로만 텍스트 컬러를 설정한다.
                                if (this.skinSpecVersion < 1000 || this.headerView.textColor == this.normalKey.textColor) {
                                    this.headerView.textColor = pixelHeader;
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Failures in this heuristic are logged and reported, but they do not fail the
                    // theme; the header keeps its earlier text color.
                    LogUtil.printStackTrace(e);
                    if (context != null)
                        FirebaseAnalyticsHelper.getInstance(context).writeLogException(FirebaseAnalyticsHelper.GET_THEME_EXCEPTION, e);
                }
            }
        } catch (Exception e) {
            pendingException = e;
        } finally {
            if (tmpDir != null && context != null)
                cleanupTempDir(context, tmpDir);

            this.skinSpec = null;
        }
        // The exception is thrown again only after cleanup, and makeDefaultBubbleTheme runs only
        // when loading succeeded.
        if (pendingException != null)
            throw pendingException;

        // 기본 팝업 버블 테마를 만든다
        makeDefaultBubbleTheme(context, 1.0f);
    }

    public final void cleanupTempDir(Context context, File tmpDir) {
        // Delegates to deleteRecursively; the context is not used.
        deleteRecursively(tmpDir);
    }

    // 테마 미리보기 이미지를 그린다
    public void createThumbImage(final Canvas canvas, int w, int h, Paint paint) {
        // Draws a preview on a grid of 4 rows by 10 columns: ch is a quarter of the height, cw a
        // tenth of the width, with a 1% margin around each key. For w=400 and h=200, ch=50, cw=40
        // and margin=2. Without a background image, the background color fills the canvas.
        Drawable bgDrawable = (backgroundDrawable == null) ? null : backgroundDrawable.getDrawable();
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, w, h);
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(backgroundColor);
        }

        final int margin = (int) (h * 0.01f);
        int ch = (int) (h / 4.0);
        int cw = (int) (w / 10.0f);

        float fontHeight = ch * 0.6f;

        {  // set font size
            final String textForMaxHeight = "W";
            // The font size is fitted so that "W" fills a square of 0.6 times the row height,
            // which is 30 px in the example above.
            float fontSize = GraphicsUtil.calcFitFontSizeForRect(paint, textForMaxHeight, fontHeight, fontHeight);
            paint.setTextSize(fontSize);
        }

        final Rect rect = new Rect();
        KeyTheme keyTheme = this.normalKey;
        // A theme without a function-key style draws its function keys with the normal key style.
        KeyTheme funcKeyTheme = this.funcKey != null ? this.funcKey : keyTheme;
        KbdThemeDrawable keyBg = keyTheme.bgNormal;
        KbdThemeDrawable funcKeyBg = funcKeyTheme.bgNormal;
        int x, y = 0;

        for (int krow = 0; krow < 4; krow++, y += ch) {
            if (krow < 3) {
                x = 0;
                String keyLine = keyboardRows[krow];
                int len = keyLine.length();

                if (krow == 1) {
                    x = (int) (cw * 0.5f);
                } else if (krow == 2) {
                    // Row 2 starts 1.5 key widths in, leaving room for SHIFT on the left. With
                    // cw=40, the letters start at x=60 and end at x=340.
                    x = (int) (cw * 1.5f);
                }

                // draw letters
                for (int i = 0; i < len; i++, x += cw) {
                    int x1 = x + cw;

                    int l = x + margin;
                    int r = x1 - margin;
                    int t = y + margin;
                    int b = y + ch - margin;

                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, keyBg, rect, paint);
                    drawKeyLabel(canvas, keyLine.substring(i, i + 1), rect, keyTheme, paint);
                }

                // draw back/shift
                if (krow == 2) {
                    // After the letter loop, x is where the last letter ends, so BACK stretches
                    // from there to the right edge: 342 to 398 in the example.
                    int l = x + margin;
                    int r = w - margin;
                    int t = y + margin;
                    int b = y + ch - margin;

                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, funcKeyBg, rect, paint);
                    drawKeyLabel(canvas, "BACK", rect, funcKeyTheme, paint);

                    l = margin;
                    r = (int) (cw * 1.5f) - margin;
                    t = y + margin;
                    b = y + ch - margin;
                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, funcKeyBg, rect, paint);
                    drawKeyLabel(canvas, "SHIFT", rect, funcKeyTheme, paint);
                }
            } else {
                x = 0;

                // The last row begins with three unlabeled function keys, each one column wide, so
                // x ends at 3 columns.
                for (int lastkrow = 0; lastkrow < 3; lastkrow++, x += cw) {
                    int l = x + margin;
                    int r = x + cw - margin;
                    int t = y + margin;
                    int b = y + ch - margin;

                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, funcKeyBg, rect, paint);
                }

                // draw space/enter
                {
                    int l = x + margin;
                    // SPACE spans five columns after the three function keys, and ENTER takes the
                    // rest up to the right edge. In the example these are 122 to 318 and 322 to
                    // 398.
                    int r = x + cw * 5 - margin;
                    int t = y + margin;
                    int b = y + ch - margin;

                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, keyBg, rect, paint);
                    drawKeyLabel(canvas, "SPACE", rect, keyTheme, paint);

                    l = x + cw * 5 + margin;
                    r = w - margin;
                    rect.set(l, t, r, b);
                    drawDrawableInRect(canvas, funcKeyBg, rect, paint);
                    drawKeyLabel(canvas, "ENTER", rect, funcKeyTheme, paint);
                }
            }
        }
    }

    public final void drawKeyLabel(Canvas canvas, final String key, final Rect rect, final KeyTheme keyTheme, Paint paint) {
        try {
            // The color is set first so that plain text labels use the key style's label color.
            paint.setColor(keyTheme.textColor);

            Drawable d = null;

            if ("BACK".equals(key)) {
                // The four special labels are drawn with the skin's symbol images, using the same
                // characters as symbolKeyMap. If the skin has no such image, the key is left
                // without a label.
                d = getTextDrawable('\ue005');
            } else if ("SPACE".equals(key)) {
                d = getTextDrawable('\ue004');
            } else if ("SHIFT".equals(key)) {
                d = getTextDrawable('\ue000');
            } else if ("ENTER".equals(key)) {
                d = getTextDrawable('\ue003');
            } else {
                // Any other label is drawn as text centered in the rect by GraphicsUtil.
                GraphicsUtil.drawString(canvas, paint, rect, key, 34);
                return;
            }
            if (d != null) {
                GraphicsUtil.drawImageCenter(canvas, d, rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null theme drawable draws nothing. A theme drawable without a Drawable fills the rect with
     * its color.
     */
    public static void drawDrawableInRect(Canvas canvas, final KbdThemeDrawable kbdThemeDrawable, final Rect rect, Paint paint) {
        if (kbdThemeDrawable != null) {
            try {
                Drawable d = kbdThemeDrawable.getDrawable();

                if (d == null) {
                    paint.setColor(kbdThemeDrawable.getColor());
                    canvas.drawRect(rect, paint);
                } else {
                    // Bounds start at the origin with the rect's size. The canvas is clipped and
                    // translated to the rect, so the image is scaled to fit the key and cannot
                    // draw outside it.
                    d.setBounds(0, 0, rect.width(), rect.height());

                    canvas.save();
                    canvas.clipRect(rect);
                    canvas.translate(rect.left, rect.top);
                    d.draw(canvas);
                    canvas.translate(-rect.left, -rect.top);
                    canvas.restore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts any string Color.parseColor understands, such as "#80FF0000". A null, empty or
     * unparseable value returns defaultValue.
     */
    public final int parseColorOrDefault(String value, int defaultValue) {
        int v = defaultValue;

        try {
            if (value != null && value.length() > 0) {
                v = Color.parseColor(value);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public final KbdThemeDrawable loadNinePatch(Context context, File file) {
        Bitmap b = null;
        NinePatchDrawable d = null;
        try {
            Uri uri = Uri.parse("file://" + file.getAbsoluteFile());
            // The bitmap is decoded through the content resolver from a file URI.
            // NinePatchBitmapFactory then turns it into a nine-patch drawable.
            b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            d = NinePatchBitmapFactory.createNinePatchDrawable(context.getResources(), b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (d == null) {
            // If the nine-patch cannot be built, a bitmap that was already decoded is recycled and
            // null is returned. On success the wrapper keeps both the bitmap and the drawable.
            if (b != null)
                b.recycle();
            return null;
        }

        return new KbdThemeDrawable(b, d);
    }

    public final KbdThemeDrawable loadXmlDrawable(Context context, File file) {
        XMLDrawable xmlDrawable = null;
        try {
            // A parse failure is only logged, and the null result makes loadDrawable treat the
            // file as missing.
            xmlDrawable = XMLDrawable.fromXMLFilePath(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (xmlDrawable == null)
            return null;
        return new KbdThemeDrawable(xmlDrawable);
    }

    /**
     * Returns defaultDrawable unchanged when the named file is absent or fails to load. When a new
     * drawable loads, defaultDrawable is released, so every caller must replace its old reference
     * with the return value.
     */
    public final KbdThemeDrawable loadDrawable(Context context, String name, KbdThemeDrawable defaultDrawable) {
        Drawable d = null;

        HashMap availFiles = new HashMap();
        // Gathers every density folder that holds the named file, so that pickBestFile can choose
        // among them.
        for (int i = 0; i < dpiFolders.length; i++) {
            File f = new File(this.skinDirPath + File.separator + dpiFolders[i] + File.separator + name);
            if (f.exists())
                availFiles.put(dpiFolders[i], f);
        }

        File f = pickBestFile(context, availFiles);

        KbdThemeDrawable themeDrawable = null;

        if (f != null) {
            // The ".9.png" check must come before the generic branch, otherwise a nine-patch would
            // load as a plain bitmap with its border pixels showing. GIFs are built from the file
            // path.
            if (name.endsWith(".9.png")) {
                themeDrawable = loadNinePatch(context, f);
            } else if (name.endsWith(".xml")) {
                themeDrawable = loadXmlDrawable(context, f);
            } else if (name.endsWith(".gif")) {
                themeDrawable = new KbdThemeDrawable(context, f.getAbsolutePath());
            } else {
                d = Drawable.createFromPath(f.getAbsolutePath());
                if (d != null) {
                    themeDrawable = new KbdThemeDrawable(d);
                }
            }
        }

        if (themeDrawable == null) {
            return defaultDrawable;
        } else if (defaultDrawable != null) {
            defaultDrawable.release();
        }

        return themeDrawable;
    }

    /**
     * 기능키 직접색상 지정
     */
    public int getFuncKeyBgColor() {
        // The color comes from the wrapper's own color when it has one. Otherwise it falls back to
        // the center pixel of the key's bitmap, or of its BitmapDrawable. Any failure leaves 0.
        if (!this.funcKeyBgColorLoaded) {
            try {
                this.funcKeyBgColorCache = this.funcKey.bgNormal.getColor();
            } catch (Exception e) {
                this.funcKeyBgColorCache = 0;
            }

            // 색상값을 얻을수 없을 경우에, drawble 이미지에서 중앙부분 색상을 얻어와서 적용함
            if (this.funcKeyBgColorCache == 0) {
                try {
                    Bitmap bitmap = this.funcKey.bgNormal.getBitmap();

                    if (bitmap == null) {
                        Drawable d = this.funcKey.bgNormal.getDrawable();
                        if (d != null) {
                            if (d instanceof BitmapDrawable) {
                                BitmapDrawable bd = (BitmapDrawable) d;
                                bitmap = bd.getBitmap();
                            }
                        }
                    }

                    if (bitmap != null) {
                        this.funcKeyBgColorCache = GraphicsUtil.getCenterColor(bitmap);
                    }
                } catch (Exception e) {
                    this.funcKeyBgColorCache = 0;
                }
            }
            // Set even when the result is 0, so a failed lookup is not retried on each call.
            this.funcKeyBgColorLoaded = true;
        }
        return this.funcKeyBgColorCache;
    }

    public Drawable getTextDrawableByKeyCode(int keyCode, boolean pressed) {
        // Symbol keys are stored as strings, so the key code is converted to its decimal form, for
        // example 208 to "208", to match popupKeyMap entries.
        return getTextDrawable(String.valueOf(keyCode), pressed);
    }

    public Drawable getTextDrawable(char num) {
        return getTextDrawable(String.valueOf(num), false);
    }

    public Drawable getTextDrawable(char num, boolean pressed) {
        return getTextDrawable(String.valueOf(num), pressed);
    }

    public Drawable getTextDrawableByKeyCode(int keyCode) {
        return getTextDrawable(String.valueOf(keyCode), false);
    }

    public Drawable getTextDrawable(String key, boolean pressed) {
        try {
            // The pressed image is used only when asked for and present; otherwise the normal
            // image is returned. An unknown key returns null.
            if (pressed && this.pressedKeyDrawables.containsKey(key))
                return ((KbdThemeDrawable) this.pressedKeyDrawables.get(key)).getDrawable();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            if (this.keyDrawables.containsKey(key))
                return ((KbdThemeDrawable) this.keyDrawables.get(key)).getDrawable();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    public final File getSkinDirectory(Context context) {
        File tmpDir;
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir != null) {
            // The directory is only named here, with the current time in milliseconds, and not
            // created. It comes into being when the first archive entry is extracted.
            tmpDir = new File(filesDir.getAbsolutePath() + File.separator + "tmp_" + System.currentTimeMillis());
        } else {
            tmpDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "tmp_" + System.currentTimeMillis());
        }
        return tmpDir;
    }

    public final File pickBestFile(Context context, HashMap availFiles) {
        if (availFiles == null || availFiles.isEmpty())
            return null;

        File fline = null;

        // A single candidate is returned whatever the screen density.
        if (availFiles.size() == 1) {
            for (int i = 0; i < this.dpiFolders.length; i++) {
                if (availFiles.containsKey(this.dpiFolders[i])) {
                    fline = (File) availFiles.get(this.dpiFolders[i]);
                    break;
                }
            }
            return fline;
        }

        float currentDensity = context.getResources().getDisplayMetrics().density;

        // At 3.0 or above, the first available folder in highest-first order wins.
        if (currentDensity >= this.dpiScales[0]) {  // for XXHDPI
            for (int i = 0; i < this.dpiFolders.length; i++) {
                if (availFiles.containsKey(this.dpiFolders[i])) {
                    fline = (File) availFiles.get(this.dpiFolders[i]);
                    break;
                }
            }
        } else if (currentDensity >= this.dpiScales[this.dpiScales.length - 2]) {
            float mind = Float.MAX_VALUE;
            for (int i = 0; i < this.dpiFolders.length; i++) {
                if (availFiles.containsKey(this.dpiFolders[i])) {
                    float cd = Math.abs(this.dpiScales[i] - currentDensity);
                    if (cd < mind) {
                        mind = cd;
                        fline = (File) availFiles.get(this.dpiFolders[i]);
                    }
                }
            }
        } else {
            // Below 1.5, the search runs from the plain drawable folder upward, so the least dense
            // available file is used.
            for (int idx = this.dpiFolders.length - 1; idx >= 0; idx--) {
                if (availFiles.containsKey(this.dpiFolders[idx])) {
                    return (File) availFiles.get(this.dpiFolders[idx]);
                }
            }
        }

        return fline;
    }

    public static void deleteRecursively(final File source) {
        try {
            LinkedList files = new LinkedList();
            files.add(source);
            File child;
            File[] files1;
            // Breadth-first deletion. A directory with children puts them in the queue and then
            // goes back in behind them, so it is retried after they are removed. Files and empty
            // directories are deleted when they come up.
            while (!files.isEmpty()) {
                child = (File) files.removeFirst();
                files1 = child.listFiles();
                if (files1 == null || files1.length == 0) {
                    child.delete();
                } else {
                    List childRes = Arrays.asList(files1);
                    files.addAll(childRes);
                    files.addLast(child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mkdir nested file directory
    public final void mkdirsRecursively(final File path) {
        // Parents are created before the child. The recursion stops at the first level that
        // already exists.
        if (path.exists()) {
            return;
        } else {
            mkdirsRecursively(path.getParentFile());
            path.mkdir();
        }
    }

    public final void extractEntry(File outfile, final ZipInputStream zipInputStream) {
        // create dir
        File parentFile = outfile.getParentFile();
        // Entries inside directories may come before their directory entry, so the parents are
        // created here.
        mkdirsRecursively(parentFile);

        FileOutputStream outputStream = null;
        Exception pendingException = null;
        try {
            // read below 1024 byte
            byte[] buff = new byte[1024];
            int bytesRead;

            outfile.createNewFile();
            outputStream = new FileOutputStream(outfile);

            // Copies only the current entry: the zip stream reports -1 at the end of the entry,
            // not the end of the archive.
            while ((bytesRead = zipInputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, bytesRead);
            }

            zipInputStream.closeEntry();
        } catch (Exception e) {
            pendingException = e;
        } finally {
            // The output stream is closed before any failure is thrown again, so a failed entry
            // does not leave the file open.
            CommonUtil.closeStream(outputStream);
        }

        if (pendingException != null)
            throw sneakyThrow(pendingException);
    }

    public final void releaseDrawables(HashMap t) {
        try {
            for (Object obj : t.entrySet()) {
                Map.Entry e = (Map.Entry) obj;
                KbdThemeDrawable td = (KbdThemeDrawable) e.getValue();
                // Releases each wrapper. The map is cleared in the finally block even if one
                // release throws.
                td.release();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            t.clear();
        }
    }

    public final boolean unzipSkin(File outpath, File inputZip) {
        InputStream fis = null;
        ZipInputStream zis = null;
        boolean failed = false;

        try {
            ZipEntry ze;
            // A missing archive returns false without touching skinSpec or deleting anything.
            if (!inputZip.exists()) return false;

            String settingString = null;
            fis = new FileInputStream(inputZip);
            zis = new ZipInputStream(fis);
            while ((ze = zis.getNextEntry()) != null) {

                String filename = ze.getName();
                if (!filename.equals("skin.xml")) {
                    File destFile = new File(outpath.getAbsoluteFile() + File.separator + filename);
                    // 압축 해제 폴더 밖을 가리키는 항목은 건너뛴다
                    if (!destFile.getCanonicalPath().startsWith(outpath.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        mkdirsRecursively(destFile);
                        continue;
                    }
                    // Entries are extracted as they are met. Extraction stops once skin.xml is
                    // read, so only files that come before skin.xml in the archive end up on disk.
                    extractEntry(destFile, zis);
                } else {
                    byte[] buff = new byte[1024];
                    int bytesRead;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    while ((bytesRead = zis.read(buff)) != -1) {
                        outputStream.write(buff, 0, bytesRead);
                    }
                    zis.closeEntry();

                    // skin.xml is read into memory as UTF-8 and never written to disk.
                    settingString = new String(outputStream.toByteArray(), "UTF-8");
                    // skin.xml 을 읽으면 압축 해제를 마친다
                    break;
                }
            }

            // The skin.xml text is turned into the JSON object that every JsonUtils lookup reads.
            this.skinSpec = InsightTypeConverters.toJSONObject(settingString);
        } catch (Exception e) {
            e.printStackTrace();
            this.skinSpec = null;
            failed = true;
        } finally {
            CommonUtil.closeStream(zis);
            CommonUtil.closeStream(fis);
        }

        // An archive that failed to extract or parse is deleted.
        if (failed)
            DesignThemeManager.deleteZipFile(inputZip.getAbsolutePath());

        // 스킨스펙이 제대로 셋팅되었다면 true, 실패하면 false 리턴
        return this.skinSpec != null;
    }

    /**
     * Releases the symbol drawables this class owns, then the base theme's resources.
     */
    @Override
    public void release() {
        releaseDrawables(this.keyDrawables);
        releaseDrawables(this.pressedKeyDrawables);
        super.release();
    }

    public final boolean parseBoolean(String boolString, boolean defaultValue) {
        // A null or blank value returns the default. Any other value is true only if, after
        // upper-casing and trimming, it is one of trueValues: "yes" is true, while "1" or "no" is
        // false.
        if (boolString == null || StringUtil.isNull(boolString.trim())) {
            return defaultValue;
        }
        boolString = boolString.toUpperCase().trim();
        return CommonUtil.isOneOf(boolString, trueValues);
    }

    public final int parseIntOrDefault(String intString, int defaultValue) {
        int i = defaultValue;

        try {
            // A null, empty or non-integer value such as "12a" returns defaultValue.
            if (intString != null && intString.length() > 0)
                i = Integer.parseInt(intString);
        } catch (Exception e) {
        }
        return i;

    }

    /**
     * 테마 적용 세팅 설정
     */
    public final void applyExtraSettings(Context context) {
        // Must run before the constructor clears skinSpec. It also relies on headerView having
        // been made non-null by the constructor.
        if (this.skinSpec == null)
            return;

        try {
            this.headerView.textColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/newsbar-label", ""), this.normalKey.textColor);
            // When no newsbar-bg is given, the header background color is 0, fully transparent.
            this.headerView.backgroundColor = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/newsbar-bg", ""), 0);

            // A missing value gives 60, which becomes 0.6, the same as the field's initial value.
            keyImageDrawAreaRatio = parseIntOrDefault(JsonUtils.getString(this.skinSpec, "skin/symbol-size/mod-key", ""), 60) / 100.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String[] objs : popupKeyMap) {
            KbdThemeDrawable d = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0], ""), null);
            if (d != null) {
                this.keyDrawables.put(objs[1], d);
            }

            d = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0] + "-pressed", ""), null);
            if (d != null) {
                this.pressedKeyDrawables.put(objs[1], d);
            }
        }

        // 기능키별 배경 (normal / pressed / locked)
        for (String[] objs : modKeyBackgroundMap) {
            try {
                KbdThemeDrawable d1 = null;
                KbdThemeDrawable d2 = null;
                KbdThemeDrawable d3 = null;

                // Each function key in modKeyBackgroundMap can have normal, pressed and locked
                // backgrounds. Missing ones stay null and are passed on as null.
                d1 = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0] + "/normal", ""), null);
                d2 = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0] + "/pressed", ""), null);
                d3 = (KbdThemeDrawable) loadDrawable(context, JsonUtils.getString(this.skinSpec, objs[0] + "/locked", ""), null);

                // The key-code string from the map is parsed back to an int. Each entry has its
                // own try block, so one failure does not stop the rest.
                int keyCode = Integer.parseInt(objs[1]);
                addCustomKeyBackground(keyCode, d1, d2, d3);
            } catch (Exception e3) {
                LogUtil.printStackTrace(e3);
            }
        }

        // key spacing true : ignore padding false : key padding
        boolean ignorePadding = !parseBoolean(JsonUtils.getString(this.skinSpec, "skin/config/key-spacing", ""), true); // 디자인 true : key spacing -> false : padding 그대로
        setIgnorePadding(ignorePadding); // setKeySpacing에 반전으로 들어가도록 설정(혼동방지)

        // The same inversion applies here: superior keys are shown by default, so
        // doNotDrawLongPress defaults to false.
        boolean doNotDrawLongPress = !parseBoolean(JsonUtils.getString(this.skinSpec, "skin/config/display-superior-key", ""), true);
        setDoNotDrawLongPress(doNotDrawLongPress); // setDisplaySuperior에 반전으로 들어가도록 설정(혼동방지)

        // Slots 0, 1 and 2 are the big-button, big-button-center and small-button flags, with
        // defaults true, false and true.
        addIsApplySpaceArray(0, parseBoolean(JsonUtils.getString(this.skinSpec, "skin/config/apply-symbol-space/big-button", ""), true));
        addIsApplySpaceArray(1, parseBoolean(JsonUtils.getString(this.skinSpec, "skin/config/apply-symbol-space/big-button-center", ""), false));
        addIsApplySpaceArray(2, parseBoolean(JsonUtils.getString(this.skinSpec, "skin/config/apply-symbol-space/small-button", ""), true));

        // 팝업 버블 관련 값
        {
            // Keeps the current popup background unless the skin supplies one.
            backgroundDrawableForBubble = loadDrawable(context, JsonUtils.getString(this.skinSpec, "skin/key-background/popup", ""), backgroundDrawableForBubble);
            String align = JsonUtils.getString(this.skinSpec, "skin/key-background/popup-v-align", "");
            // "top" maps to 0 and "bottom" to 64; any other or missing value maps to 32.
            if ("top".equals(align)) {
                bubbleBgAlign = 0;
            } else if ("bottom".equals(align)) {
                bubbleBgAlign = 64;
            } else {
                bubbleBgAlign = 32;
            }
            bubbleOffsetRatio = parseIntOrDefault(JsonUtils.getString(this.skinSpec, "skin/key-background/popup-offset", "20"), 20);
            textColorForBubble = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/popup-label", ""), textColorForBubble);

            String text_color_black = JsonUtils.getString(this.skinSpec, "skin/colors/superior-label", "");
            String text_color_red = JsonUtils.getString(this.skinSpec, "skin/colors/superior-label-pressed", "");

            this.normalKey.longPressTextColor = parseColorOrDefault(text_color_black, this.normalKey.longPressTextColor);
            // The pressed superior-label color falls back to the normal superior-label color
            // parsed on the line before. The function-key lines below follow the same order.
            this.normalKey.longPressTextPressedColor = parseColorOrDefault(text_color_red, this.normalKey.longPressTextColor);
            this.funcKey.longPressTextColor = parseColorOrDefault(text_color_black, this.funcKey.longPressTextColor);
            this.funcKey.longPressTextPressedColor = parseColorOrDefault(text_color_red, this.funcKey.longPressTextColor);

            // 멀티 버블 스타일
            multiBubbleStyle = buildMultiBubbleStyle();
        }
    }

    /**
     * 서브키 라벨과 백그라운드 색상 처리위한 옵션(Multi Bubble) 설정값 지정
     */
    public final MultiBubbleStyle buildMultiBubbleStyle() {
        // Each color defaults to 0. An explicit "#00000000" also parses to 0, so a fully
        // transparent color counts as missing.
        int label = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-popup/label", null), 0);
        int label_pressed = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-popup/label-pressed", null), 0);
        int bg = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-popup/bg", null), 0);
        int bg_pressed = parseColorOrDefault(JsonUtils.getString(this.skinSpec, "skin/colors/select-popup/bg-pressed", null), 0);

        // MultiBubble 값이 일부만 들어온 경우 사용하지 않음(색상 설정값이 모두 있어야 가용함)
        if (label == 0 || label_pressed == 0 || bg == 0 || bg_pressed == 0)
            return null;

        MultiBubbleStyle style = new MultiBubbleStyle();
        style.bg = bg;
        style.bg_pressed = bg_pressed;
        style.label = label;
        style.label_pressed = label_pressed;

        return style;
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast never checks the type and the original checked
        // exception is thrown unchanged. The method never returns; its return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
