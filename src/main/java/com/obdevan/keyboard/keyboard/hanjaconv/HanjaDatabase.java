/*
 * Gives read-only access to a SQLite dictionary kept under the app's database path. The
 * constructor opens the file and, if it is missing or won't open, first copies it from a raw
 * resource and then opens it again. Two lookups read it: TBHan maps a han string to a string of
 * hanja characters, and TBMean maps one hanja to its meaning text. Both return an empty string,
 * never null, when nothing matches, a query fails or the database is closed.
 */
package com.obdevan.keyboard.keyboard.hanjaconv;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HanjaDatabase {

    public Context context;
    public String path;

    public SQLiteDatabase database;

    /**
     * Single-column projections for the two lookup queries.
     */
    public static final String[] COLUMNS_HANJA = {"hanja"};
    public static final String[] COLUMNS_MEAN = {"mean"};

    public HanjaDatabase(Context context) {
        this.context = context;
        path = context.getDatabasePath("hanjadb.sqlite").getAbsolutePath();
        try {
            if (!openDatabase()) {
               copyFromResources();
                openDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            close();
        }
    }

    /**
     * Streams the raw resource into the database file in 1024-byte chunks. createNewFile fails if
     * the file already exists, so when an existing file would not open this throws, and the catch
     * deletes that file; the next construction then copies a fresh one.
     */
    public final void copyFromResources() throws Exception {
        ResourceLoader resLoader = ResourceLoader.createInstance(context);
        File dbFile = new File(this.path);
        FileOutputStream os = null;
        InputStream in = null;
        Exception error = null;

        try {
            in = context.getResources().openRawResource(resLoader.raw.get("libkbd_fine_hanja"));

            File dbDir = dbFile.getParentFile();
            if (dbDir.exists() == false) {
                dbDir.mkdirs();
            }
            if (dbFile.createNewFile() == false) {
                throw new Exception("Can't create file " + dbFile.getAbsolutePath());
            }

            os = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (Exception ex) {
            // A partly written or unopenable file is removed so it is not mistaken for a valid
            // database.
            if (dbFile.exists()) {
                dbFile.delete();
            }
            error = ex;
        } finally {
            CommonUtil.closeStream(in);
            CommonUtil.closeStream(os);
            // The error is rethrown only after both streams are closed.
            if (error != null) {
                throw error;
            }
        }
    }

    public final boolean fileExists() {
        File f = new File(path);
        return f.exists();
    }

    /**
     * Returns false when the file is absent or opening throws; in the second case database is also
     * reset to null.
     */
    public final boolean openDatabase() {
        try {
            if (fileExists() == true) {
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                if (database != null) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            database = null;
        }
        return false;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public String getHanjaSet(String han) {
        String hanjaSet = null;

        if (isOpen()) {
            Cursor cursor = null;
            try {
                // The limit "1" reads only the first matching row.
                cursor = database.query("TBHan", COLUMNS_HANJA, "han=?", new String[]{han}, null, null, null, "1");
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        hanjaSet = cursor.getString(0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if(hanjaSet == null){
            hanjaSet = "";
        }

        return hanjaSet;
    }

    public String getMean(String hanja) {
        String mean = null;

        if (isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.query("TBMean", COLUMNS_MEAN, "hanja=?", new String[]{hanja}, null, null, null, "1");
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        mean = cursor.getString(0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if(mean == null){
            mean = "";
        }

        return mean;
    }

    public boolean isOpen() {
        return (database != null && database.isOpen());
    }
}
