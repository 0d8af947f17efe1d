/*
 * Room entity for one cached audio result, keyed uniquely by rate, pitch, voice and sentence.
 */
package com.alvolor.talkingtranslator.tts.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * This unique index makes repeated writes of one combination replace the row instead of adding
 * duplicates.
 */
@Entity(indices = {@Index(value = {"speaking_rate", "pitch", "voice_name", "sentence"}, unique = true)})
public class GoogleCloudTTSData {
    public static final String TABLE = "GoogleCloudTTSData";

    // Surrogate key only; lookups never use it.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "no")
    public int no;

    @ColumnInfo(name = "speaking_rate")
    public float speakingRate;

    @ColumnInfo(name = "pitch")
    public float pitch;

    @ColumnInfo(name = "voice_name")
    public String voiceName;

    @ColumnInfo(name = "sentence")
    public String sentence;

    @ColumnInfo(name = "audio_content")
    public String audioContent;
}
