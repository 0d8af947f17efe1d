/*
 * Declares Room queries that return every stored voice, or only voices whose lang equals the given
 * value; a null lang matches none.
 */
package com.alvolor.talkingtranslator.tts.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GoogleCloudTTSVoiceDao {

    @Query("SELECT * FROM GoogleCloudTTSVoiceData")
    public List<GoogleCloudTTSVoiceData> getVoiceList();

    @Query("SELECT * FROM GoogleCloudTTSVoiceData WHERE lang = :lang")
    public List<GoogleCloudTTSVoiceData> getVoiceList(String lang);
}
