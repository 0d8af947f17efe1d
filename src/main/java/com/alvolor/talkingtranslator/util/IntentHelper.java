/*
 * Builds the Intent that opens the app's main screen. It picks the interpreting or translation
 * activity from the last activity stored in AppPreferences, and uses InterpretingActivity for any
 * other value. Optional conversation data and the intro flag travel as extras. The launch flags
 * start the activity in a fresh task with no transition animation.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.Intent;

import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.data.ConversationActivityData;

public class IntentHelper {
    public static Intent getStartActivityIntent(Context context, boolean START_FROM_INTRO, ConversationActivityData data){
        AnalyticsHelper logHelper = AnalyticsHelper.getInstance(context);
        Intent mIntent = null;

        // Only these two stored values log a START_ACTIVITY event; the fallback below logs
        // nothing.
        if (AppPreferences.getInstance(context).getLastActivity().equals("INTERPRETING_ACTIVITY")) {
            logHelper.writeLog("START_ACTIVITY", null, "통역");
            mIntent = new Intent(context, InterpretingActivity.class);
        } else if (AppPreferences.getInstance(context).getLastActivity().equals("TRANSLATION_ACTIVITY")) {
            logHelper.writeLog("START_ACTIVITY", null, "번역");
            mIntent = new Intent(context, TranslationActivity.class);
        }
        if (mIntent == null) {
            mIntent = new Intent(context, InterpretingActivity.class);
        }

        if(data != null){
            mIntent.putExtra("EXTRA_START_CONVERSATION", data.toString());
        }

        mIntent.putExtra("START_FROM_INTRO", START_FROM_INTRO);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return mIntent;
    }
}
