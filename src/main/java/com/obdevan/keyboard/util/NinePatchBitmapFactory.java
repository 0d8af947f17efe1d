package com.obdevan.keyboard.util;

/** The theme code's other name for {@link NinePatchUtil#createNinePatchDrawable}. */
public class NinePatchBitmapFactory extends NinePatchUtil {
}
