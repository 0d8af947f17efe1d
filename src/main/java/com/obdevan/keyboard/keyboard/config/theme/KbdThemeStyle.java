/*
 * Holds the resolved look of a keyboard theme: a main background, shadow, header colors, styles
 * for normal, function and number keys, and a map of per-key backgrounds keyed by key code and
 * state. The constructor copies identity fields from a NewThemeDescript, and callers then fill the
 * public fields and register custom backgrounds. makeDefaultBubbleTheme builds the key-popup
 * bubble background and text color from the key styles, so normalKey must already be set. release
 * frees each owned ThemeBackground and nulls the fields.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 테마의 최상위 구조, 각 요소의 컬러 값 등을 갖고있는 클래스
 */
public class KbdThemeStyle extends NewThemeDescript {
	
	/**
	 * Colors for the header view; headerKey is its only owned resource, freed by release.
	 */
	public static class HeaderViewStyle {
		public int textColor;
		public int borderColor;
		public int backgroundColor;
		public KeyStyle headerKey;

		public void release() {
			if (headerKey != null)
				headerKey.release();
		}
	}
	
	/**
	 * Style of one kind of key: normal and pressed backgrounds plus label colors; release frees
	 * only the two backgrounds, since colors need no cleanup.
	 */
	public static class KeyStyle {
		public ThemeBackground bgNormal;
		public ThemeBackground bgPressed;
		public int nonBgTextColor;
		public int textColor;
		public int textPressedColor;
		public int longPressTextColor;
		public int longPressTextPressedColor;

		
		public void release() {
			if (bgNormal !=null ) {
				bgNormal.release();
				// Nulled so later reads find no background rather than a released one.
				bgNormal =null;
			}
			
			if (bgPressed !=null ) {
				bgPressed.release();
				bgPressed =null;
			}
		}
	}

	/**
	 * Plain colors for the multi-choice popup; it owns no ThemeBackground and has no release.
	 */
	public static class MultiBubbleStyle {
		public int bg;
		public int label;
		public int bg_pressed;
		public int label_pressed;
	}
	
	public ThemeBackground backgroundDrawable;
	public int backgroundColor;
	public float shadowDistanceX, shadowDistanceY;
	public ThemeBackground bgShadow;
	public HeaderViewStyle headerView;
	public KeyStyle normalKey;
	public KeyStyle funcKey;
	public KeyStyle numKey;
	
	// 토글키 관련
	public int toggleKeyOffColor = 0;
	public int toggleKeyOffPressedColor = 0;
	public int toggleKeyOnColor = 0;
	public int toggleKeyOnPressedColor = 0;
	
	// 팝업창 관련
	public ThemeBackground backgroundDrawableForBubble = null;
	/**
	 * Alpha used for the current bubble; makeDefaultBubbleTheme compares against it to skip a
	 * rebuild.
	 */
	public float bubbleAlpha = 0;
	public int bubbleBgAlign = 0x20;
	public int bubbleOffsetRatio = 0x14;
	public int textColorForBubble = 0;
	
	// 패딩무시
	public boolean ignorePadding = false;
	public boolean doNotDrawLongPress = false;
	
	/**
	 * Per-key flags set by addIsApplySpaceArray; a key never set reads as false from
	 * SparseBooleanArray.get.
	 */
	public SparseBooleanArray applySpaceArray = new SparseBooleanArray();
	public HashMap<String, ThemeBackground> customKeyBackgrounds;
	
	// 멀티 팝업 스타일
	public MultiBubbleStyle multiBubbleStyle = null;
	
	public KbdThemeStyle() {
		// Passes null, so identity fields keep their defaults while the custom-background map is
		// still created.
		this(null);
	}

	public KbdThemeStyle(NewThemeDescript theme) {

		// Created before the null check so adding and lookup work whichever constructor ran.
		customKeyBackgrounds = new HashMap<String,ThemeBackground>();
		
		if ( theme != null ) {
			this.id = theme.id;
			this.name = theme.name;
			this.type = theme.type;
			this.index = theme.index;
			this.imageUri = theme.imageUri;
			this.isBrightKey = theme.isBrightKey;
			this.extra = theme.extra;
		}
	}

	/**
	 * Two zero-padded hex fields joined by a dash, e.g. keyCode 32 and state 1 give
	 * "0x0020-0x0001"; longer values print more digits, so distinct pairs still give distinct
	 * keys.
	 */
	public static String makeBackgroundKey( int keyCode, int state ) {
		return String.format("0x%04x-0x%04x", keyCode, state);
	}
	
	/**
	 * Null arguments are skipped, leaving any earlier entry for that state; a non-null one
	 * replaces the entry for the same code and state.
	 */
	public void addCustomKeyBackground( int keyCode, ThemeBackground normalBackground, ThemeBackground pressedBackground, ThemeBackground lockedBackground) {

		// 상태값: 0 = 기본, 1 = 눌림, 2 = 잠금
		if ( normalBackground != null )
			customKeyBackgrounds.put(makeBackgroundKey(keyCode, 0), normalBackground);
		
		if ( pressedBackground != null )
			customKeyBackgrounds.put(makeBackgroundKey(keyCode, 1), pressedBackground);
		
		if ( lockedBackground != null )
			customKeyBackgrounds.put(makeBackgroundKey(keyCode, 2), lockedBackground);
	}

	/**
	 * A later call for the same key overwrites the flag.
	 */
	public void addIsApplySpaceArray( int key, boolean isApplySpace) {
		applySpaceArray.put(key, isApplySpace);
	}
	/**
	 * The map is emptied in finally, so it ends up cleared even if a release throws.
	 */
	public final void clearCustomBackgrounds() {
		try {
			for(Map.Entry<String, ThemeBackground> entry : customKeyBackgrounds.entrySet()) {
				ThemeBackground bg = entry.getValue();
				bg.release();
			}
		} catch ( Exception e ) {
			LogUtil.printStackTrace(e);
		} finally {
			customKeyBackgrounds.clear();
		}
	}
	
	/**
	 * Returns null when nothing was registered for this exact code and state; there is no fallback
	 * from pressed or locked to the normal state.
	 */
	public ThemeBackground getBackgroundForKey( int keyCode, int state ) {
		try {
			ThemeBackground bg = customKeyBackgrounds.get(makeBackgroundKey(keyCode, state));

			return bg;
		} catch ( Exception e ) {
		}

		return null;
	}

	public SparseBooleanArray getIsApplySpaceArray() {
		return applySpaceArray;
	}
	
	public boolean isColorTheme() {
		return type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME;
	}

	public boolean isDesignTheme() {
		return type == NewThemeDescript.TYPE_BRAIN_PUB;
	}
	
	public boolean isDoNotDrawLongPress() {
		return doNotDrawLongPress;
	}

	public boolean isGifTheme() {
		// True only once the main background's drawable is a KbdGifDrawable, which for a
		// URL-loaded background happens when its Glide load completes.
		return (backgroundDrawable != null && backgroundDrawable.getDrawable() instanceof KbdGifDrawable);
	}
	
	public boolean isIgnorePadding() {
		return ignorePadding;
	}
	
	public boolean isPhotoTheme() {
		return (type == NewThemeDescript.TYPE_DEF_IMAGE || type == NewThemeDescript.TYPE_GALLERY || type == NewThemeDescript.TYPE_SEARCH_IMAGE);
	}

	public void makeDefaultBubbleTheme( Context context, float alpha ) {
		
		// Only photo, design and color themes get a generated bubble; other types keep their
		// bubble fields as they are.
		if ( ! (isPhotoTheme() || isDesignTheme() || isColorTheme()) ) 
			return;

		ResourceLoader rl = ResourceLoader.createInstance(context);
		// Photo themes only drop the stale bubble here; the fallback below builds it so the alpha
		// can be applied.
		if ( isPhotoTheme() ) {
			// 사진 키보드 팝업의 경우, 투명도가 바뀔때마다 새로 그림
			if ( backgroundDrawableForBubble != null && alpha == bubbleAlpha)
				return;
			
			if ( backgroundDrawableForBubble != null) {
				backgroundDrawableForBubble.release();
				backgroundDrawableForBubble = null;
			}
			
			bubbleAlpha = alpha;
			
		} else if ( isColorTheme() ) {
			if ( backgroundDrawableForBubble != null && alpha == bubbleAlpha)
				return;
			
			if ( backgroundDrawableForBubble != null) {
				backgroundDrawableForBubble.release();
				backgroundDrawableForBubble = null;
			}
			
			bubbleAlpha = alpha;

			// The fill comes from the normal key background and the outline from the normal key
			// text color, so normalKey.bgNormal must be set.
			int bgColor = normalKey.bgNormal.getColor();
			int textColor = normalKey.textColor;
			backgroundDrawableForBubble = new ThemeBitmapBuilder()
					.setBackgrounDrawable(rl.getDrawable("libkbd_default_pop_bg"))
					.setStrokeDrawble(rl.getDrawable("libkbd_default_pop_stroke"))
					.setBackgroundColor(bgColor)
					.setStrokeColor(textColor)
					.build(context);
			
			textColorForBubble = textColor;
		}
		
		// Photo themes always reach this with no bubble; design themes only when none has been
		// built yet, because they never clear an existing one.
		if ( backgroundDrawableForBubble == null) {
			int bubbleBackgroundColor = 0xcbffffff;
			int borderColor = 0xcb000000;
			int textColor = 0xe6000000;
			
			if ( funcKey != null && funcKey.bgNormal != null ) {
				// A non-zero center color switches to function-key fill, normal-key text color as
				// border and function-key text color; 0 keeps the built-in defaults.
				int color = funcKey.bgNormal.getCenterColor();
				
				if ( color != 0 ) {
					borderColor = normalKey.textColor;
					bubbleBackgroundColor = color;
					textColor = funcKey.textColor;
				}
			}
			
			// Only photo themes fade the fill; an alpha of 1 or more leaves the color unchanged.
			if ( isPhotoTheme() && alpha < 1 )
				bubbleBackgroundColor = GraphicsUtil.makeAlphaColor(bubbleBackgroundColor, alpha);
			
			backgroundDrawableForBubble = new ThemeBitmapBuilder()
									.setBackgrounDrawable(rl.getDrawable("libkbd_default_pop_bg"))
									.setStrokeDrawble(rl.getDrawable("libkbd_default_pop_stroke"))
									.setBackgroundColor(bubbleBackgroundColor)
									.setStrokeColor(borderColor)
									.build(context);
			
			// Stored as the background's plain color too, so getColor on the bubble returns the
			// fill.
			backgroundDrawableForBubble.setColor(bubbleBackgroundColor);
			textColorForBubble = textColor;
		}
	}
	
	/**
	 * multiBubbleStyle and applySpaceArray are left untouched.
	 */
	public void release() {
		if ( backgroundDrawable != null ) {
			backgroundDrawable.release();
			backgroundDrawable =null;
		}
		
		if ( backgroundDrawableForBubble != null ) {
			backgroundDrawableForBubble.release();
			backgroundDrawableForBubble =null;
		}
		
		if ( bgShadow != null ) {
			bgShadow.release();
			bgShadow = null;
		}
		
		if ( headerView != null ) {
			headerView.release();
			headerView = null;
		}
		
		if ( normalKey != null ) {
			normalKey.release();
			normalKey = null;
		}
		
		if ( funcKey != null ) {
			funcKey.release();
			funcKey = null;
		}
		
		if ( numKey != null ) {
			numKey.release();
			numKey = null;
		}

		clearCustomBackgrounds();
	}

	public void setDoNotDrawLongPress( boolean bDontDrawLongPress ) {
		doNotDrawLongPress = bDontDrawLongPress;
	}

	public void setIgnorePadding(boolean bIgnorePadding) {
		ignorePadding = bIgnorePadding;
	}
}
