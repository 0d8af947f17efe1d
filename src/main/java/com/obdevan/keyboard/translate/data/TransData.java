/*
 * Holds one translation entry: the source word and its language code, the translation and its
 * code, transliterations, dictionary HTML and a list of TransDic groups. Static helpers rewrite
 * text: getHighlightColorText swaps one fixed font colour tag, and removeTranslitTrans cuts off a
 * trailing bracketed part. toString renders the entry as labelled lines.
 */
package com.obdevan.keyboard.translate.data;

import android.text.TextUtils;

import com.lantatix.common.data.GSONData;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TransData extends GSONData {
    public long m_id;
    public int m_type;
    public String word;
    public String word_langcode;
    public String trans;
    public String trans_langcode;
    public String translit;
    public String src_translit;
    public String dic_html;
    public ArrayList<TransDic> mDic;

    /**
     * Start as null and are not filled anywhere in this class.
     */
    public String[] exampleData = null;
    public String[] exampleDataTrans = null;

    public TransData() {
    }

    public TransData(long m_id, int m_type, String word, String word_langcode, String trans, String trans_langcode) {
        this.m_id = m_id;
        this.m_type = m_type;
        this.word = word;
        this.word_langcode = word_langcode;
        this.trans = trans;
        this.trans_langcode = trans_langcode;
    }

    /**
     * Only exact matches of the tag string are replaced, and null or empty input returns null; for
     * example "<font color='0xffffff'>a</font>" with "#ff0000" becomes "<font
     * color='#ff0000'>a</font>".
     */
    public static String getHighlightColorText(String htmlText, String colorCodeText) {
        if (TextUtils.isEmpty(htmlText))
            return null;

        String orgStr = "<font color='0xffffff'>";
        String convStr = "<font color='" + colorCodeText + "'>";

        return htmlText.replace(orgStr, convStr);
    }

    public static String removeTranslitTrans(String text) {
        if (TextUtils.isEmpty(text))
            return text;

        // Doubled brackets are collapsed first so the search below sees single ones.
        text = text.replace("[[", "[");
        text = text.replace("]]", "]");
        // Prefers a bracket that starts a line, then falls back to the last '[' anywhere;
        // "hello\n[heh-lo]" becomes "hello", and text without '[' comes back unchanged.
        int pos = text.lastIndexOf("\n[");
        if (pos < 0)
            pos = text.lastIndexOf('[');

        if (pos >= 0)
            text = text.substring(0, pos);
        return text;
    }

    /**
     * Null or empty input returns null; if encoding throws, the sentence is returned unencoded,
     * while "a b" normally becomes "a+b".
     */
    public String getUrlencodedWord(String sentence){
        String encodedData = sentence;
        if(TextUtils.isEmpty(sentence)){
            return null;
        }
        try{
            encodedData = URLEncoder.encode(sentence, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return encodedData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each part is written only when non-empty, so an empty entry yields an empty string.
        if (!TextUtils.isEmpty(trans))
            sb.append("[trans] " + trans + "\n");

        if (!TextUtils.isEmpty(translit))
            sb.append("[translit] " + translit + "\n");

        if (!TextUtils.isEmpty(src_translit))
            sb.append("[src_translit] " + src_translit + "\n");

        if (mDic != null && !mDic.isEmpty()) {

            // Each group gives one line with its class in brackets and then its words; class
            // "noun" with words cat and pet gives "[noun]cat,pet".
            for (TransDic dicItem : mDic) {
                if (dicItem.w_class != null) {
                    sb.append("[" + dicItem.w_class + "]");
                }

                if (dicItem.mWords != null && !dicItem.mWords.isEmpty()) {
                    for (String str : dicItem.mWords) {
                        sb.append(str);
                        sb.append(",");
                    }
                    // Removes the trailing comma after the entry's last word.
                    sb.deleteCharAt(sb.length() - 1);
                }
                // Written even when a group has neither class nor words, which leaves a blank
                // line.
                sb.append("\n");
            }
        }

        return sb.toString();
    }
}
