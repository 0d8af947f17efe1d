/*
 * Turns theme descriptions into KbdThemeStyle objects for the keyboard. On construction it parses
 * a bundled JSON resource into themeRawSet, whose default and bright entries supply base colors,
 * key styles, header style and shadow offsets through applyRawTheme. decodeThemeDescript picks a
 * builder by descriptor type: image themes go through buildTheme, which lays per-key color
 * overrides and a background image over the raw base; design themes go through createDesignTheme;
 * color themes come from ColorThemeFactory. The static parse helpers resolve "@color/",
 * "@drawable/", "@string/" and "@dimen/" references or literal values, and return 0, null or the
 * input instead of throwing.
 */
package com.obdevan.keyboard.keyboard.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import com.obdevan.keyboard.activity.view.simplecropview.util.Utils;
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.theme.dday.data.HeaderViewRawData;
import com.obdevan.keyboard.keyboard.theme.dday.data.KeyThemeRawData;
import com.obdevan.keyboard.keyboard.theme.dday.data.ThemeRawData;
import com.obdevan.keyboard.keyboard.theme.dday.data.ThemeRawSet;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;
import com.google.gson.Gson;
import com.jalvano.feature.data.ThemeDescriptSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 키보드 스킨 기능을 제어
 *
 */
public class KeyboardThemeManager extends ThemeDescriptSet {

    /**
     * Shared instance, created lazily by getInstace and never reset in this class.
     */
    public static KeyboardThemeManager instance;

    /**
     * Holds the application context when built through getInstace; every instance method uses it
     * for resource lookups.
     */
    public Context context;
    /**
     * Parsed contents of the bundled theme JSON. It stays null if loadThemeRaw fails, and then
     * findBrightTheme, buildTheme and createDesignTheme throw NullPointerException on it.
     */
    public ThemeRawSet themeRawSet;

    /**
     * Descriptors of the design theme zip files found by loadBrainPubThemeSet; null until that
     * method first runs.
     */
    public ArrayList<NewThemeDescript> mBrainPubThemeSet;

    /**
     * 키보드 스킨 기능을 제어
     */
    public KeyboardThemeManager(Context context) {
        super(context);
        this.context = context;
        // Loading happens here so themeRawSet is ready before any theme is built; it reads through
        // this.context, so the assignment above must come first.
        loadThemeRaw();
    }

    /**
     * Only the first call creates the instance, using the application context rather than the
     * caller's, so the context arguments of later calls are ignored.
     */
    public static KeyboardThemeManager getInstace(Context context) {
        if (instance == null) {
            instance = new KeyboardThemeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Resolves a resource name in this app's package; Resources.getIdentifier returns 0 when no
     * such resource exists, which makes the later lookups in the parse helpers throw and fall back
     * to their default results.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static Drawable parseDrawable(Context context, String desc) {
        try {
            Resources res = context.getResources();
            desc = desc.trim();
            if (desc.startsWith("@drawable/")) {
                return res.getDrawable(getDrawableId(context, desc.substring("@drawable/".length())));
            } else if (desc.startsWith("@color/")) {
                int color = parseColor(context, desc);
                return new ColorDrawable(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String parseString(Context context, String desc) {
        try {
            Resources res = context.getResources();
            String trimmed = desc.trim();
            if (trimmed.startsWith("@string/")) {
                return res.getString(getStringId(context, trimmed.substring("@string/".length())));
            } else if (trimmed.startsWith("//res/")) {
                return res.getString(getStringId(context, trimmed.substring("//res/".length())));
            } else {
                return desc;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    /**
     * Converts a dimension description to pixels; a failed lookup or an unparsable number returns
     * 0.
     */
    public static float parseDimen(Context context, String desc) {
        try {
            ResourceLoader resLoader = ResourceLoader.createInstance(context);
            desc = desc.trim();
            if (desc.startsWith("@dimen/")) {
                return resLoader.getDimension(desc.substring("@dimen/".length()));
            } else {
                desc = desc.toLowerCase(Locale.getDefault());
                // Both suffixes mean density-independent pixels, and the inner check only decides
                // how many characters to strip: "4dp" and "4dip" both become "4", and the result
                // is 4 times the pixel size of the "dp1" dimension resource.
                if (desc.endsWith("dp") || desc.endsWith("dip")) {
                    if (desc.endsWith("dip")) {
                        desc = desc.substring(0, desc.length() - 3);
                    } else {
                        desc = desc.substring(0, desc.length() - 2);
                    }
                    return resLoader.getDimension("dp1") * Float.parseFloat(desc);
                } else if (desc.endsWith("px")) {
                    desc = desc.substring(0, desc.length() - 2);
                    return Float.parseFloat(desc);
                } else {
                    return Float.parseFloat(desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int parseColor(Context context, String desc) {
        try {
            Resources res = context.getResources();
            desc = desc.trim();
            if (desc.startsWith("@color/")) {
                return res.getColor(getColorId(context, desc.substring("@color/".length())));
            } else {
                return Color.parseColor(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Requires a non-null rawData whose colors are parsed leniently; headerKey is set only when
     * the raw data has one, and otherwise keeps its KbdThemeStyle default.
     */
    public static KbdThemeStyle.HeaderViewStyle createHeaderView(Context context, HeaderViewRawData rawData) {
        KbdThemeStyle.HeaderViewStyle style = new KbdThemeStyle.HeaderViewStyle();
        style.textColor = parseColor(context, rawData.textColor);
        style.backgroundColor = parseColor(context, rawData.backgroundColor);
        style.borderColor = parseColor(context, rawData.borderColor);

        KeyThemeRawData headerKeyTheme = rawData.headerKey;
        if (headerKeyTheme != null) {
            style.headerKey = createKeyTheme(context, headerKeyTheme);
        }

        return style;
    }

    /**
     * Builds a key style from raw strings, passing each background description to ThemeBackground;
     * a null rawData throws NullPointerException.
     */
    public static KbdThemeStyle.KeyStyle createKeyTheme(Context context, KeyThemeRawData rawData) {
        KbdThemeStyle.KeyStyle style = new KbdThemeStyle.KeyStyle();
        style.bgNormal = new ThemeBackground(context, rawData.bgNormal);
        style.bgPressed = new ThemeBackground(context, rawData.bgPressed);
        style.textColor = parseColor(context, rawData.textColor);
        style.longPressTextColor = parseColor(context, rawData.longPressTextColor);
        return style;
    }

    /**
     * Overlays a user key descriptor onto defTheme and returns that same object, so the passed
     * style is changed in place; a null descriptor leaves it untouched.
     */
    public static KbdThemeStyle.KeyStyle decodeKeyTheme(Context context, KbdThemeStyle.KeyStyle defTheme, KeyDescript keyDesc) {
        if (keyDesc == null) {
            return defTheme;
        }

        if (!StringUtil.isNull(keyDesc.textColor)) {
            defTheme.textColor = parseColor(context, keyDesc.textColor);
        }

        if (!StringUtil.isNull(keyDesc.longPressTextColor)) {
            // Unlike textColor, the long-press color accepts only literal color strings; an
            // invalid one is silently ignored and the default stays.
            try {
                defTheme.longPressTextColor = Color.parseColor(keyDesc.longPressTextColor);

            } catch (IllegalArgumentException iae) {
            }
        }
        ResourceLoader res = ResourceLoader.createInstance(context);
        if (!StringUtil.isNull(keyDesc.bgColorNormal)) {
            // Not caught here, so an invalid background color propagates to the caller, and in
            // buildTheme that skips the remaining key, background and header steps.
            int c = Color.parseColor(keyDesc.bgColorNormal);

            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable drawable = res.getDrawable("libkbd_bg_key_whole_black").mutate();
            DrawableCompat.setTint(drawable, c);
            defTheme.bgNormal = new ThemeBackground(drawable);
            defTheme.bgNormal.setColor(c);
        }

        if (!StringUtil.isNull(keyDesc.bgColorPressed)) {
            int c = Color.parseColor(keyDesc.bgColorPressed);

            Drawable drawable = res.getDrawable("libkbd_bg_key_whole_black").mutate();
            DrawableCompat.setTint(drawable, c);
            defTheme.bgPressed = new ThemeBackground(drawable);
            defTheme.bgPressed.setColor(c);
        }
        return defTheme;
    }

    public NewThemeDescript getEmptyImageThemeDescript(int type, int index, Uri imageUri, boolean isBright, KeyDescript normalKey, KeyDescript functionKey) {
        return getEmptyImageThemeDescript(type, index, imageUri, isBright, normalKey, functionKey, null);
    }

    /**
     * Builds a descriptor for an image theme; the key descriptors are stored as their copy()
     * results rather than as the caller's objects.
     */
    public NewThemeDescript getEmptyImageThemeDescript(int type, int index, Uri imageUri, boolean isBright, KeyDescript normalKey, KeyDescript functionKey, PhotoCropData photoCropData) {
        NewThemeDescript f = new NewThemeDescript();
        f.type = type;
        f.index = String.valueOf(index);
        f.isBrightKey = isBright;
        f.photoCropData = photoCropData;
        if(normalKey != null)
            f.normalKey = normalKey.copy();
        else
            f.normalKey = null;

        if(functionKey != null)
            f.funcKey = functionKey.copy();
        else
            f.funcKey = null;

        // A null URI becomes an empty string, which buildTheme treats as no custom image and, for
        // TYPE_DEF_IMAGE, replaces with a bundled background.
        f.imageUri = "";
        if(imageUri != null)
            f.imageUri = imageUri.toString();
        return f;
    }

    /**
     * Returns null for a null descriptor, an unsupported type or any exception thrown while
     * building; exceptions are also written to EventLogger when a context is available.
     */
    public KbdThemeStyle decodeThemeDescript(NewThemeDescript themeDesc) {
        if (themeDesc != null) {
            try {
                switch (themeDesc.type) {
                    case NewThemeDescript.TYPE_DEF_IMAGE:
                    case NewThemeDescript.TYPE_GALLERY:
                    case NewThemeDescript.TYPE_SEARCH_IMAGE:
                        return buildTheme(context, themeDesc);
                    case NewThemeDescript.TYPE_DESIGN_COLOR_THEME:
                        // For color themes the index must hold a decimal integer; a non-numeric
                        // index throws NumberFormatException and ends in the null result.
                        return ColorThemeFactory.createThemeAt(context, Integer.parseInt(themeDesc.index));
                    case NewThemeDescript.TYPE_BRAIN_PUB:
                        return createDesignTheme(themeDesc);
                    default:
                        throw new Exception("Unsupported KbdTheme type");
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    if(context != null) {
                        EventLogger.getInstance(context).writeLogException(EventLogger.GET_THEME_EXCEPTION, e);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Design themes start from the default raw theme, not the bright one, and any exception
     * reaches decodeThemeDescript.
     */
    public final KbdThemeStyle createDesignTheme(NewThemeDescript themeDesc) throws Exception {
        KbdThemeStyle baseTheme = applyRawTheme(new KbdThemeStyle(themeDesc), themeRawSet.defTheme, false);
        if (baseTheme.headerView != null) {
            // The header background is set to this fixed ARGB value whatever the raw theme
            // defines.
            baseTheme.headerView.backgroundColor = 0xa6ffffff;
        }
        SkinKeyboardTheme theme = new SkinKeyboardTheme(baseTheme, context, themeDesc);
        if (theme.headerView != null) {
            // After SkinKeyboardTheme is built, the header key is given the function key style, so
            // both fields point to the same object.
            theme.headerView.headerKey = theme.funcKey;
        }
        return theme;
    }

    /**
     * Order matters: raw base first, then default key descriptors for photo themes, then the
     * descriptor's key overrides, then the background, then the header text color, and bubble
     * styles last.
     */
    public final KbdThemeStyle buildTheme(Context context, NewThemeDescript themeDesc) {
        KbdThemeStyle baseTheme = new KbdThemeStyle(themeDesc);
        // Bright keys use the raw entry from findBrightTheme and the "key2" color resources;
        // otherwise the default raw entry and the "key" resources are used.
        if (themeDesc.isBrightKey) {
            baseTheme = applyRawTheme(baseTheme, findBrightTheme(), true);

            // When a photo theme has no key overrides, defaults are written into themeDesc itself,
            // so the caller's descriptor changes and later builds with it skip this step.
            if(baseTheme.isPhotoTheme() && themeDesc.normalKey == null) {
                ResourceLoader res = ResourceLoader.createInstance(context);
                themeDesc.normalKey = new KeyDescript();
                // The color resource is read as a string so it can be stored in bgColorNormal,
                // which decodeKeyTheme later parses.
                themeDesc.normalKey.bgColorNormal = context.getResources().getString(res.color.get("libkbd_bg_key2_normal_normal_color"));
                // The long-press color is the base normal key text color passed through
                // makeAlphaColor with 0.6f and written as a "#"-prefixed hex string, so
                // decodeKeyTheme can read it back with Color.parseColor.
                themeDesc.normalKey.longPressTextColor = "#" + Utils.convertColorToStringHex(GraphicsUtil.makeAlphaColor(baseTheme.normalKey.textColor, 0.6f));

                themeDesc.funcKey = new KeyDescript();
                themeDesc.funcKey.bgColorNormal = context.getResources().getString(res.color.get("libkbd_bg_key2_func_normal_color"));
                // The function key's long-press color is also derived from the normal key text
                // color.
                themeDesc.funcKey.longPressTextColor = "#" + Utils.convertColorToStringHex(GraphicsUtil.makeAlphaColor(baseTheme.normalKey.textColor, 0.6f));

            }
        } else {
            baseTheme = applyRawTheme(baseTheme, themeRawSet.defTheme, false);
            if(baseTheme.isPhotoTheme() && themeDesc.normalKey == null) {
                ResourceLoader res = ResourceLoader.createInstance(context);
                themeDesc.normalKey = new KeyDescript();
                themeDesc.normalKey.bgColorNormal = context.getResources().getString(res.color.get("libkbd_bg_key_normal_normal_color"));
                themeDesc.normalKey.longPressTextColor = "#" + Utils.convertColorToStringHex(GraphicsUtil.makeAlphaColor(baseTheme.normalKey.textColor, 0.6f));

                themeDesc.funcKey = new KeyDescript();
                themeDesc.funcKey.bgColorNormal = context.getResources().getString(res.color.get("libkbd_bg_key_func_normal_color"));
                themeDesc.funcKey.longPressTextColor = "#" + Utils.convertColorToStringHex(GraphicsUtil.makeAlphaColor(baseTheme.normalKey.textColor, 0.6f));
            }
        }
        // Failures inside this block are logged, and the partly built theme is still returned.
        try {
            baseTheme.normalKey = decodeKeyTheme(this.context, baseTheme.normalKey, themeDesc.normalKey);

            baseTheme.funcKey = decodeKeyTheme(this.context, baseTheme.funcKey, themeDesc.funcKey);

            // A custom image URI wins over the bundled default image, and its crop data is applied
            // to the background.
            if (!TextUtils.isEmpty(themeDesc.imageUri)) {
                baseTheme.backgroundDrawable = new ThemeBackground((this.context), themeDesc.imageUri);
                baseTheme.backgroundDrawable.setPhotoCropData(themeDesc.photoCropData);
            } else if (themeDesc.type == NewThemeDescript.TYPE_DEF_IMAGE) {
                int index = Integer.parseInt(themeDesc.index);
                // Bundled backgrounds are numbered from 1 while the index starts at 0, e.g. index
                // "0" loads "libkbd_default_bg_kbd_1"; if that resource is missing, the background
                // is left as it was.
                index = index + 1;
                String keyneedResName = "libkbd_default_bg_kbd_" + index;
                ResourceLoader res = ResourceLoader.createInstance(this.context);
                Drawable drawable = res.getDrawable(keyneedResName);
                if (drawable != null) {
                    baseTheme.backgroundDrawable = new ThemeBackground(drawable);
                }
            }
            if (baseTheme.headerView != null) {
                // The header text follows the final normal key text color, including any override
                // from the descriptor.
                baseTheme.headerView.textColor = baseTheme.normalKey.textColor;
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                if(this.context != null) {
                    EventLogger.getInstance(this.context).writeLogException(EventLogger.GET_THEME_EXCEPTION, e);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs even when the block above failed, so every returned theme gets its bubble style.
        baseTheme.makeDefaultBubbleTheme(context, 1.0f);

        return baseTheme;
    }

    /**
     * Overwrites the listed fields of baseTheme and returns the same object; rawData and its
     * headerView, normalKey and funcKey must be non-null, while bad color or dimension strings
     * become 0.
     */
    public final KbdThemeStyle applyRawTheme(KbdThemeStyle baseTheme, ThemeRawData rawData, boolean isBright) {
        baseTheme.backgroundColor = parseColor(this.context, rawData.backgroundColor);
        baseTheme.toggleKeyOnColor = parseColor(this.context, rawData.toggleKeyOnColor);
        baseTheme.headerView = createHeaderView(this.context, rawData.headerView);

        baseTheme.normalKey = createKeyTheme(this.context, rawData.normalKey);
        baseTheme.funcKey = createKeyTheme(this.context, rawData.funcKey);

        baseTheme.shadowDistanceX = parseDimen(this.context, rawData.shadowDistanceX);
        baseTheme.shadowDistanceY = parseDimen(this.context, rawData.shadowDistanceY);
        baseTheme.isBrightKey = isBright;

        return baseTheme;
    }

    /**
     * Returns the first entry in themeRawSet.theme whose id is 9999, falling back to the default
     * raw theme when none matches.
     */
    public final ThemeRawData findBrightTheme() {
        for (ThemeRawData theme : themeRawSet.theme) {
            if (theme.id == 9999) { // 밝기 Key
                return theme;
            }
        }
        return themeRawSet.defTheme;
    }

    // Reads the bundled "libkbd_theme" raw JSON into themeRawSet
    public final void loadThemeRaw() {
        // Copies the stream in 1024-byte chunks until read reports end of stream, then decodes all
        // the bytes at once as UTF-8, so no multi-byte character is split at a chunk boundary
        // before Gson parses it.
        Context context = this.context;
        Resources res = context.getResources();
        byte[] buf = new byte[1024];
        int readSize = 0;
        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
        try {
            is = res.openRawResource(res.getIdentifier("libkbd_theme", "raw", context.getPackageName()));
            while ((readSize = is.read(buf, 0, 1024)) >= 1) {
                os.write(buf, 0, readSize);
            }
            is.close();
            buf = os.toByteArray();

            String json = new String(buf, "UTF-8");
            Gson gson = new Gson();
            // On any read or parse failure the exception is printed and themeRawSet keeps its
            // previous value.
            this.themeRawSet = gson.fromJson(json, ThemeRawSet.class);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing again here covers the paths where reading threw before the close in the try
            // block.
            if (is != null)
                try {
                    is.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
        }
        try {
            os.close();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; it is null until loadBrainPubThemeSet has run.
     */
    public ArrayList<NewThemeDescript> getBrainPubThemeSet() {
        return mBrainPubThemeSet;
    }

    /**
     * Rebuilds the list on each call, clearing earlier entries; if the skin directory is unset or
     * missing, the list ends up empty rather than null.
     */
    public void loadBrainPubThemeSet() {
        if (mBrainPubThemeSet == null) {
            mBrainPubThemeSet = new ArrayList<NewThemeDescript>();
        } else {
            mBrainPubThemeSet.clear();
        }
        DesignThemeManager manager = DesignThemeManager.getInstance(context);
        String dirPath = manager.getThemeSkinDirAbsolutePath();
        if (TextUtils.isEmpty(dirPath)) return;
        File dirFD = new File(dirPath);
        if (!dirFD.exists() || !dirFD.isDirectory()) {
            return;
        }
        // Only regular files ending in ".zip" directly inside the directory are read, in the order
        // listFiles gives, which Java does not guarantee; archives that fromZipFile cannot turn
        // into a descriptor are skipped.
        File[] files = dirFD.listFiles();
        if (files != null) {
            for (File file:files) {
                if (!file.isDirectory() && file.getName().endsWith(".zip")) {
                    String zipFilePath = file.getAbsolutePath();
                    NewThemeDescript themeDescript = NewThemeDescript.fromZipFile(context, NewThemeDescript.TYPE_BRAIN_PUB, zipFilePath);
                    if (themeDescript != null) {
                        mBrainPubThemeSet.add(themeDescript);
                    }
                }
            }
        }
    }

}
