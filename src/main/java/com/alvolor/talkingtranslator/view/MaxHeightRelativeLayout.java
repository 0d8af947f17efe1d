/*
 * Caps the layout's height relative to the display: each measure pass swaps the parent's height
 * constraint for an upper bound taken from the screen's pixel height, so content can make it
 * shorter but not taller.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxHeightRelativeLayout extends RelativeLayout {
    public static final float MAX_HEIGHT_RATIO = 0.788f;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 화면 높이의 78.8%를 최대 높이로 설정
        int maxHeight = (int)(getContext().getResources().getDisplayMetrics().heightPixels * MAX_HEIGHT_RATIO);
        // The parent's height mode and size are dropped; for example, a 2000-pixel-tall display
        // gives an AT_MOST bound of 1576.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
