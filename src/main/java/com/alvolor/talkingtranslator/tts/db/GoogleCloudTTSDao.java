/*
 * Stores and finds cached speech audio by the exact combination of speaking rate, pitch, voice
 * name and sentence; the lookup returns at most one row, and the write adds or overwrites the row
 * for that combination.
 */
package com.alvolor.talkingtranslator.tts.db;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface GoogleCloudTTSDao {
    /**
     * Voice name and sentence are matched exactly, including letter case.
     */
    @Query("SELECT * FROM " + GoogleCloudTTSData.TABLE + "\n" +
            "WHERE\n" +
            "speaking_rate = :speakingRate AND\n" +
            "pitch = :pitch AND\n" +
            "voice_name = :voiceName AND\n" +
            "sentence = :sentence\n" +
            "LIMIT 1")
    GoogleCloudTTSData findByOption(float speakingRate, float pitch, String voiceName, String sentence);

    @Query("INSERT or REPLACE INTO " + GoogleCloudTTSData.TABLE + "\n" +
            "(speaking_rate, pitch, voice_name, sentence, audio_content)" +
            "VALUES\n" +
            "(:speakingRate, :pitch, :voiceName, :sentence, :audioContent)")
    void update(float speakingRate, float pitch, String voiceName, String sentence, String audioContent);
}
