/*
 * A FrameLayout that sizes itself to the keyboard size required for a size level and orientation,
 * then measures its children at exactly that size. The level comes from setSizeLevel or, when that
 * is unset, from the saved preference. The static helpers turn the level into pixels using the
 * context of the enclosing content view. KeyboardBodyPopupContainer extends measureViewSize, and
 * KeyboardBodyPopupContentView reuses it to match its parent.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.size.KeyboardSizeData;
import com.obdevan.keyboard.keyboard.size.KeyboardSizeHelper;

public class KeyboardBodyContainer extends FrameLayout {

    public KeyLayoutLevel sizeConfig = null;
    public KeyboardViewContainer viewContainer = null;

    public KeyboardBodyContainer(Context context) {
        this(context, null);
    }

    public KeyboardBodyContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public KeyboardBodyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A negative level means the saved preference is used. The needed size is then resolved
     * against each spec: EXACTLY keeps the spec size, AT_MOST takes the smaller value and
     * UNSPECIFIED keeps the need. For example, a need of 1080 by 700 under AT_MOST 1080 by 2000
     * gives 1080 by 700. The Point from getNeedSizeOfKeyboard is overwritten in place and
     * returned.
     */
    public static Point calcKeyboardSize(View view, int sizeLevel, int widthMeasureSpec, int heightMeasureSpec) {
        Context context = view.getContext();
        if (sizeLevel < 0) {
            sizeLevel = PrefUtil.getInstance(context).getKeyboardSizeLevel();
        }
        Point needSize = getNeedSizeOfKeyboard(getActivityFromView(view), sizeLevel);
        int width = View.resolveSize(needSize.x, widthMeasureSpec);
        int height = View.resolveSize(needSize.y, heightMeasureSpec);
        needSize.x = width;
        needSize.y = height;
        return needSize;
    }

    /**
     * Walks up the parent chain to the FrameLayout with id android.R.id.content and returns its
     * context. The starting view's context is returned instead if no such layout is found, if the
     * chain leaves the view tree, or if anything throws.
     */
    public static Context getActivityFromView(View view) {
        Context context = view.getContext();
        try {
            while (view != null) {
                if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
                    break;
                } else {
                    ViewParent vp = view.getParent();
                    if (vp instanceof View) {
                        view = (View) vp;
                    } else {
                        view = null;
                    }
                }
            }
            if (view != null) {
                context = view.getContext();
            }
        } catch (Exception e) {
        }
        return context;
    }

    /**
     * Takes the current orientation from the util KeyboardSizeHelper; the three-argument form lets
     * callers choose the orientation.
     */
    public static Point getNeedSizeOfKeyboard(Context context, int sizeLevel) {
        com.obdevan.keyboard.util.KeyboardSizeHelper screenUtil = com.obdevan.keyboard.util.KeyboardSizeHelper.getInstance(context);
        boolean isLand = screenUtil.isLandscape();
        return getNeedSizeOfKeyboard(context, sizeLevel, isLand);
    }

    public static Point getNeedSizeOfKeyboard(Context context, int sizeLevel, boolean landscape) {
        KeyboardSizeData data = KeyboardSizeHelper.getKeyboardSizeData(context, sizeLevel, landscape);
        return com.obdevan.keyboard.util.KeyboardSizeHelper.getInstance(context).getKeyboardPoint(data);
    }

    /**
     * Looks the container up once and caches it; a null result is not cached, so the lookup
     * repeats on the next call.
     */
    public KeyboardViewContainer getKeyboardViewContainer() {
        if (viewContainer == null) {
            KeyboardViewContainer container = KeyboardViewContainer.getContainerOfChildView(this);
            viewContainer = container;
        }
        return viewContainer;
    }

    public Point measureViewSize(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 makes calcKeyboardSize fall back to the preference level.
        int sizeLevel = sizeConfig != null ? sizeConfig.sizeLevel : -1;
        return calcKeyboardSize(this, sizeLevel, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point pt = measureViewSize(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY specs make the FrameLayout take exactly the computed size and hand matching
        // bounds to its children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(pt.x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(pt.y, MeasureSpec.EXACTLY));
    }

    /**
     * Invalidates only direct children, not deeper descendants, then this view, and requests a new
     * measure so size changes take effect.
     */
    public void redraw() {
        int count = getChildCount();
        for (int i=0 ; i<count ; i++) {
            View child = getChildAt(i);
            child.postInvalidate();
        }
        postInvalidate();
        requestLayout();
    }
    /**
     * Passing null returns to the preference level; requestLayout re-runs onMeasure with the new
     * level.
     */
    public void setSizeLevel(KeyLayoutLevel sizeConfig) {
        this.sizeConfig = sizeConfig;
        requestLayout();
    }
}
