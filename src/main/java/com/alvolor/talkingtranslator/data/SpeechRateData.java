package com.alvolor.talkingtranslator.data;

import android.content.Context;

import com.lantatix.common.data.GSONData;
import com.alvolor.talkingtranslator.StringResources;

public class SpeechRateData extends GSONData {
    public int speechRateMode; //0(basic), 1(slow), 2(fast)
    public float speechRate;
    public String name;

    public SpeechRateData(){}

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
