/*
 * Mutable holder of audio output settings: encoding, effects profile list, pitch, speaking rate,
 * volume gain and sample rate. The no-argument constructor fills in defaults. The three-argument
 * constructor runs it first and then overrides only encoding, rate and pitch, so the effects
 * profile, volume gain and sample rate keep their defaults. Setters store values exactly as given;
 * the FloatRange annotations only tell lint tools the expected ranges and are not checked at run
 * time.
 */
package com.alvolor.talkingtranslator.tts.parameter;

import androidx.annotation.FloatRange;

public class AudioConfig {

    private AudioEncoding audioEncoding;
    private String[] effectsProfileId;

    private float pitch;
    private float speakingRate;
    private int volumeGainDb;
    private int sampleRateHertz;

    public AudioConfig() {
        this.effectsProfileId = new String[] { "handset-class-device" };
        this.audioEncoding = AudioEncoding.LINEAR16;
        this.speakingRate = 1f;
        this.pitch = 0f;
        this.volumeGainDb = 0;
        this.sampleRateHertz = 0;
    }

    public AudioConfig(AudioEncoding audioEncoding, float speakingRate, float pitch) {
        this();
        setAudioEncoding(audioEncoding);
        setSpeakingRate(speakingRate);
        setPitch(pitch);
    }

    public AudioEncoding getAudioEncoding() {
        return audioEncoding;
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements changes this config.
     */
    public String[] getEffectsProfileId() {
        return effectsProfileId;
    }

    public float getPitch() {
        return pitch;
    }

    public int getSampleRateHertz() {
        return sampleRateHertz;
    }

    public float getSpeakingRate() {
        return speakingRate;
    }

    public int getVolumeGainDb() {
        return volumeGainDb;
    }

    public void setAudioEncoding(AudioEncoding audioEncoding) {
        this.audioEncoding = audioEncoding;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setEffectsProfileId(String[] effectsProfileId) {
        this.effectsProfileId = effectsProfileId;
    }

    public void setPitch(@FloatRange(from = -20.0, to = 20.0) float pitch) {
        this.pitch = pitch;
    }

    public void setSampleRateHertz(int sampleRateHertz) {
        this.sampleRateHertz = sampleRateHertz;
    }

    public void setSpeakingRate(@FloatRange(from = 0.25, to = 4.0) float speakingRate) {
        this.speakingRate = speakingRate;
    }

    public void setVolumeGainDb(int volumeGainDb) {
        this.volumeGainDb = volumeGainDb;
    }

}
