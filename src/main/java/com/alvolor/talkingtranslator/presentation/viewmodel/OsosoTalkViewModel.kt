/*
 * Connects one story step's speaking flow to Android speech recognition, text-to-speech playback,
 * translation, analytics and stored story progress. Recognizer callbacks push text and errors into
 * the controller, and the controller calls back out through the ports object to play sound,
 * listen, translate and record meetings. The ports object must be declared before the controller,
 * because Kotlin initializes properties in order and the controller receives it at construction.
 * The recognizer is created lazily on first use, and onCleared destroys it only if listening was
 * ever requested.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import android.app.Application
import android.media.MediaPlayer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvolor.talkingtranslator.data.LangDataStore
import com.alvolor.talkingtranslator.domain.TranslateRepository
import com.alvolor.talkingtranslator.presentation.manager.SpeechRecognitionManager
import com.alvolor.talkingtranslator.presentation.manager.SttCodeMapper
import com.alvolor.talkingtranslator.sound.PListener
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.HtmlTextUtil
import com.alvolor.talkingtranslator.util.NetworkMonitor
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.SoundPlayer
import com.alvolor.talkingtranslator.util.ososostory.OsosoStoryUtils
import com.alvolor.talkingtranslator.util.ososostory.OsosoStoryUtils.StoryProgress
import com.alvolor.talkingtranslator.util.ososostory.OsosoStoryUtils.StoryStep
import com.alvolor.talkingtranslator.util.ososostory.OsosoTalkController
import com.alvolor.talkingtranslator.util.ososostory.StoryManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.concurrent.CancellationException

/**
 * 오소소 스토리 스텝의 말하기를 구동하는 ViewModel.
 * 순수 로직은 [OsosoTalkController]를 통해 처리하고, 본 클래스는 Android(STT/TTS/번역) 와의 합성 +
 * 분석/재생 부작용을 배선한다.
 */
class OsosoTalkViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolved at call time in translate from the application's singleton component, since this
     * ViewModel gets no constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Deps {
        fun translateRepository(): TranslateRepository
        fun networkMonitor(): NetworkMonitor
    }

    private val appContext: Application get() = getApplication()

    /**
     * Progress is read once here, and the stop, initial flags and reply below all come from this
     * single snapshot.
     */
    private val progress = StoryManager.ensureStarted(appContext)
    /**
     * Days beyond 5 reuse the fifth stop: currentDay 7 gives stopOf(5).
     */
    val stop: StoryStep = StoryManager.stopOf(progress.currentDay.coerceAtMost(5))

    // 음성 언어 코드: 통역 설정 언어, UI 언어, 정지 기본 언어로 결정한다.
    val speakLangCode: String = OsosoStoryUtils.speakLangCode(
        interpSubLangCode = Preference.getInstance(appContext).getInterpretingOrgLang().lang_code,
        uiLangCode = LangDataStore.getInstance(appContext).getLangCode(),
        fallbackLangCode = stop.langCode,
    )

    // lazy — STT를 시작한 적 있을 때만 onCleared에서 destroy 한다.
    private val speechManager: SpeechRecognitionManager by lazy {
        // Both partial and accumulated final results go to the controller's onPartial, so the
        // controller always holds the latest recognized text.
        SpeechRecognitionManager(appContext).apply {
            initialize()
            setCallback(object : SpeechRecognitionManager.Callback {
                override fun onSpeechBegin() = controller.onSpeechBegin()
                override fun onPartialResult(text: String) = controller.onPartial(text)
                override fun onFinalResultAccumulated(text: String) = controller.onPartial(text)
                override fun onFatalError() = controller.onSpeechError()
            })
        }
    }
    // startSpeech가 호출된 적 있는지 표시
    private var speechStarted = false

    private val ports = object : OsosoTalkController.Ports {
        override fun markMet(day: Int): Int? = StoryManager.markMet(appContext, day)
        override fun trackTalkClick(day: Int, replyEnglish: String) =
            Analytics.trackStoryTalkClick(day, replyEnglish)
        override fun trackFriendMeet(day: Int, friend: String, met: Int) =
            Analytics.trackStoryFriendMeet(day, friend, met)

        override fun isSoundEnabled(): Boolean = Preference.getInstance(appContext).isEnableTTS()
        override fun silenceTimeoutMs(): Long = Preference.getInstance(appContext).getSttSilenceTimeoutMs()
        override fun playSound(text: String, langCode: String) {
            SoundPlayer.doPlayWord(appContext, text, langCode, false, null, 0, true, 0)
        }

        // Returns true only when playback completes. It returns false when TTS is unavailable,
        // when playback errors, or when neither prepared, completed nor error arrives within
        // START_MAX_MS.
        override suspend fun playSoundAwait(text: String, langCode: String): Boolean {
            if (!SoundPlayer.canTTS(appContext, langCode)) return false
            // muteDone is completed by whichever callback fires first, and later complete calls on
            // an already completed deferred are ignored.
            val muteDone = CompletableDeferred<Unit>()
            val speakDone = CompletableDeferred<Boolean>()
            val listener = object : PListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    muteDone.complete(Unit)
                }

                override fun onCompletion(mp: MediaPlayer?) {
                    muteDone.complete(Unit)
                    speakDone.complete(true)
                }

                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    muteDone.complete(Unit)
                    speakDone.complete(false)
                    return false
                }
            }
            SoundPlayer.doPlayWord(appContext, text, langCode, false, listener, 0, true, 0)
            // prepare가 START_MAX_MS 안에 끝나지 않으면 false
            withTimeoutOrNull(START_MAX_MS) { muteDone.await() } ?: return false
            // 재생이 끝날 때까지 대기한다
            return speakDone.await()
        }

        override fun startSpeech(langCode: String): Boolean {
            // Set before the checks, because the next line already creates the lazy manager, and
            // onCleared must destroy it even when startup fails.
            speechStarted = true
            if (!speechManager.checkGoogleVoiceService()) return false
            // An unknown language code returns false without starting to listen.
            val lang = LangDataStore.getInstance(appContext).getByLangCode(langCode) ?: return false
            speechManager.startListening(SttCodeMapper.toSttCode(lang), lang.lang_code)
            return true
        }

        override fun finishSpeech(isInitial: Boolean, text: String) {
            // The attempt is recorded before cleanup releases the recognizer session.
            speechManager.completeAttempt(isInitial, text)
            speechManager.cleanup()
        }

        override fun speechText(): String = speechManager.getFinalText()
        override fun stopSound() = SoundPlayer.stop(appContext)

        override suspend fun translate(text: String, srcLang: String, dstLang: String): Result<String> =
            try {
                // The entry point is looked up again on every translation request.
                val deps = EntryPointAccessors.fromApplication(appContext, Deps::class.java)
                val out = deps.translateRepository()
                    .translateAuto(
                        text, srcLang, dstLang,
                        0, "voice",
                        deps.networkMonitor().isNetworkAvailable()
                    )
                    // 스트리밍 중간 결과는 건너뛴다
                    .filter { it.source != "transgemma_streaming" }
                    .map { HtmlTextUtil.decodeHtmlEntities(it.trans ?: "") }
                    .first()
                // Only the first non-streaming emission is taken, and a null translation becomes
                // an empty string after entity decoding.
                Result.success(out)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled scope stops the coroutine instead
                // of turning into a failed Result.
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
    }

    /**
     * Created last, after ports and the snapshot fields it reads. initialMet and initialRecordable
     * come from the progress snapshot taken at construction.
     */
    val controller = OsosoTalkController(
        scope = viewModelScope,
        stop = stop,
        speakLangCode = speakLangCode,
        ports = ports,
        initialMet = progress.isTodayMet,
        initialRecordable = progress.isFinished,
        replyNative = appContext.getString(stop.replyNativeRes),
    )

    companion object {
        /** prepare 대기 시간 제한(ms) */
        val START_MAX_MS = 900L
    }

    /**
     * Unlike the construction-time snapshot, this reads progress again on every call, so it
     * reflects meetings marked since.
     */
    fun progress(): StoryProgress = StoryManager.progress(appContext)

    override fun onCleared() {
        // The controller is told to leave before the recognizer is torn down.
        controller.onLeave()
        // Guarding on speechStarted avoids creating the lazy manager only to destroy it.
        if (speechStarted) speechManager.destroy()
    }
}
