/*
 * Source-only string constants for a voice gender choice. Callers match on the lowercase strings
 * default, male and female.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface TTSVoiceGenderMode {
    String DEFAULT = "default";
    String MALE = "male";
    String FEMALE = "female";
}
