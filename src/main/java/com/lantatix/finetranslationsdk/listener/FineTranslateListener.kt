package com.lantatix.finetranslationsdk.listener

import com.lantatix.finetranslationsdk.database.data.FineTransData

/**
 * Gets one result per doTranslation call: RESULT_SUCCESS with the translation in data.trans, or RESULT_FAIL once
 * every way has failed. org is the word that was translated.
 */
interface FineTranslateListener {
    companion object {
        const val RESULT_SUCCESS = 0
        const val RESULT_FAIL = 1
    }

    fun OnTranslationResult(resultCode: Int, org: String, data: FineTransData)
}
