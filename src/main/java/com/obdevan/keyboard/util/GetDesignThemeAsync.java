/*
 * Decodes a design theme packaged as a zip into a KbdThemeStyle and hands it to a listener. The
 * constructor resolves the zip and the decoder synchronously on the caller's thread,
 * doInBackground does the decoding, and onPostExecute delivers the result, null on any failure, on
 * the main thread.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.os.AsyncTask;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.listener.AsyncListener;

import java.io.File;

public class GetDesignThemeAsync extends AsyncTask<Void, Void, KbdThemeStyle> {
    public int themeId = 0;
    public KbdThemeStyle theme = null;
    public KeyboardThemeManager decoder;
    public NewThemeDescript zipTheme;
    public AsyncListener listener;

    public GetDesignThemeAsync(Context context, final int themeId, AsyncListener asyncListner){
        this.themeId = themeId;
        listener = asyncListner;
        loadTheme(context);
    }

    public final void loadTheme(Context context) {
        // With no context, zipTheme and decoder stay null, so the later decode throws, is caught,
        // and yields a null theme.
        if (context == null) {
            return;
        }
        try {
            // The design theme zip path is preferred; the original zip path is used only when that
            // file is absent, and its existence is not checked.
            String zipPath = DesignThemeManager.getInstance(context).getDesignThemeZipFilePath(themeId);
            File zip = new File(zipPath);
            if (!zip.exists()) {
                zipPath = DesignThemeManager.getInstance(context).getDesignThemeOriginalZipFilePath(themeId);
            }
            NewThemeDescript td = NewThemeDescript.fromZipFile(context, NewThemeDescript.TYPE_BRAIN_PUB, zipPath);
            zipTheme = td;
            decoder = KeyboardThemeManager.getInstace(context);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public KbdThemeStyle doInBackground(Void... voids) {
        try {
            theme = decoder.decodeThemeDescript(zipTheme);
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

        return theme;
    }

    @Override
    public void onPostExecute(KbdThemeStyle theme) {
        super.onPostExecute(theme);
        if(listener != null){
            listener.onPostExecute(theme);
        }
    }

    @Override
    public void onCancelled() {

    }
}
