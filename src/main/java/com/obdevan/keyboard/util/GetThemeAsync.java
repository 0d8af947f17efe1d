/*
 * Reads the stored keyboard theme from PrefUtil on a background thread and passes it, or null if
 * the read throws, to the listener on the main thread.
 */
package com.obdevan.keyboard.util;

import android.os.AsyncTask;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.listener.AsyncListener;

public class GetThemeAsync extends AsyncTask<Void, Void, KbdThemeStyle> {
    public PrefUtil prefUtil;
    public KbdThemeStyle theme = null;
    public AsyncListener listener;

    public GetThemeAsync(PrefUtil prefUtil, AsyncListener asyncListener){
        this.prefUtil = prefUtil;
        this.listener = asyncListener;
    }

    @Override
    public KbdThemeStyle doInBackground(Void... voids) {
        try{
            // The field starts null and is replaced only on success, so a thrown exception leaves
            // null as the result.
            theme = prefUtil.getTheme();
        }catch (Exception e){
            e.printStackTrace();
        }
        return theme;
    }

    @Override
    public void onPostExecute(KbdThemeStyle theme) {
        super.onPostExecute(theme);
        if(this.listener != null){
            listener.onPostExecute(theme);
        }
    }
}
