/*
 * Shows a checkerboard tile pattern under a solid color overlay, so a translucent color lets the
 * tiles show through. Every constructor creates a tile builder, sets up the overlay paint and
 * registers a one-shot layout listener. Those given an AttributeSet also apply any tile size and
 * colors from XML to the builder first. The listener renders the built tile drawable into a bitmap
 * sized to the view. onDraw paints that bitmap and then fills the view with the paint color, which
 * setBackgroundColor and setPaintColor change.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.activity.view.colorpickerview.sliders.AlphaTileDrawable;

public class AlphaTileView extends View {
    /**
     * Holds the rendered checkerboard at the view's measured size and stays null until the layout
     * listener has run.
     */
    public Bitmap bitmap;
    /**
     * Collects tile settings from XML, which are only read when the layout listener builds the
     * drawable.
     */
    public AlphaTileDrawable.Builder tileBuilder;
    /**
     * Its color is the overlay drawn over the tiles, so its alpha decides how much checkerboard
     * shows.
     */
    public Paint paint;

    public AlphaTileView(Context context) {
        super(context);
        this.tileBuilder = new AlphaTileDrawable.Builder();
        initPaint();
        setupLayoutListener();
    }

    public AlphaTileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.tileBuilder = new AlphaTileDrawable.Builder();
        initPaint();
        readStyleAttributes(attrs);
        setupLayoutListener();
    }

    public AlphaTileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tileBuilder = new AlphaTileDrawable.Builder();
        initPaint();
        readStyleAttributes(attrs);
        setupLayoutListener();
    }

    @TargetApi(21)
    public AlphaTileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.tileBuilder = new AlphaTileDrawable.Builder();
        initPaint();
        readStyleAttributes(attrs);
        setupLayoutListener();
    }

    /**
     * Runs once after the first layout with a non-zero size and then removes itself. Later size changes never rebuild
     * the bitmap, and onDraw sees a null bitmap until this has run.
     */
    public final void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero-size pass returns early and leaves the listener registered, so a later
                // layout with real dimensions still builds the bitmap.
                if (AlphaTileView.this.getMeasuredWidth() == 0 || AlphaTileView.this.getMeasuredHeight() == 0) {
                    return;
                }
                AlphaTileView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AlphaTileDrawable alphaTile = AlphaTileView.this.tileBuilder.build();
                // The bitmap matches the measured size, e.g. a 200x40 view gives a 200x40
                // ARGB_8888 bitmap that onDraw copies at the origin.
                AlphaTileView.this.bitmap = Bitmap.createBitmap(AlphaTileView.this.getMeasuredWidth(), AlphaTileView.this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas alphaTileCanvas = new Canvas(AlphaTileView.this.bitmap);
                alphaTile.setBounds(0, 0, alphaTileCanvas.getWidth(), alphaTileCanvas.getHeight());
                alphaTile.draw(alphaTileCanvas);
            }
        });
    }

    public final void readStyleAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AlphaTileView);
        try {
            // Attributes absent from XML are skipped, so the builder's own defaults stay in place.
            if (a.hasValue(R.styleable.AlphaTileView_tileSize)) {
                this.tileBuilder.setTileSize(a.getInt(R.styleable.AlphaTileView_tileSize, this.tileBuilder.getTileSize()));
            }
            if (a.hasValue(R.styleable.AlphaTileView_tileOddColor)) {
                this.tileBuilder.setTileOddColor(a.getInt(R.styleable.AlphaTileView_tileOddColor, this.tileBuilder.getTileOddColor()));
            }
            if (a.hasValue(R.styleable.AlphaTileView_tileEvenColor)) {
                this.tileBuilder.setTileEvenColor(a.getInt(R.styleable.AlphaTileView_tileEvenColor, this.tileBuilder.getTileEvenColor()));
            }
        } finally {
            // Recycling in finally returns the TypedArray even when reading or a setter throws.
            a.recycle();
        }
    }

    public final void initPaint() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and -1 is opaque white, so the tiles start fully
        // covered until a color is set.
        this.paint = new Paint(1);
        setBackgroundColor(-1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        // The overlay is drawn after the bitmap so it sits on top of the tiles.
        canvas.drawRect(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), this.paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        setPaintColor(color);
    }

    public void setPaintColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }
}
