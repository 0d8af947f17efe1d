/*
 * Translates a word or fetches usage examples through Google Translate's public translate_a
 * endpoints on background threads, then hands the outcome to a TranslateListener. doTranslation
 * and doGetExample build a TransData, mapping the word through per-language resource arrays in
 * getFilteredException, then start a thread that makes a blocking OkHttp call. Translation tries
 * the GET "t" endpoint first and, on any failure, re-runs through mHandler against the POST
 * "single" endpoint; doParseFreeGoogleResponse fills TransData from either JSON shape. Every
 * report goes through doReportResult, which posts to mHandler and calls whatever listener
 * mListener holds when the post runs.
 */
package com.obdevan.keyboard.translate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdevan.keyboard.translate.data.TransData;
import com.obdevan.keyboard.translate.data.TransDic;
import com.obdevan.keyboard.util.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateManager
{
    public static final int DIRECTION_NONE = -1;
    public static final int DIRECTION_ORG = 0;
    public static final int DIRECTION_TRANS = 1;

    public Context mContext;
    /**
     * Created on the thread that constructs the manager, so the fallback retry and every listener
     * callback run on that thread's Looper; constructing on a thread without a Looper throws.
     */
    public Handler mHandler = new Handler();

    /**
     * Replaced by each public request and read only when a posted report runs, so replies still
     * pending from an earlier call go to the newest listener; null means results are dropped.
     */
    private TranslateListener mListener = null;

    /**
     * Returns a fresh instance on every call, so listener and handler state belong to each
     * returned object.
     */
    public static TranslateManager getInstance(Context context)
    {
        return new TranslateManager(context);
    }

    private TranslateManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * The listener later receives this original word, not the filtered one, because doReportResult
     * reports transData.word and the filtered value stays local to doTransByGoogle.
     */
    public void doTranslation(int m_type, String word_langcode, String trans_langcode, String word, TranslateListener l)
    {
        TransData transData = new TransData();
        transData.m_type = m_type;
        transData.word_langcode = word_langcode;
        transData.word = word;
        transData.trans_langcode = trans_langcode;
        mListener = l;
        doTransByGoogle(transData, "t");
    }

    /**
     * Looks up two string arrays named from the language code, e.g. "en_exception" and
     * "en_modified", and returns the second array's entry at the index where the first matches the
     * word ignoring case, without lowercasing it. With no match, or when an array is missing or
     * the second is too short (the exception is caught and logged), it returns the word lowercased
     * in the default locale, so "Hello" becomes "hello".
     */
    private String getFilteredException(String langcode, String word)
    {
        try
        {
            String[] filterWord = mContext.getResources().getStringArray(mContext.getResources().getIdentifier(langcode + "_exception", "array", mContext.getPackageName()));

            String arrayName = langcode + "_modified";

            String[] modifiedWord = mContext.getResources().getStringArray(mContext.getResources().getIdentifier(arrayName, "array", mContext.getPackageName()));

            int i = 0;
            for (String id : filterWord)
            {
                if (id.equalsIgnoreCase(word))
                {
                    return modifiedWord[i];
                }
                i++;
            }
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
        return word.toLowerCase(Locale.getDefault());

    }

    private void doTransByGoogle(final TransData transData, final String method)
    {
        // method chooses both the URL suffix and, in the thread, GET versus POST: "t" sends GET,
        // any other value POSTs a form.
        String fHostUrl = "https://translate.google.com/translate_a/" + method;

        // Runs on the calling thread before the request thread starts; on the retry it runs again,
        // on the handler thread.
        final String orgWord = getFilteredException(transData.word_langcode, transData.word);

        RequestParams params = new RequestParams();
        params.add("v", "2.0");
        params.add("client", "gtx");
        params.add("sl", transData.word_langcode);
        params.add("tl", transData.trans_langcode);
        params.add("ie", "UTF-8");
        params.add("oe", "UTF-8");
        // The GET path sends the value from getUrlencodedWord, while the POST branch gives orgWord
        // unchanged to FormBody, which encodes form values itself.
        params.add("q", transData.getUrlencodedWord(orgWord));


        final String fURL = fHostUrl;

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder builder = new Request.Builder();

                    // Checked again because the same thread body serves both the first "t" attempt
                    // and the "single" retry.
                    if( "t".equalsIgnoreCase(method) == true )
                    {
                        // Use get
                        String url = fURL + "?" + params.toString();
                        builder.url(url);
                    }
                    else
                    {
                        // Use post
                        builder.url(fURL);
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        formBuilder.add("client", "gtx");
                        formBuilder.add("dt", "ss");
                        formBuilder.add("dt", "rw");
                        formBuilder.add("dt", "ex");
                        formBuilder.add("dt", "md");
                        formBuilder.add("dt", "t");
                        formBuilder.add("dt", "qca");
                        formBuilder.add("dt", "ld");
                        formBuilder.add("ie", "UTF-8");
                        formBuilder.add("oe", "UTF-8");
                        formBuilder.add("q", orgWord);
                        formBuilder.add("sl", transData.word_langcode);
                        formBuilder.add("tl", transData.trans_langcode);
                        builder.post(formBuilder.build());
                    }

                    // execute blocks this worker thread until the reply arrives; an IOException
                    // lands in the catch and then the failure path.
                    Response response = client.newCall(builder.build()).execute();

                    if (response.isSuccessful())
                    {
                        String result = response.body().string();
                        // A null parse, meaning the body fits neither JSON shape, falls through to
                        // the failure path just like a non-2xx status.
                        if (doParseFreeGoogleResponse(result, transData) != null)
                        {
                            doReportResult(TranslateListener.RESULT_SUCCESS, transData);
                            return;
                        }
                    }
                    response.close();
                }
                catch (Exception e)
                {
                    LogUtil.printStackTrace(e);
                }

                // fail
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Failure is handled on the handler thread: a failed "t" attempt starts
                        // one retry against "single" on a new thread, and only a failed "single"
                        // attempt reports RESULT_FAIL, so each translation makes at most two
                        // requests.
                        if( "t".equalsIgnoreCase(method) == true )
                        {
                            // fall back to the single endpoint
                            doTransByGoogle(transData, "single");
                        }
                        else
                        {
                            doReportResult(TranslateListener.RESULT_FAIL, transData);
                        }
                    }
                });
            }// run
        };
        thread.start();
    }// doTransByGoogle



    /**
     * Accepts two reply shapes. A top-level array yields trans from element 0, a list of segments
     * whose first items are concatenated, e.g. [[["Good ","x"],["day","y"]]] gives "Good day". If
     * that throws or yields empty text, the reply is read as an object with a "sentences" array
     * and an optional "dict" array. Returns transData, filled in place, or null when the response
     * is null or neither shape parses.
     */
    private TransData doParseFreeGoogleResponse(String response, TransData transData)
    {
        if( response != null)
        {
            try
            {
                StringBuilder dic_sb = new StringBuilder();

                JSONArray sentArray = null;
                try
                {
                    JSONArray jsonArray = new JSONArray(response);
                    sentArray = new JSONArray(jsonArray.get(0).toString());

                    // for sentence
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < sentArray.length(); i++)
                    {
                        JSONArray array = new JSONArray(sentArray.get(i).toString());
                        sb.append(array.get(0).toString());
                    }
                    transData.trans = sb.toString();
                }
                catch (Exception e)
                {
                    LogUtil.printStackTrace(e);
                    // Reset because sentArray is assigned before the loop can throw; without this
                    // a half-read array could pass the check below.
                    sentArray = null;
                }

                if( sentArray != null && TextUtils.isEmpty(transData.trans) == false )
                {
                    return transData;
                }

                // sentence (sentences tag)
                JSONObject jsonObject = new JSONObject(response);
                // Throws when the reply is not an object with "sentences", including an array
                // reply whose segments gave empty text, and the outer catch then makes the method
                // return null.
                JSONArray sentences = jsonObject.getJSONArray("sentences");
                int sentencesSize = sentences.length();

                StringBuilder sb = new StringBuilder();
                for( int i=0; i < sentencesSize; i++)
                {
                    JSONObject item = new JSONObject( sentences.getString(i) );
                    try
                    {
                        // An item without "trans" is logged and skipped while the loop continues
                        // with the next item.
                        sb.append( item.getString("trans") );
                    }
                    catch (Exception e)
                    {
                        LogUtil.printStackTrace(e);
                    }

                    try
                    {
                        // translit is kept even when src_translit is missing, because that second
                        // read throws after the first assignment; a later item's value replaces an
                        // earlier one.
                        transData.translit = item.getString("translit");
                        transData.src_translit = item.getString("src_translit");
                    }
                    catch (Exception e)
                    {
                        LogUtil.printStackTrace(e);
                    }
                }

                try
                {
                    transData.trans = sb.toString();
                    // Appends the last transliteration on its own line in brackets, e.g. "hola"
                    // with translit "x" becomes "hola\n[x]".
                    if( TextUtils.isEmpty(transData.translit) == false )
                        transData.trans += "\n[" + transData.translit + "]";


                    // dict (dict tag)
                    ArrayList<TransDic> dicArray = null;
                    // A reply without "dict" throws here; the catch keeps the trans set above,
                    // leaves mDic and dic_html as they were, and transData is still returned.
                    JSONArray dictionary = jsonObject.getJSONArray("dict");
                    int dictionarySize = dictionary.length();

                    dicArray = new ArrayList<>();
                    for( int i=0; i < dictionarySize; i++)
                    {
                        TransDic dic = new TransDic();
                        JSONObject pos = new JSONObject(dictionary.getString(i));

                        // Builds one HTML line per part of speech, e.g. pos "noun" with entry
                        // words "cat" and "kitten" gives a bold "[noun] ", then "cat, kitten" and
                        // "<br>"; the closing font tag is added once after the loop.
                        dic_sb.append("<font color=\"grey\">");
                        dic_sb.append("<b>" + "[" + pos.getString("pos") + "] " + "</b>");

                        dic.w_class = pos.getString("pos");


                        JSONArray terms = pos.getJSONArray("terms");
                        ArrayList<String> words = new ArrayList<>();
                        for(int w_i=0; w_i<terms.length(); w_i++)
                        {
                            String term = terms.getString(w_i);
                            words.add(term);
                        }
                        dic.mWords = words;

                        dicArray.add(dic);

                        JSONArray entry = pos.getJSONArray("entry");
                        for( int j=0; j < entry.length(); j++)
                        {
                            JSONObject word = new JSONObject(entry.getString(j));
                            dic_sb.append(word.getString("word") );
                            // Puts a comma between entry words but not after the last one.
                            if( j != (entry.length() -1) )
                                dic_sb.append(", ");

                            // An entry lacking "reverse_translation" throws and ends the whole
                            // dict parse here, before mDic and dic_html are assigned.
                            JSONArray reverse_translation = word.getJSONArray("reverse_translation");
                            for( int k=0; k < reverse_translation.length(); k++)
                            {
                            }
                        }
                        dic_sb.append("<br>");


                    }
                    transData.mDic = dicArray;
                    transData.dic_html = dic_sb.append("</font>").toString();
                }
                catch (Exception e)
                {
                    LogUtil.printStackTrace(e);
                }
                return transData;
            }

            catch (Exception e)
            {
                LogUtil.printStackTrace(e);

            }
        }
        return null;
    }// doParseFreeGoogleResponse

    /**
     * Posts to mHandler so the listener always runs on the handler's thread; mListener is read
     * when the runnable runs, not when the report is queued.
     */
    private void doReportResult(int result, final TransData mTransData)
    {
        final int TR_RESULT = result;
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mListener != null)
                {
                    TranslateListener l = mListener;
                    l.OnTranslationResult(TR_RESULT, mTransData.word, mTransData);
                }
            }
        });
    }// doReportResult

    /**
     * Unlike doTranslation, stores the filtered word in TransData, so both the request and the
     * reported word use it. Sends one POST to "single" with dt set to ex and has no fallback
     * endpoint.
     */
    public void doGetExample(final String word_langcode, final String trans_langcode, final String word, TranslateListener listener)
    {
        mListener = listener;
        String filterWord = getFilteredException(word_langcode, word);
        final TransData mTransData  = new TransData();
        mTransData.word = filterWord;
        mTransData.word_langcode = word_langcode;
        mTransData.trans_langcode = trans_langcode;

        // getTransExample
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder builder = new Request.Builder();

                    // Use post
                    String exp_fHostUrl = "https://translate.google.com/translate_a/single";
                    builder.url(exp_fHostUrl);

                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("client", "gtx");
                    formBuilder.add("dt", "ex");
                    formBuilder.add("ie", "UTF-8");
                    formBuilder.add("oe", "UTF-8");
                    formBuilder.add("q", mTransData.word);
                    formBuilder.add("sl", mTransData.word_langcode);
                    formBuilder.add("tl", mTransData.trans_langcode);
                    builder.post(formBuilder.build());

                    Response response = client.newCall(builder.build()).execute();

                    if (response.isSuccessful())
                    {
                        String result = response.body().string();
                        if( result != null )
                        {
                            try
                            {
                                // Scans the top-level array for the first element that is itself
                                // an array whose element 0 is an array of examples; elements that
                                // are not arrays, or whose layout throws, are logged and skipped.
                                JSONArray jArray = new JSONArray(result);
                                for (int i = 0; i < jArray.length(); i++)
                                {
                                    JSONArray array = null;
                                    try
                                    {
                                        array = jArray.getJSONArray(i);
                                    }
                                    catch (Exception e)
                                    {
                                        LogUtil.printStackTrace(e);
                                    }
                                    if(array!=null)
                                    {
                                        try
                                        {
                                            // exampleData
                                            JSONArray example = array.getJSONArray(0);
                                            // Caps the list at five, e.g. eight examples give
                                            // exampleData of length 5.
                                            int arraySize = (example.length() > 5) ? 5 : example.length();
                                            mTransData.exampleData = new String[arraySize];

                                            for( int j=0; j < arraySize; j++)
                                            {
                                                // Each example's text is the first string of its own
                                                // inner array.
                                                String text = example.getJSONArray(j).getString(0);
                                                // Swaps literal backslash escape text for bold tags,
                                                // where present in the string, for real <b> and </b>
                                                // tags.
                                                text = text.replace("\\u003cb\\u003e", "<b>");
                                                text = text.replace("\\u003c/b\\u003e", "</b>");
                                                mTransData.exampleData[j] = text;
                                            }

                                            // The first usable element wins; reporting and
                                            // returning here skip the remaining elements.
                                            doReportResult(TranslateListener.RESULT_SUCCESS, mTransData);
                                            return;
                                        }
                                        catch (Exception e)
                                        {
                                            LogUtil.printStackTrace(e);
                                        }
                                    }
                                }// for
                            }
                            catch (Exception e)
                            {
                                LogUtil.printStackTrace(e);
                            }
                            // Reached when no element gave examples or the body is not a JSON
                            // array.
                            doReportResult(TranslateListener.RESULT_FAIL, mTransData);
                            return;
                        }
                    }
                    // Only a non-2xx status reaches here; like an exception, it ends in
                    // RESULT_FAIL below.
                    response.close();
                }
                catch (Exception e)
                {
                    LogUtil.printStackTrace(e);
                }
                doReportResult(TranslateListener.RESULT_FAIL, mTransData);
            }// run
        };
        thread.start();
    }// doGetExample

    /**
     * Joins the texts with "<br>" between them, e.g. {"a","b","c"} gives "a<br>b<br>c" and {"a"}
     * gives "a"; returns null for a null or empty array, and a null entry is appended as the text
     * "null".
     */
    public static String getHtmlList(String[] texts)
    {
        if( texts == null || texts.length == 0 )
            return null;

        StringBuilder builder = new StringBuilder();
        for(int i=0; i<texts.length; i++)
        {
            builder.append(texts[i]);

            if( i != (texts.length -1) )
                builder.append("<br>");
        }

        return builder.toString();
    }


}// class
