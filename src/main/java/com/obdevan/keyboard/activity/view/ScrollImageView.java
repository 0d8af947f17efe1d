/*
 * Animates a drawable so it scrolls horizontally forever, redrawing itself every few milliseconds.
 * The first onDraw measures the drawable's on-screen width and fixes the per-frame step dx. From
 * then on each frame shifts stored x offsets and paints the drawable at each offset through
 * drawDrawable. An image narrower than the screen is tiled as a ring of copies in moveXCoordinate.
 * A wider image is handled by moveX, plus a second copy at moveX_2 that trails it once its far
 * edge is reached. Because dx and the offsets are fixed on the first draw, setDuration and
 * setDirection only take effect if called before it.
 */
package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class ScrollImageView extends AppCompatImageView {

    public static final int DIRECTION_LEFT = -1;
    public static final int DIRECTION_RIGHT = 1;
    private long duration = 5000;
    /**
     * Used both in the step size and as the delay in milliseconds between frames, so it is a frame
     * interval rather than a frame rate.
     */
    private long fps = 10;
    /**
     * The screen's larger dimension serves as the horizontal extent for every visibility test; the
     * view's own width is never consulted.
     */
    private float device_size;
    private int direction = DIRECTION_RIGHT;//-1:LEFT, 1:RIGHT

    private float dx = 0;
    /**
     * Offset of the main copy of a wide image. It starts at -1 and moves by dx each frame.
     */
    private float moveX = -1;
    /**
     * The value -1 means no trailing copy is active yet.
     */
    private float moveX_2 = -1;
    private float width = 0;
    private boolean isWithInDeviceWidth = false;
    private float[] moveXCoordinate = null;


    public ScrollImageView(Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        // Get the service
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        // If no WindowManager is returned, dm keeps its default zero metrics and device_size ends
        // up 0.
        if (null != wm)
        {
            // Get the screen resolution into the dm structure
            wm.getDefaultDisplay().getMetrics(dm);
        }
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Store the larger screen dimension
        if (width > height)
            device_size = width;
        else
            device_size = height;
    }

    public void setDuration(long duration) {
        this.duration = duration; // time in ms for the image to scroll by its own width
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * A copy counts as visible while its left edge lies within the range from minus one image
     * width up to the screen's far edge.
     */
    private boolean canDraw(float move) {
        if(direction == ScrollImageView.DIRECTION_LEFT) {
            if (move >= -width) {
                // image is still at least partly visible
                return true;
            } else {
                // image is completely off screen
                return false;
            }
        } else {
            if (move < device_size) {
                // image is still at least partly visible
                return true;
            } else {
                // image is completely off screen
                return false;
            }
        }
    }

    /**
     * Signals that a tile has crossed its boundary and must be repositioned: below 0 when moving
     * left, at or past device_size when moving right.
     */
    private boolean isFinish(float move) {
        if(direction == ScrollImageView.DIRECTION_LEFT) {
            if (move < 0) {
                return true;
            }
        } else {
            if (move >= device_size) {
                return true;
            }
        }
        return false;
    }

    private void drawDrawable(float moveX, Drawable mDrawable, Canvas canvas) {
        int dwidth = mDrawable.getIntrinsicWidth();
        int dheight = mDrawable.getIntrinsicHeight();

        if (dwidth == 0 || dheight == 0) {
            return;
        }

        // Saving first and restoring to the earlier count undoes the clip, translate and matrix,
        // so each copy is positioned from the untouched canvas.
        final int restoreCount = canvas.getSaveCount();
        canvas.save();

        if (getImageMatrix() == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            canvas.translate(moveX, 0);
            mDrawable.draw(canvas);
        } else {
            if (getCropToPadding()) {
                final int scrollX = getScrollX();
                final int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                        scrollX + getRight() - getLeft() - getPaddingRight(),
                        scrollY + getBottom() - getTop() - getPaddingBottom());
            }
            // The offset is applied before the image matrix, so moveX is in view pixels and is not
            // scaled.
            canvas.translate(getPaddingLeft() + moveX, getPaddingTop());

            if (getImageMatrix() != null) {
                canvas.concat(getImageMatrix());
            }
            mDrawable.draw(canvas);
        }
        canvas.restoreToCount(restoreCount);

    }


    /**
     * Tells when the trailing copy must start. Moving left, that is when the offset's magnitude
     * reaches width minus device_size. Moving right, it is as soon as the offset is 0 or more.
     */
    private boolean isEnd(float move) {
        if(direction == ScrollImageView.DIRECTION_LEFT) {
            if (Math.abs(move) >= width - device_size) {
                return true;
            }
        } else {
            if(move>=0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells when the main copy has left the screen: past one image width to the left, or past
     * device_size to the right.
     */
    private boolean isFirst(float move) {
        if(direction == ScrollImageView.DIRECTION_LEFT) {
            if (Math.abs(move) > width) {
                return true;
            }
        } else {
            if(move>device_size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the width in screen pixels, truncated to an int. For example, an intrinsic width of
     * 400 with a matrix x scale of 2.5 yields 1000.
     */
    private int getDrawableWidth(Drawable mDrawable) {
        float[] mMatrixValues = new float[9];
        if (getImageMatrix() != null) {
            getImageMatrix().getValues(mMatrixValues);
            return (int) (mMatrixValues[Matrix.MSCALE_X] * mDrawable.getIntrinsicWidth());
        } else {
            return (int) (mDrawable.getIntrinsicWidth() * 1f);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            Drawable mDrawable = getDrawable();
            if (mDrawable == null) {
                return;
            }


             /*
               width is initialised on the first draw
              */
            if (width == 0) {
                width = getDrawableWidth(mDrawable);
                isWithInDeviceWidth = width < device_size;
                // Float division. For example, a width of 1000, a duration of 5000 and fps 10 give
                // 0.2 * 10 = 2 pixels per frame, which is negated when moving left.
                dx = (width / duration) * fps * direction;
               /*
                if the image is narrower than the screen,
                draw multiple copies of it in the current viewport
               */
                if (isWithInDeviceWidth) {
                    // enough copies to cover the screen plus partially visible ones
                    int copyMany = (int) (device_size / width) + 2;
                    // For example, device_size 1920 and width 500 give 3 + 2 = 5 slots. Moving
                    // left they start at 0, 500, 1000, 1500 and 2000.
                    this.moveXCoordinate = new float[copyMany];
                    for (int i = 0; i < copyMany; i++) {
                        if (direction == DIRECTION_LEFT) {
                            this.moveXCoordinate[i] = i * width;
                        } else {//DIRECTION_RIGHT
                            // Moving right, the slots run leftward from the far edge. With the
                            // same numbers they are 1420, 920, 420, -80 and -580.
                            this.moveXCoordinate[i] = device_size - width * (i + 1);
                        }
                        drawDrawable(moveXCoordinate[i], mDrawable, canvas);
                    }
                }
            } else {//only draw once width has been initialised
                if (isWithInDeviceWidth && moveXCoordinate != null) {
                    for (int i = 0; i < moveXCoordinate.length; i++) {
                        moveXCoordinate[i] += dx;
                    }
                    for (int i = 0; i < moveXCoordinate.length; i++) {
                        if (canDraw(moveXCoordinate[i])) {
                            drawDrawable(moveXCoordinate[i], mDrawable, canvas);
                        }

                        if (isFinish(moveXCoordinate[i])) {
                            if (direction == DIRECTION_LEFT) {
                                int index = (i - 1);
                                if (index < 0) {
                                    index = moveXCoordinate.length - 1;
                                }
                                int index2 = (index - 1);
                                if (index2 < 0) {
                                    index2 = moveXCoordinate.length - 1;
                                }
                                // Moves the cyclically previous slot to sit one width to the right
                                // of the slot before it.
                                moveXCoordinate[index] = moveXCoordinate[index2] + width;
                            } else {//DIRECTION_RIGHT
                                int index = (i - 1);
                                if (index < 0) {
                                    index = moveXCoordinate.length - 1;
                                }
                                // The finished tile is placed one width to the left of its cyclic
                                // predecessor. For example, slot 0 reaching 1920 takes slot 4's
                                // offset minus 500.
                                moveXCoordinate[i] = moveXCoordinate[index] - width;
                            }
                        }
                    }
                }
            }


            // This branch also runs on the first frame, so the main copy is drawn at -1 straight
            // away.
            if (!isWithInDeviceWidth) {//only work when image width is more than device size
                drawDrawable(moveX, mDrawable, canvas);
                moveX += dx;
                if (isEnd(moveX)) {
                    if (moveX_2 == -1) {
                        if (direction == DIRECTION_RIGHT) {
                            if (moveX > 5) {
                                moveX_2 = moveX - width;
                            } else {
                                moveX_2 = -width;
                            }
                        } else {
                            // Moving left, the trailing copy enters from the screen's far edge,
                            // since abs(direction) is 1.
                            moveX_2 = device_size * Math.abs(direction);
                        }
                    }
                    drawDrawable(moveX_2, mDrawable, canvas);
                    moveX_2 += dx;
                }
                // Once the main copy is off screen, the trailing copy becomes the main one and the
                // -1 marker is restored.
                if (isFirst(moveX)) {
                    moveX = moveX_2;
                    moveX_2 = -1;
                }
            }

            // Returning early on a null drawable, or hitting an exception, skips this call, so the
            // animation stops until something else invalidates the view.
            postInvalidateDelayed(fps);
        } catch (Exception e) {
            // Falls back to ordinary ImageView drawing for that frame.
            e.printStackTrace();
            super.onDraw(canvas);
        }
    }
}
