/*
 * Builds the recorder step by step and returns null at the first failure, releasing the recorder
 * at every failure after it was created. A source is returned with recording already started, so
 * it can be read at once, and its release stops and frees the same recorder.
 */
package com.alvolor.talkingtranslator.presentation.manager

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Opens the microphone as the PCM source of [AppFedAudioStream]: 16 kHz mono 16-bit, recorded for
 * speech recognition. Null when the microphone can't be had (no permission, in use, no device).
 */
object PcmSourceFactory {

    @SuppressLint("MissingPermission")
    fun open(): AppFedAudioStream.PcmSource? {
        // A result of zero or less means the device rejects this format, so nothing is opened.
        val minBuffer = AudioRecord.getMinBufferSize(
            AppFedAudioStream.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        if (minBuffer <= 0) return null
        val record = try {
            // Twice the minimum buffer gives room when reads fall slightly behind.
            AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                AppFedAudioStream.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBuffer * 2
            )
        } catch (e: Exception) {
            return null
        }
        // Construction can succeed without initialising, for example when the microphone is busy;
        // the half-made recorder is still released.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return null
        }
        try {
            record.startRecording()
        } catch (e: IllegalStateException) {
            record.release()
            return null
        }
        return object : AppFedAudioStream.PcmSource {
            /**
             * Passes through AudioRecord's count of bytes read, or its negative error code.
             */
            override fun read(buffer: ByteArray): Int = record.read(buffer, 0, buffer.size)

            override fun release() {
                try {
                    // stop throws when recording has already ended; the error is ignored so that
                    // release still runs.
                    record.stop()
                } catch (_: IllegalStateException) {
                }
                record.release()
            }
        }
    }
}
