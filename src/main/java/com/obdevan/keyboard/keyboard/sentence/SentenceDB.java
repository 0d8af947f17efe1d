/*
 * Stores clipboard history, frequently used sentences with optional abbreviations, and a per-sid
 * good/bad tag in one SQLite file under the app's files directory. getInstance creates the single
 * shared instance under lock, and its constructor opens the database and runs the schema
 * statements before any reads or writes. getSentence loads a table and deletes rows whose image
 * content no longer exists, so reading can also write. saveToClipboard inserts and then calls
 * trimClipboard to keep only the newest MAX_CLIPBOARD_COUNT rows.
 */
package com.obdevan.keyboard.keyboard.sentence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.keyboard.clipboard.ClipboardImages;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SentenceDB extends Sqlite3 {
    /**
     * The type constants double as indexes into tableNames, so their values must stay 0 and 1 in
     * the same order as that array.
     */
    public final static int TYPE_CLIPBOARD = 0;
    public final static int TYPE_FREQ = 1;

    public static boolean isValidType(int type) {
        return type == TYPE_CLIPBOARD || type == TYPE_FREQ;
    }

    public final static int MAX_CLIPBOARD_COUNT = 70;
    public final static int MAX_FAVORITE_SENTENCE_COUNT = 70;

    public static Object lock = new Object();
    public static SentenceDB instance;
    public static String dbFilePath;


    public static final String[] goodColumns = {"good"};
    public static final String[] clipboardColumns = {"id", "sentence", "dt_modify"};
    public static final String[] freqColumns = {"id", "sentence", "abbreviation", "dt_modify"};


    public static final String[] tableNames = {
            "tb_clipboard",
            "tb_freq_Sentences",
    };

    /**
     * The CREATE statements are repeatable through IF NOT EXISTS. The ALTER adds abbreviation to a
     * freq-sentence table that was created without that column.
     */
    public static String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS 'tb_sentence_good_bad' ('sid' INTEGER PRIMARY KEY  NOT NULL,  'good' INTEGER DEFAULT (0))",

            "CREATE TABLE IF NOT EXISTS '" + tableNames[TYPE_CLIPBOARD]+ "' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'sentence' VARCHAR(1024) NOT NULL, 'dt_modify' NUMERIC DEFAULT (0) );",
            "CREATE TABLE IF NOT EXISTS '" + tableNames[TYPE_FREQ]+ "' ('id' INTEGER PRIMARY KEY  NOT NULL, 'sentence' VARCHAR(1024) NOT NULL, 'abbreviation' VARCHAR(1024), 'dt_modify' NUMERIC DEFAULT (0) );",
            "ALTER TABLE " +tableNames[TYPE_FREQ]+ " ADD COLUMN abbreviation VARCHAR(1024)",
    };



    public static SentenceDB getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SentenceDB(context, makeDBFilePath(context));
            }
            return instance;
        }
    }


    /**
     * Computed once and cached in a static field, so the first Context's files directory fixes the
     * path, <filesDir>/db_sentence, for every later call.
     */
    public static String makeDBFilePath(Context context) {
        if (dbFilePath == null) {
            dbFilePath = context.getFilesDir().getAbsolutePath();
            dbFilePath = dbFilePath + File.separator;
            dbFilePath = dbFilePath + "db_sentence";
        }

        return dbFilePath;
    }

    public SentenceDB(Context context, String dbFilePath) {
        super(context, dbFilePath, null);

        // If opening fails, no tables are created, yet getInstance still stores and returns this
        // instance.
        if (!open()) {
            return;
        }

        {
            for (int i=0; i<createStatements.length; i++) {
                execSQL(createStatements[i]);
            }
        }
    }

    @Override
    public String getDBPath() {
        return makeDBFilePath(mContext);
    }

    public ArrayList<Sentence> getSentence(int type) {
        ArrayList<Sentence> lst = new ArrayList<>();

        // An invalid type skips the query and yields an empty list.
        if (isValidType(type)) {
            String tableName = tableNames[type];
            String[] columns = (type == TYPE_FREQ) ? freqColumns : clipboardColumns;
            String orderBy = "id desc";

            Cursor cursor = null;
            Sentence sentence;
            try {
                cursor = mDb.query(tableName, columns, null, null, null, null, orderBy);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        sentence = new Sentence();
                        sentence.id = cursor.getInt(0);
                        sentence.content = cursor.getString(1);
                        // The column positions follow freqColumns or clipboardColumns: dt_modify
                        // is index 3 for freq rows and index 2 for clipboard rows.
                        if (type == TYPE_FREQ) {
                            sentence.abbreviation = cursor.getString(2);
                            sentence.modifyDate = cursor.getLong(3);
                        } else {
                            sentence.modifyDate = cursor.getLong(2);
                        }
                        sentence.isImageContent = ClipboardImages.isImageContent(mContext, sentence.content);
                        lst.add(sentence);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        }

        ArrayList<Sentence> sentenceList = new ArrayList<>();
        // Runs after the cursor is closed, and deletes each image row whose image is no longer
        // present, so those rows disappear from the database, not just from the result.
        for (Sentence sentence: lst) {
            // 이미지가 있다면 링크가 남아있는 상태인지 여부도 체크한다.
            if (ClipboardImages.isImageContent(mContext, sentence.content) && !ClipboardImages.isExistImageContent(mContext, sentence.content)) {
                if (type == TYPE_FREQ) {
                    removeFreqSentence((int)sentence.id);
                } else if (type == TYPE_CLIPBOARD) {
                    removeClipboard((int)sentence.id);
                }
            } else {
                sentenceList.add(sentence);
            }
        }

        // Rows were read newest id first, so freq sentences come back in ascending id order while
        // clipboard entries stay newest first.
        if (type == TYPE_FREQ) {
            Collections.reverse(sentenceList) ;
        }

        return sentenceList;
    }


    /**
     * Returns the largest id among surviving freq sentences, or 0 when there are none. That
     * table's id is not AUTOINCREMENT, so saveFreqSentence receives its id from callers. Since
     * this goes through getSentence, it also prunes image rows that no longer exist.
     */
    public int getLastFreqSentenceID() {
        ArrayList<Sentence> sentences = getSentence(TYPE_FREQ);
        int lastSid = 0;
        if (sentences != null && sentences.size() != 0) {
            for (Sentence sentence: sentences) {
                if (lastSid < sentence.id) {
                    lastSid = (int)sentence.id;
                }
            }
        }
        return lastSid;
    }

    /**
     * Tags are 0 for none, 1 for good and 2 for bad, so any stored tag counts here.
     */
    public boolean isGoodOrBadByMe(long sid) {
        return (getLikeBadTag(sid) == 0) ? false : true;
    }

    public boolean isGoodByMe(long sid) {
        return getLikeBadTag(sid) == 1;
    }

    public boolean isBadByMe(long sid) {
        return getLikeBadTag(sid) == 2;
    }

    public void setGood(long sid, boolean isSet) {
        // Clearing first keeps at most one row per sid, which matters because sid is the table's
        // primary key. With isSet false, the call only removes the tag.
        delete(sid);
        if (isSet) {
            saveGoodBad(sid, 1);
        }
    }

    public void setBad(long sid, boolean isSet) {
        delete(sid);
        if (isSet) {
            saveGoodBad(sid, 2);
        }
    }

    public final void saveGoodBad(long sid, int tag) {
        try {
            // Sids below 1 are ignored, and a tag other than 1 or 2 clears the existing row
            // instead of storing it.
            if (sid < 1) {
                return;
            }

            if (tag == 1 || tag == 2) {
                ContentValues cv = new ContentValues();
                cv.put("sid", sid);
                cv.put("good", tag);
                mDb.insert("tb_sentence_good_bad", null, cv);
            } else {
                delete(sid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Good 여부를 얻는다
     *
     * @return 0이면 아무것도 아니냐, 1이면 Good, 2이면 Bad
     */
    public int getLikeBadTag(long sid) {
        // Returns 0 both when no row exists and when the query throws.
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.query("tb_sentence_good_bad", goodColumns, "sid = ?", new String[] {String.valueOf(sid)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public void delete(long sid) {
        try {
            mDb.delete("tb_sentence_good_bad", "sid = ?", new String[]{String.valueOf(sid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeClipboard(int id) {
        try {
            String tableName = tableNames[TYPE_CLIPBOARD];
            mDb.delete(tableName, "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFreqSentence(int id) {
        try {
            String tableName = tableNames[TYPE_FREQ];
            mDb.delete(tableName, "id = ?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveFreqSentence(int id, String phrase) {
        saveFreqSentence(id, phrase, null);
    }

    /**
     * Acts as a replace: any row with this id is deleted first, then a new one is inserted with
     * the current time. An empty phrase therefore just deletes, and an id of 0 or less does
     * nothing. There is no try/catch here, so database exceptions reach the caller.
     */
    public void saveFreqSentence(int id, String phrase, String abbreviation) {
        if (id > 0) {
            String tableName = tableNames[TYPE_FREQ];
            mDb.delete(tableName, "id = ?", new String[]{String.valueOf(id)});

            if (!TextUtils.isEmpty(phrase)) {
                ContentValues cv = new ContentValues();
                cv.put("id", id);
                cv.put("sentence", phrase);
                cv.put("abbreviation", abbreviation);
                cv.put("dt_modify", System.currentTimeMillis());
                mDb.insert(tableName, null, cv);
            }
        }
    }

    public void saveToClipboard(String text) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("sentence", text);
            cv.put("dt_modify", System.currentTimeMillis());
            mDb.insert(tableNames[TYPE_CLIPBOARD], null, cv);
            trimClipboard();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trimClipboard() {
        int lastid = -1;
        String tableName = tableNames[TYPE_CLIPBOARD];
        String orderBy = "id desc";
        Cursor cursor = null;
        try {

            // Fetches at most MAX_CLIPBOARD_COUNT of the newest rows. When the limit is reached,
            // the last row is the oldest one to keep. For example, with ids 1 to 75, rows 75 down
            // to 6 are returned, lastid is 6, and ids 1 to 5 are deleted, leaving 70.
            cursor = mDb.query(tableName, clipboardColumns, null, null, null, null, orderBy, String.valueOf(MAX_CLIPBOARD_COUNT));

            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() >= MAX_CLIPBOARD_COUNT) {
                    cursor.moveToLast();
                    lastid = cursor.getInt(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        // lastid stays -1 when fewer than MAX_CLIPBOARD_COUNT rows exist or the query failed, so
        // nothing is deleted.
        if (lastid > 0) {
            deleteFrom(tableName, "id< ?", new String[]{String.valueOf(lastid)});
        }
    }

    public String getAbbreviationSentence(final String abbreviation) {
        // Matches the abbreviation case-insensitively, and when several rows match, the one with
        // the highest id wins. Returns null when nothing matches or the content is empty.
        Sentence sentence = findFirstSentence("abbreviation = ? COLLATE NOCASE", new String[] {abbreviation});
        if (sentence != null && !TextUtils.isEmpty(sentence.content))
            return sentence.content;
        return null;
    }

    /**
     * The selection is passed to the query unchanged. With the limit of 1, the loop runs at most
     * once, and the result is the highest-id match or null.
     */
    public final Sentence findFirstSentence(String selection, String[] selectionArgs) {
        String tableName = tableNames[TYPE_FREQ];
        String orderBy = "id desc";
        Cursor cursor = null;

        Sentence sentence = null;
        try {

            cursor = mDb.query(tableName, freqColumns, selection, selectionArgs, null, null, orderBy, "1");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Sentence o = new Sentence();
                    o.id = cursor.getInt(0);
                    o.content = cursor.getString(1);
                    o.abbreviation = cursor.getString(2);
                    o.modifyDate = cursor.getLong(3);
                    sentence = o;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return sentence;
    }

    /**
     * Returns the clipboard row with the highest id, or null when the table is empty or the query
     * fails.
     */
    public Sentence getFirstClipBoard() {
        String tableName = tableNames[TYPE_CLIPBOARD];

        Sentence sentence = null;
        String orderBy = "id desc";
        Cursor cursor = null;
        try {

            cursor = mDb.query(tableName, clipboardColumns, null, null, null, null, orderBy, "1");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Sentence o = new Sentence();
                    o.id = cursor.getInt(0);
                    o.content = cursor.getString(1);
                    o.modifyDate = cursor.getLong(2);
                    sentence = o;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return sentence;
    }

    /**
     * Tolerates a null cursor and swallows close failures, so finally blocks can call it
     * unconditionally.
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
