/*
 * Groups conversation rows under a title so the expandable list can show them. The constructor
 * hands the title, situation id, group and rows to ExpandableGroup, and equals treats two groups
 * with the same non-empty title and the same type as equal.
 */
package com.alvolor.talkingtranslator.conversation;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvolor.talkingtranslator.view.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * 상황 , 회화문 설정을 위한 GroupData
 */
public class ConversationExpandData extends ExpandableGroup<ConversationData> {
    public ConversationExpandData(String title, String situationId, int group, List<ConversationData> items) {
        super(title, situationId, group, items);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ConversationExpandData) {
            ConversationExpandData data = (ConversationExpandData) obj;
            if (!TextUtils.isEmpty(data.getTitle())) {
                // Equal titles alone are not enough; getType() must also match.
                return data.getTitle().equals(getTitle()) && data.getType() == getType();
            }
        }
        return super.equals(obj);
    }
}
