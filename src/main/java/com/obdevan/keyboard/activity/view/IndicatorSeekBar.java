/*
 * Draws a discrete slider: a thin grey track with one tick per data string, a highlighted segment
 * from a base tick to the current tick, a round thumb, a text label above the thumb and optional
 * labels under both track ends. Callers supply values through setMax or setSeekbarDatas, which
 * create the tick arrays and load colours and sizes; onMeasure then works out padding and width
 * and lays out every rectangle, and onDraw paints track, thumb and labels in that order. Touches
 * go through a GestureDetector whose drag and tap callbacks move the thumb and jump it onto a tick
 * whenever the tick index changes, and a finger lift snaps it back onto the current tick. In a
 * right-to-left layout the data, both indices and the bottom labels are mirrored once when the
 * view is attached, and getCurrentIdx maps the drawn index back to data order.
 */
package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IndicatorSeekBar extends View {
    private String TAG = "IndicatorSeekBar";

    private ResourceLoader resourceLoader;

    private Context mContext;
    private Paint mStockPaint;
    private GestureDetector mGestureDetector;
    /**
     * True only while a drag is in progress; it picks the larger label text size in drawThumb and
     * moveThumb, and a tap or a lift clears it.
     */
    private boolean isOnScroll = false;

    /**
     * Grey track line, inset by one thumb radius at each end so the thumb still fits at the first
     * and last tick.
     */
    private RectF mTrackRect;
    private float mTrackWidth;
    private float mTrackThickness;

    /**
     * Only the vertical extent of this rect is used when drawing; drawTrack copies it into the
     * scratch rect each frame and sets left and right from the base point and the thumb centre.
     */
    private RectF mSelectTrackRect;
    private RectF mSelectTrackRectTmp;
    private float mTrackSelectThickness;

    private RectF mThumbRect;
    private int mThumbDiameter; // 직경
    private int mThumbRadius;   // 반지름
    private @ColorInt int mThumbColor;

    /**
     * A down event outside this band goes to the default View handling, so drags can only start on
     * the track.
     */
    private RectF mTouchArea;

    /**
     * One tick per data entry, left to right in drawn order; mMarkSelectRect holds the same ticks
     * grown by markWeight on every side for highlighted drawing.
     */
    private RectF[] mMarkRect;
    private RectF[] mMarkSelectRect;
    /**
     * Horizontal gap between the left edges of neighbouring ticks.
     */
    private double mMarkDistance;

    /**
     * Index in drawn order, which is mirrored in right-to-left layouts; getCurrentIdx converts it
     * back to data order.
     */
    private int mCurrentIdx = 0;
    /**
     * Tick where the highlighted segment starts; the tick at this index is also drawn with rounded
     * ends.
     */
    private int mBaseIdx = 0;

    /**
     * Zero-size rect at the centre of the base tick, used as the fixed end of the highlight.
     */
    private RectF mInitThumbRect;
    private int mMeasuredWidth;
    private int mSeekbarDataCount;

    private int mMainColor;
    private int mDefaultColor;

    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private float mSeekWidth;

    /**
     * Set by moveThumb when the thumb lands on a new tick; while it is true, onMeasure skips
     * recomputing padding and layout.
     */
    boolean isChangeCurrentIdx = false;
    private ChangeMarkListener changeMarkListener;

    private String[] mSeekbarDatas;

    private float mThumbLabelSize;
    private float mThumbLabelSelectSize;
    private boolean isDrawThumbText = true;

    /**
     * When false, the plain value label is centred across the view at its top instead of following
     * the thumb.
     */
    private boolean isDrawThumbTextFollowThumb = true;

    private String mBottomLeftLabel, mBottomRightLabel;
    private float mBottomLeftLabelSize = 0, mBottomRightLabelSize = 0;
    private RectF mBottomLeftLabelRect,mBottomRightLabelRect;
    private int mBottomLabelColor;

    private boolean mIndicatorVisible = true;

    /**
     * Holds the result of the direction check; isCheckRTL makes checkRTL mirror the data at most
     * once per view.
     */
    private boolean mIsRTL = false;
    private boolean isCheckRTL = false;

    /**
     * Its left and top are used as the drawText origin (top acting as the baseline) for the label
     * above the thumb.
     */
    private RectF mThumbLabelRect;
    private @ColorInt int mSeekbarLabelColor;
    private String mSeekbarLabel;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The layout direction is read only once the view is attached to a window, not in the
     * constructor.
     */
    private void init() {
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                checkRTL();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });


        // The listener field is already set here because instance field initialisers run before
        // the rest of the constructor body.
        mGestureDetector = new GestureDetector(mContext, mOnSimpleOnGestureListener);
    }

    /**
     * Mirrors the data, then both indices, then the bottom labels. For example, with 5 entries a
     * current index of 1 becomes 5 - 1 - 1 = 3.
     */
    private void checkRTL(){
        if(!isCheckRTL){
            try {
                mIsRTL = CommonUtil.isRTL(getContext());
                if(mIsRTL){
                    checkDataForRTL();

                    // checkDataForRTL runs while isCheckRTL is still false, so the setSeekbarDatas
                    // call inside it does not reverse the data a second time.
                    updateCurrentIdxForRTL();
                    // bottom label 교환
                    // left -> right 로 right -> left 교환
                    String tmpString = mBottomLeftLabel;
                    float tmpSize = mBottomLeftLabelSize;
                    mBottomLeftLabel = mBottomRightLabel;
                    mBottomLeftLabelSize = mBottomRightLabelSize;
                    mBottomRightLabel = tmpString;
                    mBottomRightLabelSize = tmpSize;

                    this.invalidate();

                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        // Set even when the check threw, so the view never tries again.
        isCheckRTL = true;
    }
    /**
     * Mirrors both indices about the middle: with 5 entries 0 and 4 swap and 2 stays 2. Applying
     * it twice restores the original values.
     */
    private void updateCurrentIdxForRTL() {
        if (mIsRTL) {
            mCurrentIdx = mSeekbarDataCount - mCurrentIdx - 1;
            mBaseIdx = mSeekbarDataCount - mBaseIdx - 1;
        }
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so Collections.reverse reverses
     * mSeekbarDatas in place, and toArray copies into that same array because it is large enough.
     */
    public void checkDataForRTL() {
        if (mIsRTL) {
            if (mSeekbarDatas != null && mSeekbarDatas.length > 0) {
                List<String> dataList = Arrays.asList(mSeekbarDatas);
                Collections.reverse(dataList);
                mSeekbarDatas = dataList.toArray(mSeekbarDatas);

                // Re-running setSeekbarDatas calls initParams again, which resets mMainColor,
                // mThumbColor and mBottomLabelColor, so the colours in use are kept across the call.
                int mainColor = mMainColor;
                int thumbColor = mThumbColor;
                int bottomLabelColor = mBottomLabelColor;
                setSeekbarDatas(mSeekbarDatas);
                mMainColor = mainColor;
                mThumbColor = thumbColor;
                mBottomLabelColor = bottomLabelColor;
            }
        }
    }

    public void setOnChangeMarkListener(ChangeMarkListener listener) {
        this.changeMarkListener = listener;
    }

    public void setThumbColor(int color) {
        this.mThumbColor = color;
        this.invalidate();
    }

    /**
     * Builds count + 1 labels counting up from startValue: setMax(4, 10) gives "10" to "14", five
     * ticks. A count of zero or less is ignored.
     */
    public void setMax(int count) {
        setMax(count, 0);
    }

    public void setMax(int count, int startValue) {
        if (count > 0) {
            mSeekbarDatas = new String[count + 1];
            for (int idx = 0; idx <= count; idx++) {
                mSeekbarDatas[idx] = String.valueOf(startValue + idx);
            }

            setSeekbarDatas(mSeekbarDatas);
        }
    }

    /**
     * Once the direction check has found right-to-left, the data is cloned before reversing so the
     * caller's array keeps its order. A null or empty array is stored, but the tick count and the
     * sizes stay as they were.
     */
    public void setSeekbarDatas(String[] seekbarDatas) {
        this.mSeekbarDatas = seekbarDatas;
        if (isCheckRTL && mIsRTL && seekbarDatas != null) {
            mSeekbarDatas = seekbarDatas.clone();
            Collections.reverse(Arrays.asList(mSeekbarDatas));
        }

        // initParams recreates the tick arrays and resets the colours; positions are computed
        // later, during measuring.
        if (mSeekbarDatas != null && mSeekbarDatas.length > 0) {
            mSeekbarDataCount = seekbarDatas.length;
            initParams();
        }
    }

    /**
     * Base and current are the same, so the highlighted segment has zero length.
     */
    public void setSelectIdx(int position) {
        setSelectIdx(position, position);
    }

    /**
     * Takes indices in data order and mirrors them for right-to-left before use. setSeekbarDatas
     * must have run first, because refreshSeekBarLocation reads the rectangles that initParams
     * creates; an out-of-range index is caught and logged inside initTrackLocation.
     */
    public void setSelectIdx(int currentIdx, int baseIdx) {
        this.mCurrentIdx = currentIdx;
        this.mBaseIdx = baseIdx;
        updateCurrentIdxForRTL();

        refreshSeekBarLocation();
        this.invalidate();
    }

    public void setDrawThumbText(boolean drawThumbText) {
        this.isDrawThumbText = drawThumbText;
        this.invalidate();
    }

    public void setDrawThumbTextFollowThumb(boolean drawThumbTextFollowThumb) {
        this.isDrawThumbTextFollowThumb = drawThumbTextFollowThumb;
    }

    /**
     * initParams overwrites mMainColor, so a colour set before setSeekbarDatas is replaced.
     */
    public void setMainColor(@ColorInt int color) {
        this.mMainColor = color;
        this.invalidate();
    }

    /**
     * size is a pixel text size. It is used both as the Paint text size and as the horizontal and
     * vertical offset in initLabelLocation, and it adds to the height in onMeasure; positions
     * update on the next layout, not here.
     */
    public void setBottomLeftLabel(String bottomLabel, float size) {
        this.mBottomLeftLabel = bottomLabel;
        this.mBottomLeftLabelSize = size;
    }

    public void setBottomRightLabel(String bottomLabel, float size) {
        this.mBottomRightLabel = bottomLabel;
        this.mBottomRightLabelSize = size;
    }

    public void setBottomLabelColor(@ColorInt int color) {
        this.mBottomLabelColor = color;
        this.invalidate();
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.mIndicatorVisible = indicatorVisible;
        this.invalidate();
    }

    /**
     * The label is drawn before the value in its own colour, and getSeekbarLabel includes it in
     * the width used to centre the thumb label.
     */
    public void setSeekbarLabel(String label, @ColorInt int color) {
        this.mSeekbarLabel = label;
        this.mSeekbarLabelColor = color;
    }

    /**
     * Applies only when a prefix label is set. It keeps the label between one radius before the
     * first tick and one radius after the last tick's left edge; the right limit is checked last,
     * so it wins when the label is wider than that range.
     */
    private void adjustSeekbarLabel(final float labelWidth){
        if(!TextUtils.isEmpty(mSeekbarLabel)){

            final float leftLimit = mMarkRect[0].left - mThumbRadius - mTrackThickness / 2;
            final float rightLimit = mMarkRect[mMarkRect.length-1].left + mThumbRadius;
            if(mThumbLabelRect.left < leftLimit){
                mThumbLabelRect.left = leftLimit;
            }
            if((mThumbLabelRect.left + labelWidth) > rightLimit){
                mThumbLabelRect.left = rightLimit - labelWidth;
            }

        }
    }
    /**
     * Any exception is logged and stops the rest of the setup, so later fields keep their previous
     * values.
     */
    private void initParams() {
        try {
            this.resourceLoader = ResourceLoader.createInstance(mContext);
            initStrokePaint();

            mMainColor = Color.parseColor(mContext.getResources().getString(resourceLoader.color.get("libkbd_main_on_color")));

            mMarkRect = new RectF[mSeekbarDataCount];
            mMarkSelectRect = new RectF[mSeekbarDataCount];

            mTrackRect = new RectF();
            mDefaultColor = Color.parseColor("#d6d6d6");
            mTrackThickness = GraphicsUtil.dpToPixel(mContext, 1.0);

            mSelectTrackRect = new RectF();
            mSelectTrackRectTmp = new RectF();
            mTrackSelectThickness = GraphicsUtil.dpToPixel(mContext, 2.0);

            mInitThumbRect = new RectF();

            mTouchArea = new RectF();
            mThumbRect = new RectF();
            mThumbDiameter = GraphicsUtil.dpToPixel(mContext, 24.0);
            mThumbRadius = mThumbDiameter / 2;
            // The thumb starts with the main colour; setThumbColor can change it afterwards.
            mThumbColor = mMainColor;

            mThumbLabelRect = new RectF();
            // 12sp is the resting label size and 16sp the size while dragging; the larger size is
            // also what padding and height reserve room for.
            mThumbLabelSize = GraphicsUtil.spToPixel(mContext, 12.0f);
            mThumbLabelSelectSize = GraphicsUtil.spToPixel(mContext, 16.0f);
            mBottomLabelColor = Color.parseColor("#787878");

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void initStrokePaint() {
        try {
            if (mStockPaint == null) {
                mStockPaint = new Paint();
            }
            mStockPaint.setAntiAlias(true);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
    /**
     * The order matters: initThumbLocation reads mSelectTrackRect, which initTrackLocation sets,
     * and the touch area reads both the track and the thumb.
     */
    private void refreshSeekBarLocation() {
        initTrackLocation();
        initThumbLocation();
        initLabelLocation();

        // The touch band spans the track plus one radius on each side, and the thumb's height.
        mTouchArea.left = mTrackRect.left - mThumbRadius;
        mTouchArea.right = mTrackRect.right + mThumbRadius;
        mTouchArea.top = mThumbRect.top;
        mTouchArea.bottom = mThumbRect.bottom;
    }

    private void initTrackLocation() {
        try {
            mTrackRect.left = mPaddingLeft + mThumbRadius;
            mTrackRect.top = mPaddingTop + mThumbRadius;
            mTrackRect.right = mPaddingLeft + mSeekWidth - mThumbRadius;
            mTrackRect.bottom = mTrackRect.top + mTrackThickness;
            mTrackWidth = mTrackRect.right - mTrackRect.left;

            // Half the extra thickness of a selected tick; with 1dp and 2dp this is 0.5dp per
            // side.
            float markWeight = (mTrackSelectThickness - mTrackThickness) / 2;

            RectF markLocation = new RectF();
            markLocation.set(mTrackRect);
            // Each tick is 4 track-thicknesses tall, starting 1.5 above the track top, so its
            // centre lines up with the track's centre.
            markLocation.top = markLocation.top - (mTrackThickness * 1.5f);
            markLocation.bottom = markLocation.top + (mTrackThickness * 4.0f);

            // For example, a 300 px track with 5 entries gives 75 px between ticks.
            mMarkDistance = mTrackWidth / (double) (mSeekbarDataCount - 1);

            for (int i = 0; i < mSeekbarDataCount; i++) {
                markLocation.top = markLocation.top;
                markLocation.bottom = markLocation.bottom;

                // The first tick sits at the track's left edge, and each following tick moves one
                // mMarkDistance to the right.
                if (i != 0) {
                    markLocation.left = (float) (markLocation.left + mMarkDistance);
                }

                markLocation.right = markLocation.left + mTrackThickness;
                mMarkRect[i] = new RectF();
                mMarkRect[i].set(markLocation);

                mMarkSelectRect[i] = new RectF();
                mMarkSelectRect[i].set(markLocation);
                mMarkSelectRect[i].left = mMarkSelectRect[i].left - markWeight;
                mMarkSelectRect[i].right = mMarkSelectRect[i].right + markWeight;
                mMarkSelectRect[i].top = mMarkSelectRect[i].top - markWeight;
                mMarkSelectRect[i].bottom = mMarkSelectRect[i].bottom + markWeight;
            }

            // Collapses the base tick to its centre point.
            mInitThumbRect.set(mMarkRect[mBaseIdx]);
            mInitThumbRect.left = ((mMarkRect[mBaseIdx].left + mMarkRect[mBaseIdx].right) / 2);
            mInitThumbRect.right = mInitThumbRect.left;
            mInitThumbRect.top = ((mMarkRect[mBaseIdx].top + mMarkRect[mBaseIdx].bottom) / 2);
            mInitThumbRect.bottom = mInitThumbRect.top;

            // Collapses the current tick to its centre point; mSelectTrackRect gets a height of 4
            // × markWeight centred on it.
            RectF selectTrackLocation = new RectF();
            selectTrackLocation.set(mMarkRect[mCurrentIdx]);
            selectTrackLocation.left = ((mMarkRect[mCurrentIdx].left + mMarkRect[mCurrentIdx].right) / 2);
            selectTrackLocation.right = selectTrackLocation.left;
            selectTrackLocation.top = ((mMarkRect[mCurrentIdx].top + mMarkRect[mCurrentIdx].bottom) / 2);
            selectTrackLocation.bottom = selectTrackLocation.top;

            mSelectTrackRect.set(selectTrackLocation);
            mSelectTrackRect.top = mSelectTrackRect.top - (markWeight * 2f);
            mSelectTrackRect.bottom = mSelectTrackRect.bottom + (markWeight * 2f);

            mSelectTrackRect.right = (mTrackRect.right - mTrackRect.left) / 2;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }



    /**
     * Gives the thumb its vertical position from mSelectTrackRect and places its left edge one
     * radius before the current tick's left edge, which is the same spot moveThumb snaps to.
     */
    private void initThumbLocation() {
        try {
            if (mSeekbarDataCount <= 0) {
                return;
            }

            mThumbRect.left = mSelectTrackRect.left - mThumbRadius - (mTrackThickness / 2);
            mThumbRect.top = mSelectTrackRect.top - mThumbRadius;
            mThumbRect.right = mSelectTrackRect.right + mThumbRadius - (mTrackThickness / 2);
            mThumbRect.bottom = mSelectTrackRect.bottom + mThumbRadius;


            //초기 thumb 위치
            mThumbLabelRect.set(mThumbRect);
            mStockPaint.setTextSize(mThumbLabelSize);
            // The label, including any prefix, is measured at the resting size and centred on the
            // thumb.
            float labelWidth = mStockPaint.measureText(getSeekbarLabel(mSeekbarDatas[mCurrentIdx]));
            mThumbLabelRect.left = mThumbLabelRect.left - (labelWidth / 2)+ mThumbRadius;
            // The baseline is raised half a text size above the thumb's top.
            mThumbLabelRect.top = mThumbLabelRect.top - (mThumbLabelSize / 2);
            adjustSeekbarLabel(labelWidth);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Each label is shifted left from its track end by half its text size (not its measured
     * width), and its baseline is set below the track by that size plus 1.5 radii.
     */
    private void initLabelLocation() {
        try {
            mBottomLeftLabelRect = new RectF();
            mBottomLeftLabelRect.set(mTrackRect);
            mBottomLeftLabelRect.left = mBottomLeftLabelRect.left - (mBottomLeftLabelSize / 2);
            mBottomLeftLabelRect.top = (mBottomLeftLabelRect.bottom + mBottomLeftLabelSize +  ((int)(mThumbRadius * 1.5f)));

            mBottomRightLabelRect = new RectF();
            mBottomRightLabelRect.set(mTrackRect);
            mBottomRightLabelRect.left = mBottomRightLabelRect.right - (mBottomRightLabelSize / 2);
            mBottomRightLabelRect.top = (mBottomRightLabelRect.bottom + mBottomRightLabelSize +  ((int)(mThumbRadius * 1.5f)));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Grows both paddings when the widest value, measured at the drag text size, is wider than the
     * thumb. For example, 40 px text with a 24 px thumb adds 8 px on each side. The top padding
     * reserves 1.2 times the drag text size for the label.
     */
    private void initSeekBarInfo() {

        try {
            mMeasuredWidth = getMeasuredWidth();
            mPaddingLeft = getPaddingStart();
            mPaddingRight = getPaddingEnd();

            if (isDrawThumbText && mSeekbarDataCount > 0) {
                float maxTextWidth = 0f;
                for (String data : mSeekbarDatas) {
                    mStockPaint.setTextSize(mThumbLabelSelectSize);
                    float dataWidth = mStockPaint.measureText(data);
                    if (dataWidth > maxTextWidth) {
                        maxTextWidth = dataWidth;
                    }
                }

                // Only plain values are measured here; a prefix label is not included.
                if (maxTextWidth > mThumbDiameter) {
                    mPaddingLeft = (int) ((float) mPaddingLeft + ((maxTextWidth - mThumbDiameter) / 2f));
                    mPaddingRight = (int) ((float) mPaddingRight + ((maxTextWidth - mThumbDiameter) / 2f));
                }
            }

            mPaddingTop = getPaddingTop() + (isDrawThumbText ? (int) (mThumbLabelSelectSize * 1.2f) : 0);

            mSeekWidth = mMeasuredWidth - mPaddingLeft - mPaddingRight;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // Height is the padding plus 1.2 thumb diameters, plus room for the thumb label and
            // the bottom labels when they are used. mThumbDiameter is 0 until initParams has run.
            int height = getPaddingTop() + getPaddingBottom() + (int) (mThumbDiameter * 1.2f);

            // set height according to thumb text
            if (isDrawThumbText) {
                height += (int) (mThumbLabelSelectSize * 1.2f);
            }

            // set height according to bottom label
            if (!TextUtils.isEmpty(mBottomLeftLabel) || !TextUtils.isEmpty(mBottomRightLabel)) {
                int maxLabelSize = Math.max(((int) mBottomLeftLabelSize), ((int) mBottomRightLabelSize));
                height += maxLabelSize + (int) (mThumbRadius * 1.5f);
            }

            // The longer screen side is the preferred width, limited by the parent's measure spec.
            setMeasuredDimension(resolveSize(getScreenWidth(), widthMeasureSpec), height);

            if (mSeekbarDataCount <= 0) {
                return;
            }

            // Padding and rectangles are recomputed on every measure unless the last thumb move
            // changed the tick.
            if (!isChangeCurrentIdx) {
                initSeekBarInfo();
                refreshSeekBarLocation();
            }

        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Returns the larger screen dimension, so the result is the same in either orientation.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The drawing order puts the thumb over the track and the labels on top.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (mSeekbarDataCount <= 0) {
            return;
        }

        drawTrack(canvas);
        drawThumb(canvas);
        drawLabel(canvas);

    }

    /**
     * Uses grey when the view is disabled.
     */
    private void drawLabel(Canvas canvas) {
        try {
            mStockPaint.setColor(isEnabled() ? mBottomLabelColor : mDefaultColor);

            if (!TextUtils.isEmpty(mBottomLeftLabel)) {
                mStockPaint.setTextSize(mBottomLeftLabelSize);
                canvas.drawText(mBottomLeftLabel, mBottomLeftLabelRect.left, mBottomLeftLabelRect.top, mStockPaint);
            }

            if (!TextUtils.isEmpty(mBottomRightLabel)) {
                mStockPaint.setTextSize(mBottomRightLabelSize);
                canvas.drawText(mBottomRightLabel, mBottomRightLabelRect.left, mBottomRightLabelRect.top, mStockPaint);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The thumb is a circle centred one radius in from the thumb rect's left and top edges.
     */
    private void drawThumb(Canvas canvas) {
        try {
            if (mSeekbarDataCount <= 0) {
                return;
            }

            int color = isEnabled() ? mThumbColor : mDefaultColor;
            mStockPaint.setColor(color);

            mStockPaint.setStrokeWidth(mThumbDiameter);

            canvas.drawCircle(mThumbRect.left + mThumbRadius, mThumbRect.top + mThumbRadius, mThumbRadius, mStockPaint);

            // The label is larger while dragging.
            if (isDrawThumbText) {
                if(isOnScroll){
                    mStockPaint.setTextSize(mThumbLabelSelectSize);
                }else{
                    mStockPaint.setTextSize(mThumbLabelSize);
                }

                // Without a prefix label, the value follows the thumb or is centred at the top of
                // the view, depending on isDrawThumbTextFollowThumb.
                if(TextUtils.isEmpty(mSeekbarLabel)){
                    if (isDrawThumbTextFollowThumb) {
                        canvas.drawText(mSeekbarDatas[mCurrentIdx], mThumbLabelRect.left, mThumbLabelRect.top, mStockPaint);
                    } else {
                        // Centred horizontally, with its baseline one text size below the view's
                        // top.
                        float labelLeft = (getMeasuredWidth() / 2f) - (mStockPaint.measureText(mSeekbarDatas[mCurrentIdx]) / 2f);
                        float labelTop = mStockPaint.getTextSize();
                        canvas.drawText(mSeekbarDatas[mCurrentIdx], labelLeft, labelTop, mStockPaint);
                    }
                }else{

                    // The prefix and a space are drawn in the prefix colour, then the value is
                    // drawn after them in the thumb colour, offset by the measured width of "label
                    // ".
                    String label = mSeekbarLabel + " ";
                    mStockPaint.setColor(mSeekbarLabelColor);
                    canvas.drawText(label, mThumbLabelRect.left, mThumbLabelRect.top, mStockPaint);

                    mStockPaint.setColor(color);
                    canvas.drawText(mSeekbarDatas[mCurrentIdx], mThumbLabelRect.left+mStockPaint.measureText(label), mThumbLabelRect.top, mStockPaint);

                }



            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private String getSeekbarLabel(String text){
        return !TextUtils.isEmpty(mSeekbarLabel) ? mSeekbarLabel + " " +text : text;
    }

    /**
     * Draws the grey track and ticks first, then the highlighted segment and ticks on top.
     */
    private void drawTrack(Canvas canvas) {
        try {
            mStockPaint.setColor(mDefaultColor);
            canvas.drawRect(mTrackRect, mStockPaint);



            // indicator
            if(mIndicatorVisible){
                for (RectF markRect : mMarkRect) {
                    canvas.drawRect(markRect, mStockPaint);
                }
            }

            // The segment always runs from the smaller to the larger of the thumb centre and the
            // base point, so it works on either side of the base.
            int color = isEnabled() ? mMainColor : mDefaultColor;
            mStockPaint.setColor(color);

            // main track
            mSelectTrackRectTmp.set(mSelectTrackRect);

            float thumbCenterX = mThumbRect.left + mThumbRadius;
            float centerX = mInitThumbRect.left;

            if (thumbCenterX < centerX) {
                mSelectTrackRectTmp.left = thumbCenterX;
                mSelectTrackRectTmp.right = centerX;
            } else {
                mSelectTrackRectTmp.left = centerX;
                mSelectTrackRectTmp.right = thumbCenterX;
            }

            canvas.drawRect(mSelectTrackRectTmp, mStockPaint);

            // main indicator
            for (RectF rect : mMarkSelectRect) {

                if(mIndicatorVisible){
                    // A tick is highlighted only if its enlarged right edge lies inside the
                    // segment, strictly after its left end and no further than its right end.
                    if (mSelectTrackRectTmp.left < rect.right && rect.right <= mSelectTrackRectTmp.right) {
                        canvas.drawRect(rect, mStockPaint);
                    }
                }

                // Only the base tick contains the base point; it is drawn with corners of half its
                // width, and this happens even when indicators are hidden.
                if (rect.contains(mInitThumbRect)) {
                    float radius = (rect.right - rect.left) / 2f;
                    canvas.drawRoundRect(rect, radius, radius, mStockPaint);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * A disabled view, or a down outside the touch band, is handed to the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            if (!isEnabled()) {
                return super.onTouchEvent(event);
            }

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (!mTouchArea.contains(event.getX(), event.getY())) {
                    return super.onTouchEvent(event);
                }
            }

            boolean isConsumed = mGestureDetector.onTouchEvent(event);

            // A lift the detector does not consume ends the drag, lets the parent intercept
            // touches again, and snaps the thumb onto the current tick.
            if (!isConsumed && action == MotionEvent.ACTION_UP) {
                isOnScroll = false;
                getParent().requestDisallowInterceptTouchEvent(false);

                moveThumb(mMarkRect[mCurrentIdx].left - mThumbRadius);
                return true;
            }

            return isConsumed;

        }catch (Exception e){
            LogUtil.printStackTrace(e);
            return super.onTouchEvent(event);

        }
    }

    private void moveThumb(float position) {
        moveThumb(position, true);
    }
    /**
     * position is the thumb's left edge. It is clamped between the thumb positions at the first
     * and last tick, that is, the track ends minus one radius.
     */
    private void moveThumb(float position, boolean isInvalidate) {
        try {
            if (mSeekbarDataCount <= 0) {
                return;
            }

            float startX = mTrackRect.left - mThumbRadius;
            if (position < startX) {
                position = startX;
            }

            float endX = mTrackRect.right - mThumbRadius;
            if (position > endX) {
                position = endX;
            }

            mThumbRect.left = position;
            mThumbRect.right = mThumbRect.left + mThumbDiameter;

            // getCurrentMark adds one radius, so the test becomes thumb centre plus half a
            // thickness. Example: ticks at 30 and 105, radius 36, thickness 3, finger at 100 gives
            // 100 + 1.5 + 36 = 137.5, which is at least 105, so index 1.
            position = position + (mTrackThickness / 2f);
            int idx = getCurrentMark(position);
            // On a new tick, the listener gets the index in data order and the thumb jumps onto
            // the tick.
            if (idx != mCurrentIdx) {
                mCurrentIdx = idx;
                isChangeCurrentIdx = true;

                if(changeMarkListener != null){
                    changeMarkListener.onChanged(getCurrentIdx());
                }

                // Without a tick change, the thumb stays wherever the finger put it.
                mThumbRect.left = mMarkRect[mCurrentIdx].left - mThumbRadius;
                mThumbRect.right = mThumbRect.left + mThumbDiameter;
            } else {
                isChangeCurrentIdx = false;
            }

            //thumb label 이동
            mThumbLabelRect.set(mThumbRect);
            if(isDrawThumbText){
                if(isOnScroll){
                    mStockPaint.setTextSize(mThumbLabelSelectSize);
                }else{
                    mStockPaint.setTextSize(mThumbLabelSize);
                }

                float labelWidth = mStockPaint.measureText(getSeekbarLabel(mSeekbarDatas[mCurrentIdx]));

                mThumbLabelRect.left = mThumbLabelRect.left - (labelWidth / 2)+ mThumbRadius;
                mThumbLabelRect.top = mThumbLabelRect.top - (mThumbLabelSize / 2);
                adjustSeekbarLabel(labelWidth);
            }


            // A drag step that stays on the same tick updates the rectangles without requesting a
            // redraw.
            if (isChangeCurrentIdx || isInvalidate)   {
                invalidate();
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Returns the last tick whose left edge is at or before position plus one radius, or 0 if
     * there is none, which rounds down rather than to the nearest tick.
     */
    private int getCurrentMark(float position) {
        int idx = 0;
        try {
            for (int i = 0; i < mMarkRect.length; i++) {
                if (position + mThumbRadius >= mMarkRect[i].left) {
                    idx = i;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return idx;
    }

    /**
     * For example, with 5 entries in right-to-left, drawn index 1 is reported as 3.
     */
    public int getCurrentIdx(){
        return mIsRTL ? mSeekbarDataCount - mCurrentIdx -1 : mCurrentIdx;
    }


    /**
     * Receives the new index in data order each time the thumb lands on a different tick.
     */
    public interface ChangeMarkListener {
        void onChanged(int idx);
    }


    /**
     * Turns drags and taps into thumb moves; the raw finger x is passed as the thumb's left edge.
     */
    private GestureDetector.SimpleOnGestureListener mOnSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isOnScroll = true;

            // Stops a scrolling parent from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            float x = e2.getX();
            moveThumb(x, false);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        // A tap jumps the thumb to the tapped spot using the resting label size.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isOnScroll = false;

            getParent().requestDisallowInterceptTouchEvent(true);
            float x = e.getX();
            moveThumb(x, false);
            // Cleared after the jump so the next onMeasure lays everything out again.
            isChangeCurrentIdx = false;
            return true;
        }


    };
}
