/*
 * Looks up a recorded voice for a sentence in the voice.db SQLite database and turns the match
 * into a clip file name. getInstance builds one shared manager that prepares and opens the
 * database. getVoiceData normalises the sentence, queries tb_voice and maps the rows through
 * toVoiceDataList. getVoiceFileName then joins the row id, a resolved voice type and the locale.
 */
package com.alvolor.talkingtranslator.voice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvolor.talkingtranslator.util.Sqlite3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceSQLiteManager extends Sqlite3 {
    public static final String DB_VOICE = "voice.db";
    public static final String PREFIX = "tt_";

    public static VoiceSQLiteManager instance;

    /**
     * Creates the shared manager on the first call under a class lock, so concurrent callers get
     * one instance; later calls ignore pContext.
     */
    public static VoiceSQLiteManager getInstance(Context pContext) {
        synchronized (VoiceSQLiteManager.class) {
            if (instance == null) {
                String sRealTarget = pContext.getDatabasePath(DB_VOICE).getAbsolutePath();
                instance = new VoiceSQLiteManager(pContext.getApplicationContext(), sRealTarget);
            }

            return instance;
        }
    }


    public VoiceSQLiteManager(Context pContext, String pTarget) {
        super(pContext, pTarget, null);

        createDatabase(pContext, DB_VOICE);
        open();
    }



    /**
     * Reads every remaining row into a VoiceData and leaves 0 or null for absent columns. A null
     * or closed cursor gives an empty list, an exception keeps the rows read so far, and
     * closeCursor runs in every case.
     */
    public final List toVoiceDataList(Cursor pCursor) {
        List list = new ArrayList();
        try {
            if (pCursor != null && pCursor.isClosed() == false) {
                while (pCursor.moveToNext()) {
                    VoiceData data = new VoiceData();
                    if (isExistedColumn(pCursor, VoiceColumn.ID)) {
                        data.id = pCursor.getInt(pCursor.getColumnIndex(VoiceColumn.ID));
                    }

                    if (isExistedColumn(pCursor, VoiceColumn.SENTENCE)) {
                        data.sentence = pCursor.getString(pCursor.getColumnIndex(VoiceColumn.SENTENCE));
                    }

                    if (isExistedColumn(pCursor, VoiceColumn.VOICE_TYPE)) {
                        data.voiceType = pCursor.getInt(pCursor.getColumnIndex(VoiceColumn.VOICE_TYPE));
                    }


                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(pCursor);
        }

        return list;
    }


    public VoiceData getVoiceData(String pSentence) {
        // Punctuation and spaces are removed before matching, so "Hello, world!" is looked up as
        // "Helloworld"; only the first matching row is returned, otherwise null.
        String sRemove = pSentence.replaceAll("\\p{Punct}","");
        String sSql = "SELECT * FROM " + "tb_voice" +
                " WHERE " + VoiceColumn.SENTENCE + " like \"" + sRemove.replaceAll(" ", "") + "\"";

        Cursor cursor = getCursor(sSql);
        List<VoiceData> list = toVoiceDataList(cursor);
        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public String getVoiceFileName(String pSentence, String pLocale) {
        VoiceData data = getVoiceData(pSentence);
        if (data != null) {
            int nVoiceType = data.voiceType;
            // RANDOM picks either the men or the women voice
            if (data.voiceType == VoiceTypeMode.RANDOM) {
                Random random = new Random();
                // nextInt(2) gives 0 or 1, so adding MEN yields 1 (MEN) or 2 (WOMEN); for example,
                // id 7 and locale en become tt_7_2_en.
                nVoiceType = random.nextInt(VoiceTypeMode.RANDOM - 1) + VoiceTypeMode.MEN;
            }

            return PREFIX + data.id + "_" + nVoiceType + "_" + pLocale;
        }
        return null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {
        super.onUpgrade(pDatabase, pOldVersion, pNewVersion);
    }
}
