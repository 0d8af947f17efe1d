/*
 * Holds one page's emoticon rows and the RecyclerView that shows them, and detects when those rows
 * or the user's skin tone have changed. takeSnapshot records a copy of the rows and the current
 * skin tone. hasDataChanged compares the live data against that record. onDataChanged redraws the
 * attached view only on a change and then takes a new snapshot, so the same change is not reported
 * again.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.data.EmojiDataSet;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPage {
    public RecyclerView view = null;
    public List<List<String>> mDataSet = null;

    /**
     * The outer list is copied, but the inner row lists are the same objects as in mDataSet; only
     * rows that mDataSet replaces with different lists are compared against earlier content.
     */
    public ArrayList dataSnapshot = new ArrayList();
    /**
     * -1 differs from the 0 fallback of readSkinTone, so before the first snapshot a change is
     * reported unless the tone read is also -1.
     */
    public int skinTone = -1;

    public final void takeSnapshot(Context context) {
        dataSnapshot.clear();

        int size = 0;
        if (null != mDataSet) {
            size=mDataSet.size();
        }

        if (size > 0) {
            dataSnapshot.addAll(mDataSet);
        }

        // The tone is recorded together with the rows, so a tone change alone also counts as new
        // data.
        skinTone = readSkinTone(context);
    }

    public final int readSkinTone(Context ctx) {
        // Falls back to 0 when the skin tone lookup throws.
        int currentSkinTone = 0;
        try {
            currentSkinTone = EmojiDataSet.singleton.getCurrentSkinTone(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentSkinTone;
    }

    /**
     * Checks in order: skin tone, row count, each row's length, then each string with equals. For
     * example, snapshot [[a,b]] against current [[a,c]] passes the size checks and returns true on
     * the second string. Any Throwable, such as a null string, also counts as a change.
     */
    public final boolean hasDataChanged(Context context) {
        try {
            int tone = readSkinTone(context);

            if (skinTone != tone) {
                return true;
            }

            // A null mDataSet counts as zero rows.
            int sizeOld = mDataSet == null ? 0 : mDataSet.size();
            int newCnt = dataSnapshot.size();
            if (newCnt != sizeOld) {
                return true;
            } else {
                for (int i = 0; i < sizeOld; i++) {
                    List<String> subItems = mDataSet.get(i);
                    List<String> subItemsOld = (List<String>) dataSnapshot.get(i);
                    int cnt = subItems.size();
                    if (cnt != subItemsOld.size()) {
                        return true;
                    }

                    for (int j = 0; j < cnt; j++) {
                        if (!subItems.get(j).equals(subItemsOld.get(j))) {
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            return true;
        }

        return false;
    }

    public void onDataChanged(Context context) {
        try {
            // Does nothing until a view is attached. The snapshot is taken after the notify so
            // later checks compare against the data that was just shown.
            if (view != null && hasDataChanged(context)) {
                view.getAdapter().notifyDataSetChanged();
                takeSnapshot(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
