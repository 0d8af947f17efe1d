/*
 * Shows a popup above a key that offers several candidate labels, with BubbleMultiButtonView doing
 * the layout, drawing and selection. show() loads the labels into the view and takes its needed
 * size. It places the window 8 dp above the key, aligned to the key's left or right edge as the
 * view chooses and kept within the screen width. While the finger moves, onMouseMove converts
 * anchor-relative touch points into view coordinates, and getSelectedText reads the resulting
 * choice.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * PopupWindow를 이용하여 별도의 Window로 띄우는 풍선도움말을 구현함
 */
public class BubbleMultiButton extends PopupWindow {

    /**
     * Touch and key coordinates passed in are relative to this view.
     */
    public View anchorView;
    public BubbleMultiButtonView contentView;
    public int[] location = null;
    public Method setLayoutTypeMethod = null;
    public boolean layoutTypeResolved = false;

    public BubbleMultiButton(View anchorView) {
        super(anchorView.getContext());
        Context context = anchorView.getContext();
        this.anchorView = anchorView;

        contentView = new BubbleMultiButtonView(context);
        setTouchable(false);
        setContentView(contentView);
    }

    /**
     * Looks up setWindowLayoutType once by name and, if found, applies TYPE_APPLICATION_SUB_PANEL
     * on every call.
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
     * Sets the no-move-animation private flag through reflection so repositioning is not animated;
     * failures are printed and ignored.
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

    public String getSelectedText() {
        return contentView.getSelectedText();
    }

    /**
     * Converts a point from anchor coordinates to content view coordinates via their screen
     * positions. Example: anchor at (0,1500), view at (200,1300), touch (250,40) gives screen
     * (250,1540), then view (50,240).
     */
    public void onMouseMove(int x, int y) {
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        x += loc[0];
        y += loc[1];
        contentView.getLocationOnScreen(loc);
        x -= loc[0];
        y -= loc[1];
        contentView.onMouseMove(x,y);
    }

    /**
     * Dismisses without touching any view state.
     */
    public void release() throws Exception {
        dismiss();
    }

    @SuppressLint("RtlHardcoded")

    public void show(Key key, List<String> labels, boolean isCapital, KbdThemeStyle kbdTheme, float alpha) {

        if(key==null)
            return;
        if(key.imageRect==null)
            return;

        Context context = contentView.getContext();
        setElevation( 20.0f );

        final Key bkey = key;
        final int x = bkey.imageRect.left;
        final int y = bkey.imageRect.top;
        contentView.setData(anchorView, bkey.imageRect, labels, isCapital, kbdTheme);
        Drawable bg = contentView.getBackgroundDrawable();
        if (bg != null) {
            setBackgroundDrawable(bg);
        }

        try {
            applyWindowLayoutType();

            try {
                int W = contentView.getNeedWidth();
                int H = contentView.getNeedHeight();
                int ONE_DP = ResourceLoader.createInstance(context).getDimension("dp1");

                Point screenSize = KeyboardSizeHelper.getInstance(context).getScreenSize();

                // Leaves an 8 dp gap above the key. Example: y 300, ONE_DP 3, H 150 gives 300 - 24
                // - 150 = 126.
                float curY = y - (ONE_DP << 3) - H;
                // Right alignment puts the popup's right edge at the key's right edge. Example: x
                // 500, key width 80, W 240 gives 340, so the right edge is at 580.
                float curX = contentView.isAlignLeftToRight() ? x : x - W + bkey.imageRect.width();
                if (curX < 0)
                    curX = 0;
                if ((curX + W) > screenSize.x)
                    curX = screenSize.x - W;

                if (location == null) location = new int[2];
                anchorView.getLocationInWindow(location);
                curX += location[0];
                curY += location[1];

                setClippingEnabled(false);

                if (this.isShowing()) {
                    // Width and height are both updated, since the needed size depends on the
                    // labels.
                    update((int) curX, (int) curY, W, H);
                } else {
                    try {
                        setWidth(W);
                        setHeight(H);
                        showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, (int) curX, (int) curY);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                contentView.setVisibility(View.VISIBLE);

                // Runs after showing, when the decor view it edits exists.
                disableMoveAnimation();

            } catch (Exception e1) {
                LogUtil.printStackTrace( e1 );
            }

        } catch (Exception e) {
            LogUtil.printStackTrace( e );
        }

    }


}
