/*
 * Column-name constants for conversation query results, each built from a shared prefix, such as
 * "situation_" plus "code" giving "situation_code". Source-only retention means the annotation
 * leaves no trace at runtime; only the string constants matter.
 */
package com.alvolor.talkingtranslator.conversation;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface ConversationColumn {
    String SITUATION_PREFIX = "situation_";
    String SITUATION_NO = SITUATION_PREFIX + "no";
    String SITUATION_ID = SITUATION_PREFIX + "code";

    String CATEGORY_PREFIX = "category_";
    String CATEGORY_NO = CATEGORY_PREFIX + "no";
    String CATEGORY_ID = CATEGORY_PREFIX + "code";
    String CATEGORY_ICON = CATEGORY_PREFIX + "icon";

    String PHRASE_PREFIX = "phrase_";
    String PHRASE_NO = PHRASE_PREFIX + "no";
    String PHRASE_ID = PHRASE_PREFIX + "code";
    /**
     * Counts use the suffix "cnt", so this resolves to "phrase_cnt".
     */
    String PHRASE_COUNT = PHRASE_PREFIX + "cnt";
}
