/*
 * Turns a conversation list into display rows. It adds a situation header (type 3) whenever
 * situationId differs from the previous entry's, followed by one phrase row (type 4) for each
 * entry. Grouping compares only neighbouring entries, so the input must already be ordered by
 * situation; a situation that appears again later gets a second header.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.conversation.ConversationExpandData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationListHelper {

    public static SimpleDateFormat getSimpleDateFormat(Context context){
        if(context == null) {
            // Without a context the default locale and the 12-hour pattern are used, giving for
            // example PM 03:05.
            return new SimpleDateFormat("a hh:mm");
        }

        if (DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm", LocaleUtils.getLocale(context));
        } else {
            return new SimpleDateFormat("a hh:mm", LocaleUtils.getLocale(context));
        }
    }

    /**
     * 대화 데이터 그룹 맺기
     */
    public static List<ConversationExpandData> getExpandList(List<ConversationData> list) {
        List<ConversationExpandData> expandDataList = new ArrayList<>();
        // Starts empty so that the first entry opens a group.
        String situationId = "";
        for(ConversationData data : list) {
            //situation 설정
            if(!situationId.equals(data.situationId)) {
                situationId = data.situationId;
                ConversationExpandData situationData = getSituationData(data);
                expandDataList.add(situationData);
            }

            //phrase 설정
            List<ConversationData> childList = new ArrayList<>();
            childList.add(data);
            // Each phrase row holds its own source entry as a one-element child list.
            ConversationExpandData phraseData = new ConversationExpandData(data.getPhraseOrg(), data.getSituationId(), 4, childList);
            expandDataList.add(phraseData);
        }

        return expandDataList;
    }

    /**
     * group 아이템 생성
     */
    public static ConversationExpandData getSituationData(ConversationData data) {
        return new ConversationExpandData(data.situationOrg, data.situationId, 3, new ArrayList<>());
    }

    /**
     * child 아이템 생성
     */
    public static ConversationExpandData getPhraseData(ConversationData data) {
        return new ConversationExpandData(data.phraseOrg, data.situationId, 4, new ArrayList<>());
    }

    /**
     * 대화 데이터 단일
     */
    public static List<ConversationData> getList(List<ConversationData> list) {
        List<ConversationData> newList = new ArrayList<>();
        String situationId = "";
        for(ConversationData data : list) {
            //situation 설정
            if(!situationId.equals(data.situationId)) {
                // The original entry is changed into the header row and a clone becomes its phrase
                // row. For A1, A2, B1 the result is A1(3), A1'(4), A2'(4), B1(3), B1'(4).
                data.setType(3);
                situationId = data.situationId;
                newList.add(data);
            }

            //phrase 설정
            ConversationData newData = data.clone();
            newData.setType(4);
            newList.add(newData);
        }

        return newList;
    }
}
