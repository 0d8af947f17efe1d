/*
 * Reports whether an ad is loading, along with an ad view that may be null.
 */
package com.obdevan.keyboard.presentation.model

import com.lantatix.finead.view.FineADView

data class LoadingADResult constructor(val isLoading: Boolean, val fineADView: FineADView?)
