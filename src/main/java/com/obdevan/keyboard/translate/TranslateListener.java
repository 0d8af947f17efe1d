/*
 * Receives translation outcomes: type is RESULT_SUCCESS or RESULT_FAIL, with the word and its
 * TransData.
 */
package com.obdevan.keyboard.translate;

import com.obdevan.keyboard.translate.data.TransData;

public interface TranslateListener
{
    int RESULT_SUCCESS = 0;
    int RESULT_FAIL = 1;

    void OnTranslationResult(int type, String word, TransData data);
}
