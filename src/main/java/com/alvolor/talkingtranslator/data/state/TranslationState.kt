/*
 * Each translation is in one of five states; only Success holds a result, while Loading and Error
 * carry plain message strings.
 */
package com.alvolor.talkingtranslator.data.state

import com.lantatix.finetranslationsdk.database.data.FineTransData

sealed class TranslationState {
    data object Idle : TranslationState()
    data class Loading(val message: String) : TranslationState()
    data class Success(val result: FineTransData) : TranslationState()
    data class Error(val error: String) : TranslationState()
    /** No network: online translation is not tried. */
    data object Offline : TranslationState()
}
