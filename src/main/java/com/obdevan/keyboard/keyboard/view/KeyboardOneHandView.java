/*
 * Sizes a horizontal strip for one-handed keyboard mode. onMeasure gives it a fixed width, a
 * fraction of the screen width, and takes its height from the keyboard size for the current size
 * level. setSizeLevel stores that level and asks for a new layout.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdevan.keyboard.util.KeyboardSizeHelper;

public class KeyboardOneHandView extends LinearLayout
{
	public KeyboardOneHandView(Context context)
	{
		this(context, null, 0);
	}

	public KeyboardOneHandView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public KeyboardOneHandView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Holds the size level used by onMeasure; while it is null the height is computed with level
	 * -1.
	 */
	public KeyLayoutLevel sizeConfig;

	public static final double MAX_ONE_HAND_PADDING_RATIO_LANDSCAPE = 0.4;
	public static final double MAX_ONE_HAND_PADDING_RATIO_PORTRAIT = 0.2;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		KeyboardSizeHelper sizeHelper = KeyboardSizeHelper.getInstance(getContext());
		// Without a size helper, no screen size is known, so the width and height are left to
		// normal LinearLayout measuring.
		if(sizeHelper == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int sizeLevel = -1;
		if(sizeConfig != null)
			sizeLevel = sizeConfig.sizeLevel;

		int maxWidth;
		// The width fraction depends on orientation: a 1080 px portrait width gives (int)(1080 *
		// 0.2) = 216 px, and a 1920 px landscape width gives (int)(1920 * 0.4) = 768 px.
		if(sizeHelper.isLandscape())
			maxWidth = (int) (sizeHelper.mScreenSizeLand.x * MAX_ONE_HAND_PADDING_RATIO_LANDSCAPE);
		else
			maxWidth = (int) (sizeHelper.mScreenSizePort.x * MAX_ONE_HAND_PADDING_RATIO_PORTRAIT);

		Point size = KeyboardBodyContainer.calcKeyboardSize(this, sizeLevel, widthMeasureSpec, heightMeasureSpec);

		// Both specs are EXACTLY, so the children are laid out in exactly maxWidth by the keyboard
		// height, whatever the parent offered.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY));

	}

	public void setSizeLevel(KeyLayoutLevel sizeConfig)
	{
		this.sizeConfig = sizeConfig;
		// requestLayout is needed so onMeasure runs again with the new level.
		this.requestLayout();
	}
}
