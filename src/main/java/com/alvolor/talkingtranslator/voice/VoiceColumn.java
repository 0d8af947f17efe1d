/*
 * Names the column keys of the voice table that VoiceSQLiteManager reads when it maps cursor rows
 * to VoiceData.
 */
package com.alvolor.talkingtranslator.voice;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface VoiceColumn {
    String ID = "id";
    String SENTENCE = "sentence";
    String VOICE_TYPE = "voice_type";
}
