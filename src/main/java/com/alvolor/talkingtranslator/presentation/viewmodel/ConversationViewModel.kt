/*
 * Passes its injected context, preferences, repositories, remote config and network monitor on to
 * TranslationViewModel. It declares no members of its own, so all of its behaviour comes from that
 * parent.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import android.content.Context
import com.alvolor.talkingtranslator.domain.DataRepository
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.util.AppPreference
import com.alvolor.talkingtranslator.util.NetworkMonitor
import com.alvolor.talkingtranslator.util.RemoteConfigUtil
import com.alvolor.talkingtranslator.util.preference.SurveyPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Gives Hilt a separate type for this screen. The superclass receives translateRepository before
 * dataRepository, which is not the order in which this constructor declares them.
 */
@HiltViewModel
class ConversationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preference: AppPreference,
    private val surveyPreference: SurveyPreference,
    private val dataRepository: DataRepository,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val translateRepository: TranslateRepository,
    private val networkMonitor: NetworkMonitor
) : TranslationViewModel(
    context,
    preference,
    surveyPreference,
    remoteConfigUtil,
    translateRepository,
    dataRepository,
    networkMonitor
) {

}
