/*
 * Describes one language and what the app can do with it: flags for translation, OCR, handwriting,
 * speech output and voice input, plus per-service codes, a flag resource name and an OCR file
 * name. It travels through Parcels and copies itself with clone. It compares by lang_code alone,
 * so two entries whose codes differ only in case are equal whatever their other fields hold.
 */
package com.alvolor.talkingtranslator.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 언어 데이터
 *
 */
public class LangData implements Parcelable {

    private static final long serialVersionUID = -8022091769474528060L;

    public String lang_code;
    public String mEngTitle;
    public String mLocaledTitle;
    public boolean canTranslate;
    public boolean canOCR;
    public boolean canHandWrite;
    public boolean canTTS;
    public boolean canVoice;

    public String mFlagID;
    public String mOCRFile;

    public String mDictation_lang_code;
    public String mTTS_lang_code;
    public String bing_lang_code;

    public static final Creator<LangData> CREATOR = new Creator<LangData>() {
        @Override
        public LangData createFromParcel(Parcel in) {
            return new LangData(in);
        }

        @Override
        public LangData[] newArray(int size) {
            return new LangData[size];
        }
    };

    /**
     * The field order here must match writeToParcel exactly (three strings, five flags as bytes,
     * then five strings); reordering one side corrupts every later field.
     */
    public LangData(Parcel src) {
        lang_code = src.readString();
        mEngTitle = src.readString();
        mLocaledTitle = src.readString();
        // Each flag reads back as true for any nonzero byte, and writeToParcel writes 1 or 0.
        canTranslate = src.readByte() != 0;
        canOCR = src.readByte() != 0;
        canHandWrite = src.readByte() != 0;
        canTTS = src.readByte() != 0;
        canVoice = src.readByte() != 0;

        mFlagID = src.readString();
        mOCRFile = src.readString();
        mDictation_lang_code = src.readString();
        mTTS_lang_code = src.readString();
        bing_lang_code = src.readString();
    }

    public LangData(String code, String engtitle, String localedtitle, boolean translate, boolean ocr, boolean handwrite, boolean tts, boolean voice, String flag, String ocrfile, String ditcode, String ttscode, String bingcode){

        lang_code = code;
        mEngTitle = engtitle;
        mLocaledTitle = localedtitle;
        canTranslate = translate;
        canOCR = ocr;
        canHandWrite = handwrite;
        canTTS = tts;
        canVoice = voice;

        mFlagID = flag;
        mOCRFile = ocrfile;
        mDictation_lang_code = ditcode;
        mTTS_lang_code = ttscode;
        bing_lang_code = bingcode;
    }

    @Override
    public LangData clone() {
        // Passes every field to the full constructor, so the new object shares the same String
        // references, which cannot change.
        return new LangData(lang_code, mEngTitle, mLocaledTitle, canTranslate, canOCR, canHandWrite, canTTS, canVoice, mFlagID, mOCRFile, mDictation_lang_code, mTTS_lang_code, bing_lang_code);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang_code);
        dest.writeString(mEngTitle);
        dest.writeString(mLocaledTitle);
        dest.writeByte((byte) (canTranslate ? 1 : 0));
        dest.writeByte((byte) (canOCR ? 1 : 0));
        dest.writeByte((byte) (canHandWrite ? 1 : 0));
        dest.writeByte((byte) (canTTS ? 1 : 0));
        dest.writeByte((byte) (canVoice ? 1 : 0));

        dest.writeString(mFlagID);
        dest.writeString(mOCRFile);
        dest.writeString(mDictation_lang_code);
        dest.writeString(mTTS_lang_code);
        dest.writeString(bing_lang_code);
    }

    @Override
    public boolean equals(Object arg) {
        if (!(arg instanceof LangData)) {
            return false;
        }
        LangData s = (LangData) arg;
        // Equality ignores case and every field except lang_code, so entries coded EN and en are
        // equal.
        return lang_code.equalsIgnoreCase(s.lang_code);
    }

    @Override
    public int hashCode() {
        // Folding through upper and then lower case with Locale.ROOT makes codes that differ only
        // in case hash alike, which keeps hashCode consistent with equals; a null code hashes to
        // 0.
        return lang_code == null ? 0 : lang_code.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }

    public String getDisplayLangCode() {
        // Every occurrence of zh_ is removed and the rest is upper-cased: zh_CN becomes CN and
        // then SC, zh_TW becomes TC, and ko becomes KO.
        String displayLangCode = lang_code.replace("zh_", "").toUpperCase();
        //중국어 예외처리에대한 코드
        if(displayLangCode.equalsIgnoreCase("cn")){
            displayLangCode = "SC";
        }else if(displayLangCode.equalsIgnoreCase("tw")){
            displayLangCode = "TC";
        }
        return displayLangCode;
    }

}
