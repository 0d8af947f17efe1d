/*
 * Shows the text being composed in a popup that takes no touch events and sits over the anchor
 * view, with its bottom lined up with the bottom of a band of height libkbd_headerview_height.
 * show() measures the content, places it from the anchor's window location, and either updates a
 * popup that is already showing or opens it. Empty text only hides the content view. Before
 * showing, applyWindowLayoutType finds setWindowLayoutType once by reflection and caches it. After
 * showing, setNoMoveAnimationFlag reaches into the popup's decor view through reflection to add a
 * private no-move-animation flag.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevan.keyboard.util.ResourceLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatingComposingWindow extends PopupWindow {
    public TextView textView;
    public View composingView;

    public View anchorView;
    /**
     * A buffer for getLocationInWindow that is reused, created on the first show that has text.
     */
    public int[] location = null;
    public Method layoutTypeMethod = null;
    /**
     * Set after the first lookup even when it fails, so the method search runs at most once. If
     * nothing is found, layoutTypeMethod stays null and the window type is never set.
     */
    public boolean initialized = false;

    public FloatingComposingWindow(View parentView) {
        super(parentView.getContext());
        ResourceLoader loader = ResourceLoader.createInstance(parentView.getContext());
        anchorView = parentView;
        composingView = loader.inflateLayout("libkbd_floating_composingview");
        textView = composingView.findViewById(loader.id.get("textView"));

        setTouchable(false);
        setBackgroundDrawable(null);
        setContentView(composingView);
    }

    public final void applyWindowLayoutType() {
        if (!initialized) {
            try {
                for (Method method : PopupWindow.class.getMethods()) {
                    if (method.getName().equals("setWindowLayoutType")) {
                        layoutTypeMethod = method;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initialized = true;
        }

        if (layoutTypeMethod != null) {
            try {
                // Applied on every show, before the popup is placed.
                layoutTypeMethod.invoke(this, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PopupWindow의 애니메이션 발생을 막기 위한 시스템 함수 호출
     */
    public final void setNoMoveAnimationFlag() {
        try {
            // Any failure here goes to the catch and only prints the stack trace, including a
            // missing field or a null decor view.
            Field mDecorViewField = PopupWindow.class.getDeclaredField("mDecorView");
            mDecorViewField.setAccessible(true);
            View mDecorView = (View) mDecorViewField.get(this);

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) mDecorView.getLayoutParams();
            Class<?> paramsClass = p.getClass();
            Field privateFlags = paramsClass.getField("privateFlags");
            privateFlags.setAccessible(true);

            Field PRIVATE_FLAG_NO_MOVE_ANIMATION = paramsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            PRIVATE_FLAG_NO_MOVE_ANIMATION.setAccessible(true);

            // ORs the flag's value into privateFlags, so bits that are already set are kept.
            privateFlags.setInt(p, privateFlags.getInt(p) | PRIVATE_FLAG_NO_MOVE_ANIMATION.getInt(p));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void hide() {
        // Only the content view is hidden. The popup window stays as it is, and the next show
        // makes the view visible again.
        composingView.setVisibility(View.GONE);
    }

    public void release() throws Exception {
        dismiss();
    }

    @SuppressLint("RtlHardcoded")
    public void show(CharSequence text) {
        // Null or empty text hides the view and does not dismiss the popup.
        if (text == null || text.length() < 1) {
            hide();
            return;
        }

        try {
            applyWindowLayoutType();

            ResourceLoader loader = ResourceLoader.createInstance(composingView.getContext());
            textView.setText(text);
            // UNSPECIFIED specs let the view take its natural size from the text.
            composingView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = composingView.getMeasuredWidth();
            int height = composingView.getMeasuredHeight();
            // Example: a 120px band and 50px of content give paddingTop 70. The popup then spans
            // anchor top + 70 to anchor top + 120.
            float paddingTop = loader.getDimension("libkbd_headerview_height") - height;
            if (location == null) {
                this.location = new int[2];
            }
            anchorView.getLocationInWindow(location);
            float x = 0 + location[0];
            float y = paddingTop + location[1];

            setClippingEnabled(false);

            if (isShowing()) {
                // A height of -1 makes update keep the current height, so only the position and
                // width change.
                update((int) x, (int) y, width, -1);
            } else {
                try {
                    setWidth(width);
                    setHeight(height);
                    showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, (int) x, (int) y);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If showing fails, the view is not made visible and the flag is not set.
                    return;
                }
            }
            composingView.setVisibility(View.VISIBLE);

            // Runs after show or update, because the layout params it edits belong to the popup's
            // decor view.
            setNoMoveAnimationFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
