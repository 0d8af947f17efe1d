/*
 * Lists the voice type codes stored for each sentence; RANDOM makes getVoiceFileName choose MEN or
 * WOMEN on each call.
 */
package com.alvolor.talkingtranslator.voice;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface VoiceTypeMode {
    int MEN = 1;
    int WOMEN = 2;
    int RANDOM = 3;
}
