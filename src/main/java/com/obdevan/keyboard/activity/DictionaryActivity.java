/*
 * Shows a web dictionary in a WebView, with an action bar option list of the dictionary types
 * WebDicManager offers for the locale and the chosen type kept in Preference. On start the page
 * loads for the word of the day, first translated from English into the preferred translation
 * language unless that language is en. updateDic stores the current word in last_word and loads
 * the query URL for the selected type, while the WebViewClient reads the word back out of each
 * followed URL, so switching dictionary reruns the latest search. The progress bar follows page
 * start, finish and error callbacks, and history is cleared after each new query.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevan.keyboard.activity.util.Preference;
import com.obdevan.keyboard.activity.util.WebDicManager;
import com.obdevan.keyboard.activity.view.DialogFactory;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finetranslationsdk.FineTranslateManager;
import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;

public class DictionaryActivity extends BaseActionBarActivity {

    private WebView wv_dic;

    /**
     * Word of the latest query or of the last followed dictionary URL; updateDic() reuses it when
     * the dictionary type changes.
     */
    private String last_word = null;

    /**
     * Raised by each updateDic load and consumed in onPageFinished, so back navigation does not
     * return to pages of an earlier query.
     */
    private boolean clear_history = false;

    private ProgressBar pb_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(NR.layout.get("libkbd_activity_dictionary"));
            setupActionBar();
            setupView();
            DialogFactory.checkShowEvaluateDialog(this);

        } catch (Exception e) {
            // Any failure during layout or setup ends the activity instead of showing a partial
            // screen.
            LogUtil.printStackTrace(e);
            finish();
        }

    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        title.setText(NR.string.get("libkbd_str_dic"));

        // The stored type is compared with each offered type while the rows are built; each row's
        // tag holds its type for later matching.
        final int selectedType = Preference.getInstance(mContext).getDic();
        final WebDicManager webDicManager = WebDicManager.getInstance(mContext);
        int[] dicTypes = webDicManager.getDicByLocale();
        TextView[] textViews = new TextView[dicTypes.length];

        boolean found = false;
        int index = 0;
        for (final int dic : dicTypes) {
            View view = getLayoutInflater().inflate(NR.layout.get("libkbd_option_menu_text_widget"), null);
            final TextView tv_title = (TextView) view.findViewById(NR.id.get("tv_title"));
            tv_title.setText(webDicManager.getDicName(dic));
            tv_title.setTag(dic);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(dic);
                }
            });

            if (dic == selectedType) {
                found = true;
                tv_title.setSelected(true);
            }

            textViews[index++] = tv_title;
            ll_option.addView(view);
        }

        // If the stored type is not offered for this locale, the first offered type is saved and
        // marked selected. An empty list makes dicTypes[0] throw here, and onCreate's catch then
        // finishes the activity.
        if (!found) {
            int dic = dicTypes[0];
            Preference.getInstance(mContext).setDic(dic);

            try {
                // 첫번째 항목을 선택 처리
                for (TextView textView : textViews) {
                    if (dic == (int) textView.getTag()) {
                        textView.setSelected(true);
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    private void onOptionsItemSelected(int dic_type) {
        // Marks only the row whose tag matches, saves the type, then reloads with last_word so the
        // same search runs in the new dictionary.
        int cnt = ll_option.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView tv_title = (TextView) ll_option.getChildAt(i).findViewById(NR.id.get("tv_title"));
            if ((int) tv_title.getTag() == dic_type)
                tv_title.setSelected(true);
            else
                tv_title.setSelected(false);
        }

        Preference.getInstance(mContext).setDic(dic_type);
        updateDic();
    }

    @Override
    public void setupView() {
        super.setupView();
        wv_dic = (WebView) findViewById(NR.id.get("wv_dic"));
        wv_dic.setWebViewClient(new WebViewClientClass());
        wv_dic.getSettings().setJavaScriptEnabled(true);
        wv_dic.getSettings().setDomStorageEnabled(true);
        pb_loading = (ProgressBar) findViewById(NR.id.get("pb_loading"));
        doTranslateWord();
    }

    private void doTranslateWord(){
        // Progress starts hidden; onPageStarted shows it once a load begins.
        pb_loading.setVisibility(View.INVISIBLE);
        final String today_word = WebDicManager.getInstance(mContext).getTodayWord();
        final String lang = Preference.getInstance(mContext).getTranslateLang().lang_code;
        // An English target needs no translation, so the word of the day is queried directly.
        if("en".equalsIgnoreCase(lang)){
            updateDic(today_word);
            return;
        }

        // Translation from English to lang uses caching, and each callback posts its view work to
        // mHandler. Success with a null translation loads nothing, failure queries an empty word,
        // and the progress bar is hidden in every case.
        FineTranslateManager.getInstance(mContext).doTranslation(FineADKeyboardManager.getInstance(mContext).getGoogleTranslateApiKey(), FineTranslateManager.CACHING, "en", lang, today_word, new FineTranslateListener() {
            @Override
            public void OnTranslationResult(int reslut, String org, final FineTransData trans) {
                if(reslut== FineTranslateListener.RESULT_SUCCESS){
                    if(trans.trans!=null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateDic(FineTransData.removeTranslitTrans(trans.trans));
                            }
                        });
                    }
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDic("");
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pb_loading.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    public class WebViewClientClass extends WebViewClient {

        private WebViewClientClass() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The word is recorded from the followed URL first; the URL is then loaded in this
            // same WebView, and returning true keeps the default handling from opening it.
            parseDirUrl(url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pb_loading != null)
                        pb_loading.setVisibility(View.VISIBLE);

                }
            });
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Cleanup waits one second after finish; clearing history at that point leaves the
            // page just loaded as the current entry with nothing behind it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View pb = pb_loading;
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }

                    if (clear_history) {
                        view.clearHistory();

                        clear_history = false;
                    }
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pb_loading != null)
                        pb_loading.setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    private void updateDic(final String neo_word) {
        // last_word is set at once while the load is posted; clear_history is raised just before
        // loadUrl so the finish callback wipes earlier pages.
        last_word = neo_word;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                clear_history = true;
                int dictype = Preference.getInstance(mContext).getDic();
                wv_dic.loadUrl(WebDicManager.getInstance(mContext).mQueryUrl(dictype, neo_word));
            }
        });
    }

    private void parseDirUrl(String url) {
        try {
            int dictype = Preference.getInstance(mContext).getDic();
            String paramName = null;
            String neo_word = null;

            // Each listed type carries its word in a named query parameter or as the last path
            // segment; any other type leaves neo_word null and last_word unchanged.
            switch (dictype) {
                case 0:
                case 7:
                    paramName = "query";
                    break;
                case 1:
                    paramName = "q";
                    break;
                case 3:
                    paramName = "wd";
                    break;
                case 4:
                case 6:
                case 8:
                    // 검색어가 경로의 마지막 항목에 있음
                    neo_word = Uri.parse(url).getLastPathSegment();
                    break;
            }

            if (!TextUtils.isEmpty(paramName)) {
                // Example: for type 1, a URL whose query holds q=apple yields apple.
                neo_word = Uri.parse(url).getQueryParameter(paramName);
            }

            if (!TextUtils.isEmpty(neo_word)) {
                // Uri already returns the word decoded.
                last_word = neo_word;
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void updateDic() {
        updateDic(last_word);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, DictionaryActivity.class);
        // A context that is not an Activity, such as a service, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity; SINGLE_TOP reuses an instance already on top instead of stacking
        // another.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

        LogUtil.e(null, "DictionaryActivity startActivity");
    }

}
