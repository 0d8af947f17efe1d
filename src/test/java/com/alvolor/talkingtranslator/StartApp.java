package com.alvolor.talkingtranslator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (README): boots TranslateApplication, launches the launcher activity or the one named by
 * -Dstart.activity (with -Dstart.extras=key=value,...), follows the activities it starts, takes the steps of
 * -Dstart.steps (click:ID;type:ID=TEXT;back;wait:MS, separated by ';'), then prints the visible view tree and saves
 * a PNG of the window to target/start.png (-Dstart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass // before Robolectric creates the app, whose SDKs keep the server address they first see
    public static void server() throws Exception {
        stubs.LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        // frames run only as the clock moves on (see frames), so a screen that animates without end (a pulsing button)
        // opens in bounded time
        ShadowChoreographer.setPaused(true);
        // external storage mounted with free space, as on a phone (a theme's image is saved there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Activity top = frames(launch(System.getProperty("start.activity", ""), System.getProperty("start.extras", "")));
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("step " + step);
            if (step.startsWith("click:")) {
                com.alvolor.talkingtranslator.activity.Screens.tap(find(top, step.substring(6)));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(top, kv[0])).setText(kv[1]);
            } else if (step.equals("back")) {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            top = frames(top);
        }
        print(top);
    }

    /** Starts the named activity (or the launcher) and follows what it starts; returns the activity on top. */
    public static Activity launch(String name, String extras) throws Exception {
        // Every screen asks the keyguard to dismiss itself with no callback (BaseActivity.showOverLockScreen), which
        // Robolectric's keyguard shadow answers by calling that callback unless the keyguard is locked.
        org.robolectric.Shadows.shadowOf((android.app.KeyguardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Intent intent;
        if (name.isEmpty()) {
            android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        } else {
            intent = new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                    name.startsWith(".") ? "com.alvolor.talkingtranslator" + name : name);
        }
        for (String kv : extras.split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        Activity a = start(intent);
        ShadowLooper.idleMainLooper();
        return follow(a);
    }

    static Activity start(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        System.out.println("start " + cn.getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Runs a second of frames and the app's work off the main thread, and follows what the screens start meanwhile, until no screen starts another. */
    static Activity frames(Activity a) throws Exception {
        Activity next = a;
        do {
            a = next;
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            com.alvolor.talkingtranslator.activity.Screens.settle(); // the answers of the stand-in server (the banner's ad)
            next = follow(a);
        } while (next != a);
        return a;
    }

    /** Follows the activities that the given one started, up to the last of them. */
    static Activity follow(Activity a) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return a;
            if (!next.getComponent().getPackageName().equals(a.getPackageName())) return a;
            a = start(next);
            ShadowLooper.idleMainLooper();
        }
        return a;
    }

    static View find(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = null; // in the top window that holds it (a dialog over the screen first)
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; v == null && i >= 0; i--) v = windows.get(i).findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in " + a);
        return v;
    }

    static void print(Activity a) throws Exception {
        System.out.println("activity " + a.getClass().getName());
        save(a.getWindow().getDecorView(), System.getProperty("start.png", "target/start.png"));
        int n = 0; // the windows over it (dialogs, popups), each with its own PNG
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w == a.getWindow().getDecorView() || !w.isShown()) continue;
            System.out.println("window " + ++n);
            save(w, "target/start-" + n + ".png");
        }
    }

    static void save(View root, String png) throws Exception {
        tree(root, "");
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + png);
    }

    static void tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ");
        }
    }
}
