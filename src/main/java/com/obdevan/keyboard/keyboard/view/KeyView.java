/*
 * A centred, clickable TextView that, when given a theme, paints the theme's header-key background
 * behind its text, choosing the pressed or the normal image. alpha is a percentage applied to that
 * background, and each touch triggers a redraw so the image tracks the pressed state.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;

public class KeyView extends TextView {
    public KbdThemeStyle theme;
    /**
     * Background opacity as a percentage from 0 to 100; drawing scales it to 0 to 255.
     */
    public int alpha;

    public KeyView(Context context) {
        this(context, null);
    }

    public KeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setEnabled(true);
        setGravity(Gravity.CENTER);
        alpha = 100;

    }
    @Override
    public void onDraw(Canvas canvas)
    {

        if (theme == null) {
            super.onDraw(canvas);
        } else {
            Drawable bgDrawable = null;
            // Errors while reading the theme background are printed, and the text is then drawn
            // without a background.
            try {
                ThemeBackground bg = null;
                if(theme.headerView != null && theme.headerView.headerKey != null) {
                    if (isPressed()) {
                        bg = theme.headerView.headerKey.bgPressed;
                    } else {
                        bg = theme.headerView.headerKey.bgNormal;
                    }
                }
                if (bg != null) {
                    bgDrawable = bg.getDrawable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bgDrawable != null && bgDrawable instanceof Drawable) {
                bgDrawable.setBounds(0, 0, getWidth(), getHeight());
                // Converts percent to the 0 to 255 range: alpha 50 gives 127. Opacity is set back
                // to 255 after drawing so the drawable is not left translucent for later use.
                bgDrawable.setAlpha((int) (alpha * 255f / 100f));
                bgDrawable.draw(canvas);
                bgDrawable.setAlpha(255);
            }
            super.onDraw(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Redraws after each touch so the background matches the new pressed state.
        postInvalidate();
        return handled;
    }

    public void setTheme(KbdThemeStyle theme, int alpha) {
        this.theme = theme;
        if(theme != null) {
            if (theme.headerView != null &&
                    theme.headerView.headerKey != null) {
                setTextColor(theme.headerView.headerKey.textColor);
            }
        }
        this.alpha = alpha;

        // Themes with alpha disabled always draw fully opaque. With a null theme, the given alpha
        // is stored but goes unused until a theme is set.
        if(this.theme != null && !theme.isEnableAlpha()){
            this.alpha = 100;
        }
        postInvalidate();
    }
}
