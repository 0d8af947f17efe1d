package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One cell of the GIF panel (layout libkbd_list_item_gif): a square frame holding the
 * GifItemImageView the GIF is shown in.
 */
public class GifItemView extends FrameLayout {
    public GifItemImageView imageView;

    public GifItemView(Context context) {
        this(context, null);
    }

    public GifItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A square cell, as tall as its column is wide (the grid gives its cells no height of their own). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
    }

    /** The cell's image view; one is added when the layout holds none. */
    public GifItemImageView getImageView() {
        if (imageView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof GifItemImageView) {
                    imageView = (GifItemImageView) child;
                    break;
                }
            }
            if (imageView == null) {
                imageView = new GifItemImageView(getContext());
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return imageView;
    }
}
