/*
 * Turns text into speech through a remote synthesis API and plays the returned audio with an
 * Android MediaPlayer. Callers set the voice and audio settings, then call start. start requests
 * synthesis, hands the base64 audio to the listener and passes it to playAudio, which replaces any
 * previous player. stop, pause and resume drive the current player and share pausePosition, and
 * close releases it. load separately asks the voices API for the available voices and groups them
 * by language code.
 */
package com.alvolor.talkingtranslator.tts;

import android.media.MediaPlayer;

import com.alvolor.talkingtranslator.sound.PListener;
import com.alvolor.talkingtranslator.tts.api.SynthesizeApi;
import com.alvolor.talkingtranslator.tts.api.VoicesApi;
import com.alvolor.talkingtranslator.tts.model.VoicesList;
import com.alvolor.talkingtranslator.tts.parameter.AudioConfig;
import com.alvolor.talkingtranslator.tts.parameter.SynthesisInput;
import com.alvolor.talkingtranslator.tts.parameter.VoiceSelectionParams;
import com.alvolor.talkingtranslator.tts.request.SynthesizeRequest;
import com.alvolor.talkingtranslator.tts.response.SynthesizeResponse;
import com.alvolor.talkingtranslator.tts.response.VoicesResponse;
import com.alvolor.talkingtranslator.util.Logger2;

public class GoogleCloudTTS implements AutoCloseable {

    // MediaPlayer 리스너
    public PListener pListener;

    // MediaPlayer
    public MediaPlayer mediaPlayer;

    // 음성 선택 설정
    public VoiceSelectionParams voiceSelectionParams;

    // Audio 설정
    public AudioConfig audioConfig;

    // 일시중지 재생중인 시간
    public int pausePosition = -1;

    // TTS 음성 목록 조회
    public VoicesApi voicesApi;

    // TTS 음성 합성 조회
    public SynthesizeApi synthesizeApi;

    // TTS 서비스 리스너 객체
    public GoogleCloudTTSListener googleCloudTTSListener;

    public void setpListener(PListener pListener) {
        this.pListener = pListener;
    }

    public void setGoogleCloudTTSListener(GoogleCloudTTSListener mGoogleCloudTTSListener) {
        this.googleCloudTTSListener = mGoogleCloudTTSListener;
    }

    public GoogleCloudTTS(SynthesizeApi synthesizeApi, VoicesApi voicesApi) {
        this.synthesizeApi = synthesizeApi;
        this.voicesApi = voicesApi;
    }

    public GoogleCloudTTS setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
        return this;
    }

    public GoogleCloudTTS setVoiceSelectionParams(VoiceSelectionParams voiceSelectionParams) {
        this.voiceSelectionParams = voiceSelectionParams;
        return this;
    }

    public void start(String text) {

        // Missing settings are only logged; the request is still built and sent with the null
        // values.
        if(voiceSelectionParams == null) Logger2.error(GoogleCloudTTS.class.getSimpleName(), "VoiceSelectionParams is Null");
        if(audioConfig == null) Logger2.error(GoogleCloudTTS.class.getSimpleName(), "AudioConfig is Null");

        SynthesisInput synthesisInput = new SynthesisInput(text);
        SynthesizeRequest request = new SynthesizeRequest(synthesisInput, voiceSelectionParams, audioConfig);

        try {
            // Any failure here, including an exception from the API call or a null response, is
            // printed and nothing is played.
            SynthesizeResponse synthesizeResponse = synthesizeApi.get(request);
            if(googleCloudTTSListener != null)
                googleCloudTTSListener.onSuccess(synthesizeResponse.getAudioContent());
            playAudio(synthesizeResponse.getAudioContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VoicesList load() {
        VoicesResponse response = voicesApi.get();
        VoicesList list = new VoicesList();

        try {
            if (response != null) {
                // Each voice is keyed by its first language code only. A voice with an empty code
                // list, or whose data fails, is skipped and the rest are still added.
                for (VoicesResponse.Voices voices : response.getVoices()) {
                    try {
                        String languageCode = voices.getLanguageCodes().get(0);
                        list.add(languageCode, new VoiceSelectionParams(
                                languageCode, voices.getName(), voices.getSsmlGender()
                        ));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public interface GoogleCloudTTSListener {
        void onSuccess(String ttsResponse);
    }

    /**
     * 현재 재생 중인 음성 합성 데이터를 중지한다.
     */
    public void stop() {
        // Acts only while audio is playing, so calling it when nothing plays changes nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            pausePosition = -1;
        }
    }

    /**
     * 현재 재생 중인 음성 합성 데이터를 일시중지한다.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Saved as the millisecond position in the current clip, so resume can seek back to
            // it.
            pausePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * 중지된 음성 합성 데이터를 재시작한다.
     */
    public void resume() {
        // Needs a position recorded by pause; -1 means none, which is the state stop sets.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && pausePosition != -1) {
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
        }
    }

    @Override
    public void close() {
        // Stops first, then releases the player and drops it, so a later playAudio creates a new
        // one.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * TTS 서비스에서 반환받은 음성 합성 데이터를 재생한다.
     *
     * @param base64EncodedString {@link SynthesizeResponse#getAudioContent()}
     */
    public void playAudio(String base64EncodedString) {
        try {
            // The old player is stopped and released before a new one is made, so starting a new
            // clip ends the previous one.
            stop();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            // The audio is passed as an MP3 data URI that wraps the service's base64 content, so
            // no file is written.
            String audioSource = "data:audio/mp3;base64," + base64EncodedString;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioSource);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if(pListener != null) pListener.onCompletion(mediaPlayer);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    if(pListener != null) pListener.onError(mediaPlayer, what, extra);
                    // Returning false lets MediaPlayer also call the completion listener after an
                    // error.
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback begins as soon as preparation finishes. prepareAsync returns at
                    // once, so playAudio itself does not wait for the audio.
                    mediaPlayer.start();
                    if(pListener != null) pListener.onPrepared(mediaPlayer);
                }
            });

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
