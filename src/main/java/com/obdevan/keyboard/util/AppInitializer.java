package com.obdevan.keyboard.util;

import android.content.Context;
import android.media.AudioManager;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

/**
 * The keyboard's key tone. The tone types are the entries of the "libkbd_sound_values" array (the
 * index PrefUtil.getKeytoneType gives), each played as one of the system's key-press sounds; the
 * volume is the setting's level scaled to 0..1.
 */
public class AppInitializer {
    private static final int[] EFFECTS = {
            AudioManager.FX_KEYPRESS_STANDARD,
            AudioManager.FX_KEY_CLICK,
            AudioManager.FX_KEYPRESS_SPACEBAR,
            AudioManager.FX_KEYPRESS_RETURN,
            AudioManager.FX_KEYPRESS_DELETE,
    };

    private static AppInitializer instance;

    private final AudioManager audioManager;
    private int type;
    private float volumn = 0.5f;

    private AppInitializer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) instance = new AppInitializer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVolumn(float volumn) {
        this.volumn = volumn;
    }

    /** Plays the tone set by setType at the volume set by setVolumn. */
    public void play() {
        play(type, volumn);
    }

    /** Plays a tone with the saved volume: the given type value, or the saved type when it is null. */
    public void playKeyTone(Context context, String typeValue) {
        PrefUtil pref = PrefUtil.getInstance(context);
        play(pref.getKeytoneType(typeValue), pref.getKeyToneVolume());
    }

    private void play(int type, float volume) {
        if (audioManager == null || volume <= 0f) return;
        int effect = EFFECTS[Math.max(0, Math.min(EFFECTS.length - 1, type))];
        try {
            audioManager.playSoundEffect(effect, Math.min(volume, 1f));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
