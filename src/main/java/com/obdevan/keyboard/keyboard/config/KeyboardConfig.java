/*
 * Holds keyboard-wide appearance settings and manages skin image files in the theme directory. The
 * constructor records manufacturer flags, loads three text shadow styles and the bubble text color
 * from named resources, counts the numbered default background drawables, and then sizes the
 * bubble fonts. The skin file helpers build timestamped file URIs inside the directory reported by
 * DesignThemeManager, and delete files there by name prefix and extension, so new paths and
 * cleanups follow the same naming rules. createInstance keeps one shared instance built from the
 * application context.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.ResourceLoader;

import java.io.File;

/**
 * 키보드 환경 관련된 크기, 스타일 등을 담는 객체
 */
public class KeyboardConfig {

	public static final String EXT_KBD_BG_IMG = ".png";
	/**
	 * getKbdCropImageSavePath derives a crop path by replacing ".png" in the original path with
	 * this extension.
	 */
	public static final String EXT_KBD_CROP_IMG = ".croppng";

	public static final String PREFIX_KBD_BG_IMG = "libkbd_kbd_bg_img_";
	public static final String KBD_DEF_BG_NAME_PREFIX = "libkbd_default_bg_kbd_";
	/**
	 * Number of consecutive default background drawables found, counting from suffix 1; set in the
	 * constructor.
	 */
	public int KBD_DEF_BG_COUNT;

	/**
	 * Set on the first createInstance call and not replaced afterwards.
	 */
	public static KeyboardConfig instance;

	public final ShadowStyle mShadowForChar;
	public final ShadowStyle mShadowForBubbleChar;
	public final ShadowStyle mShadowForLongpressChar;

	public static final String ADD_DATA_TAG = "_ADD_";

	public static boolean SHOW_AD_TRYED = false;

	public int BUBBLE_TEXT_COLOR;

	public float BUBBLE_FONT_SIZE;
	public float BUBBLE_FONT_SIZE_2;
	public ResourceLoader resources;
	public Context appContext;

	/**
	 * Set from the Build.MANUFACTURER prefix, and left false if that check throws.
	 */
	public boolean isLGPhone = false;
	public boolean isSamsungPhone = false;

	public KeyboardConfig(Context context) {

		try {
			String strMM = Build.MANUFACTURER;
			// Upper-casing makes the prefix test ignore case, so "samsung" also matches "SAMSUNG".
			strMM = strMM.toUpperCase();
			isLGPhone = strMM.startsWith("LG");
			isSamsungPhone = strMM.startsWith("SAMSUNG");
		} catch (Exception e) {
			e.printStackTrace();
		}

		resources = ResourceLoader.createInstance(context);
		appContext = context.getApplicationContext();

		final ResourceLoader res = ResourceLoader.createInstance(context);
		mShadowForChar = new ShadowStyle(res, "libkbd_key_style_char_shdow");
		mShadowForBubbleChar = new ShadowStyle(res, "libkbd_key_style_bubble_char_shdow");
		mShadowForLongpressChar = new ShadowStyle(res, "libkbd_key_style_longpress_char_shdow");

		BUBBLE_TEXT_COLOR = resources.getColor("libkbd_color_bubble_text");

		KBD_DEF_BG_COUNT = 0;
		// At most 100 names are checked, and the first non-positive id ends the count: if suffixes
		// 1 to 3 exist and 4 does not, the count is 3 even when 5 exists.
		for (int i = 0; i < 100; ++i) {
			int nResId = res.drawable.get(KBD_DEF_BG_NAME_PREFIX + (i + 1));
			if (nResId > 0)
				++KBD_DEF_BG_COUNT;
			else
				break;
		}

		calcBubbleFontSizes(context);

	}

	public static KeyboardConfig createInstance(Context context) {
		if (instance == null) {
			// Once the instance exists, later context arguments are ignored.
			instance = new KeyboardConfig(context.getApplicationContext());
		}
		return instance;
	}

	public final Uri createSkinFileUri(String prefix, String ext) {

		// The current time in milliseconds makes each name distinct, for example
		// "cap_<millis>.jpg"; only a URI is built, and no file is created.
		String fileName = prefix + System.currentTimeMillis() + ext;
		String strThemeDir = DesignThemeManager.getInstance(appContext).getThemeSkinDirAbsolutePath();
		File file = new File(new File(strThemeDir), fileName);

		return Uri.fromFile(file);

	}

	public final void calcBubbleFontSizes(Context context) {
		KeyboardSizeHelper sizeHelper = KeyboardSizeHelper.getInstance(context);

		// 먼저 버블폰트의 크기를 설정한다.
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Point bubbleSize = sizeHelper.mDefBubbleSize;
		// The target box is 60% of the default bubble in each dimension; for example, a 100x80
		// bubble gives 60x48.
		float nTagetWidth = bubbleSize.x * 0.6f;
		float nTagetHeight = bubbleSize.y * 0.6f;

		// 빠른입력을 위한 bubble font size + sym
		BUBBLE_FONT_SIZE = GraphicsUtil.calcFitFontSizeForRect(paint, "를", nTagetWidth, nTagetHeight);
		// The two-character symbol label gets 1.2 times the width, so 72x48 in the example above.
		BUBBLE_FONT_SIZE_2 = GraphicsUtil.calcFitFontSizeForRect(paint, "기호", nTagetWidth * 1.2f, nTagetHeight);

	}

	/**
	 * 해당 조건의 스킨이미지를 삭제한다.
	 * 
	 * @param prefix
	 * @param ext
	 * @param exceptFilePath
	 *            예외로 살려둘 이미지 파일
	 */
	public final void deleteSkinFiles(String prefix, String ext, String exceptFilePath) {
		try {
			// Only the file name of exceptFilePath is compared, so the theme directory's file with
			// that name is kept whatever directory the path named.
			String exceptFileName = null;
			if (exceptFilePath != null)
				exceptFileName = new File(exceptFilePath).getName();

			String strThemeDir = DesignThemeManager.getInstance(appContext).getThemeSkinDirAbsolutePath();
			File dir = new File(strThemeDir);
			// listFiles returns null when the directory is missing or is not a directory, and then
			// nothing is deleted.
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					try {
						String fName = file.getName();
						if (fName.startsWith(prefix) && fName.endsWith(ext)) {
							// 전달되는 예외는 삭제하지 않는다.
							if (exceptFileName != null && exceptFileName.equals(fName))
								continue;

							try {
								// 해당 이미터 파일을 삭제한다.
								boolean isDeleted = file.delete();
								// If immediate deletion fails, deleteOnExit schedules deletion for
								// when the VM exits.
								if (!isDeleted)
									file.deleteOnExit();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						// The per-file catch keeps one failing file from stopping the rest of the
						// loop.
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Uri createCaptureImageSavePathUri() {
		// Removes every earlier cap_*.jpg file before handing out a new capture path.
		deleteCapturedImage();
		return createSkinFileUri("cap_", ".jpg");
	}

	public Uri createKbdBgGifSavePathUri() {
		return createSkinFileUri(PREFIX_KBD_BG_IMG, ".gif");
	}

	public Uri createKbdBgImageSavePathUri() {
		return createSkinFileUri(PREFIX_KBD_BG_IMG, EXT_KBD_BG_IMG);
	}

	public void deleteCapturedImage() {
		deleteSkinFiles("cap_", ".jpg", null);
	}

	/**
	 * 키보드 배경의 원본 이미지를 삭제한다 (전달된 파일은 제외)
	 * 
	 * @param exceptFilePath
	 */
	public void deleteKbdBgImage(String exceptFilePath) {
		deleteSkinFiles(PREFIX_KBD_BG_IMG, EXT_KBD_BG_IMG, exceptFilePath);
	}

	public String getKbdCropGifSavePath(String orgPath) {
		// String.replace changes every ".gif" in the path, not only the extension.
		return orgPath.replace(".gif", ".cropgif");
	}

	public String getKbdCropImageSavePath(String orgPath) {
		return orgPath.replace(".png", EXT_KBD_CROP_IMG);
	}

	public boolean isObdeVanApp() {
		// True only when the running package has exactly this name.
		return appContext.getPackageName().equals("com.obdevan.keyboard");
	}
}
