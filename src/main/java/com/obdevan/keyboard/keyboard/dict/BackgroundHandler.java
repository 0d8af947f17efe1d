/*
 * Runs work on a dedicated HandlerThread. The static create builds a subclass by reflection,
 * starts a new named thread and binds the handler to that thread's looper. Callers then post
 * messages built with createMessage and finally call stopAll to quit the thread. The public
 * context and handlerThread fields are shared with subclasses, and handlerThread is null after
 * stopAll.
 */
package com.obdevan.keyboard.keyboard.dict;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;

public abstract class BackgroundHandler extends Handler {

    public Context context;
    public HandlerThread handlerThread;

    public BackgroundHandler(Context context, @NonNull HandlerThread thread) {
        super(thread.getLooper());
        this.context = context;
        handlerThread = thread;
    }

    /**
     * Uses thread priority 5 by default.
     */
    public static <T extends BackgroundHandler> T create(Context context, Class<T> handlerClass) {
        return create(context, handlerClass, 5);
    }

    /**
     * The subclass must expose a public (Context, HandlerThread) constructor and receives the
     * application context rather than the one passed in. The thread is named from the simple class
     * name, an underscore and the current millisecond time. Construction failures are printed and
     * null is returned.
     */
    public static <T extends BackgroundHandler> T create(Context context, Class<T> handlerClass, int priority) {
        Constructor<T> constructor = null;
        try {
            constructor = handlerClass.getConstructor(new Class[]{Context.class, HandlerThread.class});
            if ( constructor == null ) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        T newInst = null;
        String threadName = handlerClass.getSimpleName() + "_" + System.currentTimeMillis();
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.setPriority(priority);
        handlerThread.start();

        try {
            newInst = constructor.newInstance(context.getApplicationContext(), handlerThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return newInst;
    }

    /**
     * Prefers a pooled Message already targeted at this handler. The fallback plain Message has
     * only what set and no target handler.
     */
    public Message createMessage(int what, Object obj) {
        Message msg = Message.obtain(this, what);
        if ( msg == null ) {
            msg = new Message();
            msg.what = what;
        }
        msg.obj = obj;
        return msg;
    }

    /**
     * Pending messages are dropped and the thread's looper is quit; the field is cleared
     * even if this fails.
     */
    public void stopAll() {
        try {
            if ( handlerThread != null ) handlerThread.quit();

            removeCallbacksAndMessages(null);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }

        handlerThread = null;
    }

}
