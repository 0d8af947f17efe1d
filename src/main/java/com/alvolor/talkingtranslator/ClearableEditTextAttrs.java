package com.alvolor.talkingtranslator;

public abstract class ClearableEditTextAttrs {
    /**
     * The index fields point into the ClearbleEditText array and must follow its order.
     */
    public static int ClearbleEditText_clearDrawableResId = R.styleable.ClearbleEditText_clearDrawableResId;
    public static int ClearbleEditText_enableGravity = R.styleable.ClearbleEditText_enableGravity;
    // The attrs' old numbers (0x7f04..) cannot be kept under Debian's aapt; R's styleable of the same name is used.
    public static int[] ClearbleEditText = R.styleable.ClearbleEditText;
}
