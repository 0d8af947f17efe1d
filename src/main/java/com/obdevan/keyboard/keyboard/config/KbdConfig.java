/*
 * Holds keyboard resources that are loaded once per process through createInstance. The
 * constructor records the maker flags from Build.MANUFACTURER, loads three text shadow styles and
 * the bubble text colour, counts the bundled default backgrounds, and sizes the bubble fonts. The
 * remaining methods manage image files in the theme skin directory. The create methods return Uris
 * for new names that carry a timestamp, and the delete methods remove earlier files that share a
 * prefix and extension, optionally keeping one of them.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.KeyboardSizeHelper;

import java.io.File;

public class KbdConfig {
    public static KbdConfig instance;

    public final ShadowStyle mShadowForChar, mShadowForBubbleChar, mShadowForLongpressChar;
    public int BUBBLE_TEXT_COLOR;
    public float BUBBLE_FONT_SIZE;
    public float BUBBLE_FONT_SIZE_2;
    /**
     * The number of consecutively numbered default background drawables that exist, starting from
     * 1.
     */
    public int KBD_DEF_BG_COUNT;
    public Context appContext;

    public ResourceLoader resourceLoader;

    public boolean isLGPhone = false;
    public boolean isSamsungPhone = false;

    public final static String PREFIX_KBD_BG_IMG = "libkbd_kbd_bg_img_";
    public final static String ADD_DATA_TAG = "_ADD_";
    public final static String KBD_DEF_BG_NAME_PREFIX = "libkbd_default_bg_kbd_";
    public final static String EXT_KBD_CROP_IMG = ".croppng";
    public final static String EXT_KBD_BG_IMG = ".png";
    public static boolean SHOW_AD_TRYED = false;

    public static KbdConfig createInstance(Context context){
        if(instance == null){
            instance = new KbdConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 	리소스 데이터를 로드한다.
     */
    public KbdConfig(Context context){
        try {
            // If reading or upper-casing the manufacturer throws, the exception is caught and both
            // phone flags stay false.
            String mfg = Build.MANUFACTURER.toUpperCase();
            isLGPhone = mfg.startsWith("LG");
            isSamsungPhone = mfg.startsWith("SAMSUNG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.resourceLoader = ResourceLoader.createInstance(context);
        this.appContext = context.getApplicationContext();


        ResourceLoader res = ResourceLoader.createInstance(context);
        mShadowForChar = new ShadowStyle(res, "libkbd_key_style_char_shdow");
        mShadowForBubbleChar = new ShadowStyle(res, "libkbd_key_style_bubble_char_shdow");
        mShadowForLongpressChar = new ShadowStyle(res, "libkbd_key_style_longpress_char_shdow");

        BUBBLE_TEXT_COLOR = resourceLoader.getColor("libkbd_color_bubble_text");

        // Looks up libkbd_default_bg_kbd_1 through _100 and stops at the first id below 1. If _1
        // to _3 exist and _4 does not, the count is 3, and any drawables after a gap are not
        // counted.
        KBD_DEF_BG_COUNT = 0;
        for(int i = 1 ; i <= 100 ; i++){
            int res_id = res.drawable.get(KBD_DEF_BG_NAME_PREFIX + i);
            if(res_id < 1){
                break;
            }
            KBD_DEF_BG_COUNT++;
        }
        initBubbleFontSizes(context);
    }

    public final void initBubbleFontSizes(Context context){
        KeyboardSizeHelper size = KeyboardSizeHelper.getInstance(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Point bubbleSize = size.mDefBubbleSize;
        // Fits text into 60% of the default bubble. A 100x120 bubble gives a 60x72 box for the
        // one-syllable Hangul sample, and a 72x72 box (width times 1.2) for the two-syllable
        // label.
        float w = bubbleSize.x * 0.6f;
        float h = bubbleSize.y  * 0.6f;
        BUBBLE_FONT_SIZE = GraphicsUtil.calcFitFontSizeForRect(paint, "를", w, h);
        BUBBLE_FONT_SIZE_2 = GraphicsUtil.calcFitFontSizeForRect(paint, "기호", w * 1.2f, h);
    }

    /**
     * Deletes files in the theme skin directory whose names start with prefix and end with ext.
     * The one exception is a file whose bare name equals the name of exceptAbsPath; its directory
     * is not compared. If delete returns false, the file is marked for deletion on exit instead.
     * Each file has its own try block, so one failure does not stop the rest. A null listing does
     * nothing.
     */
    public final void deleteOldSkinFiles(String prefix, String ext, String exceptAbsPath){
        try {
            String exceptFileName = null;
            if(exceptAbsPath != null){
                File f = new File(exceptAbsPath);
                exceptFileName = f.getName();
            }

            DesignThemeManager themeManager = DesignThemeManager.getInstance(appContext);
            String dirPath = themeManager.getThemeSkinDirAbsolutePath();
            File dir = new File(dirPath);
            File[] children = dir.listFiles();
            if (children != null) {
                for (File file : children) {
                    try {
                        String fName = file.getName();
                        if( fName.startsWith(prefix) && fName.endsWith(ext) ) {
                            if(exceptFileName == null || (!exceptFileName.equals(fName))){
                                try {
                                    boolean res = file.delete();
                                    if(!res){
                                        file.deleteOnExit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Uri createThemeSkinUri(String prefix, String ext){
        // Only builds the name and Uri, such as cap_<millis>.jpg. No file is created. Two calls in
        // the same millisecond produce the same name.
        String fileName = prefix + System.currentTimeMillis() + ext;
        DesignThemeManager themeManager = DesignThemeManager.getInstance(appContext);
        String dirPath = themeManager.getThemeSkinDirAbsolutePath();

        File targetFile = new File(new File(dirPath), fileName);
        return Uri.fromFile(targetFile);
    }

    public void deleteKbdBgImage(String exceptAbsPath){
        // Passing the path of the image just saved keeps that image. Only .png files are removed,
        // so .gif files with this prefix survive.
        deleteOldSkinFiles(PREFIX_KBD_BG_IMG, EXT_KBD_BG_IMG, exceptAbsPath);
    }

    public Uri createKbdBgImageSavePathUri(){
        return createThemeSkinUri(PREFIX_KBD_BG_IMG, EXT_KBD_BG_IMG);
    }
    public Uri createKbdBgGifSavePathUri(){
        return createThemeSkinUri(PREFIX_KBD_BG_IMG, ".gif");
    }

    private static final String PREFIX_CAPTURE_IMG = "cap_";
    private static final String EXT_CAPTURE_IMG = ".jpg";

    public Uri createCaptureImageSavePathUri(){
        // Earlier cap_*.jpg files are deleted before the new name is made, so capture files from
        // previous calls do not pile up.
        deleteCapturedImage();
        return createThemeSkinUri(PREFIX_CAPTURE_IMG, EXT_CAPTURE_IMG);
    }

    public void deleteCapturedImage(){
        deleteOldSkinFiles(PREFIX_CAPTURE_IMG, EXT_CAPTURE_IMG, null);
    }

    public String getKbdCropImageSavePath(String orgPath){
        // String.replace changes every ".png" in the path. For example,
        // ".../libkbd_kbd_bg_img_123.png" becomes ".../libkbd_kbd_bg_img_123.croppng".
        return orgPath.replace(EXT_KBD_BG_IMG, EXT_KBD_CROP_IMG);
    }
    public String getKbdCropGifSavePath(String orgPath){
        return orgPath.replace(".gif", ".cropgif");
    }

    public boolean isObdeVanApp(){
        String appName = appContext.getPackageName();
        if(appName.equals("com.obdevan.keyboard")) return true;
        return false;
    }

}
