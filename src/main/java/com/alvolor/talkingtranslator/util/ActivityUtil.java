/*
 * Builds the launch Intent for the app's main screen from the last screen stored in
 * AppPreferences, logs the choice to analytics, and attaches the conversation and intro extras.
 * Callers such as AppNoticeManager start the returned Intent themselves.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.Intent;

import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.data.ConversationActivityData;

public class ActivityUtil {

    /**
     * 마지막으로 사용한 화면(통역/번역)을 시작하는 Intent를 만든다. 기존 Backstack은 비운다.
     */
    public static Intent getStartActivityIntent(Context context, boolean fromIntro, ConversationActivityData startConversationData) {

        FirebaseAnalyticsHelper firebaseAnalyticsHelper = FirebaseAnalyticsHelper.getInstance(context);

        Intent startIntent = null;
        // A stored value of "INTERPRETING_ACTIVITY" opens InterpretingActivity and
        // "TRANSLATION_ACTIVITY" opens TranslationActivity; any other value falls through to the
        // default below, with no analytics event.
        if (AppPreferences.getInstance(context).getLastActivity().equals("INTERPRETING_ACTIVITY")) {
            firebaseAnalyticsHelper.writeLog("START_ACTIVITY", null, "통역");
            startIntent = new Intent(context, InterpretingActivity.class);
        } else if ( AppPreferences.getInstance(context).getLastActivity().equals("TRANSLATION_ACTIVITY") ) {
            firebaseAnalyticsHelper.writeLog("START_ACTIVITY", null, "번역");
            startIntent = new Intent(context, TranslationActivity.class);
        }

        // startIntent is NULL -> InterpretingActivity
        if (startIntent == null){
            startIntent = new Intent(context, InterpretingActivity.class);
        }

        // 회화 액티비티 진입 판별용 extra.
        if (startConversationData != null) {
            // The data travels as its toString() text, so the receiving screen has to read that
            // form back.
            startIntent.putExtra("EXTRA_START_CONVERSATION", (startConversationData.toString()));
        }

        startIntent.putExtra("START_FROM_INTRO", fromIntro);

        // Intro 화면에서 다른 페이지로 이동하기 위해서는 Backstack이 비워져야함.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return startIntent;
    }
}
