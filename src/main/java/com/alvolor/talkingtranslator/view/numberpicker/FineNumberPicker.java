/*
 * A NumberPicker that restyles its inner EditText and, through reflection on the framework's
 * private fields, its wheel text paint and selection dividers. Every touch is routed to this view,
 * so a quick tap that starts on the EditText opens the soft keyboard, while other gestures fall
 * through to the normal wheel scrolling. The touch fields carry state from ACTION_DOWN to
 * ACTION_UP.
 */
package com.alvolor.talkingtranslator.view.numberpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alvolor.talkingtranslator.util.ThemeHelper;

import java.lang.reflect.Field;
import java.util.Calendar;

public class FineNumberPicker extends NumberPicker {
    public RectF touchBounds = new RectF();
    public boolean touchStartedInside = false;
    public EditText editText;
    public long lastTouchTime;

    public FineNumberPicker(Context context) {
        super(context);

        setupStyle();
    }

    public FineNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupStyle();
    }

    public FineNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupStyle();
    }

    /**
     * Each constructor calls this after super, because only then has the superclass added its
     * child views. The first EditText child is kept in editText, and the rest of this class relies
     * on one being found.
     */
    public final void setupStyle() {
        for(int i=0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                editText = (EditText) getChildAt(i);
                break;
            }
        }

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        editText.setTextColor(ThemeHelper.getColor(getContext(), 0));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTypeface(Typeface.DEFAULT_BOLD);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The private field names come from the framework's NumberPicker; if a field is absent or
        // can't be read, the exception is printed and that part of the styling is skipped.
        try {
            Field wheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            wheelPaintField.setAccessible(true);

            Paint wheelPaint = (Paint) wheelPaintField.get(this);
            wheelPaint.setTextSize(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 20,
                            getContext().getResources().getDisplayMetrics()));
            wheelPaint.setColor(Color.parseColor("#9b9b9b"));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 선택 영역의 위/아래 divider선 없애기
        try {
            Field dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);

            Drawable dividerDrawable = (Drawable) dividerField.get(this);
            // An alpha of 0 keeps the divider drawable but makes it draw nothing.
            dividerDrawable.setAlpha(0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested first so the soft input attaches to editText; if the input service is
     * unavailable, nothing happens.
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends every touch to this view's onTouchEvent instead of the children, so
        // the EditText never handles taps itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the user is typing, every event is consumed so the wheel cannot scroll.
        if (editText.isFocused()) {
            return true;
        } else {
            int action = event.getActionMasked();

            // Bounds are rebuilt on each event from the EditText's position in this view's
            // coordinates, which match event.getX and getY.
            touchBounds.left = editText.getX();
            touchBounds.top = editText.getY();
            touchBounds.right = editText.getX() + editText.getWidth();
            touchBounds.bottom = editText.getY() + editText.getHeight();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                {
                    touchStartedInside = touchBounds.contains(event.getX(), event.getY());

                    Calendar calendar = Calendar.getInstance();
                    lastTouchTime = calendar.getTimeInMillis();
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // A drag that stays over the EditText is consumed, so the wheel only scrolls
                    // once the finger leaves it.
                    if (touchBounds.contains(event.getX(), event.getY())) {
                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                {
                    Calendar calendar = Calendar.getInstance();
                    // With a tap timeout of 100 ms, a DOWN at 1000 ms and an UP at 1080 ms give 80
                    // ms, which counts as a tap.
                    long touchTime = calendar.getTimeInMillis() - lastTouchTime;

                    boolean isTap = touchTime < ViewConfiguration.getTapTimeout();

                    if (isTap && touchStartedInside) {
                        showKeyboard();
                        return true;
                    }

                    break;
                }
            }

            // Anything that is not a tap on the EditText goes to the stock NumberPicker handling.
            return super.onTouchEvent(event);
        }
    }
}
