package com.alvolor.talkingtranslator.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.data.ConversationActivityData;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.PermissionHelper;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.google.gson.Gson;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.cmp.FineADCMPListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Common base of the two translator screens (interpreting and text translation): reads what the screen was
 * started with (a bookmark, a conversation phrase, or the conversation entry from a notice), and holds the steps
 * both screens share: leaving, the ad consent form, the notification permission and the text direction.
 */
public class TransBaseActivity extends BaseActivity {
    /** Set when the screen was opened for a bookmark (extra Intent.EXTRA_INTENT); leaving then returns there. */
    public BookmarkModel mBookmarkModel;
    /** Set when the screen was opened for a conversation phrase (extra INTENT_CONVERSATION_DATA). */
    public ConversationData mConversationData;
    /** Set when a notice or a reminder asked to enter the conversation screen (extra EXTRA_START_CONVERSATION). */
    public boolean mIsStartConversation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mBookmarkModel = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        mConversationData = intent.getParcelableExtra("INTENT_CONVERSATION_DATA");
        mIsStartConversation = intent.hasExtra("EXTRA_START_CONVERSATION");
        if (mIsStartConversation && savedInstanceState == null) {
            // a reminder's phrase (its JSON) opens in its category; a notice's empty one opens the phrasebook
            ConversationActivityData start = new Gson().fromJson(intent.getStringExtra("EXTRA_START_CONVERSATION"), ConversationActivityData.class);
            if (start == null) start = new ConversationActivityData();
            ConversationActivity.startActivity(this, start.conversationData, start.scrollToPhrase, false);
        }
    }

    public boolean isFromBookmark() {
        return mBookmarkModel != null;
    }

    /** Leaves the screen: back to the bookmark list it came from, else through the app's exit (close ad or a second press). */
    public void doFinish() {
        if (isFromBookmark()) {
            finish();
        } else {
            doBackPressd();
        }
    }

    /** Shows the ad consent form where it is needed, then runs onDone (may be null) once. */
    public void showConsentInformation(final Function0<Unit> onDone) {
        FineAD.showConsentInformation(this, new FineADCMPListener() {
            boolean done;

            @Override
            public void onConsentDialog(boolean isSuccess) {
                finishConsent();
            }

            @Override
            public void onConsentDialogDismiss(boolean isSuccess) {
                finishConsent();
            }

            private void finishConsent() {
                if (!done && onDone != null && !isFinishing()) {
                    done = true;
                    onDone.invoke();
                }
            }
        });
    }

    /** Asks for the notification permission (Android 13 and later) when it is not granted yet. */
    public void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.getInstance(this).requestPermission(PermissionHelper.NOTIFICATION_PERMISSION, this);
        }
    }

    /** Right to left for a right-to-left language, else left to right. */
    public void setRTL(TextView view, String langCode) {
        TextHelper.setTextDirection(view, langCode);
    }
}
