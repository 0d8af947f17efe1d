package com.obdevan.keyboard.util;

/** The D-day keyboard's name for the vibration default of {@link VibratorHelper}. */
public class VibratorManager {
    public static int getDefaultVibrationValue() {
        return VibratorHelper.getDefaultVibrationValue();
    }
}
