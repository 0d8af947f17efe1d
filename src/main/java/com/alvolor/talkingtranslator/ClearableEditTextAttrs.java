package com.alvolor.talkingtranslator;

public abstract class ClearableEditTextAttrs {
    /**
     * The index fields point into the ClearbleEditText array and must follow its order.
     */
    public static int ClearbleEditText_clearDrawableResId = 0;
    public static int ClearbleEditText_enableGravity = 1;
    public static int[] ClearbleEditText = new int[]{2130968886, 2130969108};
}
