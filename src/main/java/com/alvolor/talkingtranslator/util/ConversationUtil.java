/*
 * Flattens a phrase list grouped by situation into the rows of a sectioned list: a situation
 * header of type 3 before each run of phrases sharing a situationId, then one row of type 4 per
 * phrase. getExpandList builds ConversationExpandData rows and getList builds ConversationData
 * rows. getSimpleDateFormat follows the device's 12 or 24 hour setting.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.conversation.ConversationExpandData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationUtil {

    public static List<ConversationExpandData> getExpandList(List<ConversationData> phraseList) {
        List<ConversationExpandData> newPhraseList = new ArrayList<>();
        String prevSituationId = "";
        for (ConversationData phrase : phraseList) {
            // A header is added whenever the situationId differs from the previous phrase's.
            // Situations A, A, B give header A, phrase, phrase, header B, phrase, and a situation
            // that reappears later gets another header.
            if( prevSituationId.equals(phrase.situationId) == false ) {
                newPhraseList.add(getSituationData(phrase));
                prevSituationId = phrase.situationId;
            }

            List<ConversationData> dataList = new ArrayList<>();
            dataList.add(phrase);
            // Each phrase row wraps a one-element list holding the phrase itself.
            ConversationExpandData cedData = new ConversationExpandData(phrase.getPhraseOrg(), phrase.getSituationId(), 4, dataList);
            newPhraseList.add(cedData);
        }

        return newPhraseList;
    }

    public static List<ConversationData> getList(List<ConversationData> phraseList) {
        List<ConversationData> newPhraseList = new ArrayList<>();
        String prevSituationId = "";
        for (ConversationData phrase : phraseList) {
            if( prevSituationId.equals(phrase.situationId) == false ) {
                // The input object itself becomes the header, and its type is changed in place.
                // The phrase row is a clone, so the two rows do not share a type.
                phrase.setType(3);
                newPhraseList.add(phrase);
                prevSituationId = phrase.situationId;
            }

            ConversationData cloneData = phrase.clone();
            cloneData.setType(4);
            newPhraseList.add(cloneData);
        }

        return newPhraseList;
    }

    public static ConversationExpandData getPhraseData(ConversationData data) {
        return  new ConversationExpandData(data.phraseOrg, data.situationId, 4, new ArrayList<>());
    }

    public static SimpleDateFormat getSimpleDateFormat(Context context) {

        if (context == null) {
            return new SimpleDateFormat("a hh:mm");
        }

        // The time 14:05 reads "14:05" with the 24-hour setting and "PM 02:05" otherwise, with the
        // AM/PM text in the app locale.
        if (DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm", LocaleManager.getLocale(context));
        }
        return new SimpleDateFormat("a hh:mm", LocaleManager.getLocale(context));
    }

    public static ConversationExpandData getSituationData(ConversationData data) {
        return  new ConversationExpandData(data.situationOrg, data.situationId, 3, new ArrayList<>());
    }
}
