/*
 * Text view that draws with the keyboard's currently selected font while keeping the style it was
 * created with or last given. The style is read from the initial typeface at construction and
 * updated by every setTypeface(tf, style) call. applyCustomFont reapplies the manager's typeface
 * with that style before each draw and whenever the view becomes visible.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.util.LogUtil;

public class FontTextView extends AppCompatTextView {
    /**
     * Holds the style to pair with the custom font, such as Typeface.BOLD.
     */
    public int typefaceStyle =  Typeface.NORMAL;

    public FontTextView(Context context) {
        super(context);
        readTypefaceStyle();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTypefaceStyle();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readTypefaceStyle();
    }

    /**
     * Field initializers run only after the super constructor returns, so the style is read again
     * from the typeface here; font padding is also turned off for every constructor.
     */
    public final void readTypefaceStyle(){
        Typeface tf = getTypeface();
        if(tf != null){
            typefaceStyle = tf.getStyle();
        }
        setIncludeFontPadding(false);
    }

    /**
     * A failure while looking up the font is logged and swallowed, so drawing goes on with
     * whatever typeface is already set.
     */
    public final void applyCustomFont(){
        try{
            Typeface tf = KBDFontManager.getInstance(getContext()).getCurrentTypface();
            if(tf != null) {
                setTypeface(tf, typefaceStyle);
            }
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        applyCustomFont();
        super.onDraw(canvas);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if(visibility == VISIBLE){
            applyCustomFont();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        typefaceStyle = style;
        super.setTypeface(tf, style);
    }
}
