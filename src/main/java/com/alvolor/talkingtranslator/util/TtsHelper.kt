/*
 * Routes text-to-speech requests either to the cloud-voice TTSPlayer or to PManager, and logs each
 * request to analytics. The doPlayWord overloads fill in isSlow=true and repeatCount=0 and all end
 * in the six-argument version. That version looks up the language and the voice on an IO
 * coroutine, then switches to the main thread to start playback. getSelectedVoice matches the
 * stored voice preference against a language's voice list through a chain of fallbacks. stop halts
 * both players.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import android.os.Bundle
import com.alvolor.talkingtranslator.data.LangManager
import com.alvolor.talkingtranslator.sound.PListener
import com.alvolor.talkingtranslator.sound.PManager
import com.alvolor.talkingtranslator.tts.TTSPlayer
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceDB
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.floor

class TtsHelper {
    companion object {


        /**
         * 문장을 통으로 읽을 수 있는 언어 인지 여부
         */
        @JvmStatic
        fun canTTS(context: Context, key: String?): Boolean {
            // The sentence table is checked first, then the conversation table; the language
            // counts as speakable if either returns an entry whose canTTS is true.
            val languageData = LangManager.getInstance(context).getByLangCode(key)
            if (languageData?.canTTS == true) {
                return true
            }

            val byLangCodeForConversation = LangManager.getInstance(context).getByLangCodeForConversation(key)
            if (byLangCodeForConversation?.canTTS == true) {
                return true
            }
            return false
        }

        @JvmStatic
        fun doPlayWord(context: Context?, text: String?, langCode: String?, listener: PListener?) {
            // Overload with isSlow=true and repeatCount=0.
            doPlayWord(context, text, langCode, true, listener, 0)
        }

        @JvmStatic
        fun doPlayWord(context: Context?, text: String?, langCode: String?, listener: PListener?, repeatCount: Int = 0) {
            // Overload with isSlow=true.
            doPlayWord(context, text, langCode, true, listener, repeatCount)
        }

        @JvmStatic
        fun doPlayWord(context: Context?, text: String?, langCode: String?, isSlow: Boolean = true, listener: PListener?) {
            doPlayWord(context, text, langCode, isSlow, listener, 0)
        }

        /**
         * TTS 재생 하기
         * @param text : 읽어야 할 텍스트
         * @param langCode : 텍스트에 해당하는 언어 코드
         */
        @JvmStatic
        fun doPlayWord(context: Context?, text: String?, langCode: String?, isSlow: Boolean = true, listener: PListener?, repeatCount :Int = 0) {
            // With a null context nothing is played, no work is launched and the listener is never
            // called.
            context?.let {
                // 테이블에서 가져온 값을 기본값으로 사용하고 사용자가 다르게 설정한 값이 있으면 설정값을 사용하도록 해야함.
                CoroutineScope(Dispatchers.IO).launch {
                    // For an unsupported language, playback and the analytics log are both skipped
                    // silently.
                    if (canTTS(context,langCode)) {
                        // Candidate voices are limited to those stored for this language code.
                        val voiceList = GoogleCloudTTSVoiceDB.getInstance(context).googleCloudTTSVoiceDao().getVoiceList(langCode)
                        val selectedVoiceData = AppPreferences.getInstance(context).getVoiceData()
                        val voiceData: GoogleCloudTTSVoiceData? = getSelectedVoice(voiceList!!, selectedVoiceData!!)
                        val SpeechRateData = AppPreferences.getInstance(context).getSpeechRateData()
                        // Cloud voices are used only for the full version with a matched voice
                        // whose gender is not "default" and a language present in the conversation
                        // table. Every other case goes through PManager.
                        val conversationData = LangManager.getInstance(context).getByLangCodeForConversation(langCode)
                        val isGoogleCloudTTS = AppPreferences.getInstance(context).isFullVersion() && voiceData != null && voiceData.gender != "default" && conversationData != null

                        Logger2.e("TTSManager", "selectedVoiceData : $voiceData\tspeechRateData : $SpeechRateData\tisGoogleCloudTTS : $isGoogleCloudTTS")

                        if (isGoogleCloudTTS) {
                           // The cloud player gets the conversation table's TTS language code
                           // rather than the langCode passed in.
                           val googleTTSLangCode = conversationData.mTTS_lang_code
                           // Google Cloud TTS 사용
                            val ttsPlayer = TTSPlayer.getInstance(context)
                            ttsPlayer.setSpeakingRate(SpeechRateData.speechRate)
                            ttsPlayer.setVoice(voiceData?.voiceName)

                            // Playback is started on the main thread, and the repeat count is
                            // applied after doPlayWord is called.
                            withContext(Dispatchers.Main) {
                                ttsPlayer.doPlayWord(
                                    text,
                                    googleTTSLangCode,
                                    isSlow,
                                    listener
                                )
                                ttsPlayer.setRepeatCount(repeatCount)
                            }

                        } else {
                           //  기존 TTS 사용
                            val pManager = PManager.getInstance(context)

                            withContext(Dispatchers.Main) {
                                // PManager receives the original langCode.
                                pManager.doPlayWord(text, langCode, isSlow, listener)
                                pManager.repeatCount = repeatCount
                            }
                        }

                        val bundle = Bundle()
                        // Character count rounded down to a multiple of 1000; for example, 2,345
                        // characters gives "2000" and 999 gives "0".
                        val byteLength = (floor((text?.length?:0) / 1000.0).toInt() * 1000).toString()
                        bundle.putString("value", "$byteLength")
                        // Exact character count, with 0 for null text.
                        bundle.putString("value_2", "${text?.length ?: 0}")
                        bundle.putString("enable", langCode)
                        // Logged once per request, after whichever player was used.
                        AnalyticsHelper.getInstance(context).writeLog("text_and_speech_request",bundle)
                    }
                }
            }
        }

        /**
         * 데이터베이스에서 음성 리스트를 만들고 난 후에 호출하면 된다.
         * 저장된 성별과 남녀노소 정보를 이용해서 선택된 음성을 구한다.
         */
        @JvmStatic
        fun getSelectedVoice(list: List<GoogleCloudTTSVoiceData>, selectedData: GoogleCloudTTSVoiceData): GoogleCloudTTSVoiceData? {
            // Starts from the stored selection, which is returned as-is only in the "default"
            // branch when the list has no default voice.
            var data: GoogleCloudTTSVoiceData? = selectedData
            // A stored "default" gender maps to the first voice in the list whose gender is
            // "default".
            if (selectedData.gender == "default") {
                val position = list.indexOfFirst {
                    it.gender == "default"
                }

                data = if (position in 0..list.lastIndex) {
                    list[position]
                } else {
                    selectedData
                }
            } else {
                // 성별과 tyoe(남녀노소가) 같은 음성 찾으면 그 데이터 사용한다.
                var position = list.indexOfFirst {
                    // First tries an exact gender and voiceType match; for example, a stored
                    // female/child voice matches only a female/child entry.
                    it.gender == selectedData.gender && it.voiceType == selectedData.voiceType
                }

                // Falls back to a match on gender alone, so female/child can resolve to
                // female/adult.
                if (position < 0 || position > list.lastIndex) {
                    // 위에서 못찾았다면 성별만이라도 같은 음성 데이터 찾는다.
                    position = list.indexOfFirst {
                        it.gender == selectedData.gender
                    }

                    if (position < 0 || position > list.lastIndex) {
                        // 그래도 못찾으면 default가 아닌 음성을 찾는다
                        position = list.indexOfFirst {
                            // Falls back to any voice whose gender is not "default".
                            it.gender != "default"
                        }
                        if (position < 0 || position > list.lastIndex) {
                            //그래도 못찾았으면 맨첫번째꺼 사용한다.
                            data = list.firstOrNull()
                        } else {
                            data = list[position]
                        }
                    } else {
                        data = list[position]
                    }

                } else {
                    data = list[position]
                }
            }
            return data
        }

        @JvmStatic
        fun getSelectedVoicePosition(list: List<GoogleCloudTTSVoiceData>, selectedData: GoogleCloudTTSVoiceData): Int {
            // Returns -1 when the resolved voice is not in the list, such as a null result from an
            // empty list.
            val data = getSelectedVoice(list, selectedData)
            return list.indexOf(data)
        }

        @JvmStatic
        fun stop(context: Context?) {
            // Both players are stopped whichever one is currently playing.
            context?.let {
                PManager.getInstance(context).stop()
                TTSPlayer.getInstance(context).stop()
            }
        }
    }

}
