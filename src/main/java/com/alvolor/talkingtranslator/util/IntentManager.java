/*
 * Holds the shared intent-extra keys, language-type values and recognizer mode flags. It also has
 * two startRecognize wrappers that open VoiceInputActivity and swallow ActivityNotFoundException.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.alvolor.talkingtranslator.activity.VoiceInputActivity;
import com.alvolor.talkingtranslator.data.LangData;

public class IntentManager
{
	final static public String KEY_DATA_STR = "KEY_DATA_STR";
	final public static  String HANDWRITING_EXTRA_RESULTS = "com.tnear.ttalk.handwritingresults";
	final public static String INTENT_KEY_LANG = "INTENT_KEY_LANG";
	final public static String INTENT_KEY_LANG_TYPE = "INTENT_KEY_LANG_TYPE";
	final public static String INTENT_KEY_IMAGE = "INTENT_KEY_IMAGE";
	final public static String INTENT_KEY_OCR_DATA = "INTENT_KEY_OCR_DATA";
	final public static String INTENT_KEY_OCR_FILE= "INTENT_KEY_OCR_FILE";
	final public static String INTENT_KEY_CAMERA_DEGREE = "INTENT_KEY_CAMERA_DEGREE";

	final public static String INTENT_KEY_DST_LANG = "INTENT_KEY_DST_LANG";
	final public static String INTENT_KEY_SRC_LANG = "INTENT_KEY_SRC_LANG";

	/**
	 * Values for the langType argument of startRecognize: 0 for the source-language side and 1 for
	 * the translation side.
	 */
	final public static int LANG_TYPE_ORG = 0;
	final public static int LANG_TYPE_TRANS = 1;

	/**
	 * Mode values passed through as the flag argument to VoiceInputActivity.
	 */
	final public static int FLAG_RECOGNIZER_FOR_ORG = 1;
	final public static int FLAG_RECOGNIZER_FOR_TRANS = 0;
	final public static int FLAG_RECOGNIZER_FOR_INTERPRETER = 2;
	final public static int FLAG_BOOKMARK = 3;

	public static void startRecognize(Activity context, int langType, LangData srcLang, LangData transLang, int flag, boolean isTalkMode)
	{
		try
		{
			// If the activity cannot be resolved, nothing happens and the caller gets no signal.
			VoiceInputActivity.startActivity(context, langType, srcLang, transLang, flag, isTalkMode);
		} catch (ActivityNotFoundException e)
		{
		}
	}

	public static void startRecognize(Activity context, LangData srcLang, LangData transLang, int flag)
	{
		try
		{
			VoiceInputActivity.startActivity(context, srcLang, transLang, flag);
		} catch (ActivityNotFoundException e)
		{
		}
	}

}
