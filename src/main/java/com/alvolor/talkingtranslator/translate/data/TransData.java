/*
 * Carries one translation result: the source word, its translation, both language codes,
 * transliterations and dictionary entries grouped by word class. toString renders the non-empty
 * parts as labelled lines. The static helpers rewrite the font color in dictionary HTML or strip a
 * trailing bracketed part from text.
 */
package com.alvolor.talkingtranslator.translate.data;

import android.text.TextUtils;

import com.alvolor.talkingtranslator.util.TextHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

//번역 결과 데이터를 모아놓기 위한 class
public class TransData {
    public long m_id;
    public int m_type = 0; 	//번역 결과 형식
    public String word = null;
    public String word_langcode = null;
    public String trans = null;
    public String trans_langcode = null;

    public String translit = null;
    public String src_translit = null;
    public ArrayList<TransDic> mDic = null;
    public String[] exampleData = null;
    public String dic_html = null;

    public TransData() {}

    public TransData(long id, int type, String word, String word_langcode, String trans, String trans_langcode) {
        m_id = id;
        m_type = type;
        this.word = word;
        this.word_langcode = word_langcode;
        this.trans = trans;
        this.trans_langcode = trans_langcode;
    }

    /**
     * Uses only its argument, not the word field. Null or empty input gives null, and if encoding
     * throws the input is returned unencoded.
     */
    public String getUrlencodedWord(String orgWord) {
        if(TextUtils.isEmpty(orgWord)) return null;

        try {
            orgWord = URLEncoder.encode(orgWord, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgWord;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if(!TextHelper.isEmptyStr(trans))
            sb.append("[trans] " + trans + "\n");

        if(!TextHelper.isEmptyStr(translit))
            sb.append("[translit] " + translit + "\n");

        if(!TextHelper.isEmptyStr(src_translit))
            sb.append("[src_translit] " + src_translit + "\n");

        if(mDic != null && mDic.size() > 0) {
            for(TransDic td : mDic) {
                // An entry with class noun and words a and b becomes "[noun]a,b" plus a newline;
                // an entry with no words still gets its newline.
                if(td.w_class != null) sb.append("[" + td.w_class + "]");

                if(td.mWords != null && td.mWords.size() > 0) {
                    for(String res : td.mWords) {
                        sb.append(res);
                        sb.append(",");
                    }
                    // 마지막 쉼표 제거
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    // 사전 html 의 글자색(0xffffff)을 지정한 색으로 바꾼다
    // ex) <font color='0xffffff'>여기에 글자</font>
    public static String getHighlightColorText(String mStr, String mColor) {
        if(TextHelper.isEmptyStr(mStr)) return null;
        // Only the exact tag with that color value in single quotes is replaced; other font tags
        // stay as they are.
        return mStr.replace("<font color='0xffffff'>", "<font color='" + mColor + "'>");
    }

    // 번역문과 번역 음차 제거
    public static String removeTranslitTrans(String org){
        if(TextUtils.isEmpty(org)) return org;

        // Doubled brackets are collapsed first. Then everything from the last
        // newline-plus-bracket, or failing that the last bracket, is cut: "a [[b]]" becomes "a
        // [b]" and then "a ".
        String trim = org.replace("[[", "[").replace("]]", "]");
        int index = trim.lastIndexOf("\n[");
        if(index < 0)
            index = trim.lastIndexOf("[");
        if(index >= 0)
            trim = trim.substring(0, index);
        return trim;
    }
}
