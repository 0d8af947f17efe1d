/*
 * Wraps HanjaDatabase in one shared instance, created under LOCK. getHanja looks up the hanja
 * string for a han word, splits it into single characters and looks up each one's meaning. A
 * character is kept if its meaning text names the han, or if it has no meaning at all. Results are
 * pooled HanjaEntry objects, which callers return with releaseResult so later lookups can reuse
 * them.
 */
package com.obdevan.keyboard.keyboard.hanjaconv;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HanjaManager {

    public static class HanjaEntry {
        public String hanja;
        public String mean;

        public void setData(String hanja, String mean) {
            this.hanja = hanja;
            this.mean = mean;
        }

    }

    public static Object LOCK = new Object();
    public static HanjaManager INSTANCE = null;

    public HanjaDatabase database = null;
    public ObjectPool pool;

    public HanjaManager(Context context) {
        database = new HanjaDatabase(context);
        pool = new ObjectPool(new ObjectPool.ObjectFactory() {
            @Override
            public HanjaEntry createObject() {
                return new HanjaEntry();
            }
        });
    }

    /**
     * Uses the application context, so the shared instance does not hold the caller's own context.
     */
    public static HanjaManager getInstance(Context context) {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new HanjaManager(context.getApplicationContext());
            }
            return INSTANCE;
        }
    }

    /**
     * Closes the database; the next getInstance builds a new manager and opens it again.
     */
    public static void releaseInstance() {
        synchronized (LOCK) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = null;
        }
    }

    public void close() {
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database = null;
    }


    /**
     * Splits the hanja string one UTF-16 char at a time. After close, database is null and the
     * exception is caught, so an empty list comes back.
     */
    public ArrayList<HanjaEntry> getHanja(String han){
        ArrayList<HanjaEntry> list = new ArrayList<>();
        try {
            String hanjaSet = database.getHanjaSet(han);
            if (hanjaSet != null) {
                int len = hanjaSet.length();
                for (int i = 0; i < len; i++) {
                    String hanja = hanjaSet.substring(i, i + 1);
                    String mean = database.getMean(hanja);
                    if (mean != null && mean.length() > 0) {
                        String meaning = findMeaningFor(mean, han);
                        if (meaning != null && meaning.length() > 0) {
                            HanjaEntry entry = (HanjaEntry) pool.getObject();
                            entry.setData(hanja, meaning);
                            list.add(entry);
                        }
                    } else {
                        HanjaEntry entry = (HanjaEntry) pool.getObject();
                        entry.setData(hanja, "");
                        list.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Entries go back to the pool and the list is emptied, so they must not be used afterwards;
     * they keep their old data until setData reuses them.
     */
    public void releaseResult(List<HanjaEntry> result) {
        if (result == null) {
            return;
        }
        pool.releaseObject((List) result);
        result.clear();
    }


    /**
     * Splits the text at commas, drops anything from a "/" onward, and splits each piece at its
     * last space into meaning and han. For example, with mean "a b X, c d Y/z" and han "Y", the
     * second piece becomes "c d Y", so "c d" is returned. Pieces without a space are skipped; null
     * means no match.
     */
    public static String findMeaningFor(String mean, String han) {
        String[] set;
        if (mean.contains(",")) {
            set = mean.split(",");
        } else {
            set = new String[]{mean};
        }

        for (String str : set) {
            str = str.trim();
            if (str.contains("/")) {
                str = str.substring(0, str.indexOf("/"));
            }

            int idx = str.lastIndexOf(' ');
            if (idx > 0) {
                String m = str.substring(0, idx);
                String h = str.substring(idx + 1);
                if (h.contains(han)) {
                    return m;
                }
            }
        }
        return null;
    }

}
