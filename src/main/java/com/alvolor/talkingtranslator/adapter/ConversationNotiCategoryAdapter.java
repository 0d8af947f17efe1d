package com.alvolor.talkingtranslator.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.conversation.ConversationData;

/**
 * Category chips of the phrase-reminder category dialog: shows each entry's categoryOrg without a phrase count,
 * like CategoryNameAdapter does for the widget categories.
 */
public class ConversationNotiCategoryAdapter extends CategoryBaseAdapter {
    public ConversationNotiCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isVisibleCount() {
        return false;
    }

    @NonNull
    @Override
    public String getName(@NonNull ConversationData conversationData) {
        return conversationData.categoryOrg;
    }
}
