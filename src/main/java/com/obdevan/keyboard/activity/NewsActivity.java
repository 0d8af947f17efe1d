/*
 * Opens the contents hub news screen after first initializing ContentsHubSdk with values taken
 * from several keyboard singletons: the negation of canShowAD, the current keyboard typeface, two
 * app keys and the Google ad ID. The screen is started only from the onLoaded callback, so it
 * opens after initialization has finished. onFailed is empty, so a failed initialization opens
 * nothing and tells the user nothing.
 */
package com.obdevan.keyboard.activity;

import android.content.Context;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.interfaces.OnCHubInitializeListener;

public class NewsActivity {
    public static void startActivity(final Context context) {
        CoreManager coreManager = CoreManager.getInstance(context);
        FineADKeyboardManager fineADKeyboardManager = FineADKeyboardManager.getInstance(context);
        ContentsHubSdk.initialize(context,
                !FineAdHelper.getInstance(context).canShowAD(),
                false,
                KBDFontManager.getInstance(context).getCurrentTypface(),
                coreManager.getAppKey(),
                fineADKeyboardManager.getContentsHubAppKey(),
                FineADConfig.getInstance(context).getGoogleADID(),
                new OnCHubInitializeListener() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onLoaded() {
                        // Uses the captured final context, so the screen starts from whatever
                        // context the caller passed, even if it isn't an activity.
                        CHubActivityV2.startActivity(context);
                    }
                });
    }
}
