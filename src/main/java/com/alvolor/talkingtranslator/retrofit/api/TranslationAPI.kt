/*
 * Keeps one process-wide TranslationAPI built on the application context and sends a FineTransData
 * entry to FineTranslateService as a JSON object without reading the reply.
 */
package com.alvolor.talkingtranslator.retrofit.api

import android.annotation.SuppressLint
import android.content.Context
import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.lantatix.finetranslationsdk.http.service.FineTranslateService
import com.google.gson.JsonObject

/**
 * TransLater API, 번역요청 등
 */
class TranslationAPI private constructor(context: Context) : BaseAPI(context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TranslationAPI? = null

        @JvmStatic
        fun getInstance(context: Context): TranslationAPI =
                instance ?: synchronized(this) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two instances, and the singleton keeps the application context
                    // rather than the caller's.
                    instance ?: TranslationAPI(context.applicationContext).also { instance = it }
                }
    }

    fun requestTranslation(fineTransData: FineTransData) {
        val obj = JsonObject().apply{
            addProperty("sourceText", fineTransData.word)
            addProperty("targetText", fineTransData.trans)
            addProperty("sourceLanguageCode", fineTransData.word_langcode)
            addProperty("targetLanguageCode", fineTransData.trans_langcode)
        }
        // Passing null as the function means EnqueueCallback invokes nothing, so success and
        // failure look the same to the caller.
        enqueueCall(
            retrofit.create(FineTranslateService::class.java).sendTranslationData(obj), null)
    }
}
