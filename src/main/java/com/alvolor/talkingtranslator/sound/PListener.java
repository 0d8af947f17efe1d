package com.alvolor.talkingtranslator.sound;

import android.media.MediaPlayer;

/**
 * Told how the playback of a spoken phrase goes (PManager, GoogleCloudTTS, TTSPlayer).
 */
public interface PListener {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);
}
