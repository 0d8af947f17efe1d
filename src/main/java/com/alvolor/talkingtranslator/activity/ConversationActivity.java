/*
 * Hosts the conversation fragment and routes launches into it. Static helpers put optional
 * ConversationData and a scroll flag into the intent, and onCreate reads them back, possibly
 * opening the detail screen straight away. On a fresh start, not a restore, it then shows either a
 * notification dialog followed by the promotion screen, or the promotion screen alone. The back
 * arrow is tinted white, mirrored for right-to-left layouts, and rebuilt on resume and after
 * search focus changes.
 */
package com.alvolor.talkingtranslator.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.dialog.ConversationNotiDialog;
import com.alvolor.talkingtranslator.fragment.ConversationFragment;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;

public class ConversationActivity extends ConversationBaseActivity {

    public final void init() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        // Must be set before getIntents, which reads it so a restored activity does not reopen the
        // detail screen.
        isRestored = savedInstanceState != null;
        getIntents();
        addConversationFragment();
        if (savedInstanceState == null) {
            showNotiOrPromotion();
        }
    }

    @Override
    public void onFocusChangeForSearch(boolean hasFocus) {
        super.onFocusChangeForSearch(hasFocus);
        updateHomeIndicator();
    }

    @Override
    public void onChangedConversationLang() {
        super.onChangedConversationLang();

        // The instanceof check also skips a null result when no such fragment is attached.
        Fragment fragment = findFragment(ConversationFragment.class);
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).reloadCategoryList();
        }
    }

    private static final String EXTRA_CONVERSATION_DATA = "EXTRA_CONVERSATION_DATA";
    private static final String EXTRA_SCROLL_TO_PHRASE = "EXTRA_SCROLL_TO_PHRASE";
    public ConversationData conversationData;
    public boolean scrollToPhrase;
    private boolean isRestored;

    public final void addConversationFragment() {
        replaceFragment(new ConversationFragment(), conversationBinding.rlConversationFragment.getId(),false);
    }

    /**
     * Passes null data and no scroll request, so getIntents never opens the detail screen for this
     * entry.
     */
    public static void startActivity(Context context){
        context.startActivity(getIntent(context,null,false,false));
    }

    public static void startActivity(Context context,ConversationData conversationData, boolean scrollToPhrase,  boolean isNoti){
        context.startActivity(getIntent(context,conversationData,scrollToPhrase, isNoti));
    }

    public static Intent getIntent(Context context,ConversationData conversationData,boolean scrollToPhrase, boolean isNoti){
        Intent intent = new Intent(context,ConversationActivity.class);

        // A notification launch clears any existing task and starts this screen in a fresh one;
        // other launches add only NEW_TASK, which lets a non-activity context start it.
        if(isNoti){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CONVERSATION_DATA,conversationData);
        intent.putExtra(EXTRA_SCROLL_TO_PHRASE,scrollToPhrase);
        return intent;
    }

    public final void getIntents() {
        Intent intent = getIntent();
        conversationData = intent.getParcelableExtra(EXTRA_CONVERSATION_DATA);
        scrollToPhrase = intent.getBooleanExtra(EXTRA_SCROLL_TO_PHRASE, false);

        // The detail screen opens only on first creation, when scrolling was requested, data is
        // present, and categoryId is not -1.
        if (!isRestored && scrollToPhrase && conversationData != null && conversationData.categoryId != -1) {
            ConversationDetailActivity.startActivity(this, conversationData, scrollToPhrase);

            AnalyticsHelper.getInstance(this).writeLog("CLICK_CONVERSATION_STUDY_NOTI");
        }
    }

    @Override
    public CharSequence getToolbarTitle() {
        return getText(StringResources.conversation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.menu_search) {
            onClickSearch();
        } else if (id == android.R.id.home) {
            // With the search field focused, the home button first clears focus and hides the
            // keyboard instead of closing the screen.
            if (isSearchFocused()) {
                actionbarSearchBinding.etActionbarSearch.clearFocus();
                hideKeyboard();
            } else {
                finish();
            }
        }

        // Reports every item as handled, including ids not matched above.
        return true;
    }

    /**
     * Nothing changes when there is no action bar or the drawable cannot be loaded; right-to-left
     * layouts get the arrow rotated 180 degrees, with the stored theme passed along.
     */
    public final void updateHomeIndicator() {
        if (getSupportActionBar() != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, DrawableResources.translate_btn_back);
            if (null != upArrow) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                if (CommonUtils.isRTL()) {
                    upArrow = CommonUtils.rotateDrawable(this, upArrow, 180, AppPreferences.getInstance(this).getTheme());
                }
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateHomeIndicator();
    }

    /**
     * The dialog appears only when its preference is on and the daily conversation notification is
     * not yet enabled, and dismissing it opens the promotion screen; otherwise the promotion
     * screen opens at once, so every fresh creation leads there.
     */
    public final void showNotiOrPromotion() {
        if(AppPreferences.getInstance(this).isShowConversationNotiDialog() && !AppPreferences.getInstance(this).isEnableTodayConversationNoti()){
            ConversationNotiDialog notiDialog= new ConversationNotiDialog(this);
            notiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubscriptionPromotionActivity.startActivity(ConversationActivity.this);
                }
            });
            notiDialog.show();
        }else {
            SubscriptionPromotionActivity.startActivity(ConversationActivity.this);
        }
    }

}
