/*
 * Runs candidate searches off the UI thread. searchDB cancels the current DBSearchContext, clears
 * queued messages, creates a new context and posts message 3020, with the cause carried in arg1.
 * handleMessage then runs that context's search on the handler thread. Prediction flags are copied
 * when a context is created, so the setters take effect from the next searchDB call.
 */
package com.obdevan.keyboard.keyboard.dict;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

public class DBSearchHandler extends BackgroundHandler {

    public static final int SEARCH_CAUSE_BY_COMPOSING = 0;
    public static final int SEARCH_CAUSE_BY_RECAPTURE = 1;

    public DBSearchContext searchContext = null;
    public boolean predictModeOn;
    public boolean aiPredictModeOn;
    public boolean autoCorrectionOn;

    public DBSearchHandler(Context context, @NonNull HandlerThread thread) {
        super(context, thread);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            switch (msg.what) {
                case 3020: {    // 후보 검색
                    if ( searchContext != null ) {
                        searchContext.search(msg.arg1);
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        super.handleMessage(msg);
    }

    public synchronized void searchDB(CharSequence text) {
        searchDB(text, SEARCH_CAUSE_BY_COMPOSING);
    }

    /**
     * With prediction mode off, the old search is still cancelled but nothing new is queued. The
     * key is trimmed, and null text gives an empty key.
     */
    public synchronized void searchDB(CharSequence text, int causeBy) {
        if ( searchContext != null ) {
            searchContext.cancel();
            searchContext = null;
        }

        if ( predictModeOn == false ) {
            return;
        }

        this.removeCallbacksAndMessages(null);
        String _key = (text == null ? "" : text.toString()).trim();
        searchContext = new DBSearchContext(context, _key, aiPredictModeOn, autoCorrectionOn);
        Message msg = createMessage(3020, "");
        msg.arg1 = causeBy;
        this.sendMessage(msg);
    }

    public void setAutoCorrectionOn(boolean autoCorrectionOn) {
        this.autoCorrectionOn = autoCorrectionOn;
    }

    public void setPredictModeOn(boolean predictModeOn, boolean aiPredictModeOn) {
        this.predictModeOn = predictModeOn;
        this.aiPredictModeOn = aiPredictModeOn;
    }

}
