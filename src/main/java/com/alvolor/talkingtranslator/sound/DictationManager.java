package com.alvolor.talkingtranslator.sound;

import android.content.Context;

import com.alvolor.talkingtranslator.util.TtsHelper;

/**
 * The voice input screen's hold on the speech output: whatever is being read aloud (basic or cloud
 * voice) stops when recognition is cancelled.
 */
public class DictationManager {
    private static DictationManager instance;

    private final Context context;

    private DictationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DictationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DictationManager(context);
        }
        return instance;
    }

    public void doStopDictation() {
        TtsHelper.stop(context);
    }
}
