package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

// 뷰 크기에 맞게 글자 크기를 조절하여 텍스트를 표시하는 View
public class FullScreenView extends TextView
{
    private Context mContext;
    private Handler mHandler;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private int colorBackground = 0xFF0000FF; // 블루(BLUE)
    private int colorText = 0xFFFFFFFF; // 화이트(WHITE)

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mHandler = new Handler();

        setBackgroundColor(colorBackground);
        setTextColor(colorText);

        // 해당 뷰 사이즈를 유효체크후 유행에 맞게 처리를 한다.
        doCheckViewSize();
    }

    /**
     * Size stays 0 until layout has run, so this polls every 100 ms until both sides are positive.
     * It keeps polling as long as either stays 0 while the view is attached.
     */
    private void doCheckViewSize(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int viewWidth = FullScreenView.this.getWidth();
                int viewHeight = FullScreenView.this.getHeight();

                if (viewWidth > 0 && viewHeight > 0) {
                    mScreenWidth = viewWidth;
                    // The fit target is 20% taller than the view. For example, a 500 px view gives
                    // 600 px, which is also the starting text size.
                    mScreenHeight = (int)(viewHeight * 1.2f);

                    String content = getText().toString();
                    int heightOfText = mScreenHeight;
                    float textSize = (float)heightOfText;
                    // Shrinks the size by 10% each step until the estimate fits. Empty text
                    // measures 0, so the loop is skipped.
                    while (getHeightOfMultiLineText(content, textSize, mScreenWidth) > mScreenHeight) {
                        textSize *= 0.9f;
                    }

                    float density = mContext.getResources().getDisplayMetrics().scaledDensity;
                    // Converts pixels to sp with an extra 1.4 divisor. For example, 600 px at
                    // scaledDensity 2 becomes about 214 sp.
                    textSize = textSize/(density*1.4f);
                    FullScreenView.this.setTextSize(textSize);
                    FullScreenView.this.postInvalidate();
                } else if (getWindowToken() != null) {
                    doCheckViewSize();
                }
            }
        }, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacksAndMessages(null);
        doCheckViewSize();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 글자수에 비례하여 넓이 높이를 계산하여 처리한다.
     * @param text 텍스트
     * @param textSize 글자 사이즈
     * @param width 넓이
     * @return 리턴 높이
     */
    public int getHeightOfMultiLineText(String text, float textSize, int width) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);

        int index = 0;
        int lineCount = 0;
        while (index < text.length()) {
            index += Math.max(1, paint.breakText(text, index, text.length(), true, width, null));
            lineCount++;
        }

        Rect bounds = new Rect();
        paint.getTextBounds("Yy", 0, 2, bounds); // Trick to get line height.
        // Lines are spaced a quarter line apart, so 3 lines with 40 px bounds give 2*40*0.25 +
        // 3*40 = 140. Empty text returns 0.
        return (int)Math.floor((double)Math.max(0f, (lineCount - 1)*bounds.height()*0.25f) + lineCount*bounds.height());
    }
}
