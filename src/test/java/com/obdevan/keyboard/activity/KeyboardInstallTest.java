package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.alvolor.talkingtranslator.activity.Screens;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.PrefDB;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.keyboard.view.InstallGuide;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Installing the keyboard from the app: onboarding and the privacy consent, then the install guide, whose activation check service reports
 * the keyboard once the system lists it as enabled; with the keyboard running, the theme store opens instead. On a
 * Korean phone the guide first has the Korean keyboard type chosen (SelectKeyboardActivity), then opens the theme store.
 * The guide over the input method picker is taken down once the keyboard is chosen there; the permission screen asks
 * for the microphone.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardInstallTest {

    static Activity start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** KbdAPI for this test's application (the singleton keeps the first context it was given). */
    static KbdAPI kbdApi(Application app) throws Exception {
        java.lang.reflect.Field f = KbdAPI.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
        return KbdAPI.getInstance(app);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void onboardingLeadsToTheInstallGuideWhichWatchesForActivation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String ime = app.getPackageName() + "/" + Ime.class.getName();

        kbdApi(app).installKeyboard();
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(RenewalActivity.class, classOf(onboarding));

        Activity renewal = start(onboarding);
        View startButton = renewal.findViewById(renewal.getResources().getIdentifier("bt_start_click", "id", app.getPackageName()));
        assertNotNull(startButton);
        startButton.performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class, classOf(privacy));
        Activity consent = start(privacy);
        consent.findViewById(com.alvolor.talkingtranslator.R.id.bt_privacy_agree).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallActivityV2.class, classOf(guide));

        Activity install = start(guide);
        install.findViewById(com.obdevan.fineadkeyboardsdk.ViewIds.btn_install).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(KeyboardActivateCheckService.class, classOf(check));

        // The user turns the keyboard on in the system settings: the service's next poll reports it.
        ShadowView.setUseRealViewAnimations(true); // the guide fades in as a window's root view, which Robolectric's own animation runner cannot take
        Robolectric.buildService(KeyboardActivateCheckService.class, check).create().startCommand(0, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), Ime.class.getName(), "keyboard", null)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        boolean reported = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if (KeyboardActivateCheckService.ACTION_KEYBOARD_ACTIVATED.equals(b.getAction())) {
                reported = app.getPackageName().equals(b.getStringExtra(KeyboardActivateCheckService.EXTRA_KEYBOARD_PACKAGE_NAME));
            }
        }
        assertEquals(true, reported);

        // Once it is the selected input method, the same call opens the theme store.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        kbdApi(app).installKeyboard();
        assertEquals(KbdThemeSelectActivityV2.class, classOf(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void onAKoreanPhoneTheGuideFirstHasTheKoreanKeyboardTypeChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // process-wide singletons made in an earlier test's app (and locale): this test's own
        PrefDB.instance = null;
        PrefUtil.reOpen(app);
        ResourceLoader.instance = null;
        LanguageRepository.instance = null;
        KBDLangManager.instance = null;
        kbdApi(app).installKeyboard();
        start(shadowOf(app).getNextStartedActivity()); // the onboarding, seen once
        kbdApi(app).installKeyboard(); // from then on the install guide opens at once
        Activity install = start(shadowOf(app).getNextStartedActivity());
        assertEquals(InstallActivityV2.class, install.getClass());

        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectKeyboardActivity.class, classOf(select));
        Activity picker = start(select);
        picker.findViewById(com.obdevan.fineadkeyboardsdk.R.id.item_5).performClick(); // the fifth type: QWERTY (ime 4)
        picker.findViewById(com.obdevan.fineadkeyboardsdk.R.id.bt_next_click).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(4, PrefUtil.getInstance(app).getImeId("ko"));

        shadowOf(install).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(KbdThemeSelectActivityV2.class, classOf(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void theGuideOverThePickerIsTakenDownOnceTheKeyboardIsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String ime = app.getPackageName() + "/" + Ime.class.getName();
        PrefDB.instance = null; // process-wide singletons made in an earlier test's app (and locale): this test's own
        PrefUtil.reOpen(app);
        ResourceLoader.instance = null;
        LanguageRepository.instance = null;
        KBDLangManager.instance = null;
        InputMethodHelper.instance = null;
        PrefUtil.getInstance(app).getTheme(); // a theme is set, and the keyboard is turned on but not chosen
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), Ime.class.getName(), "keyboard", null)));
        ShadowView.setUseRealViewAnimations(true); // the guide is a window's root view, as above
        Activity install = Robolectric.buildActivity(InstallActivityV2.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the picker opens under the guide
        assertEquals(true, guideShown());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime); // chosen in the picker
        boolean[] finished = {false};
        Screens.waitFor(() -> { // the guide's poll sees it off the main thread
            for (Intent started; (started = shadowOf(install).getNextStartedActivity()) != null; ) {
                finished[0] |= InstallFinishActivityV2.class.getName().equals(started.getComponent().getClassName());
            }
            return finished[0];
        });
        assertEquals(false, guideShown());
    }

    @Test
    public void thePermissionScreenAsksForTheMicrophone() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PermCheckActivity.startActivityForResult(from, 1); // all permissions, the default
        Activity perm = start(shadowOf(from).getNextStartedActivity());
        perm.findViewById(com.alvolor.talkingtranslator.R.id.bt_perm).performClick();
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(perm).getLastRequestedPermission().requestedPermissions));
    }

    /** Whether a window shows the install guide's "choose the keyboard" panel. */
    static boolean guideShown() {
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.findViewById(com.obdevan.fineadkeyboardsdk.ViewIds.iv_radio) != null) return true;
        }
        return false;
    }

    @Test
    public void theHomeKeyHidesTheInstallGuide() {
        Application app = RuntimeEnvironment.getApplication();
        InstallGuide guide = new InstallGuide(app, InstallGuide.TOP_GUIDE_ACTIVATE, InstallGuide.WINDOW_TYPE_TOAST);
        guide.show();
        ShadowLooper.idleMainLooper(); // the first guide shows at once
        assertEquals(1, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the guide would come back every 4 s
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(true, shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
