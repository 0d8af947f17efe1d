/*
 * Opens the detail page for one conversation category. The static helpers put a ConversationData
 * and a scroll flag into the Intent, and onCreate reads them back, titles the screen with the
 * category and places a ConversationDetailFragment in the shared container. User interaction,
 * touches and language changes are passed on to that fragment when it is attached.
 */
package com.alvolor.talkingtranslator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.fragment.ConversationDetailFragment;

public class ConversationDetailActivity  extends ConversationBaseActivity {
    public static final String EXTRA_CONVERSATION_DATA = "EXTRA_CONVERSATION_DATA";
    public static final String EXTRA_SCROLL_TO_PHRASE = "EXTRA_SCROLL_TO_PHRASE";

    public ConversationData conversationData;
    public boolean scrollToPhrase;

    /**
     * Both startActivity overloads build their Intent here; the two-argument one passes false for
     * scrollToPhrase.
     */
    public static Intent getIntent(Context context, ConversationData conversationData, boolean scrollToPhrase) {
        Intent intent = new Intent(context, ConversationDetailActivity.class);

        intent.putExtra(EXTRA_CONVERSATION_DATA, conversationData);
        intent.putExtra(EXTRA_SCROLL_TO_PHRASE, scrollToPhrase);
        return intent;
    }

    public static void startActivity(Context context, ConversationData conversationData) {
        context.startActivity(getIntent(context, conversationData, false));
    }

    public static void startActivity(Context context, ConversationData conversationData, boolean scrollToPhrase) {
        context.startActivity(getIntent(context, conversationData, scrollToPhrase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setActionbarTitle, which reads conversationData for the title, and
        // before showDetailFragment; it also sets categoryId for search.
        getIntents();
        setActionbarTitle();
        showDetailFragment();
        setAppbarElevation(0);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        Fragment fragment = findFragment(ConversationDetailFragment.class);
        if(fragment instanceof ConversationDetailFragment) {
            ((ConversationDetailFragment)fragment).onUserInteraction();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees every touch before normal dispatch, and its result is ignored.
        Fragment fragment = findFragment(ConversationDetailFragment.class);
        if(fragment instanceof ConversationDetailFragment) {
            ((ConversationDetailFragment)fragment).dispatchTouchEvent(ev);
        }
        
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onChangedConversationLang() {
        super.onChangedConversationLang();

        // After either language badge changes, the detail fragment reloads its content.
        Fragment fragment = findFragment(ConversationDetailFragment.class);
        if(fragment instanceof ConversationDetailFragment) {
            ((ConversationDetailFragment)fragment).reload();
        }
    }

    public final void getIntents() {
        // Requires the conversation extra; getIntent above always supplies it, and categoryId is
        // read from it at once.
        conversationData = getIntent().getParcelableExtra(EXTRA_CONVERSATION_DATA);
        categoryId = conversationData.categoryId;
        scrollToPhrase = getIntent().getBooleanExtra(EXTRA_SCROLL_TO_PHRASE, false);
    }

    @Override
    public CharSequence getToolbarTitle() {
        // Before the extras are read, the parent's title is used instead.
        if(conversationData !=null) {
            return conversationData.categoryOrg;
        }
        
        return super.getToolbarTitle();
    }

    public final void showDetailFragment() {
        replaceFragment(ConversationDetailFragment.newInstance(conversationData, scrollToPhrase), conversationBinding.rlConversationFragment.getId(), false);
    }
}
