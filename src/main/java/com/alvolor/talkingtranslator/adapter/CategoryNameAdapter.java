/*
 * Category adapter that labels each ConversationData by its categoryOrg field and reports
 * isVisibleCount as false; all other behavior comes from CategoryBaseAdapter.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.conversation.ConversationData;

public class CategoryNameAdapter extends CategoryBaseAdapter {
    public CategoryNameAdapter(Context context) {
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
