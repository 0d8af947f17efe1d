/*
 * Source-only annotation with four sequential int mode codes, 0 through 3, all distinct.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface LangMode {
      int INTERPRETING = 0;
      int TRANSLATION  = 1;
      int CONVERSATION = 2;
      int TTS_SETTING  = 3;
}
