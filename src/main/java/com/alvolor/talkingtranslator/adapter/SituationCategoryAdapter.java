/*
 * Category adapter that labels each ConversationData by its situationOrg field and, unlike
 * CategoryNameAdapter, reports isVisibleCount as true; everything else is inherited from
 * CategoryBaseAdapter.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.conversation.ConversationData;

public class SituationCategoryAdapter extends CategoryBaseAdapter {

    public SituationCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isVisibleCount() {
        return true;
    }

    @NonNull
    @Override
    public String getName(@NonNull ConversationData conversationData) {
        return conversationData.situationOrg;
    }
}
