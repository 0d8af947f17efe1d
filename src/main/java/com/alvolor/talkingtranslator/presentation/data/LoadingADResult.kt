/*
 * Pairs an ad loading flag with an ad view that may be null.
 */
package com.alvolor.talkingtranslator.presentation.data

import androidx.annotation.Keep
import com.lantatix.finead.view.FineADView

@Keep
data class LoadingADResult(
    val isLoading: Boolean,
    val fineADView: FineADView?
)
