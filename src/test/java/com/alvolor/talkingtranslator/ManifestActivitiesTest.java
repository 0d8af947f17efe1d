package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every activity that the manifest declares opens from a plain intent with the app, with no missing resource. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManifestActivitiesTest {
    /** Left out until their owners serve the code gap named. */
    private static final List<String> PENDING = Arrays.asList();

    @Test
    public void everyManifestActivityOpens() throws Exception {
        stubs.LocalServer.start();
        Context app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Frames run only as the clock is moved on, so that screens that animate without end (a pulsing
        // button) open in bounded time.
        ShadowChoreographer.setPaused(true);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (PENDING.contains(info.name)) continue;
            System.out.println("open " + info.name);
            try {
                Intent intent = new Intent().setClassName(app, info.name);
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            } catch (Throwable t) {
                StringWriter w = new StringWriter();
                t.printStackTrace(new PrintWriter(w));
                String[] lines = w.toString().split("\n");
                failed.add(info.name + ": " + String.join("\n", Arrays.copyOf(lines, Math.min(lines.length, 40))));
            }
        }
        System.out.println("activities: " + activities.length + ", failed: " + failed.size());
        for (String f : failed) System.out.println("FAIL " + f);
        assertTrue(failed.size() + " of " + activities.length + " failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
