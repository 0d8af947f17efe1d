/*
 * Shows a key preview bubble above a pressed key in its own PopupWindow, with the inner
 * ContentView drawing the background and the label text or icon. show() resolves an icon through
 * createBubbleDrawable and stores the key in currentKey. It then pushes the label, theme
 * background and text color into ContentView, sizes the bubble with updateBubbleSize, and places
 * the window above the key, kept within the screen width. currentKey is shared state:
 * ContentView's onDraw and onMeasure read it, and draw nothing or fall back to default sizing when
 * it is null. Hiding goes through a main-looper Handler, and a later show() cancels a pending
 * hide, so typing from key to key reuses the visible window.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.graphics.drawable.DrawableCompat;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.keyboard.data.KeyDrawResult;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Bubble extends PopupWindow {

    /**
     * View whose window hosts the popup; key rectangles are in its coordinates and are shifted by
     * its location in the window.
     */
    public View anchorView;
    public ContentView contentView;
    public int bubbleWidth;
    public int bubbleHeight;
    /**
     * Reused buffer for getLocationInWindow, allocated on the first show.
     */
    public int[] location = null;
    /**
     * Cached result of the reflective lookup; layoutTypeResolved makes the lookup run once even
     * when nothing is found.
     */
    public Method setLayoutTypeMethod = null;
    public boolean layoutTypeResolved = false;
    /**
     * Key currently shown; cancelKey compares against it by reference, and hideRunnable sets it
     * back to null.
     */
    public Key currentKey = null;
    /**
     * Bound to the main looper, so hideRunnable always runs on the UI thread whichever thread
     * calls hide().
     */
    public Handler handler;
    /**
     * Hides by making the content view GONE rather than dismissing the window, so the next show()
     * takes the update() path.
     */
    public Runnable hideRunnable;

    public Bubble(View anchorView) {
        super(anchorView.getContext());
        this.anchorView = anchorView;

        contentView = new ContentView(anchorView.getContext());
        // Touches pass through to the keyboard underneath.
        setTouchable(false);

        // A null argument resolves to PopupWindow's Drawable overload, not this class's int
        // overload, so the window has no frame background of its own.
        setBackgroundDrawable( null);
        setContentView(contentView);

        handler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                final ContentView cv = contentView;
                if(cv==null)
                    return;
                // With currentKey null, onDraw returns early and onMeasure uses default ImageView
                // sizing.
                currentKey = null;
                cv.setVisibility(View.GONE);
                stopContentGif();
            }
        };
    }

    /**
     * Passing null removes every callback and message on this handler; only hideRunnable is ever
     * posted to it.
     */
    public final void cancelPendingHide() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing first makes repeated hides restart the 50 ms delay instead of queuing several runs.
     */
    public final void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideRunnable, 50);
    }

    /**
     * Reads the popup's decor view through reflection and ORs the no-move-animation private flag
     * into its layout params, so later update() moves are not animated. Any failure, such as a
     * missing field or a null decor view before the window is shown, is caught and printed and
     * leaves the flags unchanged.
     */
    public final void disableMoveAnimation() {
        try {
            Field decorViewField = PopupWindow.class.getDeclaredField("mDecorView");
            decorViewField.setAccessible(true);

            View decorView = (View) decorViewField.get(this);

            WindowManager.LayoutParams hack = (WindowManager.LayoutParams) decorView.getLayoutParams();

            Field privateFlagsField = hack.getClass().getField("privateFlags");
            privateFlagsField.setAccessible(true);

            Field noAnimField = hack.getClass().getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            noAnimField.setAccessible(true);

            int noAnimFlag = noAnimField.getInt(hack);
            int currentFlags = privateFlagsField.getInt(hack);

            privateFlagsField.setInt(hack, (currentFlags | noAnimFlag));

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops an animated theme background; exceptions are printed and ignored so hiding always
     * completes.
     */
    public final void stopContentGif() {
        try {
            final ContentView cv = contentView;
            if (cv != null) {
                ThemeBackground customBgDrawable = cv.getCustomBgDrawable();
                if (customBgDrawable != null) {
                    GraphicsUtil.stopGif(customBgDrawable.getDrawable());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries two sources in order. First comes KeyboardDrawer's custom key drawable. Then, for a
     * SkinKeyboardTheme only, it tries a drawable by key code, falling back to one for the label's
     * single PUA character. Returns null when neither yields a drawable, and the caller then draws
     * the label as text.
     */
    public final KeyDrawResult createBubbleDrawable(Context context, int nId, final Key bkey, String label, final KbdThemeStyle kbdTheme) {

        KeyDrawResult keyDrawResult = null;

        try {

            keyDrawResult = KeyboardDrawer.getCustomKeyTextDrawable(context, kbdTheme, nId, bkey, 0, false );
            if(keyDrawResult!=null) {
                KeyboardConfig conf = KeyboardConfig.createInstance(context);
                // Only drawables not taken from the theme are tinted, using the theme's bubble
                // text color unless it is 0, in which case the config's BUBBLE_TEXT_COLOR is used.
                if(keyDrawResult.bFromTheme==false && keyDrawResult.resultDrawable!=null) {
                    int textColor = kbdTheme.textColorForBubble != 0 ? kbdTheme.textColorForBubble : conf.BUBBLE_TEXT_COLOR;
                    DrawableCompat.setTint(keyDrawResult.resultDrawable, textColor);
                }
                // A result without a drawable falls through to the theme lookup below.
                if(keyDrawResult.resultDrawable!=null)
                    return keyDrawResult;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace( e );
        }

        try {

            if (kbdTheme instanceof SkinKeyboardTheme) {

                SkinKeyboardTheme customTheme = (SkinKeyboardTheme) kbdTheme;

                // Only a one-character PUA label qualifies for the per-character lookup; a label
                // of "ab" or null skips it.
                boolean hasValidLabel = (label != null && label.length() == 1 && KeyCode.isPUAChar(label.charAt(0)));
                Drawable customDrawable = customTheme.getTextDrawableByKeyCode(bkey.codeInt);
                if(customDrawable == null && hasValidLabel )
                {
                    customDrawable = customTheme.getTextDrawable(label.charAt(0));
                }
                if(customDrawable!=null)
                {
                    keyDrawResult = new KeyDrawResult();
                    keyDrawResult.resultDrawable = customDrawable;
                    keyDrawResult.bFromTheme = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so a half-built result is never returned.
            keyDrawResult = null;
        }

        if(keyDrawResult!=null && keyDrawResult.resultDrawable!=null)
            return keyDrawResult;

        return null;
    }

    /**
     * Finds the public setWindowLayoutType method by name once, then invokes it on each call with
     * TYPE_APPLICATION_SUB_PANEL. If the method is not found, the call does nothing. show() calls
     * it before the window is shown or updated.
     */
    public final void applyWindowLayoutType() {
        if (!layoutTypeResolved) {
            try {
                Method[] methods = PopupWindow.class.getMethods();
                for (Method m : methods) {
                    if (m.getName().equals("setWindowLayoutType")) {
                        setLayoutTypeMethod = m;
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            layoutTypeResolved = true;
        }
        if (setLayoutTypeMethod != null) {
            try {
                setLayoutTypeMethod.invoke(this, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Hides only when the given key is the very object on display; releasing any other key leaves
     * the bubble alone.
     */
    public void cancelKey(Key key) {
        if(key == currentKey)
            hide();
    }

    public void hide() {
        hide(true);
    }

    /**
     * false runs hideRunnable at once on the caller's thread; true delays it by 50 ms through
     * scheduleHide.
     */
    public void hide(boolean postDelayed) {
        if(!postDelayed && hideRunnable!=null) {
            hideRunnable.run();
            return;
        }
        scheduleHide();
    }

    /**
     * Sizes the bubble from currentKey's image width and the default bubble size. Example with a
     * default of 100x120: key code 62 at width 130 exceeds the default height, giving 300x120.
     * Width 110 gives 132x120, and width 90 gives 100x120. Exceptions leave the previous size in
     * place.
     */
    public void updateBubbleSize(Context context) {

        if(currentKey==null)
            return;

        try {

            int width = currentKey.imageRect.width();

            KeyboardSizeHelper helper = KeyboardSizeHelper.getInstance(context);
            final int DEF_WIDTH = helper.mDefBubbleSize.x;
            final int DEF_HEIGHT = helper.mDefBubbleSize.y;

            // This first branch compares the width against the default height, not the default
            // width.
            if (width > DEF_HEIGHT && currentKey.codeInt == 62) {
                this.bubbleWidth = DEF_WIDTH * 3;
                this.bubbleHeight = DEF_HEIGHT;
            } else if (width > DEF_WIDTH) {
                this.bubbleWidth = (int) (width * 1.2f);
                this.bubbleHeight = DEF_HEIGHT;
            } else {
                this.bubbleWidth = DEF_WIDTH;
                this.bubbleHeight = DEF_HEIGHT;
            }

        } catch (Exception e) {
            LogUtil.printStackTrace( e );
        }

    }

    @SuppressLint("RtlHardcoded")
    public void show(final int kbdId, final Key bkey, String label, final KbdThemeStyle kbdTheme, final float alpha) {

        if(bkey==null)
            return;
        if(bkey.imageRect==null)
            return;

        try {

            // Done first so a hide queued by the previous key cannot blank the new bubble.
            cancelPendingHide();

            // Default gap is 0.2 of the bubble height; a theme stores it as a percentage, so 20
            // becomes 0.2.
            float bubbleOffsetRatio = 0.2f;
            if (kbdTheme != null) {
                bubbleOffsetRatio = (float) (kbdTheme.bubbleOffsetRatio) / 100.0f;
            }

            applyWindowLayoutType();

            Context context = contentView.getContext();

            KeyDrawResult keyDrawResult = createBubbleDrawable(context, kbdId, bkey, label, kbdTheme);
            Drawable drawable = (keyDrawResult == null) ? null : keyDrawResult.resultDrawable;

            // Set before setString, whose requestLayout and invalidate lead to onMeasure and
            // onDraw reading currentKey.
            currentKey = bkey;

            try {

                contentView.setString(bkey, label, drawable, kbdTheme);

                if (kbdTheme != null) {
                    if (kbdTheme.isPhotoTheme()) {
                        // 포토 테마인 경우 default bubble theme을 만들어 줌.
                        float defaultAlpha = alpha + 0.2f;

                        if (defaultAlpha < 0.3f)
                            defaultAlpha = 0.3f;
                        if (defaultAlpha > 1.0f)
                            defaultAlpha = 1.0f;

                        kbdTheme.makeDefaultBubbleTheme( context, defaultAlpha );
                    }
                    // These theme fields are read after the photo-theme step; with a null theme,
                    // the previous background and text color stay on the view.
                    contentView.setCustomBgDrawable(kbdTheme.backgroundDrawableForBubble, kbdTheme.bubbleBgAlign);
                    contentView.setCustomTextColor(kbdTheme.textColorForBubble);
                }

                // Relies on currentKey being set above; otherwise the size is left unchanged.
                updateBubbleSize( context );

                int width = bubbleWidth;
                int height = bubbleHeight;

                Point screenSize = KeyboardSizeHelper.getInstance( context).getScreenSize();

                // Places the bubble's bottom a gap above the key's top. Example: top 200, height
                // 120, ratio 0.2 gives 200 - 24 - 120 = 56.
                float curY = bkey.imageRect.top - (height * bubbleOffsetRatio) - height;
                // Centers the bubble over the key, then keeps it within 0..screen width. Example:
                // left 40, key width 80, bubble 100 gives 30.
                float curX = (bkey.imageRect.left + (bkey.imageRect.width() - width) / 2.0f);
                if (curX < 0) curX = 0;
                if ((curX + (width)) > screenSize.x) {
                    curX = screenSize.x - width;
                }

                if (location == null) location = new int[2];
                anchorView.getLocationInWindow(location);
                // Turns anchor-relative coordinates into window coordinates for showAtLocation and
                // update.
                curX += location[0];
                curY += location[1];

                // Lets the window sit partly outside the screen, as when curY is negative for a
                // top-row key, instead of being pushed back inside.
                setClippingEnabled(false);

                if (this.isShowing()) {
                    // A height of -1 keeps the current height; only the position and width change.
                    update((int) curX, (int) curY, width, -1);
                } else {
                    try {
                        setWidth(width);
                        setHeight(height);
                        showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, (int) curX, (int) curY);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If showing fails, the view is not made visible and the move animation
                        // flag is not touched.
                        return;
                    }

                }
                // Needed because hideRunnable left the view GONE while the window stayed showing.
                contentView.setVisibility(View.VISIBLE);

                // Runs after the window is shown, since the decor view it edits exists only then.
                disableMoveAnimation();

            } catch (Exception e1) {
                LogUtil.printStackTrace( e1 );
            }

        } catch (Exception e) {
            LogUtil.printStackTrace( e );
        }
    }

    public void reDraw() {
        if(contentView!=null) contentView.invalidate();
    }

    /**
     * Pending hides are dropped before dismissing so hideRunnable cannot run afterwards.
     */
    public void release() throws Exception {
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * Forwards to the content view, which ignores an id of 0.
     */
    public void setBackgroundDrawable(int id) {
        if(contentView!=null) {
            contentView.setBackgroundDrawable(id);
        }
    }

    /**
     * Passes no drawable, so only the PUA lookup or plain text applies; currentKey is not changed.
     */
    public void setLabelString(Key key, String label, KbdThemeStyle kbdTheme) {
        if(contentView!=null)
            contentView.setString(key, label, null, kbdTheme);
    }


    /**
     * Draws the bubble: either a default background resource or a theme ThemeBackground, then the
     * label as text or as an icon. Its measured size is the outer bubbleWidth and bubbleHeight
     * whenever a key is shown.
     */
    public class ContentView extends androidx.appcompat.widget.AppCompatImageView {

        /*
         여기서 사용하는 배경은 꼭 9-patch 로 되어 있을 필요는 없음.
         */
        public int defaultBgRes;
        /**
         * When null, the default background resource is used and text falls back to the config
         * font sizes.
         */
        public ThemeBackground customBgDrawable;
        public Drawable textDrawable;
        public String label;
        public Paint textPaint;

        public Rect drawRect = new Rect();
        public Rect measureRect = new Rect();
        public Rect textRect = new Rect();

        public int customTextColor = 0;
        /**
         * 0 pins a scaled background to the top and 64 to the bottom; any other value keeps the
         * fit-center position.
         */
        public int bgAlign = 32;
        public boolean mirrorTextDrawable = false;

        // 리사이징 된 크기를 기억해서 사용함.
        public float fitTextSize = 0;
        /**
         * Width and height that fitTextSize was computed for; fitTextSize of 0 means not yet
         * computed.
         */
        public int lastWidth = 0;
        public int lastHeight = 0;

        /**
         * One-entry cache of the last PUA icon so repeated presses of the same key skip the
         * PrefUtil lookup.
         */
        public char lastPuaChar = 0;
        public Drawable puaDrawable = null;

        // true 이면 offscreen bitmap에 그린 뒤 화면에 복사함.
        public boolean useOffscreenBitmap = false;
        public Bitmap offscreenBitmap = null;
        public Canvas offscreenCanvas = null;

        /**
         * Theme last passed to setString; onDraw uses it to decide whether to recolor icons.
         */
        public KbdThemeStyle kbdTheme;

        public ContentView(Context context) {
            super(context);

            ResourceLoader resLoader = ResourceLoader.createInstance(context);
            // Looks up the bubble background resource id by name; it also serves as the fallback
            // whenever the custom background is cleared.
            defaultBgRes = resLoader.drawable.get("libkbd_bg_bubble");

            setBackgroundResource(this.defaultBgRes);
        }

        /**
         * A customTextColor of 0 means unset, and the config's BUBBLE_TEXT_COLOR is returned
         * instead.
         */
        public final int getTextColor() {
            return (customTextColor==0) ? KeyboardConfig.createInstance(getContext()).BUBBLE_TEXT_COLOR : customTextColor;
        }

        /**
         * Only scaled, non-nine-patch custom backgrounds get a fitted size: the largest size at
         * which "W" fits in 65% of the drawn rect. A 100x120 rect gives a 65x78 target. The size
         * is recomputed only when the rect size changes.
         */
        public final void updateTextSize( int nWidth, int nHeight ) {
            if( customBgDrawable==null || customBgDrawable.getDrawable()==null || (customBgDrawable.getDrawable() instanceof NinePatchDrawable) ) {
                resetTextSize();
                return;
            }

            if( fitTextSize<1 || nWidth!=lastWidth || lastHeight!=nHeight ) {
                ensureTextPaint();
                fitTextSize = GraphicsUtil.calcFitFontSizeForRect(textPaint, "W", nWidth * 0.65f, nHeight * 0.65f);
                lastWidth = nWidth;
                lastHeight = nHeight;
            }
        }

        public ThemeBackground getCustomBgDrawable() {
            return customBgDrawable;
        }

        /**
         * A null drawable restores the default resource and clears the fitted size. Otherwise the
         * view background becomes color 0, so the drawable painted in onDraw is the only
         * background shown.
         */
        public void setCustomBgDrawable(ThemeBackground drawable, int align) {
            bgAlign = align;
            customBgDrawable = drawable;
            if (customBgDrawable == null) {
                setBackgroundResource(defaultBgRes);
                resetTextSize();
            } else {
                setBackgroundColor( 0 );
            }
        }

        public void setCustomTextColor(int col) {
            // 0 인 경우 설정된 색을 사용함
            customTextColor = col;

        }

        public void setBackgroundDrawable( int nResId ) {
            // A nonzero id also becomes the new default, so a later null custom background
            // restores it.
            if(nResId!=0) setBackgroundResource(defaultBgRes = nResId);
        }

        /**
         * Stores the raw label but tests a trimmed copy. If no drawable is given and the first
         * trimmed character is PUA, the icon is loaded from PrefUtil through the one-entry cache.
         * Icons for key codes 66 and 67 are mirrored while the current language is right-to-left.
         */
        public void setString(final Key key, String s, Drawable d, KbdThemeStyle theme) {
            label = s;
            textDrawable = null;
            kbdTheme = theme;

            s = (label == null ? "" : label.trim());

            boolean isPUAString = (label != null && s.length() > 0 && KeyCode.isPUAChar(s.charAt(0)));

            if( d==null && isPUAString )
            {
                Drawable pua = null;
                char cIcon = s.charAt(0);
                // A cache hit needs both the same character and a non-null earlier result; a null
                // lookup is retried each time.
                if(cIcon==lastPuaChar && this.puaDrawable!=null) {
                    pua = this.puaDrawable;
                }
                else {
                    pua = PrefUtil.getInstance(getContext()).getPUACharDrawable(cIcon);
                }
                lastPuaChar = cIcon;
                this.puaDrawable = pua;

                d = pua;
            }
            textDrawable = d;
            this.mirrorTextDrawable = false;
            if (textDrawable != null && key != null) {
                if (key.codeInt == 66 || key.codeInt == 67) {
                    this.mirrorTextDrawable = Language.isRtlLanguage(KbdStatus.createInstance(getContext()).getLanguageCode());
                }
            }
            // requestLayout lets onMeasure pick up the new bubble size.
            requestLayout();
            invalidate();
        }

        /**
         * Makes onDraw fall back to the config font sizes until updateTextSize computes a new fit.
         */
        public final void resetTextSize() {
            fitTextSize = 0;
            lastWidth = this.lastHeight = 0;
        }

        @Override
        public void onDetachedFromWindow() {
            // 윈도우에서 제거시키면, offscreenBitmap은 이제 필요 없음
            recycleOffscreenBitmap();
            super.onDetachedFromWindow();
        }

        public final void recycleOffscreenBitmap() {
            // The canvas is cleared too, so ensureOffscreenBitmap rebuilds both together.
            if( offscreenBitmap!=null ) {
                offscreenBitmap.recycle();
                offscreenBitmap = null;
                offscreenCanvas = null;
            }
        }

        /**
         * The paint is created once with the config color, fake bold and shadow; the typeface is
         * refreshed on every call so font changes take effect.
         */
        public final void ensureTextPaint() {
            if(textPaint==null) {
                KeyboardConfig conf = KeyboardConfig.createInstance(getContext());
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(conf.BUBBLE_TEXT_COLOR);
                textPaint.setFakeBoldText(true);
                GraphicsUtil.setShadow(textPaint, conf.mShadowForBubbleChar);
            }
            if(textPaint!=null) {
                Typeface tf = KBDFontManager.getInstance(getContext()).getCurrentTypface();
                if(tf!=null)
                    textPaint.setTypeface(tf);
            }
        }

        /**
         * Rebuilds the bitmap whenever the view size differs from it. onDraw calls this only after
         * checking both sides are at least 1, since Bitmap.createBitmap rejects zero sizes.
         */
        public final void ensureOffscreenBitmap() {
            final int width = getWidth();
            final int height = getHeight();
            final int bmpWidth = offscreenBitmap == null ? 0 : offscreenBitmap.getWidth();
            final int bmpHeight = offscreenBitmap == null ? 0 : offscreenBitmap.getHeight();
            if (bmpWidth != width || bmpHeight != height) {
                recycleOffscreenBitmap();
            }
            if (offscreenBitmap == null) {
                offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {

           try {

                final int width = getWidth();
                final int height = getHeight();
                final Key currentKey = Bubble.this.currentKey;
                // After hideRunnable clears currentKey, nothing is drawn.
                if (width < 1 || height < 1 || currentKey == null)
                    return;

                Canvas c = canvas;
                if( useOffscreenBitmap ){
                    ensureOffscreenBitmap();
                    c = offscreenCanvas;
                }

                drawRect.set(0, 0, getWidth(), getHeight());

                final int ONE_DP = GraphicsUtil.dpToPixel( getContext(), 1.0 );
                // A key counts as a function key by its flag or by its code.
                final boolean isFuncKey = currentKey.isFunc || KeyCode.isFuncKeyByCode(currentKey.codeInt);

                KeyboardConfig conf = KeyboardConfig.createInstance( getContext() );
                ensureTextPaint();
                textPaint.setColor( getTextColor() );

                if( customBgDrawable == null || customBgDrawable.getDrawable() == null ){
                    // Without a custom background, the fitted size is reset and the text uses the
                    // full view rect.
                    resetTextSize();
                } else {
                    try {
                        final Drawable drawable = customBgDrawable.getDrawable();
                        if ( drawable instanceof NinePatchDrawable ) {
                            // 9-patch 이미지는 scale 조정하지 않고 전체 영역에 그림
                            drawable.setBounds( drawRect );
                            drawable.draw( c );
                        } else if( drawable instanceof KbdGifDrawable ){
                            // Offscreen drawing paints the GIF directly; otherwise the ImageView
                            // draws it and its animation is started.
                            if( useOffscreenBitmap ){
                                drawable.setBounds( drawRect );
                                drawable.draw( c );
                            } else {
                                setImageDrawable( drawable );
                                super.onDraw( c );
                                GraphicsUtil.startGif( drawable );
                            }
                        } else {
                            // 일반 배경인 경우에는 높이에 맞게 fitcenter 들어가도록 조정해줌
                            final float fScale_Bg_ScreenHeight = 0.95f;
                            final float fFitCenter = fScale_Bg_ScreenHeight;
                            // Fits the background into drawRect at 0.95 scale, writing the result
                            // to measureRect.
                            GraphicsUtil.calcFitCenter( drawable, drawRect, measureRect, fFitCenter );
                            // 레이아웃 위치 조정
                            int drawableHeight = measureRect.height();
                            drawRect.set( measureRect );
                            if(bgAlign==0) {
                                drawRect.top = 0;
                                drawRect.bottom = drawableHeight;
                            } else if(bgAlign==64) {
                                drawRect.bottom = getHeight();
                                drawRect.top = drawRect.bottom - drawableHeight;
                            }
                            GraphicsUtil.drawImage( c, drawable, drawRect );
                        }
                        // 높이 변경사항 적용..
                        updateTextSize( drawRect.width(), drawRect.height() );
                    } catch ( Exception e ){
                        LogUtil.printStackTrace( e );
                    }
                }

                if ( label != null && label.length()>0 ) {

                    // Multi-character labels and function keys use 70% of the fitted size, or
                    // BUBBLE_FONT_SIZE_2 when there is none. A fit of 40 gives 28.
                    boolean isLongString = (label.length() > 1) || KeyCode.isFuncKeyByCode( currentKey.codeInt );

                    if( fitTextSize>1 ) {
                        textPaint.setTextSize(isLongString ? fitTextSize * 0.7f : fitTextSize );
                    } else {
                        textPaint.setTextSize(isLongString ? conf.BUBBLE_FONT_SIZE_2 : conf.BUBBLE_FONT_SIZE );
                    }

                    textRect.set( drawRect );

                    // Raises the text baseline area by 4 dp for function keys and 2 dp otherwise;
                    // with ONE_DP at 3 px, that is 12 px versus 6 px.
                    if( isFuncKey ) {
                        textRect.bottom -= (ONE_DP<<2);
                    } else {
                        textRect.bottom -= (ONE_DP<<1);
                    }

                    if (textDrawable == null) {
                        String _label = label;
                        if (KeyCode.isLabelChangeableKey(currentKey.codeInt)) {
                            // Labels of label-changeable keys are cut to two characters, so "abc"
                            // becomes "ab".
                            if (_label.length() > 2) {
                                _label = _label.substring(0, 2);
                            }
                        }
                        GraphicsUtil.drawString(c, textPaint, textRect, _label, 34 );
                    }
                    else {
                        // Color themes recolor the icon to the current text color.
                        if( kbdTheme != null && kbdTheme.isColorTheme() ) {
                            GraphicsUtil.setImageColor(textDrawable, getTextColor());
                        }

                        if (mirrorTextDrawable) {
                            // The icon is fitted at 0.6 scale and flipped horizontally for
                            // right-to-left languages.
                            GraphicsUtil.drawImageHFlipFitCenter(c, textDrawable, textRect, 0.6f);
                        } else {
                            GraphicsUtil.drawImageFitCenter(c, textDrawable, textRect, 0.6f);
                        }
                    }
                }

                if( useOffscreenBitmap )
                    canvas.drawBitmap( offscreenBitmap, 0, 0, textPaint );

            } catch ( Throwable e ) {
                // Catching Throwable keeps a drawing error, including one from bitmap allocation,
                // from crashing the keyboard.
                LogUtil.printStackTrace( e );
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With no key shown, default ImageView measuring applies; otherwise the bubble size is
            // resolved against the parent's specs.
            final Key currentKey = Bubble.this.currentKey;
            if(currentKey==null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            setMeasuredDimension(resolveSize(bubbleWidth, widthMeasureSpec), resolveSize(bubbleHeight, heightMeasureSpec));
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent event) {
            // Never consumes touches, matching the non-touchable window.
            return false;
        }
    }


}
