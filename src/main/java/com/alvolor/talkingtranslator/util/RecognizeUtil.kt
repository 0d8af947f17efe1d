package com.alvolor.talkingtranslator.util

import android.app.Activity
import android.content.Intent
import com.alvolor.talkingtranslator.activity.VoiceInputActivity
import com.alvolor.talkingtranslator.data.LangData

/** Opens the voice input screen for a result, with every option it reads. */
object RecognizeUtil {
    /**
     * [type] is the speaking side (0 my language, 1 the other), [reqCode] comes back with the
     * result. Interpreting (langMode 0) keeps listening turn after turn.
     */
    @JvmStatic
    fun startRecognize(
        activity: Activity,
        type: Int,
        srcLang: LangData,
        transLang: LangData,
        reqCode: Int,
        isShowEvaluate: Boolean,
        isAutoStart: Boolean,
        isShowAuto: Boolean,
        langMode: Int
    ) {
        val intent = Intent(activity, VoiceInputActivity::class.java)
        intent.putExtra("language", srcLang)
        intent.putExtra("trans_language", transLang)
        intent.putExtra("reqcode", reqCode)
        intent.putExtra("type", type)
        intent.putExtra("is_show_evaluate", isShowEvaluate)
        intent.putExtra("is_show_auto", isShowAuto)
        intent.putExtra("is_interpreting", langMode == 0)
        intent.putExtra(VoiceInputActivity.EXTRA_IS_AUTO_START, isAutoStart)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivityForResult(intent, reqCode)
    }
}
