package com.obdevan.keyboard.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * The keyboard's key vibration. The strength is the setting's level scaled to 0..1 (PrefUtil
 * getVibratorStrength); it sets the vibration's amplitude, or its length on devices without
 * amplitude control. 0 gives no vibration; anything above 1 vibrates at full strength.
 */
public class VibratorHelper {
    /** The setting's level (0..100) before the user changes it. */
    public static final int DEFAULT_VIBRATION_VALUE = 30;
    /** The length of one key vibration in ms. */
    public static final long VIBRATION_MS = 30;

    private static VibratorHelper instance;

    private final Vibrator vibrator;
    private float strength = DEFAULT_VIBRATION_VALUE / 100f;

    private VibratorHelper(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibratorHelper getInstance(Context context) {
        if (instance == null) instance = new VibratorHelper(context);
        return instance;
    }

    public static int getDefaultVibrationValue() {
        return DEFAULT_VIBRATION_VALUE;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float getStrength() {
        return strength;
    }

    public void vibrate() {
        if (vibrator == null || !vibrator.hasVibrator() || strength <= 0f) return;
        float s = Math.min(strength, 1f);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator.hasAmplitudeControl()) {
                    vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, Math.max(1, Math.round(s * 255))));
                } else {
                    vibrator.vibrate(VibrationEffect.createOneShot(Math.max(1, Math.round(s * VIBRATION_MS)), VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                vibrator.vibrate(Math.max(1, Math.round(s * VIBRATION_MS)));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
