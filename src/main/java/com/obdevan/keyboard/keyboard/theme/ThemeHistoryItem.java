/*
 * Records a theme the user has applied so it can be saved as JSON through toJsonString and read
 * back with fromString. The static factories fill type, index, title and thumbnail for gallery
 * photo, color and design themes. decodeTheme then turns color and design records back into a
 * KbdThemeStyle, and returns null for any other type, including gallery records.
 */
package com.obdevan.keyboard.keyboard.theme;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory;
import com.obdevan.keyboard.keyboard.data.DesignTheme;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.google.gson.Gson;
import com.jalvano.feature.data.ThemeHistory;

import java.io.File;

public class ThemeHistoryItem extends ThemeHistory {

    // for photo themes (type 1002), index is not used
    public String orgImage = null;

    // set only for photo themes (type 1002)
    public String fromUri = null;

    public PhotoCropData photoCropData;

    public boolean isBrightKey;

    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    public int alpha = 0;
    public int brightness = 0;
    public int blurLevel = 0;

    /**
     * Returns null instead of throwing when the JSON cannot be parsed.
     */
    public static ThemeHistoryItem fromString(Gson gson, String json) {
        try {
            return gson.fromJson(json, ThemeHistoryItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gallery records keep index at 0 and store file paths instead; photoCropData must be non-null
     * because its copy is stored.
     */
    public static ThemeHistoryItem createPhotoThemeHistory(String title, File srcImgPath, File orgImgPath, String fromUri, PhotoCropData photoCropData) {
        ThemeHistoryItem f = new ThemeHistoryItem();
        f.type = NewThemeDescript.TYPE_GALLERY;
        f.index = 0;
        f.title = title;
        f.thumbImage = srcImgPath.getAbsolutePath();
        f.orgImage = orgImgPath.getAbsolutePath();
        f.fromUri = fromUri;
        f.photoCropData = photoCropData.copy();
        return f;
    }

    /**
     * colorId is stored as index and later passed to ColorThemeFactory.createThemeAt.
     */
    public static ThemeHistoryItem createColorThemeHistory(int colorId, String title, File thumbFD) {
        ThemeHistoryItem f = new ThemeHistoryItem();
        f.type = NewThemeDescript.TYPE_DESIGN_COLOR_THEME;
        f.index = colorId;
        f.title = title;
        f.thumbImage = thumbFD.getAbsolutePath();
        return f;
    }

    /**
     * index holds the design theme id, which decodeDesignTheme uses to find the theme's zip file.
     */
    public static ThemeHistoryItem createDesignThemeHistory(Context context, DesignTheme theme) {
        ThemeHistoryItem f = new ThemeHistoryItem();
        f.type = NewThemeDescript.TYPE_BRAIN_PUB;
        f.index = theme.id;
        f.title = theme.name;
        DesignThemeManager manager = DesignThemeManager.getInstance(context);
        f.thumbImage = manager.getDesignThemeThumbFilePath(theme.id);
        return f;
    }

    /**
     * Goes from the stored id to the zip path, reads a descriptor from it and decodes it through
     * the shared KeyboardThemeManager; any failure, including a null descriptor, yields null.
     */
    public final KbdThemeStyle decodeDesignTheme(Context context) {
        try {
            DesignThemeManager manager = DesignThemeManager.getInstance(context);
            String zipFilePath = manager.getDesignThemeZipFilePath(index);
            NewThemeDescript themeDescript = NewThemeDescript.fromZipFile(context, NewThemeDescript.TYPE_BRAIN_PUB, zipFilePath);
            return KeyboardThemeManager.getInstace(context).decodeThemeDescript(themeDescript);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KbdThemeStyle decodeColorTheme(Context context) {
        try {
            return ColorThemeFactory.createThemeAt(context, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches on the stored type; gallery and other types return null here.
     */
    public KbdThemeStyle decodeTheme(Context context) {
        if (type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
            return decodeColorTheme(context);
        } else if (type == NewThemeDescript.TYPE_BRAIN_PUB) {
            return decodeDesignTheme(context);
        }
        return null;
    }

    @Override
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
