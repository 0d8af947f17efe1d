/*
 * Opens the Room database that caches synthesized text-to-speech audio in GoogleCloudTTSCache.db.
 * It is a lazily created singleton guarded by sLock. It uses the application context so no
 * activity is held by the static field. Queries are allowed on the main thread.
 */
package com.alvolor.talkingtranslator.tts.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {GoogleCloudTTSData.class}, version = 1)
public abstract class GoogleCloudTTSDB extends RoomDatabase {

    public abstract GoogleCloudTTSDao googleCloudTTSDao();

    private static GoogleCloudTTSDB INSTANCE;
    private static final Object sLock = new Object();

    public static GoogleCloudTTSDB getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), GoogleCloudTTSDB.class, "GoogleCloudTTSCache.db")
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }
    }
}
