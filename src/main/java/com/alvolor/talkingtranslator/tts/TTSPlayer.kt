/*
 * Speaks text through GoogleCloudTTS, replaying it a set number of times and reusing audio stored
 * in GoogleCloudTTSDB. doPlayWord picks an API key if needed, wires a completion listener and a
 * cache-update listener, and applies voice and audio settings. It then starts a PlaybackThread,
 * which either plays stored audio matching speakingRate, pitch, voiceName and text or asks the
 * service for new audio. Newly received audio is written back under the same four keys, so the
 * setters change both the sound and the cache entry used on the next call.
 */
package com.alvolor.talkingtranslator.tts

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.annotation.FloatRange
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.sound.PListener
import com.alvolor.talkingtranslator.translate.data.TransData
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSDB
import com.alvolor.talkingtranslator.tts.parameter.AudioConfig
import com.alvolor.talkingtranslator.tts.parameter.AudioEncoding
import com.alvolor.talkingtranslator.tts.parameter.VoiceSelectionParams
import com.alvolor.talkingtranslator.util.Logger2
import com.alvolor.talkingtranslator.util.TextHelper
import com.alvolor.talkingtranslator.util.ViewHelper
import com.alvolor.talkingtranslator.util.preference.ApiKeyPreference
import java.util.Random

/**
 * 음성 재생 객체
 */
class TTSPlayer private constructor(private val context: Context) {

    private var ttsDb: GoogleCloudTTSDB? = null
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var googleCloudTTS: GoogleCloudTTS? = null
    private var repeatCount = 0
    private var currentRepeat = 0

    private var lang = ""

    private var speakingRate = 1f

    private var pitch = 0f

    private var voiceName: String? = null

    /**
     * doPlayWord calls this before each playback, which clears repeatCount as well as
     * currentRepeat.
     */
    fun resetCounters() {
        repeatCount = 0
        currentRepeat = 0
    }

    fun doPlayWord(original: String?, lang: String, listener: PListener?) {
        doPlayWord(original, lang, true, listener)
    }

    fun doPlayWord(original: String?, lang: String, checkVolume: Boolean, listener: PListener?) {
        // Text that TextHelper.isEmptyStr rejects returns at once, so listener is never called.
        if (TextHelper.isEmptyStr(original)) return

        // A client is created only on the first call, or after an earlier key selection failed; if
        // no key is available nothing plays and listener is not called.
        if (googleCloudTTS == null) setRandomApiKey()

        if (googleCloudTTS != null) {
            // A muted music stream only triggers a toast, and playback still goes ahead.
            if (checkVolume && medialVolume == 0) {
                ViewHelper.showToast(context, context.getString(StringResources.str_media_volume_state_off))
            }

            resetCounters()

            try {
                ttsDb = GoogleCloudTTSDB.getInstance(context)
                val text = TransData.removeTranslitTrans(original)

                googleCloudTTS?.setpListener(object : PListener {
                    override fun onCompletion(m: MediaPlayer) {
                        // With repeatCount 3, the first and second completions start another
                        // PlaybackThread and the third reaches listener; with repeatCount 0 or 1
                        // the first completion does.
                        currentRepeat++
                        if (currentRepeat >= repeatCount) {
                            listener?.onCompletion(m)
                        } else {
                            val thread = PlaybackThread(text, lang)
                            thread.start()
                        }
                    }

                    override fun onError(m: MediaPlayer, p1: Int, p2: Int): Boolean {
                        listener?.onError(m, p1, p2)
                        return false
                    }

                    override fun onPrepared(m: MediaPlayer) {
                        listener?.onPrepared(m)
                    }
                })

                // Audio fetched from the service reaches updateCache keyed by the cleaned text,
                // which is also the key PlaybackThread looks up.
                googleCloudTTS?.setGoogleCloudTTSListener(GoogleCloudTTS.GoogleCloudTTSListener { audioContent -> updateCache(this, text, audioContent) })

                // Voice and audio settings reach the client only here, so setters called later
                // affect the client at the next doPlayWord.
                googleCloudTTS!!
                        .setVoiceSelectionParams(VoiceSelectionParams(lang, voiceName))
                        .setAudioConfig(AudioConfig(AudioEncoding.MP3, speakingRate, pitch))

                val thread = PlaybackThread(text, lang)
                thread.start()

                this.lang = lang
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val medialVolume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setPitch(@FloatRange(from = -20.0, to = 20.0) pitch: Float) {
        this.pitch = pitch
    }

    fun setRandomApiKey() {
        val set = ApiKeyPreference.getInstance(context).textToSpeachApiKeys

        val key = try {
            // An empty key collection makes nextInt(0) throw, which is caught and leaves key null,
            // so googleCloudTTS stays as it was.
            set[Random().nextInt(set.size)]
        } catch (e: Exception) {
            null
        }

        if (key != null) {
            googleCloudTTS = GoogleCloudTTSFactory.create(key)
        }
    }

    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
    }

    fun setSpeakingRate(@FloatRange(from = 0.25, to = 4.0) speakingRate: Float) {
        this.speakingRate = speakingRate
    }

    fun setVoice(voice: VoiceSelectionParams) {
        voiceName = voice.name
    }

    fun setVoice(voiceName: String?) {
        this.voiceName = voiceName
    }

    fun stop() {
        googleCloudTTS?.stop()
    }

    /**
     * Runs the database lookup off the calling thread and relies on doPlayWord having set ttsDb
     * and googleCloudTTS before start.
     */
    internal inner class PlaybackThread(var word: String?, var lang: String) : Thread() {
        override fun run() {
            val googleCloudTTSItem = ttsDb!!
                    .googleCloudTTSDao()
                    .findByOption(speakingRate, pitch, voiceName, word)

            if (googleCloudTTSItem != null) {
                Logger2.error(TAG, "play cached audio")
                googleCloudTTS!!.playAudio(googleCloudTTSItem.audioContent)
            } else {
                Logger2.error(TAG, "play new audio")
                googleCloudTTS!!.start(word)
            }
        }
    }

    companion object {
        private val TAG = TTSPlayer::class.java.simpleName

        @Volatile
        private var instance: TTSPlayer? = null

        @JvmStatic
        fun getInstance(mContext: Context): TTSPlayer {
            if (instance == null) {
                instance = TTSPlayer(mContext.applicationContext)
            }

            return instance!!
        }

        /**
         * Returns without storing anything if no database has been opened yet; otherwise the entry
         * is stored under the player's current speakingRate, pitch and voiceName.
         */
        private fun updateCache(player: TTSPlayer, original: String?, audioContent: String?) {
            val googleCloudTTSDao = player.ttsDb?.googleCloudTTSDao() ?:return
            googleCloudTTSDao.update(player.speakingRate, player.pitch, player.voiceName, original, audioContent)
        }
    }
}
