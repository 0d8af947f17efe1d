/*
 * Runs one translation request between two language codes and reports the outcome. A progress bar
 * is shown during the request, and a successful result is handed to an OnTranslationListener. The
 * translated text may also be spoken through TtsHelper, and the bar is hidden afterwards.
 * TranslateManager does the translation; this class only sequences the UI around it.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.translate.TranslateManager;

public class TranslateThread extends Thread
{
    public Context context;
    public String message;
    public String myLangDataCode;
    public String transLangDataCode;
    public ProgressBar progressBar;

    /**
     * When null, delivered results are dropped.
     */
    public TranslateThread.OnTranslationListener listener;

    public TranslateThread(Context context, String message, String myLangDataCode, String transLangDataCode, ProgressBar progressBar, TranslateThread.OnTranslationListener listener) {
        this.context = context;
        this.message = message;
        this.myLangDataCode = myLangDataCode;
        this.transLangDataCode = transLangDataCode;
        this.progressBar = progressBar;
        this.listener = listener;
    }

    public void run()
    {
        // run only posts to the main looper, so showing the bar, calling TranslateManager and each
        // callback here start on the UI thread. The thread itself does no translation work.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.VISIBLE);

                //번역 텍스트 가져오기
                TranslateManager.getInstance(context).doTranslation(myLangDataCode, transLangDataCode, message, new FineTranslateListener() {
                    @Override
                    public void OnTranslationResult(final int resultCode, final String resultMessage, final FineTransData transData) {
                        // Only code 0 with non-null text reaches the listener, posted to the main
                        // thread; other outcomes are not reported to it.
                        if(resultCode == 0 && transData.trans != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    if(listener != null) {
                                        listener.onResult(resultCode, resultMessage, transData);
                                    }
                                }
                            });
                        }

                        //번역 결과를 TTS 로 읽기
                        if (!(context instanceof TranslationActivity) && AppPreferences.getInstance(context).isEnableTTS()) {
                            TtsHelper.doPlayWord(context, transData.trans, transData.trans_langcode, false, null);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Receives successful results, with resultCode 0, on the main thread.
     */
    public interface OnTranslationListener{
        void onResult(int  resultCode, String message, final FineTransData transData);
    }
}
