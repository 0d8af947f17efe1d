/*
 * Plays a word aloud in a given language through one of two players: a cloud-voice TTSPlayer or
 * PManager. The shorter doPlayWord overloads fill in the volume-check flag and repeat count, then
 * call the full overload. The full overload does its database and preference lookups on an IO
 * coroutine, then switches to the main thread to start playback and set the repeat count.
 * getSelectedVoice matches the saved voice preference against the stored voices for the language,
 * and stop halts both players.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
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

class TTSManager {
    companion object {
        @JvmStatic
        fun doPlayWord(context: Context?, word: String?, lang: String?, listener: PListener?) {
            doPlayWord(context, word, lang, true, listener)
        }

        /**
         * Overload for callers that pass a repeat count without a volume-check flag; media volume
         * checking is then on.
         */
        @JvmStatic
        fun doPlayWord(context: Context?, word: String?, lang: String?, listener: PListener?, repeatCount: Int = 0) {
            doPlayWord(context, word, lang, true, listener, repeatCount)
        }
        @JvmStatic
        fun doPlayWord(context: Context?, word: String?, lang: String?, checkMediaVolume: Boolean = true, listener: PListener?) {
            doPlayWord(context, word, lang, checkMediaVolume, listener, 0)
        }
        @JvmStatic
        fun doPlayWord(context: Context?, word: String?, lang: String?, checkMediaVolume: Boolean = true, listener: PListener?, repeatCount: Int = 0) {
            // A null context, or a language whose canTTS flag is false, ends the call without
            // playing anything or calling the listener.
            context?.let {context ->
                CoroutineScope(Dispatchers.IO).launch {
                    // Work starts on the IO dispatcher because it reads the voice database and
                    // preferences before anything plays.
                    if (LangManager.getInstance(context).getByLangCode(lang).canTTS) {
                        val googleVoiceList = GoogleCloudTTSVoiceDB.getInstance(context).googleCloudTTSVoiceDao().getVoiceList(lang)
                        val preferenceVoiceData = Preference.getInstance(context).voiceData
                        val selectedVoiceData = getSelectedVoice(googleVoiceList, preferenceVoiceData)
                        val speechRateData = Preference.getInstance(context).speechRateData
                        // Cloud voices are used only in the full version with a resolved,
                        // non-"default" voice and a language in the conversation table; every
                        // other case plays through PManager.
                        val conversationData = LangManager.getInstance(context).getByLangCodeForConversation(lang)
                        // Example: a saved "default" preference with a "default" entry in the list
                        // resolves to that entry, so its gender is "default" and the word goes to
                        // PManager. Because conversationData must be non-null here, the branch
                        // below can read mTTS_lang_code directly.
                        val isGoogleCloudTTS = (Preference.getInstance(context).isFullVersion && null != selectedVoiceData && (selectedVoiceData.gender != "default") && conversationData != null)
                        LogUtil.e("TTSManager", "selectedVoiceData : $selectedVoiceData\tspeechRateData : $speechRateData\tisGoogleCloudTTS : $isGoogleCloudTTS")
                        if (isGoogleCloudTTS) {
                            val ttsLang = conversationData.mTTS_lang_code
                            val manager = TTSPlayer.getInstance(context)
                            manager.setSpeakingRate(speechRateData.speechRate)
                            manager.setVoice(selectedVoiceData?.voiceName)
                            // Playback and the repeat count are handed to the player on the main
                            // thread, and the repeat count is set only after doPlayWord has been
                            // called.
                            withContext(Dispatchers.Main) {
                                manager.doPlayWord(word, ttsLang, checkMediaVolume, listener)
                                manager.setRepeatCount(repeatCount)
                            }
                        } else {
                            val manager = PManager.getInstance(context)
                            withContext(Dispatchers.Main) {
                                manager.doPlayWord(word, lang, checkMediaVolume, listener)
                                manager.setRepeatCount(repeatCount)
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getSelectedVoice(list: List<GoogleCloudTTSVoiceData>, selectedData: GoogleCloudTTSVoiceData) : GoogleCloudTTSVoiceData? {
            // For a "default" preference, return the list's default entry if there is one, or else
            // the preference itself, even though it is not in the list.
            if (selectedData.gender == "default") {
                val defaultPosition = list.indexOfFirst { it.gender == "default" }
                return if (defaultPosition in 0..list.lastIndex) {
                    list[defaultPosition]
                } else {
                    selectedData
                }
            } else {
                // Try an exact gender and voiceType match, then a gender-only match. Example: a
                // preference of female with type X, against [default, male A, female B], has no
                // exact match. The gender-only search then picks female B at index 2.
                var selectVoicePosition = list.indexOfFirst { it.gender == selectedData.gender && it.voiceType == selectedData.voiceType }
                if (selectVoicePosition !in 0..list.lastIndex) {
                    selectVoicePosition = list.indexOfFirst { it.gender == selectedData.gender }
                    if (selectVoicePosition !in 0..list.lastIndex) {
                        // Fall back to the first non-default voice, then to the first voice
                        selectVoicePosition = list.indexOfFirst { it.gender != "default" }
                        return if (selectVoicePosition in 0..list.lastIndex) {
                            list[selectVoicePosition]
                        } else {
                            // An empty list yields null, which makes doPlayWord use PManager.
                            list.firstOrNull()
                        }
                    } else {
                        return list[selectVoicePosition]
                    }
                } else {
                    return list[selectVoicePosition]
                }
            }
        }

        @JvmStatic
        fun getSelectedVoicePosition(list: List<GoogleCloudTTSVoiceData>, selectedData: GoogleCloudTTSVoiceData) : Int {
            // Uses equals to find the position. A null result, or a preference that is not in the
            // list, gives -1.
            return list.indexOf(getSelectedVoice(list, selectedData))
        }

        @JvmStatic
        fun stop(context: Context?) {
            // Both players are stopped, since either one may have handled the last request.
            context?.let {
                PManager.getInstance(it).stop()
                TTSPlayer.getInstance(it).stop()
            }
        }
    }
}
