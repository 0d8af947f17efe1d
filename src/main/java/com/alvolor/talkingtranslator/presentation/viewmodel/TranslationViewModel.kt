package com.alvolor.talkingtranslator.presentation.viewmodel

import android.app.Activity
import android.content.Context
import android.text.Html
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lantatix.utils.JsonUtils
import com.alvolor.talkingtranslator.data.LangData
import com.alvolor.talkingtranslator.data.state.TranslationFeedbackState
import com.alvolor.talkingtranslator.data.state.TranslationHistoryState
import com.alvolor.talkingtranslator.data.state.TranslationState
import com.alvolor.talkingtranslator.data.state.fromInt
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.database.history.HistoryEntity
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark
import com.alvolor.talkingtranslator.dialog.LangDialog
import com.alvolor.talkingtranslator.dialog.MenualDialog
import com.alvolor.talkingtranslator.dialog.SurveyDialog
import com.alvolor.talkingtranslator.domain.DataRepository
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.util.AppPreference
import com.alvolor.talkingtranslator.util.NetworkMonitor
import com.alvolor.talkingtranslator.util.PermissionHelper
import com.alvolor.talkingtranslator.util.RecognizeUtil
import com.alvolor.talkingtranslator.util.RemoteConfigUtil
import com.alvolor.talkingtranslator.util.TextUtil
import com.alvolor.talkingtranslator.util.TtsHelper
import com.alvolor.talkingtranslator.util.preference.SurveyPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Main ViewModel for handling translation operations
 * 
 * Manages:
 * 1. Translation operations and state
 * 2. Language selection
 * 3. History management
 * 4. UI states (dialogs, text input, etc.)
 * 5. TTS and speech recognition
 */
@HiltViewModel
open class TranslationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preference: AppPreference,
    private val surveyPreference: SurveyPreference,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val translateRepository: TranslateRepository,
    private val dataRepository: DataRepository,
    private val networkMonitor: NetworkMonitor
) : ViewModel() {

    // -----------------------------------------------------------------
    // 1. Original (Internal Mutable States)
    // -----------------------------------------------------------------
    private val orgLangFlow = MutableStateFlow(preference.interpretingOrgLang)
    /**
     * langMode starts at 0, so the first pair is read from the interpreting preferences.
     */
    private val transLangFlow = MutableStateFlow(preference.interpretingTransLang)
    private val translationStateFlow = MutableStateFlow<TranslationState>(TranslationState.Idle)
    private val translatedTextFlow = MutableStateFlow("")
    private val originalTextFlow = MutableStateFlow("")
    private val inputTextFlow = MutableStateFlow("")
    private val messageTypeFlow = MutableStateFlow(0)
    private val recentHistoryFlow = MutableStateFlow<List<HistoryWithBookmark>>(emptyList())
    private val translationHistoryFlow = MutableStateFlow<TranslationHistoryState>(TranslationHistoryState.Idle)
    private val surveyNeededFlow = MutableStateFlow(false)      // whether the survey prompt should be shown
    private var userNeedsSurvey: Boolean = false                // remote config flag "active_user_needs_survey"
    private var surveyTriggerCount: Int = 0                     // number of completed translations
    private val bookmarkFlow = MutableStateFlow(false)          // whether the current translation is bookmarked
    private var bookmarkJob: Job? = null                        // collects bookmarkFlow for the latest translation
    /**
     * 0 selects the interpreting language preferences and 1 the translate preferences, in
     * setLangMode and observeLangSelections.
     */
    private var langMode: Int = 0
    /**
     * originalTextFlow is still empty here, so the cursor starts at position 0.
     */
    private val textFieldValueFlow = MutableStateFlow(TextFieldValue(originalTextFlow.value, TextRange(originalTextFlow.value.length)))
    private val feedbackFlow = MutableStateFlow(TranslationFeedbackState.NONE)
    private val translationSourceFlow = MutableStateFlow("")    // source reported by the translation result

    // -----------------------------------------------------------------
    // 2. Public (read-only StateFlows)
    // -----------------------------------------------------------------
    val orgLangState: StateFlow<LangData> = orgLangFlow.asStateFlow()
    val transLangState: StateFlow<LangData> = transLangFlow.asStateFlow()
    val translationState: StateFlow<TranslationState> = translationStateFlow.asStateFlow()
    val translatedText: StateFlow<String> = translatedTextFlow.asStateFlow()
    val originalText: StateFlow<String> = originalTextFlow.asStateFlow()
    val inputText: StateFlow<String> = inputTextFlow.asStateFlow()
    val messageTypeState: StateFlow<Int> = messageTypeFlow.asStateFlow()
    val recentHistoryState: StateFlow<List<HistoryWithBookmark>> = recentHistoryFlow.asStateFlow()
    val translationHistoryState: StateFlow<TranslationHistoryState> = translationHistoryFlow.asStateFlow()
    val surveyState: StateFlow<Boolean> = surveyNeededFlow.asStateFlow()
    val bookmarkState: StateFlow<Boolean> = bookmarkFlow.asStateFlow()
    val textFieldValueState: StateFlow<TextFieldValue> = textFieldValueFlow.asStateFlow()
    val feedbackState: StateFlow<TranslationFeedbackState> = feedbackFlow.asStateFlow()
    val translationSource: StateFlow<String> = translationSourceFlow.asStateFlow()

    // Up-press events go through a buffered channel and are exposed as a Flow,
    // so every event is delivered once instead of being kept as a last value.
    private val upPressChannel = Channel<Unit>(Channel.BUFFERED)
    val upPressEvent: Flow<Unit> = upPressChannel.receiveAsFlow()

    /**
     * The flows are initialized before this block runs, so the observers can start collecting at
     * once.
     */
    init {
        fetchRemoteConfig()
        observeLangSelections()
        observeOnlineStatus()
    }

    private fun createHistoryEntity():HistoryEntity{
        // For messageType 1 the typed text is in the target language, so the fields are swapped:
        // org always holds the text in orgLangCode and translatedText the text in transLangCode.
        return if(messageTypeState.value == 0){
            HistoryEntity(
                org = originalTextFlow.value,
                orgLangCode = orgLangFlow.value.lang_code,
                transLangCode = transLangFlow.value.lang_code,
                translatedText = translatedTextFlow.value,
                timestamp = System.currentTimeMillis(),
                langMode = langMode,
                )
        }else{
            HistoryEntity(
                org = translatedTextFlow.value,
                orgLangCode = orgLangFlow.value.lang_code,
                transLangCode = transLangFlow.value.lang_code,
                translatedText = originalTextFlow.value,
                langMode = langMode,
                )
        }
    }

    /**
     * Delete all recent history items
     */
    fun deleteAllRecentHistory() {
        viewModelScope.launch {
            dataRepository.clearAllHistory()
        }
        fetchRecentList()
    }

    /**
     * Delete specific recent history item
     */
    fun deleteRecentHistory(history: HistoryWithBookmark) {
        viewModelScope.launch {
            dataRepository.deleteHistory(history.id)
        }
        fetchRecentList()
    }

    /**
     * Start voice recognition
     */
    fun doRecognize(activity: Activity, mLangCode: LangData, mType: Int, isShowAuto: Boolean = false) {
        // The shorter overload always passes isShowEvaluate = false.
        doRecognize(activity, mLangCode, mType, false, isShowAuto)
    }

    fun doRecognize(activity: Activity, mLangCode: LangData, mType: Int, isShowEvaluate: Boolean, isShowAuto: Boolean = false) {
        val permissionUtil = PermissionHelper.getInstance(activity)
        if (permissionUtil.hasPermissions(PermissionHelper.AUDIO_PERMISSION)) {
            RecognizeUtil.startRecognize(activity, mType, mLangCode, transLangFlow.value, 2, isShowEvaluate, true, isShowAuto, langMode)
        } else {
            permissionUtil.requestPermission(PermissionHelper.AUDIO_PERMISSION, activity)
        }
    }

    fun doRecognize(activity: Activity, isShowAuto: Boolean = false) {
        // Only message types 0 and 1 start recognition; any other value does nothing.
        when (messageTypeFlow.value) {
            0 -> doRecognize(activity, orgLangFlow.value, 0, isShowAuto)
            1 -> doRecognize(activity, transLangFlow.value, 1, isShowAuto)
        }
    }

    /**
     * Returns the current text based on message type
     */
    fun getCurrentText(): String {
        // Any message type other than 0 or 1 yields an empty string.
        return when (messageTypeFlow.value) {
            0 -> originalTextFlow.value
            1 -> translatedTextFlow.value
            else -> ""
        }
    }

    /**
     * Fetch Firebase Remote Config values
     */
    fun fetchRemoteConfig() {
        remoteConfigUtil.fetchAndActivate { success ->
            if (success) {
                // If the fetch fails, userNeedsSurvey keeps its previous value, false at start, so
                // no survey is offered.
                userNeedsSurvey = remoteConfigUtil.getBoolean("active_user_needs_survey")
                Timber.tag("RemoteConfig").e("active_user_needs_survey : %s", userNeedsSurvey)
            } else {
                Timber.tag("RemoteConfig").e("fetchAndActivate \uc2e4\ud328 ")
            }
        }
    }

    /**
     * Fetch recent translation history
     */
    fun fetchRecentList() {
        viewModelScope.launch {
            dataRepository.getAllHistory(langMode).collectLatest { list ->
                recentHistoryFlow.value = list
            }
        }
    }

    /**
     * Returns the "other" text based on message type
     * For text fields - always returns the opposite language text
     */
    fun getOtherText(): String {
        return when (messageTypeFlow.value) {
            0 -> translatedTextFlow.value
            1 -> originalTextFlow.value
            else -> ""
        }
    }

    /**
     * Returns user's own text based on message type
     * For text fields - always returns the user's own text
     */
    fun getMyText(): String {
        return when (messageTypeFlow.value) {
            0 -> originalTextFlow.value
            1 -> translatedTextFlow.value
            else -> ""
        }
    }

    /**
     * Monitors network status changes and updates translation state accordingly
     */
    fun observeOnlineStatus() {
        viewModelScope.launch {
            networkMonitor.isOnline().collectLatest { isOnline ->
                if (translationStateFlow.value !is TranslationState.Loading) {
                    if (!isOnline) {
                        translationStateFlow.value = TranslationState.Offline
                    } else if (translationStateFlow.value is TranslationState.Offline) {
                        translationStateFlow.value = TranslationState.Idle
                    }
                }
            }
        }
    }

    /**
     * Observes language selection changes and persists them
     */
    fun observeLangSelections() {
        // Observe transLangFlow changes
        viewModelScope.launch {
            // A StateFlow delivers its current value on collection, so this also runs once at
            // start and writes the loaded interpreting pair back unchanged. Mode 0 maps to
            // interpreting keys, mode 1 to translate keys, and any other value persists nothing.
            transLangFlow.collectLatest { langData ->
                when (langMode) {
                    0 -> preference.setInterpretingTransLang(langData.lang_code)
                    1 -> preference.setTranslateTransLang(langData.lang_code)
                }
            }
        }
        // Observe orgLangFlow changes
        viewModelScope.launch {
            orgLangFlow.collectLatest { langData ->
                when (langMode) {
                    0 -> preference.setInterpretingOrgLang(langData.lang_code)
                    1 -> preference.setTranslateOrgLang(langData.lang_code)
                }
            }
        }
    }

    /**
     * Saves the current translation to history
     */
    fun saveHistoryEntry() {
        viewModelScope.launch {
            // The same swap as createHistoryEntity keeps org aligned with orgLangCode; messageType
            // records which side was typed.
            if (messageTypeState.value != 0) {
                // Save reverse translation history
                dataRepository.insertHistory(
                    org = translatedTextFlow.value,
                    orgLangCode = orgLangFlow.value.lang_code,
                    transLangCode = transLangFlow.value.lang_code,
                    translatedText = originalTextFlow.value,
                    langMode = langMode,
                    messageType = 1
                )
            } else {
                // Save original translation history
                dataRepository.insertHistory(
                    org = originalTextFlow.value,
                    orgLangCode = orgLangFlow.value.lang_code,
                    transLangCode = transLangFlow.value.lang_code,
                    translatedText = translatedTextFlow.value,
                    langMode = langMode,
                    messageType = 0
                )

            }
            // Runs in the same coroutine, after insertHistory returns.
            fetchRecentList()
        }
    }

    /**
     * Performs translation operation
     * @param source text to translate
     * @param sourceLang language code of the source text
     * @param target target language code
     * @param from where the text came from
     */
    fun translate(source: String, sourceLang: String, target: String, from: String) {
        if (source.isEmpty()) return
        
        viewModelScope.launch {
            // Offline is set before the flow starts, so this path never enters Loading and the
            // history, feedback and survey steps below are skipped.
            if (!networkMonitor.isNetworkAvailable) {
                translationStateFlow.value = TranslationState.Offline
                return@launch
            }
            
            translateRepository.translate(source, sourceLang, target, langMode, from)
                .onStart {
                    Timber.tag("\ubc88\uc5ed").e("\ubc88\uc5ed \uc694\uccad text: $source, fromLanguage: $sourceLang, toLanguage: $target")
                    // Loading is set before the request runs; while it holds, the network
                    // observers leave the state alone.
                    translationStateFlow.value = TranslationState.Loading("loading")
                }
                .catch { error ->
                    translationStateFlow.value = TranslationState.Error(error.message ?: "Unknown Error")
                }
                .collect { data ->
                    Timber.tag("\ubc88\uc5ed").e("\ubc88\uc5ed \uc644\ub8cc ${JsonUtils.getSortedJsonMessage(data.toString())}")
                    translationStateFlow.value = TranslationState.Success(data)
                    // A null translation becomes an empty string before line-break handling for
                    // the target language.
                    translatedTextFlow.value = TextUtil.replaceLineBrake(data.trans?:"", target).toString()
                    translationSourceFlow.value = data.source ?: ""
                    saveHistoryEntry()
                    fetchFeedback()

                    // Count completed translations and re-check the survey conditions
                    surveyTriggerCount++
                    updateSurveyEligibility()

                    // Auto-play the translation result in interpreting mode
                    if (preference.isEnableTTS && langMode == 0) {
                        // Played as often as the user's phrase-repeat setting asks.
                        TtsHelper.doPlayWord(
                            context,
                            Html.fromHtml(data.trans ?: "").toString(),
                            data.trans_langcode,
                            false,
                            null,
                            preference.getCountOfPhraseRepeat()
                        )
                    }
                    // The entity is built only for its key fields, so the bookmark lookup uses the
                    // same org/trans orientation as the saved history row.
                    val entity = createHistoryEntity()
                    // Only the latest translation's collector may write bookmarkFlow.
                    bookmarkJob?.cancel()
                    bookmarkJob = launch {
                        dataRepository.isBookmarked(
                            langMode = langMode,
                            org = entity.org,
                            orgLangCode = entity.orgLangCode,
                            transLangCode = entity.transLangCode,
                            translatedText = entity.translatedText
                        ).collectLatest { isBookmarked ->
                            bookmarkFlow.value = isBookmarked
                        }
                    }
                }
        }
    }

    /**
     * Loads the stored feedback for the current translation
     */
    fun fetchFeedback(){
        viewModelScope.launch {
            // Feedback is loaded only for messageType 0; for type 1 the previous feedback state is
            // left as it was.
            if (messageTypeState.value == 0) {
                val feedback = dataRepository.getFeedback(
                    originalTextFlow.value,
                    orgLangFlow.value.lang_code,
                    transLangFlow.value.lang_code,
                    translatedTextFlow.value,
                    langMode,
                    0
                )
                feedbackFlow.value = fromInt(feedback)
            }
        }

    }

    /**
     * Updates feedback state for the current translation
     */
    fun updateFeedback(feedbackState: TranslationFeedbackState){
        viewModelScope.launch {
            // Ignored for messageType 1, matching fetchFeedback.
            if (messageTypeState.value == 0) {
                feedbackFlow.value = feedbackState
            }
        }
    }

    /**
     * Decides whether the survey prompt should be shown
     *
     * Conditions:
     * 1. fewer than 2 surveys so far
     * 2. remote config value (active_user_needs_survey) is true
     * 3. surveyTriggerCount is 3 or more
     * 4. at least 3 days since the stored survey time
     */
    fun updateSurveyEligibility(){
        // Days are compared as whole epoch days, not 24-hour spans: a survey stored late on day
        // 100 and a check early on day 103 gives 3 and passes. surveyTriggerCount lives only in
        // this instance, so it restarts at 0 with each new ViewModel.
        val meetsSurveyCriteria = surveyPreference.userNeedsSurveyCount < 2 &&
                userNeedsSurvey &&
                surveyTriggerCount >= 3 &&
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                TimeUnit.MILLISECONDS.toDays(surveyPreference.userNeedsSurveyTimeMillis) >= 3
        surveyNeededFlow.value = meetsSurveyCriteria
    }

    /**
     * Refresh network status manually (e.g., when returning to app)
     * Delegates to NetworkMonitor
     */
    fun refreshNetworkStatus() {
        // Same rule as observeOnlineStatus, applied once for a manual refresh.
        networkMonitor.refreshNetworkStatus { isOnline ->
            if (translationStateFlow.value !is TranslationState.Loading) {
                if (!isOnline) {
                    translationStateFlow.value = TranslationState.Offline
                } else if (translationStateFlow.value is TranslationState.Offline) {
                    translationStateFlow.value = TranslationState.Idle
                }
            }
        }
    }

    /**
     * Emits an up-press event
     */
    fun requestUpPress() {
        // With a BUFFERED channel, send suspends only when the buffer is full; queued events wait
        // until a collector reads them.
        viewModelScope.launch { upPressChannel.send(Unit) }
    }

    /**
     * Set translation mode (interpreting or translation)
     * Loads the language pair from the matching preferences
     */
    fun setLangMode(mode: Int) {
        // langMode is assigned before the language flows, because the collectors in
        // observeLangSelections read langMode when they persist; swapping the order would write
        // the new mode's pair into the old mode's preference keys.
        langMode = mode
        when (mode) {
            0 -> {
                orgLangFlow.value = preference.interpretingOrgLang
                transLangFlow.value = preference.interpretingTransLang
            }
            1 -> {
                orgLangFlow.value = preference.translateOrgLang
                transLangFlow.value = preference.translateTransLang
            }
        }
    }

    /**
     * Shows the language selection dialog for the original (langType 0) or target (langType 1) language
     */
    fun showLangSelectDialog(
        context: Context,
        langMode: Int,
        langType: Int,
        onSelectedLang: (LangData) -> Unit,
        onDismissListener: (() -> Unit)? = null,
        withTranslate: Boolean = false
    ) {
        // The dialog opens preselected on the language currently set for that side.
        val langData = if(langType == 0) orgLangState.value else transLangState.value
        val dialog = LangDialog(context, langType, langData) { _, data ->
            if (data == null) return@LangDialog
            onSelectedLang(data)
            when (langType) {
                0 -> updateMyLangData(data, withTranslate)
                1 -> updateTransLangData(data, withTranslate)
            }
        }
        // The first-start flag is cleared on every dismissal, whether or not a language was
        // chosen.
        dialog.setOnDismissListener {
            AppPreference.getInstance(context).setFirstStart(false)
            onDismissListener?.invoke()
        }
        dialog.show()
    }

    /**
     * Shows the manual/help dialog
     * 
     * @param context Dialog context
     * @param isFullVersion Whether this is the full version
     * @param onDismissListener Optional callback for when dialog is dismissed
     */
    fun showManual(context: Context, isFullVersion: Boolean, onDismissListener: (() -> Unit)? = null) {
        // The dialog is told whether the last translation succeeded from the current state only.
        // The copy bubble shows once a translation succeeded; the banner only for the free version.
        val manualDialog = MenualDialog(
            context,
            translationStateFlow.value is TranslationState.Success,
            !isFullVersion
        )
        manualDialog.setOnDismissListener {
            onDismissListener?.invoke()
        }
        manualDialog.show()
    }
    
    /**
     * Shows the survey dialog and re-checks the survey conditions afterwards
     *
     * @param context Activity context
     */
    fun showSurvey(context: Context) {
        // Eligibility is checked again from the stored survey count and time once the dialog calls
        // back.
        SurveyDialog(context) {
            updateSurveyEligibility()
        }.show()
    }

    /**
     * Swaps source and target languages
     */
    fun switchLangData(orgLangData: LangData, transLangData: LangData) {
        orgLangFlow.value = orgLangData
        transLangFlow.value = transLangData
        // The other side's text is read before updateOriginalText clears translatedTextFlow.
        // Example: original "hello" with translation "hola"; after the swap "hola" becomes the new
        // original and is translated with messageType 0.
        updateOriginalText(getOtherText())
    }

    /**
     * Updates bookmark status for a history item
     */
    fun updateBookmark(history: HistoryWithBookmark, isBookmark: Boolean) {
        // The on-screen bookmark flag changes only when the item matches the text currently shown;
        // storage is updated either way.
        if (getMyText() == history.org) {
            bookmarkFlow.value = isBookmark
        }
        if (isBookmark) {
            dataRepository.insertBookmark(
                BookmarkEntity(
                    org = history.org,
                    orgLangCode = history.orgLangCode,
                    transLangCode = history.transLangCode,
                    translatedText = history.translatedText,
                    langMode = history.langMode
                )
            )
        } else {
            dataRepository.deleteBookmarkByData(
                org = history.org,
                orgLangCode = history.orgLangCode,
                transLangCode = history.transLangCode,
                translatedText = history.translatedText,
                langMode = history.langMode
            )
        }
        fetchRecentList()
    }
    
    /**
     * Updates bookmark status for current translation
     */
    fun updateBookmark(isBookmark: Boolean) {
        // Built with the same swap as saveHistoryEntry so the bookmark key matches the stored
        // history entry; id 0 marks it as not read from storage.
        val data = if (messageTypeFlow.value == 1) {
            HistoryWithBookmark(
                id = 0,
                org = translatedTextFlow.value,
                orgLangCode = orgLangFlow.value.lang_code,
                transLangCode = transLangFlow.value.lang_code,
                translatedText = originalTextFlow.value,
                timestamp = System.currentTimeMillis(),
                isBookmark = isBookmark,
                langMode = langMode,
                messageType = 1,
            )
        } else {
            HistoryWithBookmark(
                id = 0,
                org = originalTextFlow.value,
                orgLangCode = orgLangFlow.value.lang_code,
                transLangCode = transLangFlow.value.lang_code,
                translatedText = translatedTextFlow.value,
                timestamp = System.currentTimeMillis(),
                isBookmark = isBookmark,
                langMode = langMode,
                messageType = 0,
            )
        }
        updateBookmark(data, isBookmark)
    }
    
    /**
     * Updates translation with new input text and language data
     * Used when user selects text from history or switches languages
     */
    fun updateByData(org: String, orgLang: LangData, transLang: LangData?) {
        // Both language updates pass false so that only the single updateOriginalText call below
        // starts a translation.
        updateMyLangData(orgLang, false)
        transLang?.let { updateTransLangData(it, false) }
        updateOriginalText(org)
    }
    
    /**
     * Updates current message type
     */
    fun updateMessageType(messageType: Int) {
        messageTypeFlow.value = messageType
    }
    
    /**
     * Updates input text for editing
     */
    fun updateInputText(text: String) {
        inputTextFlow.value = text
    }
    
    /**
     * Updates translation history state (for handling deletions)
     */
    fun updateTranslationHistoryState(translationHistoryState: TranslationHistoryState) {
        // A Delete request is dropped when the recent list is empty, and the previous history
        // state stays.
        if (translationHistoryState is TranslationHistoryState.Delete) {
            // Only delete if there are items to delete
            if (recentHistoryFlow.value.isNotEmpty()) {
                translationHistoryFlow.value = translationHistoryState
            }
        } else {
            translationHistoryFlow.value = translationHistoryState
        }
    }

    /**
     * Updates translation state
     */
    fun updateTranslationState(translationState: TranslationState) {
        translationStateFlow.value = translationState
    }
    
    /**
     * Updates my language data
     */
    fun updateMyLangData(langData: LangData, withUTranslate: Boolean = true) {
        orgLangFlow.value = langData
        if (withUTranslate) {
            // updateOriginalText is called with its default messageType 0, so after a language
            // change the current text is translated from the org language.
            updateOriginalText(getCurrentText())
        }
    }
    
    /**
     * Updates other language data
     */
    fun updateTransLangData(langData: LangData, withUTranslate: Boolean = true) {
        transLangFlow.value = langData
        if (withUTranslate) {
            updateOriginalText(getCurrentText())
        }
    }
    
    /**
     * Updates text field value for editing
     */
    fun updateTextFieldValue(textFieldValue: TextFieldValue) {
        textFieldValueFlow.value = textFieldValue
    }
    
    /**
     * Updates original text and triggers translation
     */
    fun updateOriginalText(text: String, messageType: Int = 0, from: String = "text") {
        Timber.tag("\ubc88\uc5ed").e("updateOriginalText: $text $messageType ${orgLangFlow.value.mLocaledTitle} ${transLangFlow.value.mLocaledTitle}")
        // Empty text returns before any state changes, so the previous original and translated
        // text stay.
        if (text.isEmpty()) return
        // The language used for line-break handling comes from the message type in effect before
        // this call; the new messageType is only stored two lines below.
        originalTextFlow.value = TextUtil.replaceLineBrake(text, (if (messageTypeFlow.value == 0) orgLangFlow else transLangFlow).value.lang_code).toString()
        // The old translation is cleared so it is not shown next to a new source while the request
        // runs.
        translatedTextFlow.value = ""
        messageTypeFlow.value = messageType
        // Type 1 reverses the direction: the text is translated from the target language into the
        // org language.
        when (messageTypeFlow.value) {
            // The raw text is sent for translation, not the line-break-processed copy stored in
            // originalTextFlow.
            0 -> translate(text, orgLangFlow.value.lang_code, transLangFlow.value.lang_code, from)
            1 -> translate(text, transLangFlow.value.lang_code, orgLangFlow.value.lang_code, from)
        }
    }
}
