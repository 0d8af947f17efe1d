package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of one GIF cell in the GIF panel; the GIF is loaded into it with Glide and fills the cell.
 */
public class GifItemImageView extends AppCompatImageView {

    public GifItemImageView(Context context) {
        this(context, null);
    }

    public GifItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
