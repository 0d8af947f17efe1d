/*
 * Text field that shows a clear icon at the text's end edge while it has focus and holds text, and
 * empties the field when that icon is tapped. The constructors read optional XML attributes, and
 * then init builds two versions of the icon: a gravity-positioned one and a plain wrapped one. The
 * gravityEnabled flag picks which version is used. The field registers itself as its own touch,
 * focus and text listener. The overridden public setters only store outside listeners, so focus
 * changes are forwarded to them and touches away from the icon are passed on.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alvolor.talkingtranslator.ClearableEditTextAttrs;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.GravityCompoundDrawable;
import com.obdevan.keyboard.activity.view.CustomEditText;

public class ClearbleEditText extends CustomEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {

    public GravityCompoundDrawable gravityClearIcon;
    public Drawable clearIcon;
    public View.OnFocusChangeListener focusChangeListener;
    public View.OnTouchListener touchListener;
    /**
     * When true, the gravity icon is used with larger top and left padding; when false, the plain
     * icon is used. XML may override this default.
     */
    public boolean gravityEnabled = true;
    public int clearDrawableResId = DrawableResources.translate_btn_delete;
    public Context context;

    public ClearbleEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so the drawable id chosen in XML is the one init loads.
        // The one-argument constructor keeps the default id.
        loadAttributes(context, attrs);
        init(context);
    }

    public ClearbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        init(context);
    }

    private Drawable getClearDrawable(){
        return gravityEnabled ? gravityClearIcon : clearIcon;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable clearDrawable = getClearDrawable();
        // The cast truncates, so a density of 2.75 gives 2 and 24 dp becomes 48 px rather than 66.
        int density = (int) context.getResources().getDisplayMetrics().density;

        if (gravityEnabled) {
            int padding = 16 * density;
            setCompoundDrawablePadding(padding);
            // The 24 dp top padding matches the 24 dp top margin that init gives the gravity icon.
            setPadding(24 * density, 24 * density, padding, 0);
        } else {
            setCompoundDrawablePadding(16 * density);
            setPadding(8 * density, 0, 8 * density, 0);
        }

        if (clearDrawable != null) {
            // onTouch reads this visibility flag to decide whether a tap can hit the icon.
            clearDrawable.setVisible(visible, false);
            // In right-to-left layouts the icon goes in the left slot, otherwise in the right
            // slot. Hiding the icon passes null for all four slots.
            setCompoundDrawables(visible && CommonUtils.isRTL() ? clearDrawable : null, null, visible && !CommonUtils.isRTL() ? clearDrawable : null, null);
        }
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ClearableEditTextAttrs.ClearbleEditText);

        gravityEnabled = typedArray.getBoolean(ClearableEditTextAttrs.ClearbleEditText_enableGravity, true);
        clearDrawableResId = typedArray.getResourceId(ClearableEditTextAttrs.ClearbleEditText_clearDrawableResId,
                DrawableResources.translate_btn_delete);
        typedArray.recycle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void init(Context context) {
        this.context = context;
        int density = (int) context.getResources().getDisplayMetrics().density;
        Drawable clearDrawable = ContextCompat.getDrawable(getContext(), clearDrawableResId);
        gravityClearIcon = new GravityCompoundDrawable(this.context, clearDrawable);
        gravityClearIcon.setTopMargin(24 * density);
        clearIcon = DrawableCompat.wrap(clearDrawable);
        // setCompoundDrawables draws with the bounds a drawable already has, so both versions get
        // the icon's intrinsic size here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        gravityClearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        // Registering through super bypasses the overrides below, so listeners stored later by
        // other code never replace this one.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        /*
         * Forward the focus change callback to a listener set by other code.
         */
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused leaves the icon hidden; gaining focus re-checks
        // the length.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        Drawable clearDrawable = getClearDrawable();
        // Example: with width 1080, right padding 48 and icon width 72, a left-to-right tap counts
        // when x > 960. In right-to-left, with left padding 72, it counts when x < 144.
        boolean isClearIconTouched = CommonUtils.isRTL() ?
            clearDrawable.isVisible() && x < getPaddingLeft() + clearDrawable
                .getIntrinsicWidth() :
            clearDrawable.isVisible() && x > getWidth() - getPaddingRight() - clearDrawable
                .getIntrinsicWidth();

        if (isClearIconTouched) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }

            // Returning true for every event in the icon area keeps the touch from reaching the
            // view's own onTouchEvent, so tapping the icon does not move the cursor.
            return true;
        }

        // Touches outside the icon go to the stored listener. Without one they return false and
        // the view handles them normally.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
