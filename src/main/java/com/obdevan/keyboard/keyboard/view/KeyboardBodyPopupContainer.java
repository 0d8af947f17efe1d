/*
 * A keyboard body container whose measured height also covers the candidates area, whenever the
 * enclosing keyboard view container has that area enabled.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class KeyboardBodyPopupContainer extends KeyboardBodyContainer {

    public KeyboardBodyPopupContainer(Context context) {
        this(context, null);
    }

    public KeyboardBodyPopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public KeyboardBodyPopupContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public Point measureViewSize(int widthMeasureSpec, int heightMeasureSpec) {
        KeyboardViewContainer container = getKeyboardViewContainer();
        boolean withCandidate = container.isCandidatesAreaEnabled();
        Point point = super.measureViewSize(widthMeasureSpec, heightMeasureSpec);
        // The candidates height is added after resolveSize, so the spec does not cap it: 700 plus
        // a 120 candidates area gives 820.
        if (withCandidate) {
            int candidateHeight = container.getCandidatesAreaHeight();
            point.y += candidateHeight;
        }
        return point;
    }
}
