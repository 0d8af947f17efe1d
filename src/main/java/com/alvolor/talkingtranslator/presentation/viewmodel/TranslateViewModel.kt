/*
 * Holds the translation screen's input mode, handwriting panel height and handwriting candidates
 * as read-only state flows over private mutable ones, and builds handwriting recognition request
 * bodies. The UI writes state through the update methods. fetchHandWrite collects the repository's
 * results into the candidate list and logs failures instead of surfacing them. The request builder
 * creates one JSON object with a device field and a one-element requests array holding the guide,
 * language, ink and optional context.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alvolor.talkingtranslator.DimensionResources
import com.alvolor.talkingtranslator.domain.DataRepository
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.handwriting.HWStrokeList
import com.alvolor.talkingtranslator.util.AppPreference
import com.alvolor.talkingtranslator.util.NetworkMonitor
import com.alvolor.talkingtranslator.util.RemoteConfigUtil
import com.alvolor.talkingtranslator.util.preference.SurveyPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class TranslateViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preference: AppPreference,
    private val surveyPreference: SurveyPreference,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val translateRepository: TranslateRepository,
    private val dataRepository: DataRepository,
    private val networkMonitor: NetworkMonitor
) : TranslationViewModel(context, preference, surveyPreference, remoteConfigUtil, translateRepository, dataRepository, networkMonitor) {

    /**
     * Starts in "keyboard" mode; updateInputMode accepts any string without checking it.
     */
    private val _inputModeFlow = MutableStateFlow("keyboard")
    val inputMode: StateFlow<String> = _inputModeFlow.asStateFlow()

    /**
     * Read once at construction: getDimension returns pixels as a float, and toInt truncates it,
     * so 240.7 becomes 240.
     */
    private val _handwritingHeightFlow = MutableStateFlow(context.resources.getDimension(DimensionResources.height_handwrite).toInt())
    val handwritingHeight: StateFlow<Int> = _handwritingHeightFlow.asStateFlow()

    private val _handWritesFlow = MutableStateFlow(emptyList<String>())
    val handWrites: StateFlow<List<String>> = _handWritesFlow.asStateFlow()

    fun updateInputMode(mode: String) {
        _inputModeFlow.value = mode
    }

    fun updateHandwritingHeight(height: Int) {
        _handwritingHeightFlow.value = height
    }

    fun updateHandWrite(handWrites : List<String>) {
        _handWritesFlow.value = handWrites
    }

    /**
     * Runs in viewModelScope, so collection is cancelled when the view model is cleared; each
     * emission replaces the whole candidate list.
     */
    fun fetchHandWrite(data: String) {
        viewModelScope.launch {
            translateRepository.fetchHandWrite(data)
                .catch { exception ->
                    Timber.tag("손글씨").e(exception.message ?: "Unknown Error")
                }
                .collect {
                    _handWritesFlow.value = it
                }
        }
    }

    // Builds the JSON body of a handwriting recognition request for the given strokes.
    fun buildRecognitionRequestString(paramStrokeList: HWStrokeList, language: String): String {
        val jsonObject = buildDeviceInfo()
        val input = JSONObject()
        val requests = JSONArray()
        // The array is attached before it is filled; the objects are held by reference and
        // serialized only in toString, so later puts still appear in the output.
        jsonObject.put("requests", requests)

        requests.put(input)
        putWritingGuide(input, paramStrokeList)
        input.put("language", language)
        input.put("ink", paramStrokeList.asJsonArray())
        // Context keys are added only when non-empty, so null and "" both omit them entirely.
        putContext(input, paramStrokeList.preContext, paramStrokeList.postContext)
        return jsonObject.toString()
    }

    private fun buildDeviceInfo(): JSONObject {
        val jObj = JSONObject()
        // The same fixed device string is sent on every request, whatever device the app runs on.
        jObj.put("device", "Chrome/19.0.1084.46 Safari/536.5")
        return jObj
    }

    private fun putWritingGuide(json: JSONObject, hwStrokeList: HWStrokeList) {
        val jWritingGuide = JSONObject()
        // The guide dimensions come straight from the stroke list, unscaled.
        jWritingGuide.put("writing_area_width", hwStrokeList.writingGuideWidth)
        jWritingGuide.put("writing_area_height", hwStrokeList.writingGuideHeight)
        json.put("writing_guide", jWritingGuide)
    }

    private fun putContext(json: JSONObject, preContext: String?, postContext: String?) {
        if (!preContext.isNullOrEmpty()) {
            json.put("pre_context", preContext)
        }

        if (!postContext.isNullOrEmpty()) {
            json.put("post_context", postContext)
        }
    }
}
