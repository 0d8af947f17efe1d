/*
 * Column names for per-user phrase state, meaning bookmark flag and time plus situation selection,
 * keyed by "phrase_code". That value matches ConversationColumn.PHRASE_ID.
 */
package com.alvolor.talkingtranslator.conversation;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface ConversationUserColumn {
    String PHRASE_ID = "phrase_code";
    String PHRASE_IS_BOOKMARK = "phrase_is_bookmark";
    String SITUATION_IS_SELECTED = "situation_is_selected";
    String PHRASE_BOOKMARK_TIME = "phrase_bookmark_time";
}
