package com.lantatix.finetranslationsdk.database.translate;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantatix.finetranslationsdk.database.data.FineTransData;

/**
 * The cache of translations, keyed like the table's unique index: word, word_langcode and trans_langcode.
 */
@Dao
public interface TransDAO {
    @Query("SELECT * FROM " + FineTransData.TABLE + " WHERE word = :word AND word_langcode = :wordLangcode"
            + " AND trans_langcode = :transLangcode LIMIT 1")
    FineTransData getCacheData(String word, String wordLangcode, String transLangcode);

    /**
     * A row with the same key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(FineTransData data);

    @Query("DELETE FROM " + FineTransData.TABLE + " WHERE word = :word AND word_langcode = :wordLangcode"
            + " AND trans_langcode = :transLangcode")
    int deleteData(String word, String wordLangcode, String transLangcode);

    /**
     * Deletes by the request's key, not by m_id, so a request object that was never stored removes the cached row.
     */
    default int deleteData(FineTransData data) {
        return deleteData(data.word, data.word_langcode, data.trans_langcode);
    }
}
