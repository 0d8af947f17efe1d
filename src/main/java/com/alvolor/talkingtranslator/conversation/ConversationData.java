/*
 * Holds one conversation row, meaning a category, situation and phrase with original and
 * translated text plus language codes, and moves it between components in three ways. It can be
 * parcelled through writeToParcel and the Parcel constructor, copied shallowly with clone, or
 * copied by a JSON round trip with copy. Equality is chosen by content rather than identity:
 * phrase text when both sides have it, otherwise the situation id.
 */
package com.alvolor.talkingtranslator.conversation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;
import com.google.gson.Gson;

/**
 * 회화문 상세 데이터
 */
public class ConversationData extends GSONData implements Parcelable, Cloneable {
    /**
     * Starts at -1 so a row with no category can be told apart from one whose category id is 0.
     */
    public int categoryId = -1;
    public int categorydNo;
    public String categoryIcon;
    public String categoryOrg;
    public String categoryTrans;

    public int situationNo;
    public String situationId;
    public String situationOrg;
    public String situationTrans;
    /**
     * Defaults to true, so a newly built row counts as a selected situation until something clears
     * it.
     */
    public boolean situationSelected = true;

    public int phraseNo;
    public String phraseId;
    public String phraseOrg;
    public String phraseTrans;
    public int phraseCnt;

    public int type;

    public String orgLangCode;
    public String transLangCode;

    /** When the phrase was bookmarked ("yyyy-MM-dd HH:mm:ss"), where the query reads it; else null. */
    public String bookmarkTime;

    public ConversationData() {

    }

    /**
     * Fills only situationId, which is the key equals falls back to when phrase text is empty.
     */
    public ConversationData(String id) {
        this.situationId = id;
    }

    @Override
    public ConversationData clone() {
        try {
            // Field-by-field copy from Object.clone, so referenced objects are shared rather than
            // duplicated.
            return (ConversationData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        try {
            if (obj instanceof ConversationData) {
                // Phrase text decides equality only when both sides have non-empty phraseOrg; two
                // rows with the same phrase but different situations are equal.
                if (!TextUtils.isEmpty(phraseOrg) && !TextUtils.isEmpty(((ConversationData) obj).phraseOrg))
                    return ((ConversationData) obj).phraseOrg.equals(phraseOrg);
                else return ((ConversationData) obj).situationId.equals(situationId);

            } else {
                return super.equals(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.equals(obj);
    }

    /**
     * Builds an independent copy by parsing the text from toString() back into a ConversationData
     * with Gson, unlike clone, which shares referenced fields.
     */
    public ConversationData copy() {
        Gson gson = new Gson();
        String json = toString();
        return gson.fromJson(json, ConversationData.class);
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryOrg() {
        return categoryOrg;
    }

    public String getCategoryTrans() {
        return categoryTrans;
    }

    public int getCategorydNo() {
        return categorydNo;
    }

    public int getPhraseCnt() {
        return phraseCnt;
    }

    public String getPhraseId() {
        return phraseId;
    }

    public int getPhraseNo() {
        return phraseNo;
    }

    public String getPhraseOrg() {
        return phraseOrg;
    }

    public String getPhraseTrans() {
        return phraseTrans;
    }

    public String getSituationId() {
        return situationId;
    }

    public int getSituationNo() {
        return situationNo;
    }

    public String getSituationOrg() {
        return situationOrg;
    }

    public String getSituationTrans() {
        return situationTrans;
    }

    public boolean isSituationSelected() {
        return situationSelected;
    }

    public void setCategoryIcon(String iconUrl) {
        categoryIcon = iconUrl;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryOrg(String categoryOrg) {
        this.categoryOrg = categoryOrg;
    }

    public void setCategoryTrans(String categoryTrans) {
        this.categoryTrans = categoryTrans;
    }

    public void setCategorydNo(int categorydNo) {
        this.categorydNo = categorydNo;
    }

    public void setPhraseCnt(int phraseCnt) {
        this.phraseCnt = phraseCnt;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    public void setPhraseNo(int phraseNo) {
        this.phraseNo = phraseNo;
    }

    public void setPhraseOrg(String phraseOrg) {
        this.phraseOrg = phraseOrg;
    }

    public void setPhraseTrans(String phraseTrans) {
        this.phraseTrans = phraseTrans;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    public void setSituationNo(int situationNo) {
        this.situationNo = situationNo;
    }

    public void setSituationOrg(String situationOrg) {
        this.situationOrg = situationOrg;
    }

    public void setSituationSelected(boolean situationSelected) {
        this.situationSelected = situationSelected;
    }

    public void setSituationTrans(String situationTrans) {
        this.situationTrans = situationTrans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationData> CREATOR = new Creator<ConversationData>() {
        @Override
        public ConversationData createFromParcel(Parcel in) {
            return new ConversationData(in);
        }

        @Override
        public ConversationData[] newArray(int size) {
            return new ConversationData[size];
        }
    };


    /**
     * Reads fields in exactly the order writeToParcel writes them: 19 values, starting with
     * categorydNo then categoryId. Adding, removing or swapping a field on one side only shifts
     * every later read onto the wrong value.
     */
    public ConversationData(Parcel in) {
        categorydNo = in.readInt();
        categoryId = in.readInt();
        categoryIcon = in.readString();
        categoryOrg = in.readString();
        categoryTrans = in.readString();
        situationNo = in.readInt();
        situationId = in.readString();
        situationOrg = in.readString();
        situationTrans = in.readString();
        // The boolean travels as one byte; any non-zero byte reads back as true.
        situationSelected = in.readByte() != 0;
        phraseNo = in.readInt();
        phraseId = in.readString();
        phraseOrg = in.readString();
        phraseTrans = in.readString();
        phraseCnt = in.readInt();
        type = in.readInt();
        orgLangCode = in.readString();
        transLangCode = in.readString();
        bookmarkTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categorydNo);
        dest.writeInt(categoryId);
        dest.writeString(categoryIcon);
        dest.writeString(categoryOrg);
        dest.writeString(categoryTrans);
        dest.writeInt(situationNo);
        dest.writeString(situationId);
        dest.writeString(situationOrg);
        dest.writeString(situationTrans);
        // Writes 1 for true and 0 for false, which the Parcel constructor turns back into the
        // boolean.
        dest.writeByte((byte) (situationSelected ? 1 : 0));
        dest.writeInt(phraseNo);
        dest.writeString(phraseId);
        dest.writeString(phraseOrg);
        dest.writeString(phraseTrans);
        dest.writeInt(phraseCnt);
        dest.writeInt(type);
        dest.writeString(orgLangCode);
        dest.writeString(transLangCode);
        dest.writeString(bookmarkTime);
    }
}
