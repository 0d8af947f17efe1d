/*
 * Holds the shared codes and intent extra keys used by the voice, OCR and handwriting screens, and
 * starts the voice input screen. Both startRecognize overloads hand off to
 * VoiceInputActivity.startActivity and swallow ActivityNotFoundException. A screen that cannot be
 * started therefore leaves the caller running with no error.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.alvolor.talkingtranslator.activity.VoiceInputActivity;
import com.alvolor.talkingtranslator.data.LangData;

public class VoiceInputLauncher {
	/**
	 * Mode codes with the distinct values 0 to 3.
	 */
	public static final int FLAG_RECOGNIZER_FOR_TRANS		= 0;
	public static final int FLAG_RECOGNIZER_FOR_ORG			= 1;
	public static final int FLAG_RECOGNIZER_FOR_INTERPRETER	= 2;
	public static final int FLAG_BOOKMARK					= 3;

	public static final int LANG_TYPE_ORG = 0;
	public static final int LANG_TYPE_TRANS = 1;
	/* Ocr similar code */
	public static final String INTENT_KEY_LANG_TYPE		= "INTENT_KEY_LANG_TYPE";
	public static final String INTENT_KEY_OCR_DATA		= "INTENT_KEY_OCR_DATA";
	public static final String INTENT_KEY_CAMERA_DEGREE	= "INTENT_KEY_CAMERA_DEGREE";
	public static final String INTENT_KEY_IMAGE			= "INTENT_KEY_IMAGE";
	public static final String INTENT_KEY_OCR_FILE		= "INTENT_KEY_OCR_FILE";	
	
	/**
	 * Each key's value equals its name, so a key reads the same in code and inside the intent.
	 */
	public static final String INTENT_KEY_SRC_LANG		= "INTENT_KEY_SRC_LANG";
	public static final String INTENT_KEY_DST_LANG		= "INTENT_KEY_DST_LANG";

	public static final String INTENT_KEY_LANG			= "INTENT_KEY_LANG";
	public static final String KEY_DATA_STR			= "KEY_DATA_STR";
/*
* 필기 인식 결과 리스트  Intent Extra 명
* */
	public  static final String HANDWRITING_EXTRA_RESULTS = "com.tnear.ttalk.handwritingresults";

	/**
	 * Forwards all seven arguments unchanged to VoiceInputActivity.
	 */
	public static void startRecognize(Activity mContext, int langType, LangData language, LangData translangauage, int mode, boolean is_show_evaluate, boolean is_auto_start) {
		try {
			VoiceInputActivity.startActivity(mContext, langType, language, translangauage, mode, is_show_evaluate, is_auto_start);
		} catch (ActivityNotFoundException e) {

		}
	}
	/**
	 * Forwards only the two languages and the mode, with the same silent handling of a missing
	 * activity.
	 */
	public static void startRecognize(Activity mContext, LangData language, LangData translangauage, int mode) {
		try {
			VoiceInputActivity.startActivity(mContext, language, translangauage, mode);
		} catch (ActivityNotFoundException e) {

		}
	}
}
