package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alvolor.talkingtranslator.activity.ConversationDetailActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.activity.VoiceInputActivity;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.obdevan.keyboard.activity.PermCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every activity that the manifest declares opens with the app, with no missing resource, view or theme. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManifestActivitiesTest {
    @Test
    public void everyManifestActivityOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // Frames run only as the clock moves on, so that a screen that animates without end (a pulsing button)
        // opens in bounded time.
        ShadowChoreographer.setPaused(true);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intentFor(app, info.name)).setup();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            } catch (Throwable t) {
                t.printStackTrace();
                failed.add(info.name + ": " + t);
            }
        }
        assertTrue(failed.size() + " of " + activities.length + " failed:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /** The intent the app opens the screen with: its own starter where it needs extras, else a plain one. */
    private static Intent intentFor(Context app, String name) {
        if (name.equals(ConversationDetailActivity.class.getName())) {
            // The phrasebook opens a category's detail.
            return ConversationDetailActivity.getIntent(app,
                    ConversationDBManager.getInstance(app).getCategoryList().get(0), false);
        }
        if (name.equals(PermCheckActivity.class.getName())) {
            // The keyboard's voice key asks for the microphone.
            PermCheckActivity.startActivityForVoiceRecord(app);
            return Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
        }
        if (name.equals(VoiceInputActivity.class.getName())) {
            // The translation screen's mic opens it once the microphone is allowed.
            Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            Activity translation = Robolectric.buildActivity(TranslationActivity.class).setup().get();
            translation.findViewById(R.id.translationOrgRecog).performClick();
            return Shadows.shadowOf(translation).getNextStartedActivityForResult().intent;
        }
        return new Intent().setClassName(app, name);
    }
}
