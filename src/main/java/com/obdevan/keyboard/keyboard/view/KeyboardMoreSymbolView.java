/*
 * Popup panel of extra symbols, drawn over a dimmed backdrop. Its two-row layout is built from
 * symbolRows into a static field shared by every instance, and loadKeyboard retries the build
 * until it succeeds. Touches are tracked per pointer by a TouchTracer, which drives the preview
 * bubble; on lift, the key is sent through the KeyboardViewHandler and the popup closes. Closing
 * goes through the container, which is asked to hide both the symbol and emoji popups. When
 * SYMBOL_VER is 2 or more, the view draws with its own color theme and the v2 panel; otherwise it
 * uses the container theme.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyboardLayout;
import com.obdevan.keyboard.keyboard.data.Keyboard;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * 추가 기호 팝업을 표시하는 뷰
 */

public class KeyboardMoreSymbolView extends KeyboardBodyView {
    /**
     * Static, so it is built once and shared by all instances; it stays null while construction
     * fails, and drawing and touch handling then do nothing.
     */
    public static KeyboardLayout keyboardLayout;
    public TouchTracer touchTracer;
    public static final String[] symbolRows = {
            "♥♡^~&/#",
            "-@'!?;,",
    };

    public Drawable panelBackground;
    public Rect panelBounds;
    public KbdThemeStyle customTheme;
    /**
     * Read once in the constructor; a value below 2 selects the container theme, the older panel
     * drawable and a narrower panel.
     */
    public int symbolVersion;

    public KeyboardMoreSymbolView(Context context) {
        this(context, null);
    }

    public KeyboardMoreSymbolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardMoreSymbolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       // Color overrides passed to ColorThemeFactory for the custom theme used from symbol version
       // 2 on.
       final String[] symOverrideColor = new String[]{
               "화이트",
               "#FFf0f0f0",    //bg
               "#6a6a6a",      //bubble bg
               "#FF383838",    //bubback back
               "#6a6a6a",      //bubback press
               "#ffffff",      // bubback text
               "#ff383838",    // special key text
               "#FF8c8c8c",    // special key press bg
               "#FFdadbdd",    // special key bg
               "#FF6a6a6a",    // emoji,symbol key bg
               "#FFde8585",    // emoji recent bg
       };
        symbolVersion = PackageConfig.getInstance(context).SYMBOL_VER;
        if( symbolVersion < 2 ) {
            customTheme = null;
        }
        else {
            customTheme = ColorThemeFactory.createTheme(context, 999, symOverrideColor);
        }

        loadKeyboard();
    }

    public final void loadKeyboard() {
        Context context = getContext();
        ResourceLoader loader = ResourceLoader.createInstance(context);
        // Reskins the preview bubble whenever one exists, on every call and not only the first.
        Bubble bubble = getBubble();
        if( bubble != null ) {
            bubble.setBackgroundDrawable(loader.drawable.get("libkbd_bg_bubble_black"));
        }

        if( touchTracer == null ) {
            touchTracer = new TouchTracer(context, null);
        }

        // Everything after this runs only while the shared layout is missing, so a failed build is
        // retried on the next call.
        if( keyboardLayout != null ) return;
        try {
            Keyboard keyboard = Keyboard.create(symbolRows);
            keyboardLayout = new KeyboardLayout( context, keyboard, 16 );
        } catch (Exception e) {
            keyboardLayout = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onStartInputView(EditorInfo info) {
        // Both input start and input end hide the popup, and setVisibility also resets the touch
        // tracer.
        setVisibility(GONE);
        loadKeyboard();
    }

    @Override
    public void onFinishInput() {
        setVisibility(GONE);
        loadKeyboard();
    }

    @Override
    public KbdThemeStyle getTheme() {
        if( customTheme != null ) return customTheme;
        return super.getTheme();
    }

    @Override
    public boolean isNeedBackKey() {
        // The back key is claimed only while the panel is visible, and pressing it then closes the
        // panel through dismissPopups.
        return (getVisibility() == View.VISIBLE);
    }

    @Override
    public void onBackKeyPressed() {
        dismissPopups();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Dims the whole view with translucent black before the panel is drawn.
        canvas.drawColor(0xA0000000);

        loadKeyboard();

        if(keyboardLayout == null){
            return;
        }

        int w = getWidth();
        int h = getHeight();

        if(panelBounds == null){
            panelBounds = new Rect();
        }

        if(panelBackground == null){
            ResourceLoader loader = ResourceLoader.createInstance(getContext());
            if( symbolVersion < 2 )
                panelBackground = loader.getDrawable("libkbd_bg_more_symbol_panel");
            else
                panelBackground = loader.getDrawable("libkbd_bg_more_symbol_panel_v2");
        }

        panelBounds.set(0, 0, w, h);

        // The panel spans fixed fractions of the view. For example, a 1000x500 view in version 2
        // gives left 200, right 990, top 100 and bottom 400; before version 2, left is 250.
        if( symbolVersion < 2 )
            panelBounds.left = (int)(w*2.5f/10f);
        else
            panelBounds.left = (int)(w*2.0f/10f);
        panelBounds.right = (int)(w*9.9f/10f);
        panelBounds.top = (int)(h*2f/10f);
        panelBounds.bottom = (int)(h*8f/10f);

        if(panelBackground != null){
            panelBackground.setBounds(panelBounds);
            panelBackground.draw(canvas);
        }

        // 테마가 존재하지 않는 경우 그리지 않습니다.
        KbdThemeStyle kbdTheme = getTheme();
        // Without a theme the panel background is still drawn, but no keys are.
        if( kbdTheme == null ) return;

        // The layout is re-fitted to the panel bounds on every draw, so key hit testing follows
        // the last drawn panel.
        keyboardLayout.setViewBounds(panelBounds);
        keyboardLayout.drawAll(canvas, paint, kbdTheme, 150, touchTracer, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(keyboardLayout == null || touchTracer == null){
            return false;
        }

        final int act = event.getActionMasked();
        int touchIndex = event.getActionIndex();

        int touchID = event.getPointerId(touchIndex);
        int touchX = (int) event.getX(touchIndex);
        int touchY = (int) event.getY(touchIndex);

        switch( act ) {
            // No break: a first finger resets the tracer and then takes the same path as any
            // further finger.
            case MotionEvent.ACTION_DOWN: {
                touchTracer.reset();
            }
            case MotionEvent.ACTION_POINTER_DOWN:// 두번째 이후 손가락 눌림
            {
                final Key touchedKey = keyboardLayout.getKeyAtPosition(touchX, touchY);
                // Each pointer is registered with the key under it, or with null when it lands
                // outside the keys; the long-press flag comes from the layout.
                touchTracer.keyDown(touchID, touchedKey, keyboardLayout.isLongPressableKey(getContext(), touchedKey));

                if( touchedKey != null ) {
                    vibrate();
                    playKeytone();
                }

                showPreviewBubble();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                boolean hasChange = false;
                for( int i = 0, size = event.getPointerCount(); i < size; ++i ) {
                    final int moveID = event.getPointerId(i);
                    final int moveX = (int) event.getX(i);
                    final int moveY = (int) event.getY(i);
                    PointerKey currentPointerKey = touchTracer.getKeyByPointerId(moveID);

                    if( currentPointerKey != null ) {
                        // A pointer still inside its key is left alone. Moving onto another key
                        // switches the pointer only when that key is not horizontally adjacent to
                        // the current one, so sliding to a neighbour in the same row keeps the
                        // original key.
                        if( currentPointerKey.key != null && currentPointerKey.key.contains(moveX, moveY) ) continue;
                        Key nextKey = keyboardLayout.getKeyAtPosition(moveX, moveY);
                        if( nextKey != null && !keyboardLayout.isHorizontallyAdjacent(currentPointerKey.key, nextKey) ) {
                            boolean longPressable = keyboardLayout.isLongPressableKey(getContext(), nextKey);
                            touchTracer.keyMove(moveID, nextKey, longPressable);
                            hasChange = true;
                        }
                    }
                }
                // The bubble is refreshed only if some pointer changed key.
                if( hasChange ) showPreviewBubble();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                touchTracer.keyCancel(touchID);
                showPreviewBubble();
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:// 두번째 이후 손가락이 떨어질때
            case MotionEvent.ACTION_UP:
            {
                PointerKey key = touchTracer.getKeyByPointerId( touchID );
                touchTracer.keyUp(touchID);
                if( key != null ) {
                    // A pointer that went down outside every key closes the popup without sending
                    // anything.
                    if( key.key == null ) {
                        dismissPopups();
                        return true;
                    }
                    else {
                        // Keys marked shouldIgnore by the tracer are released without being sent.
                        if( !key.shouldIgnore ) {
                            handleKey( key.key );
                        }
                    }
                }

                // Only the last finger's lift clears the tracer; a secondary finger's lift keeps
                // the other pointers' keys.
                if( act == MotionEvent.ACTION_UP ) {
                    touchTracer.reset();
                }

                showPreviewBubble();
                return true;
            }
        }
        return true;
    }

    /**
     * Sends the key as a short press with no key string, then closes the popup even if the handler
     * throws.
     */
    public final void handleKey(Key key) {
        if( key == null ) return;
        try {
            if( keyboardViewHandler != null ) keyboardViewHandler.onKeyHandle(this, key, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissPopups();
    }

    public final void showPreviewBubble() {
        // The bubble follows the most recently touched key, labelled through the layout. With no
        // key, or with a pointer outside the keys, the bubble is hidden, and a redraw is requested
        // either way so the pressed state updates.
        PointerKey pk = touchTracer.getLastKey();
        if( pk == null || pk.key == null ) {
            hideBubble();
        }
        else {
            Key key = pk.key;
            String key_lable = keyboardLayout.getKeyLabel(key, true);
            showBubble(16, key, key_lable, keyBgAlphaRatio);
        }

        invalidate();
    }

    /**
     * Hides the bubble, clears the pointer state and asks the container to close both popups, so a
     * container must have been set first.
     */
    public final void dismissPopups() {
        hideBubble();
        if( touchTracer != null ) touchTracer.reset();
        getContainer().showMoreSymbolPopup(false, null);
        getContainer().showMoreEmojiPopup(false, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the panel requires the shared layout: if it can't be built, the request becomes
        // GONE; otherwise the layout's size is reset before the panel appears.
        if( visibility == View.VISIBLE ) {
            loadKeyboard();
            if( keyboardLayout == null ){ visibility = View.GONE; }
            else {
                keyboardLayout.resetSize();
            }
        }
        // Any visibility change drops the pointer state, so no stale press carries over.
        if( touchTracer != null ) touchTracer.reset();
        super.setVisibility(visibility);
    }
}
