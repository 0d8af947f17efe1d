/*
 * Builds keyboard color themes from two static tables of hex color strings, choosing the table on
 * every call from PackageConfig's D-Day flag. Each row is keyed by the numeric id in column 0.
 * createTheme parses the other columns into a KbdThemeStyle with rounded key drawables, pressed
 * colors from adjustBrightness, and header colors. createThemeAt is the entry point: it resolves a
 * row by id or by table position, copies it, swaps the id for a localized name, and passes it on.
 * getIndex and getPosition convert between positions and ids, which differ because rows are not
 * stored in id order.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.obdevan.fineadkeyboardsdk.ArrayResources;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.Arrays;
import java.util.Locale;

public class ColorThemeFactory {
	/**
	 * Id of the first row in both tables; findColorRow falls back to it and getIndex returns it
	 * when a position cannot be read.
	 */
	public final static int DEFAULT_COLOR_THEME_INDEX = 32;

	/**
	 * Columns as read by createTheme: 0 id, 1 keyboard and header background, 3 header text, 4
	 * header border, 5 to 7 normal key background, text and long-press text, 8 and 9 function key
	 * background and text, 10 toggle-key-on color. Ids are not in row order (row 12 holds id 36),
	 * so never use an id as an array index. Blank entries parse to Color.TRANSPARENT, and
	 * eight-digit entries carry their own alpha.
	 */
	public static final String[][] COLOR_TABLE_DEFAULT = {

			{"32","#d8d8d8","#6b6b6b","#252525","","#fafafa","#3a3a3a","#8f8f8f","#eaebee","#5c5c5d","#000000" },
			{"0","#ffffff","#da5b61","#da5b61","#da5b61","#f6b6b9","#ffffff","#ffffff","#c3e4f3","#70bee2","#ffffff" },
			{"1","#ffe6e9","#fd5e63","#fd5e63","#fd5e63","#ffffff","#fd5e63","#fd5e63","#ffd7d8","#fe8185","#ffffff" },
			{"2","#ffa399","#ffffff","#ffffff","#ffffff","#ffffff","#995751","#995751","#f07c73","#ffd1cc","#ffffff" },
			{"3","#e56969","#ffffff","#ffffff","#ffffff","#ffffff","#c35959","#d08484","#c35959","#e8c7c7","#ffffff" },
			{"4","#a94242","#ffffff","#ffffff","#ffffff","#cf5858","#ffffff","#ffffff","#f7b34e","#fce3c5","#ffffff" },
			{"5","#feecd6","#69553c","#69553c","#69553c","#fc9eac","#ffffff","#ffffff","#fcb245","#fee2c3","#ffffff" },
			{"6","#e2d2f7","#937ca6","#53314e","#937ca6","#ffffff","#8f56be","#8f56be","#b29bc5","#e2dae9","#ffffff" },
			{"7","#b96fae","#ffffff","#ffffff","#ffffff","#ffffff","#b96fae","#e4b3dd","#94598b","#d8c7d5","#ffffff" },
			{"8","#6f262f","#ffffff","#ffffff","#ffffff","#963440","#ffffff","#e9e0e1","#531c23","#a09395","#ffffff" },
			{"9","#1a021a","#ffffff","#ffffff","#ffffff","#483548","#ffffff","#ffffff","#766776","#cfcbcf","#ffffff" },
			{"10","#fcedbd","#8a643f","#8a643f","#8a643f","#ffffff","#8a643f","#8a643f","#f9d085","#ffffff","#8a643f" },
			{"36","#FDEE8B","#895423","#895423","#ffffff","#ffffff","#895423","#99895423","#FBDA32","#844F1F","#ffffff" },
			{"11","#ecbe13","#ffffff","#ffffff","#ffffff","#ffffff","#8c6239","#c7b6a8","#be900d","#8c6239","#ffffff" },
			{"12","#e6980e","#ffffff","#ffffff","#ffffff","#ffffff","#e6980e","#ebaf5d","#ffcc00","#df7707","#ffffff" },
			{"13","#aa692f","#ffffff","#ffffff","#ffffff","#fff5ec","#8d5727","#a78061","#dcb28c","#af7038","#ffffff" },
			{"14","#4a2b20","#ffffff","#ffffff","#ffffff","#693f30","#ffffff","#e4e0df","#50b4aa","#451e0f","#ffffff" },
			{"15","#bee532","#76981b","#4c6802","#4c6802","#ffffff","#4c6802","#4c6802","#abce2d","#76981b","#ffffff" },
			{"16","#a4d0c4","#295952","#295952","#295952","#ffffff","#327f75","#6d9d90","#6bbeb3","#327f75","#ffffff" },
			{"17","#659e35","#ffffff","#ffffff","#ffffff","#ffffff","#59685c","#59685c","#97c04a","#6b8933","#ffffff" },
			{"18","#53764c","#ffffff","#ffffff","#ffffff","#ffffff","#264214","#677660","#425e3d","#2d4129","#ffffff" },
			{"19","#273238","#ffffff","#ffffff","#ffffff","#424f55","#ffffff","#b1b5b7","#80c7c3","#424f55","#ffffff" },
			{"35","#7B99A8","#1F4050","#1F4050","","#ffffff","#2C5062","#992C5062","#2C5062","#ffffff","#7B99A8" },
			{"20","#c9f2ec","#298f87","#298f87","#298f87","#ffffff","#298f87","#298f87","#77dcd4","#298f87","#ffffff" },
			{"21","#c6edf8","#41abd6","#07709c","#41abd6","#ffffff","#098fc7","#5ca9d3","#41abd6","#2c7a99","#ffffff" },
			{"22","#419ad2","#ffffff","#ffffff","#ffffff","#ffffff","#419ad2","#3783b3","#6cc5e9","#419ad2","#ffffff" },
			{"23","#019393","#ffffff","#ffffff","#ffffff","#035d67","#ffffff","#ffffff","#026d74","#014c51","#ffffff" },
			{"24","#1e537a","#ffffff","#ffffff","#ffffff","#256697","#ffffff","#c4d0dd","#bb1a39","#e9c0c0","#ffffff" },
			{"25","#ececec","#6a6a6a","#333333","#6a6a6a","#ffffff","#6a6a6a","#9e9e9e","#dbdcde","#a8a9aa","#6a6a6a" },
			{"26","#e4e5e9","#333333","#333333","#333333","#ffffff","#333333","#6e6e6e","#0078fd","#0054b6","#ffffff" },
			{"27","#c2c2c2","#333333","#333333","#333333","#ffffff","#555555","#818181","#878787","#545454","#ffffff" },
			{"34","#DDE5E9","#697E91","#697E91","","#ffffff","#697E91","#99697E91","#A6BACD","#ffffff","#697E91" },
			{"28","#222222","#ffffff","#ffffff","#ffffff","#434343","#ffffff","#e2e2e2","#c7557c","#6c2b41","#ffffff" },
			{"29","#272727","#ffffff","#ffffff","#ffffff","#46484a","#ffffff","#c4c5c5","#7c7d7f","#46484a","#ffffff" },
			{"30","#101010","#e5e5e5","#e5e5e5","","#101010","#e5e5e5","#b8b8b8","#101010","#797979","#e5e5e5" },
			{"31","#ffffff","#313131","#313131","","#ffffff","#313131","#838383","#ffffff","#acacac","#313131" },
	};


	/**
	 * Used instead of the default table when useDDayColorTheme() is true. Its ids differ: it has
	 * 33 but not 2, 34, 35 or 36. A position taken from one table is therefore not valid in the
	 * other.
	 */
	public static final String[][] colorTableDDay = {{"32", "#d8d8d8", "#6b6b6b", "#252525", "", "#fafafa", "#3a3a3a", "#8f8f8f", "#eaebee", "#5c5c5d", "#000000", },
			{"0", "#ffffff", "#da5b61", "#da5b61", "#da5b61", "#f6b6b9", "#ffffff", "#ffffff", "#c3e4f3", "#70bee2", "#ffffff", },
			{"1", "#ffe6e9", "#fd5e63", "#fd5e63", "#fd5e63", "#ffffff", "#fd5e63", "#fd5e63", "#ffd7d8", "#fe8185", "#ffffff", },
			{"33", "#FFEA4C89", "#fd5e63", "#FFFFFFFF", "#fd5e63", "#FFFCB0CA", "#FFFFFFFF", "#FFFDEDF3", "#FFFFFFFF", "#FFFF468D", "#FFEE038C", },
			{"3", "#e56969", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#c35959", "#d08484", "#c35959", "#e8c7c7", "#ffffff", },
			{"4", "#a94242", "#ffffff", "#ffffff", "#ffffff", "#cf5858", "#ffffff", "#ffffff", "#f7b34e", "#fce3c5", "#ffffff", },
			{"5", "#feecd6", "#69553c", "#69553c", "#69553c", "#fc9eac", "#ffffff", "#ffffff", "#fcb245", "#fee2c3", "#ffffff", },
			{"6", "#e2d2f7", "#937ca6", "#53314e", "#937ca6", "#ffffff", "#8f56be", "#8f56be", "#b29bc5", "#e2dae9", "#ffffff", },
			{"7", "#b96fae", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#b96fae", "#e4b3dd", "#94598b", "#d8c7d5", "#ffffff", },
			{"8", "#6f262f", "#ffffff", "#ffffff", "#ffffff", "#963440", "#ffffff", "#e9e0e1", "#531c23", "#a09395", "#ffffff", },
			{"9", "#1a021a", "#ffffff", "#ffffff", "#ffffff", "#483548", "#ffffff", "#ffffff", "#766776", "#cfcbcf", "#ffffff", },
			{"10", "#fcedbd", "#8a643f", "#8a643f", "#8a643f", "#ffffff", "#8a643f", "#8a643f", "#f9d085", "#ffffff", "#8a643f", },
			{"11", "#ecbe13", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#8c6239", "#c7b6a8", "#be900d", "#8c6239", "#ffffff", },
			{"12", "#e6980e", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#e6980e", "#ebaf5d", "#ffcc00", "#df7707", "#ffffff", },
			{"13", "#aa692f", "#ffffff", "#ffffff", "#ffffff", "#fff5ec", "#8d5727", "#a78061", "#dcb28c", "#af7038", "#ffffff", },
			{"14", "#4a2b20", "#ffffff", "#ffffff", "#ffffff", "#693f30", "#ffffff", "#e4e0df", "#50b4aa", "#451e0f", "#ffffff", },
			{"15", "#bee532", "#76981b", "#4c6802", "#4c6802", "#ffffff", "#4c6802", "#4c6802", "#abce2d", "#76981b", "#ffffff", },
			{"16", "#a4d0c4", "#295952", "#295952", "#295952", "#ffffff", "#327f75", "#6d9d90", "#6bbeb3", "#327f75", "#ffffff", },
			{"17", "#659e35", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#59685c", "#59685c", "#97c04a", "#6b8933", "#ffffff", },
			{"18", "#53764c", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#264214", "#677660", "#425e3d", "#2d4129", "#ffffff", },
			{"19", "#273238", "#ffffff", "#ffffff", "#ffffff", "#424f55", "#ffffff", "#b1b5b7", "#80c7c3", "#424f55", "#ffffff", },
			{"20", "#c9f2ec", "#298f87", "#298f87", "#298f87", "#ffffff", "#298f87", "#298f87", "#77dcd4", "#298f87", "#ffffff", },
			{"21", "#c6edf8", "#41abd6", "#07709c", "#41abd6", "#ffffff", "#098fc7", "#5ca9d3", "#41abd6", "#2c7a99", "#ffffff", },
			{"22", "#419ad2", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#419ad2", "#3783b3", "#6cc5e9", "#419ad2", "#ffffff", },
			{"23", "#019393", "#ffffff", "#ffffff", "#ffffff", "#035d67", "#ffffff", "#ffffff", "#026d74", "#014c51", "#ffffff", },
			{"24", "#1e537a", "#ffffff", "#ffffff", "#ffffff", "#256697", "#ffffff", "#c4d0dd", "#bb1a39", "#e9c0c0", "#ffffff", },
			{"25", "#FFf0f0f0", "#6a6a6a", "#FF383838", "#6a6a6a", "#ffffff", "#ff383838", "#FF8c8c8c", "#FFdadbdd", "#FF6a6a6a", "#FFde8585", },
			{"26", "#e4e5e9", "#333333", "#333333", "#333333", "#ffffff", "#333333", "#6e6e6e", "#0078fd", "#0054b6", "#ffffff", },
			{"27", "#c2c2c2", "#333333", "#333333", "#333333", "#ffffff", "#555555", "#818181", "#878787", "#545454", "#ffffff", },
			{"28", "#222222", "#ffffff", "#ffffff", "#ffffff", "#434343", "#ffffff", "#e2e2e2", "#c7557c", "#6c2b41", "#ffffff", },
			{"29", "#272727", "#ffffff", "#ffffff", "#ffffff", "#46484a", "#ffffff", "#c4c5c5", "#7c7d7f", "#46484a", "#ffffff", },
			{"30", "#101010", "#e5e5e5", "#e5e5e5", "", "#101010", "#e5e5e5", "#b8b8b8", "#101010", "#797979", "#e5e5e5", },
			{"31", "#ffffff", "#313131", "#313131", "", "#ffffff", "#313131", "#838383", "#ffffff", "#acacac", "#313131", },
	};

	/**
	 * Searches the active table for the row whose column 0 equals the id as text. An unknown id
	 * returns the first row (id 32) rather than null. For example, 36 finds row 12 in the default
	 * table but falls back to the id-32 row under the D-Day table.
	 */
	public static String[] findColorRow( Context context, int index ){
		String[][] colorTable;
		if (PackageConfig.getInstance(context).useDDayColorTheme() ) {
			colorTable = colorTableDDay;
		} else {
			colorTable = COLOR_TABLE_DEFAULT;
		}
		for( int i=0, size = colorTable.length ; i<size ; i++ ){
			String[] row = colorTable[i];
			String indexS = row[0];
			if( indexS.equals( String.valueOf( index ) ) ){
				return row;
			}
		}

		return colorTable[0];
	}

	/**
	 * Wraps the color in a GradientDrawable with a 6dp corner radius, converted to pixels by
	 * display density (12px at density 2.0). The color is also recorded on the ThemeBackground.
	 */
	public static ThemeBackground createKeyDrawableWithColor(Context context, int color ){
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, context.getResources().getDisplayMetrics() );
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);

		ThemeBackground tb = new ThemeBackground( drawable );
		tb.setColor( color );
		return tb;
	}

	/**
	 * Returns an opaque pressed-state color and ignores input alpha. Dark colors (luminance below
	 * 130) have each component scaled by 1.15 and capped at 255; lighter ones are scaled by 0.85,
	 * truncating. E.g. 0x6b6b6b (components 107, luminance about 107) gives 123 each, 0xFF7B7B7B;
	 * 0xfafafa gives 212 each, 0xFFD4D4D4.
	 */
	public static final int adjustBrightness(int color )
	{
		int red = (color >> 16) & 0xFF;
		int green = (color >> 8) & 0xFF;
		int blue = color & 0xFF;
		int[] rgb = new int[] { red, green, blue };

		int luminance = luminance(color);
		int newColor = 0;
		if (luminance < 130 ){
			// 배경색이 어두운 경우.
			for( int i = 0 ; i < rgb.length ; i++ ){
				rgb[i] = (int)(rgb[i] * 1.15);
				if( rgb[i] > 255 ) rgb[i] = 255;
			}
		} else {
			// 배경색이 밝은 경우
			for( int i = 0 ; i < rgb.length ; i++ ){
				rgb[i] = (int)(rgb[i] * 0.85);
				if( rgb[i] > 255 ) rgb[i] = 255;
			}
		}
		// Starting from all ones, three shifts leave exactly one 0xFF byte as alpha: 0xFFFFFFrr,
		// then 0xFFFFrrgg, then 0xFFrrggbb.
		newColor = 0xFFFFFFFF;
		for( int i = 0 ; i < rgb.length ; i++ ){
			newColor = (newColor << 8) | rgb[i];
		}
		return newColor;
	}

	/**
	 * Perceived brightness from weighted squared components. The weights sum to 1, so a grey
	 * returns about its own component value and the result stays within 0 to 255; alpha is
	 * ignored.
	 */
	public static int luminance(int color) {
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;

		return (int) Math.sqrt(r * r * .241 + g * g * .691 + b * b * .068);
	}

	/**
	 * Removes every '#' and trims. Six or fewer digits get an opaque FF alpha prefix, while longer
	 * strings keep their own, e.g. "#d8d8d8" becomes "#FFd8d8d8" and "#99895423" keeps alpha 0x99.
	 * Null, blank or malformed values that Color.parseColor rejects return Color.TRANSPARENT
	 * instead of throwing.
	 */
	public static final int parseHexColor( String hexColor ){
		if( hexColor == null ) return Color.TRANSPARENT;
		try {
			hexColor = hexColor.replaceAll( "#", "" ).trim();
			int length = hexColor.length();
			if( length <= 6 ){
				// alpha 값이 없는경우..
				hexColor = "#FF" + hexColor;
			} else {
				// alpha값 포함
				hexColor = "#" + hexColor;
			}

			return Color.parseColor(hexColor);
		} catch( Exception e ){
		}
		return Color.TRANSPARENT;
	}

	/**
	 * The pressed background is a separate drawable colored by adjustBrightness of the parsed
	 * background. An unparseable background becomes transparent 0, whose pressed color is opaque
	 * black.
	 */
	public static KbdThemeStyle.KeyStyle createKeyColors( Context context, String backgroundColor,  String textColor, String longPressTextColor ){
		KbdThemeStyle.KeyStyle style = new KbdThemeStyle.KeyStyle();
		int bgColor = parseHexColor(backgroundColor);
		int bgHighlightColor = adjustBrightness(bgColor);

		style.bgNormal = ColorThemeFactory.createKeyDrawableWithColor(context, bgColor );
		style.bgPressed = ColorThemeFactory.createKeyDrawableWithColor(context, bgHighlightColor );
		style.textColor = parseHexColor(textColor);
		style.longPressTextColor = parseHexColor(longPressTextColor);
		return style;
	}

	/**
	 * Reads columns 1, 3 and 4, so the row needs at least five entries.
	 */
	public static KbdThemeStyle.HeaderViewStyle createHeaderColors( String[] rowColor ){
		KbdThemeStyle.HeaderViewStyle colors = new KbdThemeStyle.HeaderViewStyle();
		colors.backgroundColor = parseHexColor( rowColor[1] );
		colors.textColor = parseHexColor( rowColor[3] );
		colors.borderColor = parseHexColor( rowColor[4] );
		return colors;
	}

	/**
	 * Finds the name array through ResourceLoader and indexes it by theme id, not table position.
	 * Any failure, such as an id beyond the array, is logged and yields an empty string.
	 */
	public static String getColorThemeName( Context context, int index ) {
		try {
			ResourceLoader loader = ResourceLoader.createInstance(context);
			Integer array_id = loader.array.get("libkbd_theme_colors");
			Resources res = context.getResources();
			String[] items = res.getStringArray(array_id);
			return items[index];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Temporarily switches the Resources configuration to the countryLang locale, reads the name,
	 * then restores the saved locale. The restore must follow the read, or later lookups through
	 * these Resources stay in that locale. A null or empty countryLang returns an empty string
	 * without touching the configuration.
	 */
	public static String getColorThemeName( Context context, int index, String countryLang ) {
		String name = "";
		if( TextUtils.isEmpty(countryLang) == false) {
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			Locale localeTemp = configuration.locale;
			Locale locale = CommonUtil.getLocale(countryLang);
			configuration.locale = locale;
			resources.updateConfiguration(configuration, null);
			int arrayResId = ArrayResources.libkbd_theme_colors;
			String[] items = resources.getStringArray(arrayResId);
			name = items[index];
			configuration.locale = localeTemp;
			resources.updateConfiguration(configuration, null);
		}
		return name;
	}


	public static KbdThemeStyle createThemeAt( Context context, int nAt ) throws Exception {
		return createThemeAt( context, nAt, true );
	}
	/**
	 * With fromIndex true, nAt is an id resolved by findColorRow. With false, it is a row position
	 * read directly, so it must be below getColorThemeCount.
	 */
	public static KbdThemeStyle createThemeAt( Context context, int nAt, boolean fromIndex ) throws Exception {
		String[][] colorTable;
		String[] rowColor;

		if (PackageConfig.getInstance(context).useDDayColorTheme() ) {
			colorTable = colorTableDDay;
		} else {
			colorTable = COLOR_TABLE_DEFAULT;
		}
		rowColor = fromIndex ? findColorRow(context, nAt) : colorTable[nAt];
		// Copied so that putting the display name into column 0 below does not overwrite the
		// shared static table, which later id lookups read.
		rowColor = Arrays.copyOf( rowColor, colorTable.length);
		// A position is converted to its row's id, e.g. position 12 in the default table becomes
		// 36.
		if( !fromIndex ) nAt = Integer.parseInt( rowColor[0] );
		// Only a numeric column 0 is treated as an id and replaced by the localized name.
		if( TextUtils.isDigitsOnly( rowColor[0] ) ){
			rowColor[0] = getColorThemeName( context, Integer.parseInt( rowColor[0] ) );
		}
		KbdThemeStyle theme = createTheme( context, nAt, rowColor );

		return theme;
	}

	/**
	 * The index is stored as text. Function keys use column 9 for both text and long-press text,
	 * while normal keys take long-press text from column 7. At least 11 columns are read.
	 */
	public static KbdThemeStyle createTheme( Context context, int index, String[] rowColor ){
		KbdThemeStyle theme = new KbdThemeStyle();
		theme.name = rowColor[0];
		theme.type = NewThemeDescript.TYPE_DESIGN_COLOR_THEME;
		theme.index = String.valueOf(index);
		theme.backgroundColor = parseHexColor( rowColor[1] );
		theme.toggleKeyOnColor = parseHexColor( rowColor[10] );
		theme.headerView = createHeaderColors(rowColor);
		theme.normalKey = createKeyColors(context, rowColor[5], rowColor[6], rowColor[7]);
		theme.funcKey = createKeyColors(context, rowColor[8], rowColor[9], rowColor[9]);
		theme.makeDefaultBubbleTheme(context, 1.0f);
		return theme;
	}

	/**
	 * 36 rows by default and 33 under D-Day; valid positions run from zero to this count minus
	 * one.
	 */
	public static int getColorThemeCount( Context context ){
		String[][] colorTable;
		if (PackageConfig.getInstance(context).useDDayColorTheme() ) {
			colorTable = colorTableDDay;
		} else {
			colorTable = COLOR_TABLE_DEFAULT;
		}
		return colorTable.length;
	}

	/**
	 * Maps a row position to its id. A position outside the table or a non-numeric id is logged,
	 * and DEFAULT_COLOR_THEME_INDEX is returned.
	 */
	public static int getIndex( Context context, int position ){
		String[][] colorTable;
		if (PackageConfig.getInstance(context).useDDayColorTheme() ) {
			colorTable = colorTableDDay;
		} else {
			colorTable = COLOR_TABLE_DEFAULT;
		}

		try {
			return Integer.parseInt(colorTable[position][0]);
		} catch ( Exception e ){
			e.printStackTrace();
		}

		return ColorThemeFactory.DEFAULT_COLOR_THEME_INDEX;
	}

	/**
	 * Inverse of getIndex: returns the position holding the id, or -1 if absent, e.g. 36 gives 12
	 * by default and -1 under D-Day.
	 */
	public static int getPosition( Context context, int index ){
		String[][] colorTable;
		if (PackageConfig.getInstance(context).useDDayColorTheme() ) {
			colorTable = colorTableDDay;
		} else {
			colorTable = COLOR_TABLE_DEFAULT;
		}

		for( int i=0, size = colorTable.length ; i<size ; i++ ){
			String[] row = colorTable[i];
			String indexS = row[0];
			if( indexS.equals( String.valueOf( index ) ) ){
				return i;
			}
		}

		return -1;
	}
}
