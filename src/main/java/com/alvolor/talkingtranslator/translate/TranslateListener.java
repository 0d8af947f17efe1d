/*
 * Callback for a finished translation, with one of the codes below, the source text and the
 * result.
 */
package com.alvolor.talkingtranslator.translate;

import com.alvolor.talkingtranslator.translate.data.TransData;

public interface TranslateListener
{
	int RESULT_SUCCESS = 0;
	int RESULT_FAIL = 1;
	int RESULT_FAIL_POINT_LACK = 2;
	
	public void OnTranslationResult(int nResultCode, String strOriginalText, TransData mTransData);
}
