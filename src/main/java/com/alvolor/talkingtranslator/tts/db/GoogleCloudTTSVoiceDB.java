/*
 * Opens the Room database of text-to-speech voice data as a lazily created, lock-guarded singleton
 * named google_cloud_tts.db. On first creation its contents are copied from the bundled asset of
 * the same name. A schema version change without a migration drops the stored data instead of
 * failing. Main-thread queries are allowed. exportSchema is off, so no schema file is written at
 * build time.
 */
package com.alvolor.talkingtranslator.tts.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {GoogleCloudTTSVoiceData.class}, version = 4, exportSchema = false)
public abstract class GoogleCloudTTSVoiceDB extends RoomDatabase {

    public static final String DB_NAME = "google_cloud_tts.db";

    public abstract GoogleCloudTTSVoiceDao googleCloudTTSVoiceDao();

    private static GoogleCloudTTSVoiceDB INSTANCE;
    private static final Object sLock = new Object();

    public static GoogleCloudTTSVoiceDB getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), GoogleCloudTTSVoiceDB.class, DB_NAME)
                        .createFromAsset(DB_NAME)
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }
    }
}
