package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alvolor.talkingtranslator.activity.InterpretingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The app starts from its launcher and opens interpreting by default (the translator screen used last otherwise, as each translation test starts). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    @Test
    public void launcherOpensInterpreting() throws Exception {
        Activity top = StartApp.launch("", "");
        assertEquals(InterpretingActivity.class, top.getClass());
    }
}
