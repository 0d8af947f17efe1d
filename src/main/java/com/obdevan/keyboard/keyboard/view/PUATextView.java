package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdevan.keyboard.keyboard.config.KbdConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class PUATextView extends AppCompatTextView {
    public static final String RECENT = "🕒";

    /**
     * drawRect is the on-screen box for the icon, rewritten by layoutDrawable on every draw.
     * fitRect is scratch space for the fit result.
     */
    public Rect drawRect = new Rect();
    public Rect fitRect = new Rect();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Together with cachedDrawable, this avoids reloading the drawable while the same character is
     * shown. It is reset to 0 for the recent icon, so the next PUA character always reloads.
     */
    public char lastChar = 0;
    public Drawable cachedDrawable = null;
    public CharSequence originalText = "";
    public boolean showRecentIcon = false;
    public boolean shadowEnabled = false;
    public Drawable recentDrawable = null;

    public PUATextView(Context context) {
        this(context, null);
    }

    public PUATextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PUATextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalText = getText();
        boolean isPua = isPUAText();
        if(isPua){
            super.setText("\ue023");
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if(originalText == null || text == null || !text.toString().equals("\ue023")){
            originalText = text;
        }
    }

    public final boolean isPUAText() {
        String s = getText().toString();
        s = s.trim();
        // Trims first, so a PUA character with surrounding spaces still counts.
        return s.length() == 1 && KeyCode.isPUAChar(s.charAt(0));
    }

    public Drawable getRecentDrawable(){
        // Loaded once and reused afterwards.
        if(recentDrawable == null){
            recentDrawable = ResourceLoader.createInstance(getContext()).getDrawable("libkbd_icon_recent");
        }
        return recentDrawable;

    }
    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = originalText;
        if(text == null){
            text = getText();
        }
        // Falls back to normal text drawing unless the recent icon is on or the text is exactly
        // one PUA character.
        if(!showRecentIcon && (text == null || text.length() != 1 || !KeyCode.isPUAChar(text.charAt(0)))){
            // only PUAChar allowed
            super.onDraw(canvas);
        }else{
            boolean shouldFlip = text.length() > 0 && text.charAt(0) == '\ue005' && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            Drawable d = null;
            if(showRecentIcon){
                d = getRecentDrawable();
                lastChar = 0;
            }else {
                char ch = text.charAt(0);
                // The drawable is reloaded when the character changes or nothing is cached yet.
                if (ch != lastChar || cachedDrawable == null) {
                    d = PrefUtil.getInstance(getContext()).getPUACharDrawable(ch);
                } else {
                    d = cachedDrawable;
                }
                lastChar = ch;
            }

            cachedDrawable = d;
            if(d != null){
                // Re-tinted on every draw so it follows the current text color.
                GraphicsUtil.setImageColor(d, getCurrentTextColor());

                // The recent icon is fitted at 0.8 scale, and PUA icons at full size.
                layoutDrawable(canvas, drawRect, d, showRecentIcon);

                try {
                    if(shadowEnabled){
                        // The shadow is drawn before the icon so it lies beneath it. A failure
                        // only skips the shadow.
                        Drawable shadowDrawable = GraphicsUtil.getShadowDrawable(getContext(), d,shadowPreference);
                        if(shouldFlip){
                            GraphicsUtil.drawImageHFlipFitCenter(canvas, shadowDrawable, drawRect, 1.0f);
                        }else{
                            GraphicsUtil.drawImageFitCenter(canvas, shadowDrawable, drawRect, 1.0f);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(shouldFlip) {
                    GraphicsUtil.drawImageHFlipFitCenter(canvas, d, drawRect, 1.0f);
                }else {
                    GraphicsUtil.drawImage(canvas, d, drawRect);
                }

            }
        }

    }

    /**
     * Fits the drawable into a box as wide as the padded content and as tall as the font height at
     * the current text size. It then places that size inside the padded area by gravity,
     * defaulting to left and top. For example, width 100, padding 10, a fitted width of 40 and
     * CENTER_HORIZONTAL give centerX 50, so left is 30 and right is 70.
     */
    public final void layoutDrawable(Canvas canvas, Rect rect, Drawable drawable, boolean shouldCalcHeight) {
        int width = getWidth();
        int height = getHeight();

        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int l = pl;
        int t = pt;
        int r = width - pr;
        int b = height - pb;

        Rect fr = fitRect;
        paint.setTextSize(getTextSize());
        rect.set(0, 0, r-l,(int)GraphicsUtil.calcfontHeight(paint));
        GraphicsUtil.calcFitCenter(drawable, rect, fr , shouldCalcHeight? 0.8f : 1.0f);

        width = fr.width();
        height = fr.height();

        int gravity = getGravity();
        rect.set(l, t, r, b);

        final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        if(horizontalGravity == Gravity.RIGHT){
            rect.right = r;
            rect.left =  r-width;
        }else if(horizontalGravity == Gravity.CENTER_HORIZONTAL){
            rect.left = rect.centerX() - width/2;
            rect.right = rect.left + width;
        }else{
            rect.left = l;
            rect.right = l+width;
        }

        if(verticalGravity == Gravity.BOTTOM){
            rect.bottom = b;
            rect.top =  b-height;
        }else if(verticalGravity == Gravity.CENTER_VERTICAL){
            rect.top = rect.centerY() - height/2;
            rect.bottom = rect.top + height;
        }else{
            rect.top = t;
            rect.bottom = t+height;
        }
    }

    public void setShadow(boolean isShadow) {
        shadowEnabled = isShadow;
        // The shadow settings are read again from KbdConfig on each call.
        shadowPreference = KbdConfig.createInstance(getContext()).mShadowForChar;

        invalidate();
    }

    public ShadowStyle shadowPreference;
}
