package com.alvolor.talkingtranslator.data;

import android.content.Context;

import com.lantatix.common.data.GSONData;
import com.alvolor.talkingtranslator.StringResources;

public class SpeechRateData extends GSONData {
    public int speechRateMode; //0(basic), 1(slow), 2(fast)
    public float speechRate;
    public String name;

    public SpeechRateData(){}

    /** The selectable reading speeds: mode as stored in speechRateMode, rate as sent to the speech engine. */
    public enum SpeechRateStep {
        SLOW(1, 0.7f),
        BASIC(0, 1.0f),
        FAST(2, 1.15f);

        public final int mode;
        public final float rate;

        SpeechRateStep(int mode, float rate) {
            this.mode = mode;
            this.rate = rate;
        }
    }

    /** The step of a stored mode; an unknown mode is the basic speed. */
    public static SpeechRateStep stepOf(int mode) {
        for (SpeechRateStep step : SpeechRateStep.values()) {
            if (step.mode == mode) return step;
        }
        return SpeechRateStep.BASIC;
    }

    /** The data to store for a mode (its step's mode and rate). */
    public static SpeechRateData ofMode(int mode) {
        SpeechRateStep step = stepOf(mode);
        SpeechRateData data = new SpeechRateData();
        data.speechRateMode = step.mode;
        data.speechRate = step.rate;
        return data;
    }

    /**
     * Mode 1 gives the slow label and 2 the fast label. Any other value, including 0, gives the
     * basic label.
     */
    public String getName(Context context){
        switch (speechRateMode){
            case 1:
                return context.getString(StringResources.translate_slow);
            case 2:
                return context.getString(StringResources.translate_fast);
            default:
                return context.getString(StringResources.str_basic);
        }
    }
}
